/*
 * Gives typed access to a LinearLayout inflated from torvetor_view_3x_company_info and its two
 * TextViews. inflate builds the view tree and passes it to bind, which finds each child by id and
 * throws when one is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;

public final class CompanyInfoBinding {

  public final LinearLayout rootView;

  public final TextView key1;

  public final TextView value1;

  public CompanyInfoBinding(LinearLayout rootView, TextView key1,
      TextView value1) {
    this.rootView = rootView;
    this.key1 = key1;
    this.value1 = value1;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static CompanyInfoBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater use the parent's layout params
    // without adding the view, and the view is then added by hand, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.torvetor_view_3x_company_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CompanyInfoBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.tvKey1;
      TextView key1 = rootView.findViewById(id);
      if (key1 == null) {
        break missingId;
      }

      id = R.id.tvValue1;
      TextView value1 = rootView.findViewById(id);
      if (value1 == null) {
        break missingId;
      }

      return new CompanyInfoBinding((LinearLayout) rootView, key1, value1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
