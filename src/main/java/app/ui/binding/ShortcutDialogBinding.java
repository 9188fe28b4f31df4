/*
 * Wraps a layout whose root is a CoordinatorLayout and whose one required child is a FrameLayout,
 * giving callers typed access to both after inflate or bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.dazhihui.R;

public final class ShortcutDialogBinding {
  public final CoordinatorLayout rootView;

  public final FrameLayout frameLayout;

  public ShortcutDialogBinding(CoordinatorLayout rootView, FrameLayout frameLayout) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ShortcutDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so the parent's layout parameters still apply; attachment happens only
    // through the addView below.
    View root = inflater.inflate(R.layout.torvetor_dialog_shortcut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ShortcutDialogBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.frame_layout;
      FrameLayout frameLayout = rootView.findViewById(id);
      if (frameLayout == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CoordinatorLayout, unlike the ConstraintLayout
      // roots of most other holders in this package.
      return new ShortcutDialogBinding((CoordinatorLayout) rootView, frameLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
