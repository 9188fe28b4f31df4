/*
 * Binds a scrolling message layout whose root is a ScrollView holding one TextView. The
 * one-argument inflate passes no parent and does not attach. bind either returns the binding or
 * throws naming the missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.R;

public final class MessageDetailBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final TextView tvContainer;

  public MessageDetailBinding(@NonNull ScrollView rootView, @NonNull TextView tvContainer) {
    this.rootView = rootView;
    this.tvContainer = tvContainer;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the attach flag has to be false, since the three-argument overload calls
    // addView on parent when it is true.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.torvetor_fragment_message_detail_3x, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.tvContainer;
      TextView tvContainer = rootView.findViewById(id);
      if (tvContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ScrollView, even when tvContainer was
      // found.
      return new MessageDetailBinding((ScrollView) rootView, tvContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
