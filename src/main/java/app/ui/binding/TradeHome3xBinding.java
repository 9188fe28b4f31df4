/*
 * Binds a ConstraintLayout root holding two FrameLayouts, two image views and a
 * NewTabIndicatorLayout. Either inflate overload builds the layout detached; the one-argument form
 * passes a null parent and false. bind resolves five children by ID and takes constraintLayout
 * from the root itself. A missing child ends bind with a NullPointerException that names its
 * resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;
import com.torvetor.market.widget.NewTabIndicatorLayout;

public final class TradeHome3xBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView ivHeadBg;

  @NonNull
  public final AppCompatImageView ivRefresh;

  @NonNull
  public final FrameLayout layoutContainer;

  /**
   * bind fills this from the root rather than a child lookup, so in bindings it creates this is
   * the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final NewTabIndicatorLayout tabLayout;

  public TradeHome3xBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout container, @NonNull ImageView ivHeadBg,
      @NonNull AppCompatImageView ivRefresh, @NonNull FrameLayout layoutContainer,
      @NonNull ConstraintLayout constraintLayout, @NonNull NewTabIndicatorLayout tabLayout) {
    this.rootView = rootView;
    this.container = container;
    this.ivHeadBg = ivHeadBg;
    this.ivRefresh = ivRefresh;
    this.layoutContainer = layoutContainer;
    this.constraintLayout = constraintLayout;
    this.tabLayout = tabLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TradeHome3xBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false skips addView, so this overload needs no container. The
    // inflater then builds the root without any parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TradeHome3xBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.torvetor_fragment_trade_home_3x, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TradeHome3xBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its ID to report it.
    int id;
    // Checks run container, iv_head_bg, ivRefresh, layoutContainer, then tabLayout. If ivRefresh
    // is missing, id is R.id.ivRefresh and neither layoutContainer nor tabLayout is searched.
    missingId: {
      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_head_bg;
      ImageView ivHeadBg = rootView.findViewById(id);
      if (ivHeadBg == null) {
        break missingId;
      }

      id = R.id.ivRefresh;
      AppCompatImageView ivRefresh = rootView.findViewById(id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.layoutContainer;
      FrameLayout layoutContainer = rootView.findViewById(id);
      if (layoutContainer == null) {
        break missingId;
      }

      // There is no ID check here because the root is cast directly. A root that is not a
      // ConstraintLayout throws ClassCastException at this point, before tabLayout is looked up.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.tabLayout;
      NewTabIndicatorLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      return new TradeHome3xBinding((ConstraintLayout) rootView, container, ivHeadBg, ivRefresh,
          layoutContainer, constraintLayout, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
