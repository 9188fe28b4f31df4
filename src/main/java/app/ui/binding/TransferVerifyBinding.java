/*
 * Binds six required children of a ConstraintLayout root: four text views, a password
 * AppCompatEditText and a FrameLayout from the fl_keyboard_parent id. inflate builds the tree
 * without attaching and hands it to bind. bind walks customer_no, customer_no_tips,
 * fl_keyboard_parent, password, password_tips and subscribe in that order, returning the holder
 * only when all six exist. The fields are final and public, so the holder is a fixed set of
 * references into one view hierarchy.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;

public final class TransferVerifyBinding {
  public final ConstraintLayout rootView;

  public final AppCompatTextView customerNo;

  public final AppCompatTextView customerNoTips;

  /**
   * A FrameLayout container; this class adds nothing to it, so any child views come from the
   * layout or the caller.
   */
  public final FrameLayout flKeyboardParent;

  public final AppCompatEditText password;

  public final AppCompatTextView passwordTips;

  public final AppCompatTextView subscribe;

  public TransferVerifyBinding(ConstraintLayout rootView, AppCompatTextView customerNo,
      AppCompatTextView customerNoTips, FrameLayout flKeyboardParent,
      AppCompatEditText password, AppCompatTextView passwordTips, AppCompatTextView subscribe) {
    this.rootView = rootView;
    this.customerNo = customerNo;
    this.customerNoTips = customerNoTips;
    this.flKeyboardParent = flKeyboardParent;
    this.password = password;
    this.passwordTips = passwordTips;
    this.subscribe = subscribe;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TransferVerifyBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attach is false here even when attachToParent is true, so the parent lends layout parameters
    // first and addView attaches afterwards; a null parent is allowed only when attachToParent is
    // false.
    View root = inflater.inflate(R.layout.torvetor_fragment_transfer_collateral_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TransferVerifyBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.customer_no;
      AppCompatTextView customerNo = rootView.findViewById(id);
      if (customerNo == null) {
        break missingId;
      }

      id = R.id.customer_no_tips;
      AppCompatTextView customerNoTips = rootView.findViewById(id);
      if (customerNoTips == null) {
        break missingId;
      }

      id = R.id.fl_keyboard_parent;
      FrameLayout flKeyboardParent = rootView.findViewById(id);
      if (flKeyboardParent == null) {
        break missingId;
      }

      id = R.id.password;
      AppCompatEditText password = rootView.findViewById(id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_tips;
      AppCompatTextView passwordTips = rootView.findViewById(id);
      if (passwordTips == null) {
        break missingId;
      }

      id = R.id.subscribe;
      AppCompatTextView subscribe = rootView.findViewById(id);
      if (subscribe == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a ConstraintLayout.
      return new TransferVerifyBinding((ConstraintLayout) rootView, customerNo, customerNoTips,
          flKeyboardParent, password, passwordTips, subscribe);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
