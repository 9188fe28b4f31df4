/*
 * Wraps the news detail layout, whose only required child is a WebView. inflate builds the tree,
 * and bind finds the WebView and pairs it with the LinearLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.android.dazhihui.R;

public final class NewsDetailBinding {
  public final LinearLayout rootView;

  public final WebView webViewOriginal;

  public NewsDetailBinding(LinearLayout rootView, WebView webViewOriginal) {
    this.rootView = rootView;
    this.webViewOriginal = webViewOriginal;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static NewsDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static NewsDetailBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_scan_mode_news_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With one view to check there is no labeled block. A missing webViewOriginal throws at once,
   * naming its id, and the LinearLayout cast runs only after that check passes.
   */
  public static NewsDetailBinding bind(View rootView) {
    int id = R.id.webViewOriginal;
    WebView webViewOriginal = rootView.findViewById(id);
    if (webViewOriginal == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new NewsDetailBinding((LinearLayout) rootView, webViewOriginal);
  }
}
