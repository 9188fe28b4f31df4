/*
 * Binds a layout whose root is a ConstraintLayout, giving typed access to a LoadAndRefreshView, a
 * RecyclerView and an empty-state LinearLayout with its TextView. inflate builds the tree, and
 * bind looks up the four ids beneath the root. Deciding which of the list or the empty views is
 * visible is left to the caller.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.dzhrefresh.LoadAndRefreshView;

public final class MessageListBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final LoadAndRefreshView loadAndRefreshView;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView tvEmpty;

  /**
   * Stores references only. bind is what guarantees they all come from the same tree.
   */
  public MessageListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layoutEmpty, @NonNull LoadAndRefreshView loadAndRefreshView,
      @NonNull RecyclerView recycler, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.layoutEmpty = layoutEmpty;
    this.loadAndRefreshView = loadAndRefreshView;
    this.recycler = recycler;
    this.tvEmpty = tvEmpty;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are dropped and the result is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.torvetor_fragment_message_list_3x, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run layoutEmpty, loadAndRefreshView, recycler, tvEmpty; when several are missing, the
   * first in that order is the one named in the exception.
   */
  @NonNull
  public static MessageListBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.layoutEmpty;
      LinearLayout layoutEmpty = rootView.findViewById(id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.loadAndRefreshView;
      LoadAndRefreshView loadAndRefreshView = rootView.findViewById(id);
      if (loadAndRefreshView == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = rootView.findViewById(id);
      if (tvEmpty == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the outermost element is not a
      // ConstraintLayout. It runs only after all four lookups pass.
      return new MessageListBinding((ConstraintLayout) rootView, layoutEmpty, loadAndRefreshView,
          recycler, tvEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the full name of the id that failed. An id unknown to the resources
    // raises Resources.NotFoundException here instead.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
