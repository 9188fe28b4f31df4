/*
 * Wraps an item view tree whose root is a ConstraintLayout, exposing an ImageView, an inner
 * ConstraintLayout and a TextView found by id. There is no inflate or getRoot here; callers
 * inflate the layout themselves, pass the root to bind, and reach the root through the public
 * rootView field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;

public final class ImageItemBinding {
  public final ConstraintLayout rootView;

  public final ImageView imageItem;

  public final ConstraintLayout layoutContainer;

  public final TextView nameText;

  public ImageItemBinding(ConstraintLayout rootView, ImageView imageItem,
      ConstraintLayout layoutContainer, TextView nameText) {
    this.rootView = rootView;
    this.imageItem = imageItem;
    this.layoutContainer = layoutContainer;
    this.nameText = nameText;
  }

  public static ImageItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.imageItem;
      ImageView imageItem = rootView.findViewById(id);
      if (imageItem == null) {
        break missingId;
      }

      id = R.id.layoutContainer;
      ConstraintLayout layoutContainer = rootView.findViewById(id);
      if (layoutContainer == null) {
        break missingId;
      }

      // nameText is bound from the tvName id; a null result here, as for the two lookups above,
      // ends the block and throws with that id's name.
      id = R.id.tvName;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      return new ImageItemBinding((ConstraintLayout) rootView, imageItem, layoutContainer,
          nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
