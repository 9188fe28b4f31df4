/*
 * Holds typed references to the views of one inflated layout: inflate builds the view tree and
 * hands it to bind, which looks up the two required children by id and wraps them with the root in
 * a holder whose fields are final.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;

public final class AccountBinding {
  public final ConstraintLayout rootView;

  public final AppCompatTextView account;

  public final AppCompatTextView tips;

  public AccountBinding(ConstraintLayout rootView, AppCompatTextView account,
      AppCompatTextView tips) {
    this.rootView = rootView;
    this.account = account;
    this.tips = tips;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static AccountBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attach set to false so the parent only supplies layout parameters; attaching
    // is done by addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.torvetor_trade_shareholder_account_horizontal_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AccountBinding bind(View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path; id still holds
    // the id that failed, so if both account and tips are missing only account is named.
    missingId: {
      id = R.id.account;
      AppCompatTextView account = rootView.findViewById(id);
      if (account == null) {
        break missingId;
      }

      id = R.id.tips;
      AppCompatTextView tips = rootView.findViewById(id);
      if (tips == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // with ClassCastException.
      return new AccountBinding((ConstraintLayout) rootView, account, tips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
