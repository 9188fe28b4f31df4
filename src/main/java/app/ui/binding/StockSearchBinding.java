/*
 * Holds the stock search fragment's views: a RecyclerView, a SmartRefreshLayout and a ViewStub for
 * a state view, all under a ConstraintLayout root. inflate builds the layout unattached and
 * optionally adds it to parent. bind resolves the three ids in order and throws
 * NullPointerException naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class StockSearchBinding {
  public final ConstraintLayout rootView;

  public final RecyclerView recycleView;

  public final SmartRefreshLayout smartRefreshLayout;

  /**
   * Refers to the stub as found at bind time, not to any view it later inflates.
   */
  public final ViewStub stateView;

  public StockSearchBinding(ConstraintLayout rootView,
      RecyclerView recycleView, SmartRefreshLayout smartRefreshLayout,
      ViewStub stateView) {
    this.rootView = rootView;
    this.recycleView = recycleView;
    this.smartRefreshLayout = smartRefreshLayout;
    this.stateView = stateView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static StockSearchBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout root itself, then adds
    // it to parent only on request.
    View root = inflater.inflate(R.layout.torvetor_fragment_trade_stock_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static StockSearchBinding bind(View rootView) {
    // On the first missing view, breaks out with its id to report it.
    int id;
    missingId: {
      id = R.id.recycle_view;
      RecyclerView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.smart_refresh_layout;
      SmartRefreshLayout smartRefreshLayout = rootView.findViewById(id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = R.id.state;
      ViewStub stateView = rootView.findViewById(id);
      if (stateView == null) {
        break missingId;
      }

      return new StockSearchBinding((ConstraintLayout) rootView, recycleView, smartRefreshLayout,
          stateView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
