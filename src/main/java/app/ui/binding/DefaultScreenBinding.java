/*
 * Turns the default-screen layout into one object of typed view references. The two inflate
 * overloads build the view tree from R.layout.torvetor_fragment_default_screen_3x and pass its
 * root to bind. bind finds eighteen children by id, wraps the layoutHead view in a TitleBarBinding
 * and calls the constructor. bind can also be used on its own for a tree inflated elsewhere. The
 * object holds nothing but its final fields, so it is built either through bind's lookups or by
 * passing every reference to the constructor directly.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;

/**
 * Holds the required views of torvetor_fragment_default_screen_3x. layoutHead is a nested
 * TitleBarBinding, not a view.
 */
public final class DefaultScreenBinding {
  /**
   * When built by bind, this is the view passed in, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageNext;

  @NonNull
  public final ImageView imageNext1;

  @NonNull
  public final ConstraintLayout layoutEndTime;

  /**
   * Holds a nested binding built from the view with id layoutHead, not that view itself; reach the
   * header's children through it.
   */
  @NonNull
  public final TitleBarBinding layoutHead;

  @NonNull
  public final ConstraintLayout layoutStartTime;

  @NonNull
  public final LinearLayout layoutTab;

  @NonNull
  public final TextView tab1;

  @NonNull
  public final TextView tab2;

  @NonNull
  public final TextView tab3;

  @NonNull
  public final TextView tab4;

  @NonNull
  public final TextView tab5;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final View viewLine;

  @NonNull
  public final View viewSplit1;

  @NonNull
  public final View viewSplit2;

  @NonNull
  public final View viewSplit3;

  @NonNull
  public final View viewSplit4;

  public DefaultScreenBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageNext,
      @NonNull ImageView imageNext1, @NonNull ConstraintLayout layoutEndTime,
      @NonNull TitleBarBinding layoutHead, @NonNull ConstraintLayout layoutStartTime,
      @NonNull LinearLayout layoutTab, @NonNull TextView tab1, @NonNull TextView tab2,
      @NonNull TextView tab3, @NonNull TextView tab4, @NonNull TextView tab5,
      @NonNull TextView tvEndTime, @NonNull TextView tvStartTime, @NonNull View viewLine,
      @NonNull View viewSplit1, @NonNull View viewSplit2, @NonNull View viewSplit3,
      @NonNull View viewSplit4) {
    this.rootView = rootView;
    this.imageNext = imageNext;
    this.imageNext1 = imageNext1;
    this.layoutEndTime = layoutEndTime;
    this.layoutHead = layoutHead;
    this.layoutStartTime = layoutStartTime;
    this.layoutTab = layoutTab;
    this.tab1 = tab1;
    this.tab2 = tab2;
    this.tab3 = tab3;
    this.tab4 = tab4;
    this.tab5 = tab5;
    this.tvEndTime = tvEndTime;
    this.tvStartTime = tvStartTime;
    this.viewLine = viewLine;
    this.viewSplit1 = viewSplit1;
    this.viewSplit2 = viewSplit2;
    this.viewSplit3 = viewSplit3;
    this.viewSplit4 = viewSplit4;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the inflater has nothing to generate LayoutParams from, so the root's layout_
   * attributes are left unset until the view is added somewhere.
   */
  @NonNull
  public static DefaultScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because it is used directly in addView.
   */
  @NonNull
  public static DefaultScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root; with true, LayoutInflater
    // returns parent instead and bind would cast the wrong view. parent still supplies the root's
    // LayoutParams.
    View root = inflater.inflate(R.layout.torvetor_fragment_default_screen_3x, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast of rootView to ConstraintLayout happens only in the final return, after all eighteen
   * lookups. A missing child is therefore reported before a wrong root type would throw
   * ClassCastException.
   */
  @NonNull
  public static DefaultScreenBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // A break skips the return and lands on the error path with id still holding the lookup that
    // failed. For example, if tab3 is absent, id is R.id.tab3 and the message ends with its
    // package:id/tab3 name.
    missingId: {
      id = R.id.imageNext;
      ImageView imageNext = rootView.findViewById(id);
      if (imageNext == null) {
        break missingId;
      }

      id = R.id.imageNext1;
      ImageView imageNext1 = rootView.findViewById(id);
      if (imageNext1 == null) {
        break missingId;
      }

      id = R.id.layoutEndTime;
      ConstraintLayout layoutEndTime = rootView.findViewById(id);
      if (layoutEndTime == null) {
        break missingId;
      }

      id = R.id.layoutHead;
      View layoutHead = rootView.findViewById(id);
      if (layoutHead == null) {
        break missingId;
      }
      // Called only after the null check, so it never receives null. Anything it throws propagates
      // before layoutStartTime and the later views are looked up.
      TitleBarBinding binding_layoutHead = TitleBarBinding.bind(layoutHead);

      id = R.id.layoutStartTime;
      ConstraintLayout layoutStartTime = rootView.findViewById(id);
      if (layoutStartTime == null) {
        break missingId;
      }

      id = R.id.layoutTab;
      LinearLayout layoutTab = rootView.findViewById(id);
      if (layoutTab == null) {
        break missingId;
      }

      id = R.id.tab1;
      TextView tab1 = rootView.findViewById(id);
      if (tab1 == null) {
        break missingId;
      }

      id = R.id.tab2;
      TextView tab2 = rootView.findViewById(id);
      if (tab2 == null) {
        break missingId;
      }

      id = R.id.tab3;
      TextView tab3 = rootView.findViewById(id);
      if (tab3 == null) {
        break missingId;
      }

      id = R.id.tab4;
      TextView tab4 = rootView.findViewById(id);
      if (tab4 == null) {
        break missingId;
      }

      id = R.id.tab5;
      TextView tab5 = rootView.findViewById(id);
      if (tab5 == null) {
        break missingId;
      }

      id = R.id.tvEndTime;
      TextView tvEndTime = rootView.findViewById(id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tvStartTime;
      TextView tvStartTime = rootView.findViewById(id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.viewSplit1;
      View viewSplit1 = rootView.findViewById(id);
      if (viewSplit1 == null) {
        break missingId;
      }

      id = R.id.viewSplit2;
      View viewSplit2 = rootView.findViewById(id);
      if (viewSplit2 == null) {
        break missingId;
      }

      id = R.id.viewSplit3;
      View viewSplit3 = rootView.findViewById(id);
      if (viewSplit3 == null) {
        break missingId;
      }

      id = R.id.viewSplit4;
      View viewSplit4 = rootView.findViewById(id);
      if (viewSplit4 == null) {
        break missingId;
      }

      return new DefaultScreenBinding((ConstraintLayout) rootView, imageNext, imageNext1,
          layoutEndTime, binding_layoutHead, layoutStartTime, layoutTab, tab1, tab2, tab3, tab4,
          tab5, tvEndTime, tvStartTime, viewLine, viewSplit1, viewSplit2, viewSplit3, viewSplit4);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
