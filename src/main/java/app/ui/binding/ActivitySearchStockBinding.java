/*
 * Wraps the search-stock screen layout in one object whose final fields point at its views, so
 * callers need no repeated findViewById calls. An instance comes either from inflate, which
 * inflates the layout and then calls bind, or from passing an already inflated root to bind. bind
 * looks up each child by ID in a fixed order, casts the root for the root-typed fields, and hands
 * everything to the constructor. A missing child stops the lookup and raises a
 * NullPointerException naming that ID. The fields are set once and never reassigned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.DzhMainHeader;
import com.android.dazhihui.ui.widget.LabelMenu;
import com.android.dazhihui.ui.widget.MyKeyboardView;

/**
 * Holds typed references to the views of R.layout.torvetor_activity_search_stock. The normal and
 * Elder variants of the edit field, cancel icon and list are all required, so bind fails unless
 * both sets are present.
 */
public final class ActivitySearchStockBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final DzhMainHeader mainHeader;

  @NonNull
  public final EditText editCode;

  @NonNull
  public final EditText editCodeElder;

  @NonNull
  public final ImageView imageCancel;

  @NonNull
  public final ImageView imageCancelElder;

  @NonNull
  public final ImageView imageClose;

  @NonNull
  public final ImageView imageSearch;

  @NonNull
  public final ImageView imgTitleBack;

  @NonNull
  public final MyKeyboardView keyboardView;

  @NonNull
  public final LabelMenu labelMenu;

  /**
   * Not a child lookup: bind fills this with the root itself, so it is the same object as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout layoutMain;

  @NonNull
  public final ConstraintLayout layoutElder;

  @NonNull
  public final ConstraintLayout layoutKeyboard;

  @NonNull
  public final ConstraintLayout layoutKeyboardTitle;

  @NonNull
  public final ConstraintLayout layoutNormal;

  @NonNull
  public final ConstraintLayout layoutSearch;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RecyclerView recyclerElder;

  @NonNull
  public final TextView tvABC;

  @NonNull
  public final TextView tvChinese;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvRecentStock;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvSearchResult;

  @NonNull
  public final View viewKeyboardSpace;

  @NonNull
  public final View viewTitleBg;

  /**
   * Stores each reference as given without checking it; bind is the path that confirms every view
   * exists before calling this.
   */
  public ActivitySearchStockBinding(@NonNull ConstraintLayout rootView,
      @NonNull DzhMainHeader mainHeader, @NonNull EditText editCode,
      @NonNull EditText editCodeElder, @NonNull ImageView imageCancel,
      @NonNull ImageView imageCancelElder, @NonNull ImageView imageClose,
      @NonNull ImageView imageSearch, @NonNull ImageView imgTitleBack,
      @NonNull MyKeyboardView keyboardView, @NonNull LabelMenu labelMenu,
      @NonNull ConstraintLayout layoutMain, @NonNull ConstraintLayout layoutElder,
      @NonNull ConstraintLayout layoutKeyboard, @NonNull ConstraintLayout layoutKeyboardTitle,
      @NonNull ConstraintLayout layoutNormal, @NonNull ConstraintLayout layoutSearch,
      @NonNull RecyclerView recycler, @NonNull RecyclerView recyclerElder, @NonNull TextView tvABC,
      @NonNull TextView tvChinese, @NonNull TextView tvNum, @NonNull TextView tvRecentStock,
      @NonNull TextView tvSearch, @NonNull TextView tvSearchResult,
      @NonNull View viewKeyboardSpace, @NonNull View viewTitleBg) {
    this.rootView = rootView;
    this.mainHeader = mainHeader;
    this.editCode = editCode;
    this.editCodeElder = editCodeElder;
    this.imageCancel = imageCancel;
    this.imageCancelElder = imageCancelElder;
    this.imageClose = imageClose;
    this.imageSearch = imageSearch;
    this.imgTitleBack = imgTitleBack;
    this.keyboardView = keyboardView;
    this.labelMenu = labelMenu;
    this.layoutMain = layoutMain;
    this.layoutElder = layoutElder;
    this.layoutKeyboard = layoutKeyboard;
    this.layoutKeyboardTitle = layoutKeyboardTitle;
    this.layoutNormal = layoutNormal;
    this.layoutSearch = layoutSearch;
    this.recycler = recycler;
    this.recyclerElder = recyclerElder;
    this.tvABC = tvABC;
    this.tvChinese = tvChinese;
    this.tvNum = tvNum;
    this.tvRecentStock = tvRecentStock;
    this.tvSearch = tvSearch;
    this.tvSearchResult = tvSearchResult;
    this.viewKeyboardSpace = viewKeyboardSpace;
    this.viewTitleBg = viewTitleBg;
  }

  /**
   * Returns the layout's root, which for an instance built by bind is also layoutMain.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters derived from a parent and is
   * not attached anywhere.
   */
  @NonNull
  public static ActivitySearchStockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout parameters for it;
    // attachment is always false here and is done by hand just below, so the root is added at most
    // once.
    View root = inflater.inflate(R.layout.torvetor_activity_search_stock, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly; a null parent then throws NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind on a freshly inflated root succeeds only if the layout declares every required ID with
    // a matching view type.
    return bind(root);
  }

  @NonNull
  public static ActivitySearchStockBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // The labeled block works as a jump target: each break leaves the block with id still set to
    // the view that was not found, and only a full pass reaches the return inside it.
    missingId: {
      id = R.id.dzhMainHeader;
      // findViewById searches the whole subtree, and its generic result is cast to the declared
      // type on assignment, so a view of another class under this ID throws ClassCastException
      // rather than the missing-view error.
      DzhMainHeader mainHeader = rootView.findViewById(id);
      // Null means no view with this ID anywhere under rootView; the order of these checks decides
      // which missing view is reported when several are absent.
      if (mainHeader == null) {
        break missingId;
      }

      id = R.id.editCode;
      EditText editCode = rootView.findViewById(id);
      if (editCode == null) {
        break missingId;
      }

      id = R.id.editCodeElder;
      EditText editCodeElder = rootView.findViewById(id);
      if (editCodeElder == null) {
        break missingId;
      }

      id = R.id.imageCancel;
      ImageView imageCancel = rootView.findViewById(id);
      if (imageCancel == null) {
        break missingId;
      }

      id = R.id.imageCancelElder;
      ImageView imageCancelElder = rootView.findViewById(id);
      if (imageCancelElder == null) {
        break missingId;
      }

      id = R.id.imageClose;
      ImageView imageClose = rootView.findViewById(id);
      if (imageClose == null) {
        break missingId;
      }

      id = R.id.imageSearch;
      ImageView imageSearch = rootView.findViewById(id);
      if (imageSearch == null) {
        break missingId;
      }

      id = R.id.imgTitleBack;
      ImageView imgTitleBack = rootView.findViewById(id);
      if (imgTitleBack == null) {
        break missingId;
      }

      id = R.id.keyboard_view;
      MyKeyboardView keyboardView = rootView.findViewById(id);
      if (keyboardView == null) {
        break missingId;
      }

      id = R.id.labelMenu;
      LabelMenu labelMenu = rootView.findViewById(id);
      if (labelMenu == null) {
        break missingId;
      }

      // The root is cast here, after the first ten lookups, so a root that is not a
      // ConstraintLayout throws ClassCastException only when those ten views were found; an
      // earlier missing view is reported first.
      ConstraintLayout layoutMain = (ConstraintLayout) rootView;

      id = R.id.layoutElder;
      ConstraintLayout layoutElder = rootView.findViewById(id);
      if (layoutElder == null) {
        break missingId;
      }

      id = R.id.layoutKeyboard;
      ConstraintLayout layoutKeyboard = rootView.findViewById(id);
      if (layoutKeyboard == null) {
        break missingId;
      }

      id = R.id.layoutKeyboardTitle;
      ConstraintLayout layoutKeyboardTitle = rootView.findViewById(id);
      if (layoutKeyboardTitle == null) {
        break missingId;
      }

      id = R.id.layoutNormal;
      ConstraintLayout layoutNormal = rootView.findViewById(id);
      if (layoutNormal == null) {
        break missingId;
      }

      id = R.id.layoutSearch;
      ConstraintLayout layoutSearch = rootView.findViewById(id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.recyclerElder;
      RecyclerView recyclerElder = rootView.findViewById(id);
      if (recyclerElder == null) {
        break missingId;
      }

      id = R.id.tvABC;
      TextView tvABC = rootView.findViewById(id);
      if (tvABC == null) {
        break missingId;
      }

      id = R.id.tvChinese;
      TextView tvChinese = rootView.findViewById(id);
      if (tvChinese == null) {
        break missingId;
      }

      id = R.id.tvNum;
      TextView tvNum = rootView.findViewById(id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tvRecentStock;
      TextView tvRecentStock = rootView.findViewById(id);
      if (tvRecentStock == null) {
        break missingId;
      }

      id = R.id.tvSearch;
      TextView tvSearch = rootView.findViewById(id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.tvSearchResult;
      TextView tvSearchResult = rootView.findViewById(id);
      if (tvSearchResult == null) {
        break missingId;
      }

      id = R.id.viewKeyboardSpace;
      View viewKeyboardSpace = rootView.findViewById(id);
      if (viewKeyboardSpace == null) {
        break missingId;
      }

      id = R.id.viewTitleBg;
      View viewTitleBg = rootView.findViewById(id);
      if (viewTitleBg == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field; it is the same object already held as
      // layoutMain.
      return new ActivitySearchStockBinding((ConstraintLayout) rootView, mainHeader,
          editCode, editCodeElder, imageCancel, imageCancelElder, imageClose, imageSearch,
          imgTitleBack, keyboardView, labelMenu, layoutMain, layoutElder, layoutKeyboard,
          layoutKeyboardTitle, layoutNormal, layoutSearch, recycler, recyclerElder, tvABC,
          tvChinese, tvNum, tvRecentStock, tvSearch, tvSearchResult, viewKeyboardSpace,
          viewTitleBg);
    }
    // getResourceName turns the numeric ID into its package:type/name string; for example, if
    // editCodeElder is the first one absent, the message ends with the name for id/editCodeElder,
    // and no later views are searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
