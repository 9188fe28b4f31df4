/*
 * Binds a layout whose root is a NestedScrollView to final fields for eleven children: a button, a
 * shaped text view, two check boxes, a linear layout, a frame layout, a recycler view, three text
 * views and a plain view. Both inflate overloads create the tree and pass it to bind, which
 * resolves the eleven ids in declaration order. The holder is built only after every lookup
 * succeeds; the first null result jumps out and ends in a NullPointerException naming that
 * resource. A NestedScrollView has a single direct child, so all eleven views are found within
 * that child's subtree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.hjq.shape.view.ShapeTextView;

public final class SelectHostBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final ShapeTextView btnTest;

  @NonNull
  public final CheckBox cbSm;

  @NonNull
  public final CheckBox cbStockSzy;

  /**
   * Typed as LinearLayout, and bind casts to exactly that type, so the view under this id must be
   * a LinearLayout or a subclass of it.
   */
  @NonNull
  public final LinearLayout flSmSwitcher;

  @NonNull
  public final FrameLayout flStockChange;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvCurNetType;

  @NonNull
  public final TextView tvMarketIp;

  @NonNull
  public final TextView tvTradeIp;

  @NonNull
  public final View viewLine;

  public SelectHostBinding(@NonNull NestedScrollView rootView, @NonNull Button btnLogin,
      @NonNull ShapeTextView btnTest, @NonNull CheckBox cbSm, @NonNull CheckBox cbStockSzy,
      @NonNull LinearLayout flSmSwitcher, @NonNull FrameLayout flStockChange,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvCurNetType,
      @NonNull TextView tvMarketIp, @NonNull TextView tvTradeIp, @NonNull View viewLine) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnTest = btnTest;
    this.cbSm = cbSm;
    this.cbStockSzy = cbStockSzy;
    this.flSmSwitcher = flSmSwitcher;
    this.flStockChange = flStockChange;
    this.recyclerView = recyclerView;
    this.tvCurNetType = tvCurNetType;
    this.tvMarketIp = tvMarketIp;
    this.tvTradeIp = tvTradeIp;
    this.viewLine = viewLine;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectHostBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attach; the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater attaches nothing here; the manual addView below is the only attach, and it
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.torvetor_activity_select_host_3x, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectHostBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with its id so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.btnLogin;
      Button btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_test;
      // The view under this id must be the shaped text view type or a subclass; otherwise the
      // assignment throws ClassCastException before the null check.
      ShapeTextView btnTest = rootView.findViewById(id);
      if (btnTest == null) {
        break missingId;
      }

      id = R.id.cb_sm;
      CheckBox cbSm = rootView.findViewById(id);
      if (cbSm == null) {
        break missingId;
      }

      id = R.id.cb_stock_szy;
      // The two check boxes are distinguished only by id, so each field depends on the layout
      // using exactly these ids.
      CheckBox cbStockSzy = rootView.findViewById(id);
      if (cbStockSzy == null) {
        break missingId;
      }

      id = R.id.fl_sm_switcher;
      LinearLayout flSmSwitcher = rootView.findViewById(id);
      if (flSmSwitcher == null) {
        break missingId;
      }

      id = R.id.fl_stock_change;
      FrameLayout flStockChange = rootView.findViewById(id);
      if (flStockChange == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvCurNetType;
      TextView tvCurNetType = rootView.findViewById(id);
      if (tvCurNetType == null) {
        break missingId;
      }

      id = R.id.tvMarketIp;
      TextView tvMarketIp = rootView.findViewById(id);
      if (tvMarketIp == null) {
        break missingId;
      }

      id = R.id.tvTradeIp;
      TextView tvTradeIp = rootView.findViewById(id);
      if (tvTradeIp == null) {
        break missingId;
      }

      id = R.id.viewLine;
      // Declared as a plain View, so any view class under this id passes.
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // All eleven lookups have succeeded here; the cast then requires the bound view itself to be
      // a NestedScrollView.
      return new SelectHostBinding((NestedScrollView) rootView, btnLogin, btnTest, cbSm,
          cbStockSzy, flSmSwitcher, flStockChange, recyclerView, tvCurNetType, tvMarketIp, tvTradeIp,
          viewLine);
    }
    // Each call reports one id, the first missing in the order above; later children are never
    // checked once one fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
