/*
 * Binds the ten required child views of a dialog layout into final public fields so callers can
 * reach them without their own lookups. inflate creates the view tree unattached, optionally adds
 * it to the parent, then passes it to bind. bind checks each id in a fixed order and either builds
 * the holder or throws naming the first absent view. The fields point at views owned by the
 * inflated hierarchy and are never reassigned after construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.android.dazhihui.R;

public final class DebtReminderBinding {
  public final ConstraintLayout rootView;

  public final AppCompatTextView cancel;

  public final CheckBox check;

  public final AppCompatTextView checkTips;

  public final AppCompatTextView content;

  public final AppCompatTextView extension;

  public final AppCompatTextView repayment;

  public final AppCompatTextView repaymentVouchers;

  public final NestedScrollView scroll;

  public final ConstraintLayout supplement;

  public final AppCompatTextView title;

  /**
   * Stores the references as given without checks; bind is the path that guarantees none of them
   * is null.
   */
  public DebtReminderBinding(ConstraintLayout rootView, AppCompatTextView cancel, CheckBox check,
      AppCompatTextView checkTips, AppCompatTextView content, AppCompatTextView extension,
      AppCompatTextView repayment, AppCompatTextView repaymentVouchers, NestedScrollView scroll,
      ConstraintLayout supplement, AppCompatTextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.check = check;
    this.checkTips = checkTips;
    this.content = content;
    this.extension = extension;
    this.repayment = repayment;
    this.repaymentVouchers = repaymentVouchers;
    this.scroll = scroll;
    this.supplement = supplement;
    this.title = title;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DebtReminderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the new root gets the parent's layout
    // parameters but is added only when attachToParent is true; a null parent with attachToParent
    // true fails at addView.
    View root = inflater.inflate(R.layout.basedialog_reminder_debt_approaching_maturity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DebtReminderBinding bind(View rootView) {
    int id;
    // Lookups run cancel, check, check_tips, content, extension, repayment, repayment_vouchers,
    // scroll, supplement, title; id is overwritten before each one, so the error names the first
    // missing view in that order, for example content when both content and title are absent.
    missingId: {
      id = R.id.cancel;
      AppCompatTextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.check;
      CheckBox check = rootView.findViewById(id);
      if (check == null) {
        break missingId;
      }

      id = R.id.check_tips;
      AppCompatTextView checkTips = rootView.findViewById(id);
      if (checkTips == null) {
        break missingId;
      }

      id = R.id.content;
      AppCompatTextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.extension;
      AppCompatTextView extension = rootView.findViewById(id);
      if (extension == null) {
        break missingId;
      }

      id = R.id.repayment;
      AppCompatTextView repayment = rootView.findViewById(id);
      if (repayment == null) {
        break missingId;
      }

      id = R.id.repayment_vouchers;
      AppCompatTextView repaymentVouchers = rootView.findViewById(id);
      if (repaymentVouchers == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = rootView.findViewById(id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.supplement;
      ConstraintLayout supplement = rootView.findViewById(id);
      if (supplement == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout for this cast to succeed.
      return new DebtReminderBinding((ConstraintLayout) rootView, cancel, check, checkTips, content,
          extension, repayment, repaymentVouchers, scroll, supplement, title);
    }
    // Converts the numeric id to its resource name so the NullPointerException message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
