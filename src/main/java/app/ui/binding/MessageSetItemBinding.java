/*
 * Holds typed references to one settings row's title text and on/off image, both found under a
 * given root view. bind looks up each required child by id in a fixed order and builds the binding
 * only when both are found. When a lookup fails it stops at once and throws a NullPointerException
 * naming the resource of the id that failed.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.dazhihui.R;

/**
 * One switch row of the message settings screen: its title and the on/off image.
 */
public final class MessageSetItemBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView imagebtnOpen;

  public MessageSetItemBinding(@NonNull View rootView, @NonNull TextView titleText,
      @NonNull ImageView imagebtnOpen) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.imagebtnOpen = imagebtnOpen;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageSetItemBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump straight to the throw below. At that point
    // id still holds the id whose findViewById returned null, so the message names the first view
    // that was not found.
    missingId: {
      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.imagebtnOpen;
      ImageView imagebtnOpen = rootView.findViewById(id);
      if (imagebtnOpen == null) {
        break missingId;
      }

      return new MessageSetItemBinding(rootView, titleText, imagebtnOpen);
    }
    // getResourceName turns the numeric id back into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
