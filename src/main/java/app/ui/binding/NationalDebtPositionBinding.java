/*
 * Holds typed references to the national debt position screen: a header, a title, market value and
 * yield maturity values with their tip labels, an empty-state block, a frame container and a
 * goto-product text view. bind looks up nine ids in alphabetical order and returns a binding only
 * when every one is found. Otherwise it throws NullPointerException naming the first missing
 * resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.DzhHeader;

public final class NationalDebtPositionBinding {
  public final ConstraintLayout rootView;

  public final LinearLayout emptyState;

  public final FrameLayout frameLayout;

  public final TextView gotoProduct;

  public final AppCompatTextView marketValue;

  public final AppCompatTextView marketValueTips;

  public final AppCompatTextView title;

  public final DzhHeader tradeHeader;

  public final AppCompatTextView yieldMaturity;

  public final AppCompatTextView yieldMaturityTips;

  public NationalDebtPositionBinding(ConstraintLayout rootView,
      LinearLayout emptyState, FrameLayout frameLayout,
      TextView gotoProduct, AppCompatTextView marketValue,
      AppCompatTextView marketValueTips, AppCompatTextView title,
      DzhHeader tradeHeader, AppCompatTextView yieldMaturity,
      AppCompatTextView yieldMaturityTips) {
    this.rootView = rootView;
    this.emptyState = emptyState;
    this.frameLayout = frameLayout;
    this.gotoProduct = gotoProduct;
    this.marketValue = marketValue;
    this.marketValueTips = marketValueTips;
    this.title = title;
    this.tradeHeader = tradeHeader;
    this.yieldMaturity = yieldMaturity;
    this.yieldMaturityTips = yieldMaturityTips;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Detached inflate: null parent and no attach, so addView is never reached.
   */
  public static NationalDebtPositionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static NationalDebtPositionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, then adds to parent by hand, so the result always wraps the inflated
    // root; LayoutInflater would return the parent instead if attachToRoot were true.
    View root = inflater.inflate(R.layout.activity_national_debt_position, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NationalDebtPositionBinding bind(View rootView) {
    // On the first missing view, breaks out with its id to report it.
    int id;
    missingId: {
      id = R.id.empty_state;
      // Each declared type must match the view class in the layout, because the generic
      // findViewById result is cast on assignment and a mismatch throws ClassCastException here in
      // bind.
      LinearLayout emptyState = rootView.findViewById(id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.frame_layout;
      FrameLayout frameLayout = rootView.findViewById(id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.goto_product;
      TextView gotoProduct = rootView.findViewById(id);
      if (gotoProduct == null) {
        break missingId;
      }

      id = R.id.market_value;
      AppCompatTextView marketValue = rootView.findViewById(id);
      if (marketValue == null) {
        break missingId;
      }

      id = R.id.market_value_tips;
      AppCompatTextView marketValueTips = rootView.findViewById(id);
      if (marketValueTips == null) {
        break missingId;
      }

      // Lookups search only this root's subtree, so an id name such as title, also used by other
      // layouts, resolves within this screen.
      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.trade_header;
      DzhHeader tradeHeader = rootView.findViewById(id);
      if (tradeHeader == null) {
        break missingId;
      }

      id = R.id.yield_maturity;
      AppCompatTextView yieldMaturity = rootView.findViewById(id);
      if (yieldMaturity == null) {
        break missingId;
      }

      id = R.id.yield_maturity_tips;
      AppCompatTextView yieldMaturityTips = rootView.findViewById(id);
      if (yieldMaturityTips == null) {
        break missingId;
      }

      // Arguments follow the constructor order, which matches the field and lookup order; several
      // share AppCompatTextView, so a reorder would still compile.
      return new NationalDebtPositionBinding((ConstraintLayout) rootView, emptyState, frameLayout,
          gotoProduct, marketValue, marketValueTips, title, tradeHeader, yieldMaturity,
          yieldMaturityTips);
    }
    // getResourceName turns the failed id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
