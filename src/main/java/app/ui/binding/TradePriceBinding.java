/*
 * Binds five required children of a ConstraintLayout root: an AppCompatEditText from the price id,
 * AppCompatImageViews from add and reduce, and AppCompatTextViews from add_tips and reduce_tips.
 * inflate creates the tree unattached and passes it to bind, which checks those ids in the order
 * add, add_tips, price, reduce, reduce_tips and throws for the first that is missing. The holder
 * only gives access to views; listeners and values are left to callers.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;

public final class TradePriceBinding {
  public final ConstraintLayout rootView;

  public final AppCompatImageView add;

  public final AppCompatTextView addTips;

  public final AppCompatEditText price;

  public final AppCompatImageView reduce;

  public final AppCompatTextView reduceTips;

  public TradePriceBinding(ConstraintLayout rootView, AppCompatImageView add,
      AppCompatTextView addTips, AppCompatEditText price, AppCompatImageView reduce,
      AppCompatTextView reduceTips) {
    this.rootView = rootView;
    this.add = add;
    this.addTips = addTips;
    this.price = price;
    this.reduce = reduce;
    this.reduceTips = reduceTips;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TradePriceBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Always inflated with attach false; with attachToParent true the view is added by addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.torvetor_trade_price_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TradePriceBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.add;
      AppCompatImageView add = rootView.findViewById(id);
      if (add == null) {
        break missingId;
      }

      id = R.id.add_tips;
      AppCompatTextView addTips = rootView.findViewById(id);
      if (addTips == null) {
        break missingId;
      }

      id = R.id.price;
      AppCompatEditText price = rootView.findViewById(id);
      if (price == null) {
        break missingId;
      }

      id = R.id.reduce;
      AppCompatImageView reduce = rootView.findViewById(id);
      if (reduce == null) {
        break missingId;
      }

      id = R.id.reduce_tips;
      AppCompatTextView reduceTips = rootView.findViewById(id);
      if (reduceTips == null) {
        break missingId;
      }

      return new TradePriceBinding((ConstraintLayout) rootView, add, addTips, price, reduce,
          reduceTips);
    }
    // For example, with add and add_tips present but price absent, id equals R.id.price here and
    // the message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
