/*
 * Binds a layout with an editable text field, a JustifyTextView and a confirm text view, all
 * required. inflate builds the tree unattached and then calls bind. bind looks up confirm,
 * reserved_information_content and reserved_information_content_tips in that order and stops at
 * the first absent one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.JustifyTextView;

public final class ReservedInfoBinding {
  public final ConstraintLayout rootView;

  public final AppCompatTextView confirm;

  /**
   * The only editable view in this holder; the other two bound children are text views.
   */
  public final AppCompatEditText reservedInformationContent;

  public final JustifyTextView reservedInformationContentTips;

  public ReservedInfoBinding(ConstraintLayout rootView, AppCompatTextView confirm,
      AppCompatEditText reservedInformationContent,
      JustifyTextView reservedInformationContentTips) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.reservedInformationContent = reservedInformationContent;
    this.reservedInformationContentTips = reservedInformationContentTips;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ReservedInfoBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is only used for layout parameters here; when attachToParent is true it must not
    // be null, since addView is called on it.
    View root = inflater.inflate(R.layout.torvetor_fragment_modify_reserved_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ReservedInfoBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.confirm;
      AppCompatTextView confirm = rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.reserved_information_content;
      AppCompatEditText reservedInformationContent = rootView.findViewById(id);
      if (reservedInformationContent == null) {
        break missingId;
      }

      id = R.id.reserved_information_content_tips;
      JustifyTextView reservedInformationContentTips = rootView.findViewById(id);
      if (reservedInformationContentTips == null) {
        break missingId;
      }

      return new ReservedInfoBinding((ConstraintLayout) rootView, confirm, reservedInformationContent,
          reservedInformationContentTips);
    }
    // If confirm exists but reserved_information_content does not, id still holds the second id
    // and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
