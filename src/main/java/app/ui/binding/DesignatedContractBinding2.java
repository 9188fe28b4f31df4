/*
 * Holds typed references to the views of one contract layout so callers can reach them without
 * repeated lookups. Callers either inflate the layout and bind it, or call bind on a view that is
 * already inflated. Both paths end in the constructor, which fills final fields that never change
 * afterwards. The root must be a ConstraintLayout that holds every listed ID, or bind throws
 * rather than returning a partly filled object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;

public final class DesignatedContractBinding2 {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView centerTips;

  @NonNull
  public final AppCompatTextView centerValue;

  /**
   * A nested ConstraintLayout found by ID, separate from rootView, which is the layout root
   * itself.
   */
  @NonNull
  public final ConstraintLayout contract;

  @NonNull
  public final AppCompatTextView designatedContract;

  @NonNull
  public final AppCompatTextView leftTips;

  @NonNull
  public final AppCompatTextView leftValue;

  @NonNull
  public final AppCompatTextView rightTips;

  @NonNull
  public final AppCompatTextView rightValue;

  @NonNull
  public final AppCompatTextView tips;

  @NonNull
  public final AppCompatImageView tipsArrow;

  public DesignatedContractBinding2(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView centerTips, @NonNull AppCompatTextView centerValue,
      @NonNull ConstraintLayout contract, @NonNull AppCompatTextView designatedContract,
      @NonNull AppCompatTextView leftTips, @NonNull AppCompatTextView leftValue,
      @NonNull AppCompatTextView rightTips, @NonNull AppCompatTextView rightValue,
      @NonNull AppCompatTextView tips, @NonNull AppCompatImageView tipsArrow) {
    this.rootView = rootView;
    this.centerTips = centerTips;
    this.centerValue = centerValue;
    this.contract = contract;
    this.designatedContract = designatedContract;
    this.leftTips = leftTips;
    this.leftValue = leftValue;
    this.rightTips = rightTips;
    this.rightValue = rightValue;
    this.tips = tips;
    this.tipsArrow = tipsArrow;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DesignatedContractBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params from it. attachToRoot is
    // false so that inflate returns the layout root rather than parent, which is what bind needs;
    // attaching is then done by hand.
    View root = inflater.inflate(R.layout.torvetor_trade_designated_contract_develop_layout, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DesignatedContractBinding2 bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Each ID is stored in id before its lookup, so a null result breaks out with id naming that
      // exact view. For example, if center_tips is found but center_value is not, id holds
      // R.id.center_value.
      id = R.id.center_tips;
      // findViewById searches rootView and its descendants. If a view with this ID exists but has
      // another class, the assignment throws ClassCastException instead of taking the null branch.
      AppCompatTextView centerTips = rootView.findViewById(id);
      if (centerTips == null) {
        break missingId;
      }

      id = R.id.center_value;
      AppCompatTextView centerValue = rootView.findViewById(id);
      if (centerValue == null) {
        break missingId;
      }

      id = R.id.contract;
      ConstraintLayout contract = rootView.findViewById(id);
      if (contract == null) {
        break missingId;
      }

      id = R.id.designated_contract;
      AppCompatTextView designatedContract = rootView.findViewById(id);
      if (designatedContract == null) {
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

      id = R.id.tips;
      AppCompatTextView tips = rootView.findViewById(id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.tips_arrow;
      AppCompatImageView tipsArrow = rootView.findViewById(id);
      if (tipsArrow == null) {
        break missingId;
      }

      // The cast assumes the root view itself is a ConstraintLayout; any other root type throws
      // ClassCastException here, even when all children were found.
      return new DesignatedContractBinding2((ConstraintLayout) rootView, centerTips, centerValue,
          contract, designatedContract, leftTips, leftValue, rightTips, rightValue, tips,
          tipsArrow);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/entry name so the message shows a readable ID. Only the first missing view in
    // lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
