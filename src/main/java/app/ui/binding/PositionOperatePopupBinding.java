/*
 * Binds the position-operate popup layout, exposing five text views and one linear layout. inflate
 * creates the tree and hands it to bind, which looks up the children in a fixed order and stops at
 * the first one absent, reporting its resource name in a NullPointerException. Otherwise bind
 * returns an instance wrapping the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;

/**
 * Binding for torvetor_popup_position_operate. All six child fields are non-null after bind().
 */
public final class PositionOperatePopupBinding {
  /**
   * The popup root; bind requires it to be a ConstraintLayout.
   */
  public final ConstraintLayout rootView;

  public final AppCompatTextView buy;

  /**
   * Read from id condition_sheet; the field name is its camelCase form.
   */
  public final AppCompatTextView conditionSheet;

  public final AppCompatTextView detail;

  public final AppCompatTextView market;

  public final AppCompatTextView sell;

  /**
   * The one child typed as a LinearLayout rather than a text view, so a different view type under
   * id upper fails the cast in bind.
   */
  public final LinearLayout upper;

  public PositionOperatePopupBinding(ConstraintLayout rootView,
      AppCompatTextView buy, AppCompatTextView conditionSheet,
      AppCompatTextView detail, AppCompatTextView market,
      AppCompatTextView sell, LinearLayout upper) {
    this.rootView = rootView;
    this.buy = buy;
    this.conditionSheet = conditionSheet;
    this.detail = detail;
    this.market = market;
    this.sell = sell;
    this.upper = upper;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent: the root is neither attached nor given layout params from a
   * container.
   */
  public static PositionOperatePopupBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PositionOperatePopupBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent serves only for layout params at this step; attaching happens below so that the
    // inflater returns the layout root instead of the parent.
    View root = inflater.inflate(R.layout.torvetor_popup_position_operate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PositionOperatePopupBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.buy;
      AppCompatTextView buy = (AppCompatTextView) rootView.findViewById(id);
      if (buy == null) {
        break missingId;
      }

      // Ids are checked in alphabetical order of name, so with both condition_sheet and sell
      // absent the message names condition_sheet.
      id = R.id.condition_sheet;
      AppCompatTextView conditionSheet = (AppCompatTextView) rootView.findViewById(id);
      if (conditionSheet == null) {
        break missingId;
      }

      id = R.id.detail;
      AppCompatTextView detail = (AppCompatTextView) rootView.findViewById(id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.market;
      AppCompatTextView market = (AppCompatTextView) rootView.findViewById(id);
      if (market == null) {
        break missingId;
      }

      id = R.id.sell;
      AppCompatTextView sell = (AppCompatTextView) rootView.findViewById(id);
      if (sell == null) {
        break missingId;
      }

      id = R.id.upper;
      LinearLayout upper = (LinearLayout) rootView.findViewById(id);
      if (upper == null) {
        break missingId;
      }

      // All six lookups succeeded; the root cast can still fail here with ClassCastException.
      return new PositionOperatePopupBinding((ConstraintLayout) rootView, buy, conditionSheet,
          detail, market, sell, upper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
