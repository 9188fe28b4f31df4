/*
 * Binds a ConstraintLayout-rooted layout to final fields for four text views and two image views.
 * inflate creates the tree from the layout resource and passes the root to bind, which looks up
 * six ids in declaration order. bind builds the holder only when every lookup returns a view;
 * otherwise it throws a NullPointerException naming the first id not found. The fields hold the
 * view objects themselves, so reading or changing their content acts on the live layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;

public final class PriceLimitSettingBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Declared as AppCompatTextView, so the view under this id must be that class or a subclass for
   * bind to succeed.
   */
  @NonNull
  public final AppCompatTextView edtBuy;

  @NonNull
  public final AppCompatTextView edtSell;

  @NonNull
  public final ImageView initialStage;

  @NonNull
  public final ImageView noInitialStage;

  @NonNull
  public final AppCompatTextView tvNoBuy;

  @NonNull
  public final AppCompatTextView tvNoSell;

  public PriceLimitSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView edtBuy, @NonNull AppCompatTextView edtSell,
      @NonNull ImageView initialStage, @NonNull ImageView noInitialStage,
      @NonNull AppCompatTextView tvNoBuy, @NonNull AppCompatTextView tvNoSell) {
    this.rootView = rootView;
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

  @NonNull
  public static PriceLimitSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that attachment is controlled only by attachToParent below;
    // parent is still used for the root's layout params.
    View root = inflater.inflate(R.layout.torvetor_fragment_protection_price_limit_setting, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, in which case parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PriceLimitSettingBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with its id so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.edt_buy;
      // The generic findViewById result is cast on assignment, so a view of an unrelated class
      // under this id throws ClassCastException instead of reaching the null check.
      AppCompatTextView edtBuy = rootView.findViewById(id);
      if (edtBuy == null) {
        break missingId;
      }

      id = R.id.edt_sell;
      AppCompatTextView edtSell = rootView.findViewById(id);
      if (edtSell == null) {
        break missingId;
      }

      id = R.id.initial_stage;
      // The two image views are told apart only by id; swapping the ids in the layout would
      // silently swap the fields.
      ImageView initialStage = rootView.findViewById(id);
      if (initialStage == null) {
        break missingId;
      }

      id = R.id.no_initial_stage;
      ImageView noInitialStage = rootView.findViewById(id);
      if (noInitialStage == null) {
        break missingId;
      }

      id = R.id.tv_no_buy;
      AppCompatTextView tvNoBuy = rootView.findViewById(id);
      if (tvNoBuy == null) {
        break missingId;
      }

      id = R.id.tv_no_sell;
      AppCompatTextView tvNoSell = rootView.findViewById(id);
      if (tvNoSell == null) {
        break missingId;
      }

      // All six children were found by this point; the root itself must be a ConstraintLayout or
      // this cast throws.
      return new PriceLimitSettingBinding((ConstraintLayout) rootView, edtBuy, edtSell,
          initialStage, noInitialStage, tvNoBuy, tvNoSell);
    }
    // id is the value set just before the lookup that broke out, naming that resource in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
