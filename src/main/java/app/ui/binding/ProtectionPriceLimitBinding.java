/*
 * Wraps the protection price limit settings layout as typed fields: a DzhHeader, two text views on
 * each of the buy and sell sides, and two check boxes. inflate builds the tree, optionally
 * attaches it to a parent, and delegates to bind. bind looks up all seven children by id in a
 * fixed order, and either returns a fully populated binding or throws naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.DzhHeader;

public final class ProtectionPriceLimitBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Found under R.id.dzh_header, so the field name and the id differ. Layout changes must keep
   * that id.
   */
  @NonNull
  public final DzhHeader header;

  @NonNull
  public final TextView edtBuy;

  @NonNull
  public final TextView edtSell;

  /**
   * Nothing in this class links the two check boxes; any relation between their checked states is
   * left to callers.
   */
  @NonNull
  public final CheckBox initialStage;

  @NonNull
  public final CheckBox noInitialStage;

  @NonNull
  public final TextView tvNoBuy;

  @NonNull
  public final TextView tvNoSell;

  public ProtectionPriceLimitBinding(@NonNull ConstraintLayout rootView,
      @NonNull DzhHeader header, @NonNull TextView edtBuy, @NonNull TextView edtSell,
      @NonNull CheckBox initialStage, @NonNull CheckBox noInitialStage, @NonNull TextView tvNoBuy,
      @NonNull TextView tvNoSell) {
    this.rootView = rootView;
    this.header = header;
    this.edtBuy = edtBuy;
    this.edtSell = edtSell;
    this.initialStage = initialStage;
    this.noInitialStage = noInitialStage;
    this.tvNoBuy = tvNoBuy;
    this.tvNoSell = tvNoSell;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and does not attach, so the root's layout_ attributes are not applied until the
   * view is added somewhere.
   */
  @NonNull
  public static ProtectionPriceLimitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProtectionPriceLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent given here only supplies LayoutParams. It needs to be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_protection_price_limit_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProtectionPriceLimitBinding bind(@NonNull View rootView) {
    int id;
    // A null result from any lookup jumps past the return to the throw, with id still holding the
    // failing lookup.
    missingId: {
      id = R.id.dzh_header;
      DzhHeader header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.edt_buy;
      TextView edtBuy = rootView.findViewById(id);
      if (edtBuy == null) {
        break missingId;
      }

      id = R.id.edt_sell;
      TextView edtSell = rootView.findViewById(id);
      if (edtSell == null) {
        break missingId;
      }

      id = R.id.initial_stage;
      CheckBox initialStage = rootView.findViewById(id);
      if (initialStage == null) {
        break missingId;
      }

      id = R.id.no_initial_stage;
      CheckBox noInitialStage = rootView.findViewById(id);
      if (noInitialStage == null) {
        break missingId;
      }

      id = R.id.tv_no_buy;
      TextView tvNoBuy = rootView.findViewById(id);
      if (tvNoBuy == null) {
        break missingId;
      }

      id = R.id.tv_no_sell;
      TextView tvNoSell = rootView.findViewById(id);
      if (tvNoSell == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a ConstraintLayout.
      return new ProtectionPriceLimitBinding((ConstraintLayout) rootView, header, edtBuy, edtSell,
          initialStage, noInitialStage, tvNoBuy, tvNoSell);
    }
    // The exception message carries the resource name of the first missing id, for example ending
    // in ":id/tv_no_sell" when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
