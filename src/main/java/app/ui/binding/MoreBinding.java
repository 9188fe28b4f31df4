/*
 * Wraps a layout whose root is a ConstraintLayout holding a single required RecyclerView. Both
 * inflate overloads end in bind, which either returns the holder or throws naming the missing
 * recycler id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;

public final class MoreBinding {
  public final ConstraintLayout rootView;

  public final RecyclerView recycler;

  public MoreBinding(ConstraintLayout rootView, RecyclerView recycler) {
    this.rootView = rootView;
    this.recycler = recycler;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload: passes a null parent and false, so the root gets no layout parameters
   * from any parent and is never attached.
   */
  public static MoreBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MoreBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.torvetor_fragment_more_3x, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MoreBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new MoreBinding((ConstraintLayout) rootView, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
