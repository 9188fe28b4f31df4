/*
 * Connects the news-detail layout to typed references for its title, time and read-count labels, a
 * page-reload tip view, a web view and a nested font-size binding. The inflate overloads create
 * the tree from torvetor_activity_news_detail and pass its root to bind. bind casts the root
 * first, then finds six children and wraps layoutFontPop in a FontSizeBinding before the remaining
 * lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.MyWebView;
import com.android.dazhihui.ui.widget.PageLoadTip;

/**
 * Holds the required views of torvetor_activity_news_detail. The fontPop field holds a nested binding
 * rather than a view.
 */
public final class NewsDetailBinding2 {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The same object as rootView; bind assigns it by casting the root, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FontSizeBinding fontPop;

  @NonNull
  public final TextView newsReadNum;

  @NonNull
  public final TextView newsTime;

  @NonNull
  public final TextView newsTitle;

  @NonNull
  public final PageLoadTip pageReload;

  @NonNull
  public final MyWebView webView;

  public NewsDetailBinding2(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull FontSizeBinding fontPop,
      @NonNull TextView newsReadNum, @NonNull TextView newsTime, @NonNull TextView newsTitle,
      @NonNull PageLoadTip pageReload, @NonNull MyWebView webView) {
    this.rootView = rootView;
    this.container = container;
    this.fontPop = fontPop;
    this.newsReadNum = newsReadNum;
    this.newsTime = newsTime;
    this.newsTitle = newsTitle;
    this.pageReload = pageReload;
    this.webView = webView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsDetailBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsDetailBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the inflated root instead of parent. addView then attaches
    // it, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.torvetor_activity_news_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsDetailBinding2 bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException even when every child is present.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.layoutFontPop;
      View layoutFontPop = rootView.findViewById(id);
      if (layoutFontPop == null) {
        break missingId;
      }
      // Runs only once layoutFontPop is known to exist, and the field stores this FontSizeBinding
      // result. Anything it throws stops bind before newsReadNum is looked up.
      FontSizeBinding fontPop = FontSizeBinding.bind(layoutFontPop);

      id = R.id.newsReadNum;
      TextView newsReadNum = rootView.findViewById(id);
      if (newsReadNum == null) {
        break missingId;
      }

      id = R.id.newsTime;
      TextView newsTime = rootView.findViewById(id);
      if (newsTime == null) {
        break missingId;
      }

      id = R.id.newsTitle;
      TextView newsTitle = rootView.findViewById(id);
      if (newsTitle == null) {
        break missingId;
      }

      id = R.id.pageReload;
      PageLoadTip pageReload = rootView.findViewById(id);
      if (pageReload == null) {
        break missingId;
      }

      id = R.id.webView;
      MyWebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      return new NewsDetailBinding2((ConstraintLayout) rootView, container, fontPop, newsReadNum,
          newsTime, newsTitle, pageReload, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
