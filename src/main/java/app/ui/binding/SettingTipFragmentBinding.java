/*
 * Binds a tip screen made of a header row and two text views. inflate, with or without a parent,
 * creates the tree and calls bind. bind finds rl_head, tv_tips and tv_title in that order and
 * casts the root for the holder.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.R;

/**
 * Views of torvetor_setting_tip_fragment, whose root must be a LinearLayout.
 */
public final class SettingTipFragmentBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlHead;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores the four views unchecked; bind is the path that verifies them.
   */
  public SettingTipFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlHead, @NonNull TextView tvTips, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rlHead = rlHead;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching, so addView is never
   * reached.
   */
  @NonNull
  public static SettingTipFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingTipFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.torvetor_setting_tip_fragment, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true makes addView throw before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingTipFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Ids here are snake_case while fields are camelCase, e.g. rlHead comes from rl_head.
      id = R.id.rl_head;
      RelativeLayout rlHead = rootView.findViewById(id);
      if (rlHead == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new SettingTipFragmentBinding((LinearLayout) rootView, rlHead, tvTips, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported, because the block exits at the first null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
