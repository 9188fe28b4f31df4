/*
 * Binds the home news view layout: inflate builds the tree and optionally attaches it, and bind
 * resolves the head, tab layout, viewLine view and pager by id. The head view is wrapped in its
 * own HeadBinding rather than stored as a view. A missing id ends in a NullPointerException naming
 * that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.WrapHeightViewPager;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding for torvetor_view_home3x_news. head holds a nested binding rather than a plain view.
 */
public final class HomeNewsViewBinding {
  public final ConstraintLayout rootView;

  /**
   * Holds a binding built from the layoutHead view, so the head's own children are reached through
   * it rather than through this class.
   */
  public final HeadBinding head;

  public final TabLayout tabLayout;

  public final View viewLine;

  public final WrapHeightViewPager viewPager;

  public HomeNewsViewBinding(ConstraintLayout rootView, HeadBinding head,
      TabLayout tabLayout, View viewLine,
      WrapHeightViewPager viewPager) {
    this.rootView = rootView;
    this.head = head;
    this.tabLayout = tabLayout;
    this.viewLine = viewLine;
    this.viewPager = viewPager;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only the three-argument form exists here; inflating detached and attaching afterwards keeps
   * the returned root the layout's own.
   */
  public static HomeNewsViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.torvetor_view_home3x_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HomeNewsViewBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.layoutHead;
      View layoutHead = rootView.findViewById(id);
      if (layoutHead == null) {
        break missingId;
      }
      // Runs as soon as layoutHead is found, before the remaining children are checked. If a later
      // id is missing, this nested binding is discarded. Anything HeadBinding.bind throws leaves
      // this method directly, not through the missing-id path.
      HeadBinding binding_layoutHead = HeadBinding.bind(layoutHead);

      id = R.id.tabLayout;
      TabLayout tabLayout = (TabLayout) rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.viewPager;
      WrapHeightViewPager viewPager = (WrapHeightViewPager) rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new HomeNewsViewBinding((ConstraintLayout) rootView, binding_layoutHead, tabLayout,
          viewLine, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
