/*
 * Binds a news-list screen made of a pull-to-refresh container, a load-status tip view and a
 * RecyclerView. inflate creates the tree and then calls bind. bind finds the three children under
 * a ConstraintLayout root and stores them in a holder whose fields are final and non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.PageLoadTip;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Views of torvetor_fragment_json_news_list. loadAndRefresh is looked up by the id
 * loadAndRefreshView, so field and id names differ.
 */
public final class JsonNewsListBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SmartRefreshLayout loadAndRefresh;

  @NonNull
  public final PageLoadTip pageLoadTip;

  @NonNull
  public final RecyclerView recycler;

  /**
   * Stores its arguments unchecked; bind is the path that checks for missing views.
   */
  public JsonNewsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull SmartRefreshLayout loadAndRefresh, @NonNull PageLoadTip pageLoadTip,
      @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.loadAndRefresh = loadAndRefresh;
    this.pageLoadTip = pageLoadTip;
    this.recycler = recycler;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JsonNewsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.torvetor_fragment_json_news_list, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, and the root is attached before bind
      // can fail.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JsonNewsListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // loadAndRefreshView is checked first, then pageLoadTip, then recycler; only the first missing
    // one is reported.
    missingId: {
      id = R.id.loadAndRefreshView;
      SmartRefreshLayout loadAndRefresh = rootView.findViewById(id);
      if (loadAndRefresh == null) {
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

      // The root is cast to ConstraintLayout, which throws ClassCastException for any other root
      // type.
      return new JsonNewsListBinding((ConstraintLayout) rootView, loadAndRefresh, pageLoadTip,
          recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message holds the resource name of the missing id, resolved through the root's
    // resources.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
