/*
 * Gives typed, final access to the button, checkbox, image and text views of its layout. inflate
 * creates the tree detached, attaches it by hand when asked, and hands the root to bind. bind
 * resolves each child by id and throws at the first one it cannot find, so a binding it returns
 * never holds a null field. Nothing is reassigned after construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;

/**
 * Holds the six views of R.layout.torvetor_fragment_finger_login_open under a ConstraintLayout root;
 * no field is null after bind returns.
 */
public final class FingerLoginOpenBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnLogin;

  /**
   * Must be a CheckBox; any other view class under R.id.cbProto makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final CheckBox cbProto;

  @NonNull
  public final ImageView imageView15;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView tvProto;

  @NonNull
  public final TextView tvProtoAgree;

  /**
   * No null checks happen here; an instance built directly, not through bind, carries no guarantee
   * that its fields are set.
   */
  public FingerLoginOpenBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnLogin,
      @NonNull CheckBox cbProto, @NonNull ImageView imageView15, @NonNull TextView textView4,
      @NonNull TextView tvProto, @NonNull TextView tvProtoAgree) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.cbProto = cbProto;
    this.imageView15 = imageView15;
    this.textView4 = textView4;
    this.tvProto = tvProto;
    this.tvProtoAgree = tvProtoAgree;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FingerLoginOpenBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the result is detached and has no parent to take
    // layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FingerLoginOpenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout root itself, which bind needs;
    // attachment, if asked, happens next and requires a non-null parent.
    View root = inflater.inflate(R.layout.torvetor_fragment_finger_login_open, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FingerLoginOpenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Six lookups run in the order btnLogin, cbProto, imageView15, textView4, tvProto,
    // tvProtoAgree. The first null leaves the block with id still holding that view's id, so a
    // layout lacking both tvProto and cbProto reports cbProto.
    missingId: {
      id = R.id.btnLogin;
      Button btnLogin = (Button) rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.cbProto;
      CheckBox cbProto = (CheckBox) rootView.findViewById(id);
      if (cbProto == null) {
        break missingId;
      }

      id = R.id.imageView15;
      ImageView imageView15 = (ImageView) rootView.findViewById(id);
      if (imageView15 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = (TextView) rootView.findViewById(id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.tvProto;
      TextView tvProto = (TextView) rootView.findViewById(id);
      if (tvProto == null) {
        break missingId;
      }

      id = R.id.tvProtoAgree;
      TextView tvProtoAgree = (TextView) rootView.findViewById(id);
      if (tvProtoAgree == null) {
        break missingId;
      }

      return new FingerLoginOpenBinding((ConstraintLayout) rootView, btnLogin, cbProto, imageView15,
          textView4, tvProto, tvProtoAgree);
    }
    // Turns the id into its resource name for the message; the exception type thrown is
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
