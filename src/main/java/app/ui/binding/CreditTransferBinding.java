/*
 * Wraps the ConstraintLayout from layout_credit_transfer together with its icon and tips views.
 * inflate creates the tree and hands it to bind, which looks up both children in order and reports
 * the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;

public final class CreditTransferBinding {

  public final ConstraintLayout rootView;

  public final AppCompatImageView icon;

  public final AppCompatTextView tips;

  public CreditTransferBinding(ConstraintLayout rootView, AppCompatImageView icon,
      AppCompatTextView tips) {
    this.rootView = rootView;
    this.icon = icon;
    this.tips = tips;
  }

  public static CreditTransferBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_credit_transfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CreditTransferBinding bind(View rootView) {
    int id;
    // id is set just before each lookup, so when a break happens it holds the id that failed and
    // the message built after the block names that view; for example, a layout without tips passes
    // the icon check, breaks at the second check and reports tips.
    missingId: {
      id = R.id.icon;
      AppCompatImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tips;
      AppCompatTextView tips = rootView.findViewById(id);
      if (tips == null) {
        break missingId;
      }

      return new CreditTransferBinding((ConstraintLayout) rootView, icon, tips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
