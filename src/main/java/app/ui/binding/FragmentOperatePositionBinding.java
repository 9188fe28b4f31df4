/*
 * Binds two ViewStub children of torvetor_fragment_operate_position, position and state. bind
 * checks them in that order and throws a NullPointerException naming the first one missing, so if
 * both are absent only position is reported.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;

public final class FragmentOperatePositionBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Both stubs are found once, in bind. After a stub is inflated and replaced in the tree, these
   * final fields still point at the stub objects.
   */
  @NonNull
  public final ViewStub position;

  @NonNull
  public final ViewStub state;

  public FragmentOperatePositionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewStub position, @NonNull ViewStub state) {
    this.rootView = rootView;
    this.position = position;
    this.state = state;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOperatePositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.torvetor_fragment_operate_position, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOperatePositionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ViewStub position = rootView.findViewById(R.id.position);
      if (position == null) {
        id = R.id.position;
        break missingId;
      }

      ViewStub state = rootView.findViewById(R.id.state);
      if (state == null) {
        id = R.id.state;
        break missingId;
      }

      // Reached only when both stubs were found; the cast then requires the root to be a
      // ConstraintLayout.
      return new FragmentOperatePositionBinding((ConstraintLayout) rootView, position, state);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
