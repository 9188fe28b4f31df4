/*
 * Binds the repayment fragment layout into an object with seven typed children. inflate creates
 * the tree, optionally attaches it to a parent, then calls bind to resolve the children by id in a
 * set order. Two of the children are cast to the custom DesignatedContractView and
 * TradeNumberAllView types. The first missing id aborts binding with a NullPointerException
 * carrying its resource name, and no partly filled instance is returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;
import com.torvetor.trade.entrust.query.widget.DesignatedContractView;
import com.torvetor.trade.entrust.query.widget.TradeNumberAllView;

/**
 * Binding for torvetor_fragment_repayment. Every field of an instance built by bind() is non-null.
 */
public final class RepaymentFragmentBinding {
  /**
   * The same object as the view handed to bind, cast to ConstraintLayout.
   */
  public final ConstraintLayout rootView;

  /**
   * From id available_number; the snake_case ids in this layout become camelCase fields.
   */
  public final AppCompatTextView availableNumber;

  /**
   * Typed as DesignatedContractView; a view of another class under id contract makes bind fail
   * with ClassCastException rather than the missing-view message.
   */
  public final DesignatedContractView contract;

  public final AppCompatTextView designatedContract;

  public final TradeNumberAllView number;

  public final AppCompatTextView subscribe;

  public final AppCompatTextView tips;

  /**
   * From id tips_arrow, the only image view bound here.
   */
  public final AppCompatImageView tipsArrow;

  public RepaymentFragmentBinding(ConstraintLayout rootView,
      AppCompatTextView availableNumber, DesignatedContractView contract,
      AppCompatTextView designatedContract, TradeNumberAllView number,
      AppCompatTextView subscribe, AppCompatTextView tips,
      AppCompatImageView tipsArrow) {
    this.rootView = rootView;
    this.availableNumber = availableNumber;
    this.contract = contract;
    this.designatedContract = designatedContract;
    this.number = number;
    this.subscribe = subscribe;
    this.tips = tips;
    this.tipsArrow = tipsArrow;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No single-argument inflate is offered, so callers always state the parent and whether to
   * attach.
   */
  public static RepaymentFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the returned root is the layout's own, then added to the parent by
    // hand when asked; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.torvetor_fragment_repayment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RepaymentFragmentBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Lookup order decides which id is reported: with contract and tips both absent, the message
    // names contract because it is checked second.
    missingId: {
      id = R.id.available_number;
      AppCompatTextView availableNumber = (AppCompatTextView) rootView.findViewById(id);
      if (availableNumber == null) {
        break missingId;
      }

      id = R.id.contract;
      DesignatedContractView contract = (DesignatedContractView) rootView.findViewById(id);
      if (contract == null) {
        break missingId;
      }

      id = R.id.designated_contract;
      AppCompatTextView designatedContract = (AppCompatTextView) rootView.findViewById(id);
      if (designatedContract == null) {
        break missingId;
      }

      id = R.id.number;
      TradeNumberAllView number = (TradeNumberAllView) rootView.findViewById(id);
      if (number == null) {
        break missingId;
      }

      id = R.id.subscribe;
      AppCompatTextView subscribe = (AppCompatTextView) rootView.findViewById(id);
      if (subscribe == null) {
        break missingId;
      }

      id = R.id.tips;
      AppCompatTextView tips = (AppCompatTextView) rootView.findViewById(id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.tips_arrow;
      AppCompatImageView tipsArrow = (AppCompatImageView) rootView.findViewById(id);
      if (tipsArrow == null) {
        break missingId;
      }

      return new RepaymentFragmentBinding((ConstraintLayout) rootView, availableNumber, contract,
          designatedContract, number, subscribe, tips, tipsArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
