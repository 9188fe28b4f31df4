/*
 * Holds typed references to the views of the capital card item layout. inflate builds the layout,
 * and bind looks up the help icon, title and value views by id and wraps them with the root. bind
 * throws NullPointerException naming the first absent id, and the root must be a ConstraintLayout
 * or the cast fails.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;
import com.torvetor.market.wight.AutoFitSingleTextView;

public final class CapitalCardItemBinding {
  public final ConstraintLayout rootView;

  public final AppCompatImageView helpIcon;

  public final AppCompatTextView title;

  public final AutoFitSingleTextView value;

  public CapitalCardItemBinding(ConstraintLayout rootView,
      AppCompatImageView helpIcon, AppCompatTextView title,
      AutoFitSingleTextView value) {
    this.rootView = rootView;
    this.helpIcon = helpIcon;
    this.title = title;
    this.value = value;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static CapitalCardItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and then adds the root itself, so parent may be null only
    // when attachToParent is false.
    View root = inflater.inflate(R.layout.torvetor_adapter_trade_view_capital_card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CapitalCardItemBinding bind(View rootView) {
    // On the first missing view, breaks out with its id to report it.
    int id;
    missingId: {
      id = R.id.help;
      AppCompatImageView helpIcon = rootView.findViewById(id);
      if (helpIcon == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.value;
      AutoFitSingleTextView value = rootView.findViewById(id);
      if (value == null) {
        break missingId;
      }

      return new CapitalCardItemBinding((ConstraintLayout) rootView, helpIcon, title, value);
    }
    // id still holds the lookup that failed, so its resource name identifies the missing view in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
