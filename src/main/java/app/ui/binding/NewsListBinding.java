/*
 * Binds torvetor_fragment_news_list, a ConstraintLayout root holding an empty-state container, a
 * nested empty-state layout, a refresh wrapper, a page load tip and a RecyclerView. inflate
 * delegates to bind, which finds the children in order, wraps the nested layout in its own binding
 * and throws on the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.PageLoadTip;
import com.android.dazhihui.ui.widget.dzhrefresh.LoadAndRefreshView;

/**
 * Typed handles to the views of torvetor_fragment_news_list. Built through bind, every field is
 * non-null, because any missing view throws instead.
 */
public final class NewsListBinding {

  public final ConstraintLayout rootView;

  public final RelativeLayout emptyContainer;

  public final EmptyStateBinding emptyElder;

  public final LoadAndRefreshView loadAndRefreshView;

  public final PageLoadTip pageLoadTip;

  public final RecyclerView recycler;

  public NewsListBinding(ConstraintLayout rootView,
      RelativeLayout emptyContainer, EmptyStateBinding emptyElder,
      LoadAndRefreshView loadAndRefreshView, PageLoadTip pageLoadTip,
      RecyclerView recycler) {
    this.rootView = rootView;
    this.emptyContainer = emptyContainer;
    this.emptyElder = emptyElder;
    this.loadAndRefreshView = loadAndRefreshView;
    this.pageLoadTip = pageLoadTip;
    this.recycler = recycler;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static NewsListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added to parent only when attachToParent is true, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.torvetor_fragment_news_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NewsListBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.layoutEmptyContainer;
      RelativeLayout emptyContainer = rootView.findViewById(id);
      if (emptyContainer == null) {
        break missingId;
      }

      // The nested layout is found by its include id and then handed to EmptyStateBinding.bind, so
      // the emptyElder field is built from that subtree and not from rootView.
      id = R.id.layoutEmptyElder;
      View layoutEmptyElder = rootView.findViewById(id);
      if (layoutEmptyElder == null) {
        break missingId;
      }
      // This call comes after the null check and before the next id assignment, so an exception
      // raised inside it bypasses the missing-id message below.
      EmptyStateBinding emptyElder = EmptyStateBinding.bind(layoutEmptyElder);

      id = R.id.loadAndRefreshView;
      LoadAndRefreshView loadAndRefreshView = rootView.findViewById(id);
      if (loadAndRefreshView == null) {
        break missingId;
      }

      id = R.id.pageLoadTip;
      PageLoadTip pageLoadTip = rootView.findViewById(id);
      if (pageLoadTip == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      // Casting rootView fails with ClassCastException if bind is given a root that is not a
      // ConstraintLayout.
      return new NewsListBinding((ConstraintLayout) rootView, emptyContainer, emptyElder,
          loadAndRefreshView, pageLoadTip, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
