/*
 * Wraps one inflated home-fragment layout so callers reach its ten named children without doing
 * their own lookups. inflate builds the view tree from the layout resource, optionally adds it to
 * a parent, and passes it to bind. bind finds each child by id and casts it, then either builds
 * the binding or throws on the first absent id. The instance only keeps references to views owned
 * by that tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.android.dazhihui.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Holds the children of torvetor_fragment_home_3x. Every field of an instance built by bind() is
 * non-null.
 */
public final class HomeFragmentBinding {
  /**
   * The layout's own root, cast to ConstraintLayout in bind; a root of another type fails there
   * with ClassCastException instead of the missing-view exception.
   */
  public final ConstraintLayout rootView;

  public final ImageView imageAd;

  public final ImageView imageAdBg;

  public final ImageView imageBg;

  public final ConstraintLayout layoutAd;

  public final RelativeLayout layoutContainer;

  public final LinearLayout layoutTopContainer;

  public final LinearLayout layoutViewContainer;

  public final SmartRefreshLayout loadAndRefreshView;

  public final NestedScrollView scroll;

  /**
   * Kept as a plain View, so bind applies no cast to it and any view type under this id is
   * accepted.
   */
  public final View viewStatusBar;

  /**
   * Stores the given references without checks; only bind enforces that none is null.
   */
  public HomeFragmentBinding(ConstraintLayout rootView, ImageView imageAd,
      ImageView imageAdBg, ImageView imageBg, ConstraintLayout layoutAd,
      RelativeLayout layoutContainer, LinearLayout layoutTopContainer,
      LinearLayout layoutViewContainer, SmartRefreshLayout loadAndRefreshView,
      NestedScrollView scroll, View viewStatusBar) {
    this.rootView = rootView;
    this.imageAd = imageAd;
    this.imageAdBg = imageAdBg;
    this.imageBg = imageBg;
    this.layoutAd = layoutAd;
    this.layoutContainer = layoutContainer;
    this.layoutTopContainer = layoutTopContainer;
    this.layoutViewContainer = layoutViewContainer;
    this.loadAndRefreshView = loadAndRefreshView;
    this.scroll = scroll;
    this.viewStatusBar = viewStatusBar;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no container to build the root's layout params from, and
   * nothing is attached.
   */
  public static HomeFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static HomeFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than the parent, which is
    // what bind needs, so attaching is done by hand afterwards; attachToParent true therefore
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.torvetor_fragment_home_3x, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HomeFragmentBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // The labeled block lets each failed lookup break out with id still set to the id that was not
    // found; id is assigned before every break, which satisfies Java's definite-assignment rule
    // for the code after the block.
    missingId: {
      id = R.id.imageAd;
      ImageView imageAd = (ImageView) rootView.findViewById(id);
      if (imageAd == null) {
        break missingId;
      }

      id = R.id.imageAdBg;
      ImageView imageAdBg = (ImageView) rootView.findViewById(id);
      if (imageAdBg == null) {
        break missingId;
      }

      id = R.id.imageBg;
      ImageView imageBg = (ImageView) rootView.findViewById(id);
      if (imageBg == null) {
        break missingId;
      }

      id = R.id.layoutAd;
      ConstraintLayout layoutAd = (ConstraintLayout) rootView.findViewById(id);
      if (layoutAd == null) {
        break missingId;
      }

      id = R.id.layoutContainer;
      RelativeLayout layoutContainer = (RelativeLayout) rootView.findViewById(id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = R.id.layoutTopContainer;
      LinearLayout layoutTopContainer = (LinearLayout) rootView.findViewById(id);
      if (layoutTopContainer == null) {
        break missingId;
      }

      id = R.id.layoutViewContainer;
      LinearLayout layoutViewContainer = (LinearLayout) rootView.findViewById(id);
      if (layoutViewContainer == null) {
        break missingId;
      }

      id = R.id.loadAndRefreshView;
      SmartRefreshLayout loadAndRefreshView = (SmartRefreshLayout) rootView.findViewById(id);
      if (loadAndRefreshView == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = (NestedScrollView) rootView.findViewById(id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.viewStatusBar;
      View viewStatusBar = rootView.findViewById(id);
      if (viewStatusBar == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the root cast here is the last thing that can
      // fail.
      return new HomeFragmentBinding((ConstraintLayout) rootView, imageAd, imageAdBg, imageBg,
          layoutAd, layoutContainer, layoutTopContainer, layoutViewContainer, loadAndRefreshView,
          scroll, viewStatusBar);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name for the
    // message, e.g. one ending in id/scroll when the scroll view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
