/*
 * Binds a LinearLayout-rooted screen with an exit Button, a NestedScrollView and a LinearLayout
 * container. Callers inflate with or without a parent, and every path ends in bind. bind returns a
 * binding with all three views set, or throws naming the first one missing in the order btnExit,
 * layoutViewContainer, scrollView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.android.dazhihui.R;

public final class TradeHomeBaseBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnExit;

  @NonNull
  public final LinearLayout layoutViewContainer;

  @NonNull
  public final NestedScrollView scrollView;

  public TradeHomeBaseBinding(@NonNull LinearLayout rootView, @NonNull Button btnExit,
      @NonNull LinearLayout layoutViewContainer, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.btnExit = btnExit;
    this.layoutViewContainer = layoutViewContainer;
    this.scrollView = scrollView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TradeHomeBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TradeHomeBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root; attaching, if requested,
    // happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.torvetor_fragment_trade_home_base_3x, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TradeHomeBaseBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnExit;
      Button btnExit = rootView.findViewById(id);
      if (btnExit == null) {
        break missingId;
      }

      // A missing layoutViewContainer is reported only once btnExit has been found; if both are
      // missing, the message names btnExit.
      id = R.id.layoutViewContainer;
      LinearLayout layoutViewContainer = rootView.findViewById(id);
      if (layoutViewContainer == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new TradeHomeBaseBinding((LinearLayout) rootView, btnExit, layoutViewContainer,
          scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
