/*
 * Holds the views of a home panel made of an included header, a divider line and a web view.
 * inflate creates the tree and hands it to bind. bind checks the three ids in turn under a
 * LinearLayout root and wraps the header in a HeadBinding before building the holder.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.MyWebView;
import com.torvetor.market.widget.MarketDivideLineView;

/**
 * Views of torvetor_view_home3x_web. There is no getRoot(), so callers read the rootView field
 * directly.
 */
public final class HomeWebBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final HeadBinding headBinding;

  @NonNull
  public final MarketDivideLineView viewDiv;

  @NonNull
  public final MyWebView webView;

  public HomeWebBinding(@NonNull LinearLayout rootView, @NonNull HeadBinding headBinding,
      @NonNull MarketDivideLineView viewDiv, @NonNull MyWebView webView) {
    this.rootView = rootView;
    this.headBinding = headBinding;
    this.viewDiv = viewDiv;
    this.webView = webView;
  }

  @NonNull
  public static HomeWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.torvetor_view_home3x_web, parent, false);
    if (attachToParent) {
      // Throws if parent is null while attachToParent is true; attaching happens before bind.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeWebBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.layoutHead;
      // Fetched as plain View so a missing header is named by this file's message before
      // HeadBinding.bind runs.
      View headBinding = rootView.findViewById(id);
      if (headBinding == null) {
        break missingId;
      }
      // Stored as the headBinding field despite the local name.
      HeadBinding binding_searchTitle = HeadBinding.bind(headBinding);

      id = R.id.viewDiv;
      MarketDivideLineView viewDiv = rootView.findViewById(id);
      if (viewDiv == null) {
        break missingId;
      }

      id = R.id.webView;
      MyWebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new HomeWebBinding((LinearLayout) rootView, binding_searchTitle, viewDiv, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The name comes from the id left in id, which is the lookup that came back null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
