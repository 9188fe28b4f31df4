/*
 * Binds the four children of torvetor_layout_search, two AppCompatImageView views, a plain View
 * and an AppCompatEditText, which bind looks up in that order. The root is cast once to
 * ConstraintLayout and stored twice, as rootView and rootLayout, so both fields name the same
 * object. A missing child stops the lookups and raises a NullPointerException naming its ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;

public final class LayoutSearchBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView camera;

  @NonNull
  public final AppCompatImageView clear;

  /**
   * Typed only as View, so callers get no subtype methods without a cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final AppCompatEditText searchEdit;

  // The root layout again, exposed under its own field.
  @NonNull
  public final ConstraintLayout rootLayout;

  public LayoutSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView camera, @NonNull AppCompatImageView clear, @NonNull View line,
      @NonNull AppCompatEditText searchEdit, @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.camera = camera;
    this.clear = clear;
    this.line = line;
    this.searchEdit = searchEdit;
    this.rootLayout = rootLayout;
  }

  /**
   * This class defines no getRoot, so callers read rootView or rootLayout directly.
   */
  @NonNull
  public static LayoutSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.torvetor_layout_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      AppCompatImageView camera = rootView.findViewById(R.id.camera);
      if (camera == null) {
        id = R.id.camera;
        break missingId;
      }

      AppCompatImageView clear = rootView.findViewById(R.id.clear);
      if (clear == null) {
        id = R.id.clear;
        break missingId;
      }

      View line = rootView.findViewById(R.id.line);
      if (line == null) {
        id = R.id.line;
        break missingId;
      }

      // The ID is search_edit while the field is searchEdit, so search the layout by the ID.
      AppCompatEditText searchEdit = rootView.findViewById(R.id.search_edit);
      if (searchEdit == null) {
        id = R.id.search_edit;
        break missingId;
      }

      // A single cast is shared by both constructor arguments, so rootView and rootLayout are the
      // same object in every instance bind builds. The cast throws ClassCastException if the root
      // is another layout type.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;
      return new LayoutSearchBinding(rootLayout, camera, clear, line, searchEdit, rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
