/*
 * Gives typed, final access to the children of the finger-login layout, following the usual flow.
 * inflate builds the tree detached, attaches it by hand when asked and passes the root to bind.
 * bind checks each child by id before the constructor runs.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;

/**
 * Holds the three views of R.layout.torvetor_activity_trade_fast_login_finger under a
 * ConstraintLayout root; bind fills all or throws.
 */
public final class FastLoginFingerBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivFingerLogin;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView tvSwitchPwd;

  public FastLoginFingerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivFingerLogin, @NonNull TextView textView3,
      @NonNull TextView tvSwitchPwd) {
    this.rootView = rootView;
    this.ivFingerLogin = ivFingerLogin;
    this.textView3 = textView3;
    this.tvSwitchPwd = tvSwitchPwd;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FastLoginFingerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FastLoginFingerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the returned view is the layout's own root, which bind needs; a
    // given parent still shapes its layout params.
    View root = inflater.inflate(R.layout.torvetor_activity_trade_fast_login_finger, parent, false);
    // When the flag is true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FastLoginFingerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookup order iv_finger_login, textView3, tv_switch_pwd decides which id is reported:
    // with the last two both absent, the message names textView3.
    missingId: {
      id = R.id.iv_finger_login;
      ImageView ivFingerLogin = (ImageView) rootView.findViewById(id);
      if (ivFingerLogin == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = (TextView) rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.tv_switch_pwd;
      TextView tvSwitchPwd = (TextView) rootView.findViewById(id);
      if (tvSwitchPwd == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all three children are found, so a root of
      // another class fails with ClassCastException rather than the missing-view message.
      return new FastLoginFingerBinding((ConstraintLayout) rootView, ivFingerLogin, textView3,
          tvSwitchPwd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
