/*
 * Binds a layout whose root must be a ConstraintLayout and that contains an AppCompatTextView
 * under R.id.account, an AppCompatImageView under R.id.icon and an AppCompatTextView under
 * R.id.tips. inflate builds the layout without attaching, adds it to parent on request and hands
 * it to bind. bind checks the ids in the order account, icon, tips and throws naming the first one
 * absent, so a returned object has all fields set.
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

public final class ShareholderAccountBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView account;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView tips;

  public ShareholderAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView account, @NonNull AppCompatImageView icon,
      @NonNull AppCompatTextView tips) {
    this.rootView = rootView;
    this.account = account;
    this.icon = icon;
    this.tips = tips;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareholderAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root; passing parent still lets the
    // inflater produce matching layout parameters.
    View root = inflater.inflate(R.layout.torvetor_trade_shareholder_account_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareholderAccountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.account;
      // A view at one of these ids whose runtime class is not the cast type throws
      // ClassCastException rather than the missing-view message.
      AppCompatTextView account = (AppCompatTextView) rootView.findViewById(id);
      if (account == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = (AppCompatImageView) rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tips;
      AppCompatTextView tips = (AppCompatTextView) rootView.findViewById(id);
      if (tips == null) {
        break missingId;
      }

      return new ShareholderAccountBinding((ConstraintLayout) rootView, account, icon, tips);
    }
    // id still holds the lookup that failed, so the message names account, icon or tips.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
