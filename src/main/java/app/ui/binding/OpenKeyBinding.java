/*
 * Wraps an already inflated ConstraintLayout that holds an image and a text view. There is no
 * inflate method, so callers inflate or include the layout themselves and pass its root to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;

public final class OpenKeyBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView openImage;

  @NonNull
  public final TextView keyText;

  public OpenKeyBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView openImage,
      @NonNull TextView keyText) {
    this.rootView = rootView;
    this.openImage = openImage;
    this.keyText = keyText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OpenKeyBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The field names differ from the IDs: openImage comes from imagebtnOpen and keyText from
      // tvKey. Renaming an ID in the layout means editing these lookups, not the fields.
      id = R.id.imagebtnOpen;
      ImageView openImage = rootView.findViewById(id);
      if (openImage == null) {
        break missingId;
      }

      id = R.id.tvKey;
      TextView keyText = rootView.findViewById(id);
      if (keyText == null) {
        break missingId;
      }

      return new OpenKeyBinding((ConstraintLayout) rootView, openImage, keyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
