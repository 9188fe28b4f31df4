/*
 * Binds the trade number layout. inflate builds the tree, and bind finds the add, number and
 * reduce children under a ConstraintLayout root and returns them as one holder, or throws a
 * NullPointerException naming the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;

public final class TradeNumberBinding {
  public final ConstraintLayout rootView;

  public final AppCompatImageView add;

  public final AppCompatEditText number;

  public final AppCompatImageView reduce;

  public TradeNumberBinding(ConstraintLayout rootView, AppCompatImageView add,
      AppCompatEditText number, AppCompatImageView reduce) {
    this.rootView = rootView;
    this.add = add;
    this.number = number;
    this.reduce = reduce;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form exists. parent must be non-null when attachToParent is true,
   * since addView is called on it.
   */
  public static TradeNumberBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.torvetor_trade_number_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks add, number and reduce in that order. If number is absent, id holds R.id.number when
   * the block is left, so that name appears in the message even if reduce is missing too.
   */
  public static TradeNumberBinding bind(View rootView) {
    // id keeps the last looked-up id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.add;
      AppCompatImageView add = rootView.findViewById(id);
      if (add == null) {
        break missingId;
      }

      id = R.id.number;
      AppCompatEditText number = rootView.findViewById(id);
      if (number == null) {
        break missingId;
      }

      id = R.id.reduce;
      AppCompatImageView reduce = rootView.findViewById(id);
      if (reduce == null) {
        break missingId;
      }

      return new TradeNumberBinding((ConstraintLayout) rootView, add, number, reduce);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
