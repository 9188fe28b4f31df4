/*
 * Holds final references to a check box, three linear layouts and a text view that sit under a
 * LinearLayout root. The class offers only bind, so the caller must supply a view that is already
 * inflated and contains all five ids. bind checks them in declaration order and throws, naming the
 * resource, at the first id it cannot find. No getter is defined; the root is read through the
 * public rootView field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.dazhihui.R;

public final class FundsPanelBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CheckBox cbShow;

  @NonNull
  public final LinearLayout llManualPurchase;

  @NonNull
  public final LinearLayout llMustRead;

  @NonNull
  public final LinearLayout llOneKeyPurchase;

  @NonNull
  public final TextView tvFunds;

  /**
   * Stores the references as given, with no lookups or checks; only bind guarantees that they come
   * from one consistent tree.
   */
  public FundsPanelBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbShow,
      @NonNull LinearLayout llManualPurchase, @NonNull LinearLayout llMustRead,
      @NonNull LinearLayout llOneKeyPurchase, @NonNull TextView tvFunds) {
    this.rootView = rootView;
    this.cbShow = cbShow;
    this.llManualPurchase = llManualPurchase;
    this.llMustRead = llMustRead;
    this.llOneKeyPurchase = llOneKeyPurchase;
    this.tvFunds = tvFunds;
  }

  @NonNull
  public static FundsPanelBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with its id so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.cbShow;
      // The search covers rootView and its descendants, so the check box may be nested at any
      // depth below the root.
      CheckBox cbShow = rootView.findViewById(id);
      if (cbShow == null) {
        break missingId;
      }

      id = R.id.llManualPurchase;
      LinearLayout llManualPurchase = rootView.findViewById(id);
      if (llManualPurchase == null) {
        break missingId;
      }

      id = R.id.llMustRead;
      LinearLayout llMustRead = rootView.findViewById(id);
      if (llMustRead == null) {
        break missingId;
      }

      id = R.id.llOneKeyPurchase;
      LinearLayout llOneKeyPurchase = rootView.findViewById(id);
      if (llOneKeyPurchase == null) {
        break missingId;
      }

      id = R.id.tvFunds;
      TextView tvFunds = rootView.findViewById(id);
      if (tvFunds == null) {
        break missingId;
      }

      // The bound view itself must be a LinearLayout; any other class throws ClassCastException
      // here.
      return new FundsPanelBinding((LinearLayout) rootView, cbShow, llManualPurchase, llMustRead,
          llOneKeyPurchase, tvFunds);
    }
    // id carries the value set just before the failed lookup, so the message points at the exact
    // child that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
