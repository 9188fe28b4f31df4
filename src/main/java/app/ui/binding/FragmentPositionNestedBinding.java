/*
 * Binds the nested position fragment layout, a NestedLinearLayout root holding six required
 * children of mixed types, among them a ViewPager2. inflate inflates without attaching, optionally
 * adds the root to the parent, then calls bind. bind finds each child in order and throws
 * NullPointerException naming the first absent ID. Unlike FragmentEntrustBinding, the root is not
 * exposed under a second name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.CreditTransferView;
import com.torvetor.market.widget.MarketDivideLineView;
import com.torvetor.trade.entrust.custom.NestedLinearLayout;
import com.torvetor.trade.entrust.query.widget.HoldingFundsIndicator;

/**
 * Holds typed references to the views of R.layout.torvetor_fragment_position_nested, whose root is a
 * NestedLinearLayout.
 */
public final class FragmentPositionNestedBinding {
  @NonNull
  public final NestedLinearLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final CreditTransferView creditTransfer;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final HoldingFundsIndicator indicator;

  @NonNull
  public final MarketDivideLineView marketDivideLineView;

  @NonNull
  public final ViewPager2 viewpager;

  public FragmentPositionNestedBinding(@NonNull NestedLinearLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull CreditTransferView creditTransfer,
      @NonNull FrameLayout frameLayout, @NonNull HoldingFundsIndicator indicator,
      @NonNull MarketDivideLineView marketDivideLineView, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.creditTransfer = creditTransfer;
    this.frameLayout = frameLayout;
    this.indicator = indicator;
    this.marketDivideLineView = marketDivideLineView;
    this.viewpager = viewpager;
  }

  @NonNull
  public NestedLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPositionNestedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; the root is attached below at most once,
    // and attachToParent true needs a non-null parent or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.torvetor_fragment_position_nested, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPositionNestedBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.constraint_layout;
      // Each findViewById result is cast to the declared type on assignment, so a view of another
      // class under an ID gives ClassCastException instead of the missing-view message.
      ConstraintLayout constraintLayout = rootView.findViewById(id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.credit_transfer;
      CreditTransferView creditTransfer = rootView.findViewById(id);
      if (creditTransfer == null) {
        break missingId;
      }

      id = R.id.frame_layout;
      FrameLayout frameLayout = rootView.findViewById(id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.indicator;
      HoldingFundsIndicator indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.market_divide_line_View;
      MarketDivideLineView marketDivideLineView = rootView.findViewById(id);
      if (marketDivideLineView == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // The root cast comes after all six lookups, so a root that is not a NestedLinearLayout is
      // detected only once every child has been found.
      return new FragmentPositionNestedBinding((NestedLinearLayout) rootView, constraintLayout,
          creditTransfer, frameLayout, indicator, marketDivideLineView, viewpager);
    }
    // For example, if indicator and viewpager are both absent, only indicator is reported, because
    // lookup stops at the first miss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
