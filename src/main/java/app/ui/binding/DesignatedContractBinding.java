/*
 * Wraps the six text views of the designated-contract layout, as left, center and right pairs of
 * tips and value, together with the ConstraintLayout root. inflate creates the layout without
 * attaching and then optionally adds it to parent. bind finds each view by id, checking center,
 * then left, then right, and builds the binding only when all six exist.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;

public final class DesignatedContractBinding {
  public final ConstraintLayout rootView;

  public final AppCompatTextView centerTips;

  public final AppCompatTextView centerValue;

  public final AppCompatTextView leftTips;

  public final AppCompatTextView leftValue;

  public final AppCompatTextView rightTips;

  public final AppCompatTextView rightValue;

  public DesignatedContractBinding(ConstraintLayout rootView,
      AppCompatTextView centerTips, AppCompatTextView centerValue,
      AppCompatTextView leftTips, AppCompatTextView leftValue,
      AppCompatTextView rightTips, AppCompatTextView rightValue) {
    this.rootView = rootView;
    this.centerTips = centerTips;
    this.centerValue = centerValue;
    this.leftTips = leftTips;
    this.leftValue = leftValue;
    this.rightTips = rightTips;
    this.rightValue = rightValue;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it; with
   * attachToParent false the returned root stands alone.
   */
  public static DesignatedContractBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.torvetor_trade_designated_contract_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DesignatedContractBinding bind(View rootView) {
    // On the first missing view, breaks out with its id to report it.
    int id;
    missingId: {
      id = R.id.center_tips;
      AppCompatTextView centerTips = rootView.findViewById(id);
      if (centerTips == null) {
        break missingId;
      }

      id = R.id.center_value;
      AppCompatTextView centerValue = rootView.findViewById(id);
      if (centerValue == null) {
        break missingId;
      }

      id = R.id.left_tips;
      AppCompatTextView leftTips = rootView.findViewById(id);
      if (leftTips == null) {
        break missingId;
      }

      id = R.id.left_value;
      AppCompatTextView leftValue = rootView.findViewById(id);
      if (leftValue == null) {
        break missingId;
      }

      id = R.id.right_tips;
      AppCompatTextView rightTips = rootView.findViewById(id);
      if (rightTips == null) {
        break missingId;
      }

      id = R.id.right_value;
      AppCompatTextView rightValue = rootView.findViewById(id);
      if (rightValue == null) {
        break missingId;
      }

      // Arguments follow the constructor order center, left, right, each tips before value; all
      // six share one type, so swapping two would still compile but bind the wrong view.
      return new DesignatedContractBinding((ConstraintLayout) rootView, centerTips, centerValue,
          leftTips, leftValue, rightTips, rightValue);
    }
    // If, say, left_tips is absent, id still holds R.id.left_tips and the message names that
    // resource; later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
