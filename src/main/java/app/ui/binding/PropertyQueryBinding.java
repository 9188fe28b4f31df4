/*
 * Binds a ConstraintLayout-rooted layout to one final recycler view field. inflate creates the
 * tree from the layout resource and hands it to bind, which finds the recycler view by id and
 * throws a NullPointerException naming the id if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;

public final class PropertyQueryBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView property;

  public PropertyQueryBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView property) {
    this.rootView = rootView;
    this.property = property;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PropertyQueryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attachment happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.torvetor_fragment_property_query, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PropertyQueryBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with its id so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.property;
      // Matches rootView itself or any descendant that carries this id.
      RecyclerView property = rootView.findViewById(id);
      if (property == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other class throws ClassCastException at this
      // cast.
      return new PropertyQueryBinding((ConstraintLayout) rootView, property);
    }
    // With a single lookup, this is always that one id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
