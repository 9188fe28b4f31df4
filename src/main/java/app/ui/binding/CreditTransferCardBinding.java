/*
 * Wraps the trade funds card layout so callers can use its child views as typed final fields
 * instead of repeated findViewById calls. inflate builds the view tree from the layout resource,
 * optionally adds it to a parent, and then hands the root to bind. bind looks up every required
 * child by id, wraps the included header in its own HeadBinding, and passes everything to the
 * constructor. If any id is absent, bind throws before any object is built, so a returned instance
 * always has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.CreditTransferView;
import com.torvetor.market.wight.AutoFitSingleTextView;

public final class CreditTransferCardBinding {
  /**
   * The top-level ConstraintLayout of the card. It is the same object that was passed to bind,
   * cast to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CreditTransferView creditTransfer;

  @NonNull
  public final ImageView imageEye;

  @NonNull
  public final ImageView imageSwitchAccount;

  @NonNull
  public final ImageView imageSwitchBank;

  /**
   * A nested binding rather than a View. bind finds the included header's root by R.id.layoutHead
   * and hands it to HeadBinding.bind, so header children are reached through this object.
   */
  @NonNull
  public final HeadBinding layoutHead;

  @NonNull
  public final ConstraintLayout layoutLogin;

  @NonNull
  public final ConstraintLayout layoutName;

  @NonNull
  public final ConstraintLayout layoutRegister;

  @NonNull
  public final TextView myAssets;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvHeadItemKey1;

  @NonNull
  public final TextView tvHeadItemKey2;

  /**
   * Declared as AppCompatTextView, while the second head value and all four item values are
   * AutoFitSingleTextView. Callers get each field's own class API without casting.
   */
  @NonNull
  public final AppCompatTextView tvHeadItemValue1;

  @NonNull
  public final AutoFitSingleTextView tvHeadItemValue2;

  @NonNull
  public final TextView tvItemKey1;

  @NonNull
  public final TextView tvItemKey2;

  @NonNull
  public final TextView tvItemKey3;

  @NonNull
  public final TextView tvItemKey4;

  @NonNull
  public final AutoFitSingleTextView tvItemValue1;

  @NonNull
  public final AutoFitSingleTextView tvItemValue2;

  @NonNull
  public final AutoFitSingleTextView tvItemValue3;

  @NonNull
  public final AutoFitSingleTextView tvItemValue4;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvSmFlag;

  @NonNull
  public final TextView viewAssets;

  @NonNull
  public final View viewLine;

  @NonNull
  public final View viewSplit;

  public CreditTransferCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull CreditTransferView creditTransfer, @NonNull ImageView imageEye,
      @NonNull ImageView imageSwitchAccount, @NonNull ImageView imageSwitchBank,
      @NonNull HeadBinding layoutHead, @NonNull ConstraintLayout layoutLogin,
      @NonNull ConstraintLayout layoutName, @NonNull ConstraintLayout layoutRegister,
      @NonNull TextView myAssets, @NonNull TextView tvAccount, @NonNull TextView tvHeadItemKey1,
      @NonNull TextView tvHeadItemKey2, @NonNull AppCompatTextView tvHeadItemValue1,
      @NonNull AutoFitSingleTextView tvHeadItemValue2, @NonNull TextView tvItemKey1,
      @NonNull TextView tvItemKey2, @NonNull TextView tvItemKey3, @NonNull TextView tvItemKey4,
      @NonNull AutoFitSingleTextView tvItemValue1, @NonNull AutoFitSingleTextView tvItemValue2,
      @NonNull AutoFitSingleTextView tvItemValue3, @NonNull AutoFitSingleTextView tvItemValue4,
      @NonNull TextView tvRegister, @NonNull TextView tvSmFlag, @NonNull TextView viewAssets,
      @NonNull View viewLine, @NonNull View viewSplit) {
    this.rootView = rootView;
    this.creditTransfer = creditTransfer;
    this.imageEye = imageEye;
    this.imageSwitchAccount = imageSwitchAccount;
    this.imageSwitchBank = imageSwitchBank;
    this.layoutHead = layoutHead;
    this.layoutLogin = layoutLogin;
    this.layoutName = layoutName;
    this.layoutRegister = layoutRegister;
    this.myAssets = myAssets;
    this.tvAccount = tvAccount;
    this.tvHeadItemKey1 = tvHeadItemKey1;
    this.tvHeadItemKey2 = tvHeadItemKey2;
    this.tvHeadItemValue1 = tvHeadItemValue1;
    this.tvHeadItemValue2 = tvHeadItemValue2;
    this.tvItemKey1 = tvItemKey1;
    this.tvItemKey2 = tvItemKey2;
    this.tvItemKey3 = tvItemKey3;
    this.tvItemKey4 = tvItemKey4;
    this.tvItemValue1 = tvItemValue1;
    this.tvItemValue2 = tvItemValue2;
    this.tvItemValue3 = tvItemValue3;
    this.tvItemValue4 = tvItemValue4;
    this.tvRegister = tvRegister;
    this.tvSmFlag = tvSmFlag;
    this.viewAssets = viewAssets;
    this.viewLine = viewLine;
    this.viewSplit = viewSplit;
  }

  /**
   * Returns the same root that bind received, for callers that need the whole card as one view to
   * place in a container.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form exists here, so callers must always say whether the inflated
   * card joins the parent.
   */
  @NonNull
  public static CreditTransferCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the inflater uses it only to build
    // LayoutParams from the root's layout_ attributes. Attaching is done by hand just below.
    View root = inflater.inflate(R.layout.torvetor_view_trade_3x_funds_card_1, parent, false);
    // When attachToParent is true, the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView. If a required child is missing, the exception is
    // thrown while the card is already attached to the parent.
    return bind(root);
  }

  /**
   * Each child is searched for under rootView with findViewById. Every result is assigned to a
   * typed local, so a view of the wrong class at an id fails with ClassCastException instead of a
   * null.
   */
  @NonNull
  public static CreditTransferCardBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the code after the block can still read it. It always
    // holds the id of the lookup that failed.
    int id;
    // Any null lookup breaks out of this block, skips the return, and falls through to the throw.
    // Lookups run top to bottom, and the first missing id stops the search, so only that id is
    // reported.
    missingId: {
      id = R.id.credit_transfer;
      CreditTransferView creditTransfer = rootView.findViewById(id);
      if (creditTransfer == null) {
        break missingId;
      }

      id = R.id.imageEye;
      ImageView imageEye = rootView.findViewById(id);
      if (imageEye == null) {
        break missingId;
      }

      id = R.id.imageSwitchAccount;
      ImageView imageSwitchAccount = rootView.findViewById(id);
      if (imageSwitchAccount == null) {
        break missingId;
      }

      id = R.id.imageSwitchBank;
      ImageView imageSwitchBank = rootView.findViewById(id);
      if (imageSwitchBank == null) {
        break missingId;
      }

      id = R.id.layoutHead;
      View layoutHead = rootView.findViewById(id);
      if (layoutHead == null) {
        break missingId;
      }
      // The header's own children are bound right away, before the remaining lookups. Whatever
      // HeadBinding.bind throws is not caught here, so it surfaces ahead of any later missing id.
      HeadBinding binding_layoutHead = HeadBinding.bind(layoutHead);

      id = R.id.layoutLogin;
      ConstraintLayout layoutLogin = rootView.findViewById(id);
      if (layoutLogin == null) {
        break missingId;
      }

      id = R.id.layoutName;
      ConstraintLayout layoutName = rootView.findViewById(id);
      if (layoutName == null) {
        break missingId;
      }

      id = R.id.layoutRegister;
      ConstraintLayout layoutRegister = rootView.findViewById(id);
      if (layoutRegister == null) {
        break missingId;
      }

      id = R.id.my_assets;
      TextView myAssets = rootView.findViewById(id);
      if (myAssets == null) {
        break missingId;
      }

      id = R.id.tvAccount;
      TextView tvAccount = rootView.findViewById(id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tvHeadItemKey1;
      TextView tvHeadItemKey1 = rootView.findViewById(id);
      if (tvHeadItemKey1 == null) {
        break missingId;
      }

      id = R.id.tvHeadItemKey2;
      TextView tvHeadItemKey2 = rootView.findViewById(id);
      if (tvHeadItemKey2 == null) {
        break missingId;
      }

      id = R.id.tvHeadItemValue1;
      AppCompatTextView tvHeadItemValue1 = rootView.findViewById(id);
      if (tvHeadItemValue1 == null) {
        break missingId;
      }

      id = R.id.tvHeadItemValue2;
      AutoFitSingleTextView tvHeadItemValue2 = rootView.findViewById(id);
      if (tvHeadItemValue2 == null) {
        break missingId;
      }

      id = R.id.tvItemKey1;
      TextView tvItemKey1 = rootView.findViewById(id);
      if (tvItemKey1 == null) {
        break missingId;
      }

      id = R.id.tvItemKey2;
      TextView tvItemKey2 = rootView.findViewById(id);
      if (tvItemKey2 == null) {
        break missingId;
      }

      id = R.id.tvItemKey3;
      TextView tvItemKey3 = rootView.findViewById(id);
      if (tvItemKey3 == null) {
        break missingId;
      }

      id = R.id.tvItemKey4;
      TextView tvItemKey4 = rootView.findViewById(id);
      if (tvItemKey4 == null) {
        break missingId;
      }

      id = R.id.tvItemValue1;
      AutoFitSingleTextView tvItemValue1 = rootView.findViewById(id);
      if (tvItemValue1 == null) {
        break missingId;
      }

      id = R.id.tvItemValue2;
      AutoFitSingleTextView tvItemValue2 = rootView.findViewById(id);
      if (tvItemValue2 == null) {
        break missingId;
      }

      id = R.id.tvItemValue3;
      AutoFitSingleTextView tvItemValue3 = rootView.findViewById(id);
      if (tvItemValue3 == null) {
        break missingId;
      }

      id = R.id.tvItemValue4;
      AutoFitSingleTextView tvItemValue4 = rootView.findViewById(id);
      if (tvItemValue4 == null) {
        break missingId;
      }

      id = R.id.tvRegister;
      TextView tvRegister = rootView.findViewById(id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.tvSmFlag;
      TextView tvSmFlag = rootView.findViewById(id);
      if (tvSmFlag == null) {
        break missingId;
      }

      id = R.id.view_assets;
      TextView viewAssets = rootView.findViewById(id);
      if (viewAssets == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.viewSplit;
      View viewSplit = rootView.findViewById(id);
      if (viewSplit == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a ConstraintLayout. Any other root type throws
      // ClassCastException, even though every child was found.
      return new CreditTransferCardBinding((ConstraintLayout) rootView, creditTransfer, imageEye,
          imageSwitchAccount, imageSwitchBank, binding_layoutHead, layoutLogin, layoutName,
          layoutRegister, myAssets, tvAccount, tvHeadItemKey1, tvHeadItemKey2, tvHeadItemValue1,
          tvHeadItemValue2, tvItemKey1, tvItemKey2, tvItemKey3, tvItemKey4, tvItemValue1,
          tvItemValue2, tvItemValue3, tvItemValue4, tvRegister, tvSmFlag, viewAssets, viewLine,
          viewSplit);
    }
    // Turns the numeric id into its full resource name for the message. For example, if tvRegister
    // is absent, id still equals R.id.tvRegister, and the text reads "Missing required view with
    // ID: <package>:id/tvRegister".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps the @NonNull promise on bind's return value; the method never hands back
    // a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
