/*
 * Binds the entrust fragment layout to typed fields, with the root NestedLinearLayout reachable
 * under three names: rootView, nestedLayout and scrollView. inflate inflates the layout without
 * attaching, optionally adds it to the parent, then calls bind. bind checks six children in order
 * and throws a NullPointerException naming the first absent ID. The constructor also fills the two
 * alias fields, so they match their sources whichever way an instance is made.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;
import com.torvetor.market.widget.MarketDivideLineView;
import com.torvetor.trade.entrust.custom.NestedLinearLayout;

/**
 * Holds typed references to the views of R.layout.torvetor_fragment_entrust. The NestedLinearLayout
 * root also serves as nestedLayout.
 */
public final class FragmentEntrustBinding {
  @NonNull
  public final NestedLinearLayout rootView;

  @NonNull
  public final FrameLayout frameLayoutBottom;

  @NonNull
  public final LinearLayoutCompat linearLayoutBottom;

  @NonNull
  public final MarketDivideLineView marketDivideLineView;

  @NonNull
  public final NestedLinearLayout nestedLayout;

  @NonNull
  public final AppCompatTextView tips;

  @NonNull
  public final ConstraintLayout tipsLayout;

  @NonNull
  public final FrameLayout top;

  /** TradeEntrustMain's names: the scrolling layout and the bottom bar it shows or hides. */
  @NonNull
  public final NestedLinearLayout scrollView;

  @NonNull
  public final LinearLayoutCompat bottomLayout;

  public FragmentEntrustBinding(@NonNull NestedLinearLayout rootView,
      @NonNull FrameLayout frameLayoutBottom, @NonNull LinearLayoutCompat linearLayoutBottom,
      @NonNull MarketDivideLineView marketDivideLineView,
      @NonNull NestedLinearLayout nestedLayout, @NonNull AppCompatTextView tips,
      @NonNull ConstraintLayout tipsLayout, @NonNull FrameLayout top) {
    this.rootView = rootView;
    this.frameLayoutBottom = frameLayoutBottom;
    this.linearLayoutBottom = linearLayoutBottom;
    this.marketDivideLineView = marketDivideLineView;
    this.nestedLayout = nestedLayout;
    this.tips = tips;
    this.tipsLayout = tipsLayout;
    this.top = top;
    // The aliases copy the constructor arguments rather than looking anything up, so scrollView is
    // always the same object as nestedLayout and bottomLayout the same as linearLayoutBottom.
    this.scrollView = nestedLayout;
    this.bottomLayout = linearLayoutBottom;
  }

  @NonNull
  public NestedLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEntrustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the inflate that takes a parent exists here; callers with no parent pass null and
    // false. The inflater gets the parent for layout parameters but never attaches.
    View root = inflater.inflate(R.layout.torvetor_fragment_entrust, parent, false);
    // attachToParent true with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEntrustBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.frame_layout_bottom;
      FrameLayout frameLayoutBottom = rootView.findViewById(id);
      if (frameLayoutBottom == null) {
        break missingId;
      }

      id = R.id.linear_layout_bottom;
      LinearLayoutCompat linearLayoutBottom = rootView.findViewById(id);
      if (linearLayoutBottom == null) {
        break missingId;
      }

      id = R.id.market_divide_line_View;
      MarketDivideLineView marketDivideLineView = rootView.findViewById(id);
      if (marketDivideLineView == null) {
        break missingId;
      }

      // nestedLayout is the root itself, not a child; a root of another type throws
      // ClassCastException here, after the first three lookups have passed.
      NestedLinearLayout nestedLayout = (NestedLinearLayout) rootView;

      id = R.id.tips;
      AppCompatTextView tips = rootView.findViewById(id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.tips_layout;
      ConstraintLayout tipsLayout = rootView.findViewById(id);
      if (tipsLayout == null) {
        break missingId;
      }

      id = R.id.top;
      FrameLayout top = rootView.findViewById(id);
      if (top == null) {
        break missingId;
      }

      return new FragmentEntrustBinding((NestedLinearLayout) rootView, frameLayoutBottom,
          linearLayoutBottom, marketDivideLineView, nestedLayout, tips, tipsLayout, top);
    }
    // The message carries the resource name of the failing ID, such as the entry for
    // id/tips_layout when that is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
