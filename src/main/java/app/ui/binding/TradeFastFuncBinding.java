/*
 * Binds the fast-function trade view: an included header wrapped in HeadBinding, a RecyclerView
 * and a divider line view, all under a ConstraintLayout root. bind finds layoutHead, recycler and
 * viewDiv in that order, binding the header include at once. It throws NullPointerException naming
 * the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.torvetor.market.widget.MarketDivideLineView;

public final class TradeFastFuncBinding {
  public final ConstraintLayout rootView;

  public final HeadBinding headLayout;

  public final MarketDivideLineView divider;

  public final RecyclerView recycler;

  /**
   * Parameters come in the order headLayout, recycler, divider, which differs from the field
   * declaration order; callers must pass them by this signature.
   */
  public TradeFastFuncBinding(ConstraintLayout rootView, HeadBinding headLayout,
      RecyclerView recycler, MarketDivideLineView divider) {
    this.rootView = rootView;
    this.headLayout = headLayout;
    this.divider = divider;
    this.recycler = recycler;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TradeFastFuncBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.torvetor_view_trade_3x_fast_func, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TradeFastFuncBinding bind(View rootView) {
    // On the first missing view, breaks out with its id to report it.
    int id;
    missingId: {
      id = R.id.layoutHead;
      View layoutHead = rootView.findViewById(id);
      if (layoutHead == null) {
        break missingId;
      }
      // The nested binding is made before recycler and viewDiv are looked up.
      HeadBinding binding_headLayout = HeadBinding.bind(layoutHead);

      id = R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.viewDiv;
      MarketDivideLineView divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      return new TradeFastFuncBinding((ConstraintLayout) rootView, binding_headLayout, recycler,
          divider);
    }
    // id is the lookup that failed, reported by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
