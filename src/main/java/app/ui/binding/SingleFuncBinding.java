/*
 * Wraps a layout whose root is a LinearLayout, holding a nested title bar, a RecyclerView and a
 * MarketDivideLineView. bind finds the header container by id and hands it to
 * TitleBarBinding.bind, so the result nests one holder inside another. The recycler and divider
 * lookups follow, and the first absent id ends the search with an exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.torvetor.market.widget.MarketDivideLineView;

public final class SingleFuncBinding {
  public final LinearLayout rootView;

  public final TitleBarBinding header;

  public final RecyclerView recycler;

  public final MarketDivideLineView viewDiv;

  public SingleFuncBinding(LinearLayout rootView, TitleBarBinding header, RecyclerView recycler,
      MarketDivideLineView viewDiv) {
    this.rootView = rootView;
    this.header = header;
    this.recycler = recycler;
    this.viewDiv = viewDiv;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static SingleFuncBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.torvetor_view_trade_3x_single_func, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SingleFuncBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.layoutHead;
      // Looked up as a plain View because only TitleBarBinding needs its concrete type; any
      // exception that TitleBarBinding.bind throws passes straight out of this method.
      View layoutHead = rootView.findViewById(id);
      if (layoutHead == null) {
        break missingId;
      }
      TitleBarBinding header = TitleBarBinding.bind(layoutHead);

      id = R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.viewDiv;
      MarketDivideLineView viewDiv = rootView.findViewById(id);
      if (viewDiv == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new SingleFuncBinding((LinearLayout) rootView, header, recycler, viewDiv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
