/*
 * Binds a ScrollView-rooted layout to final fields for two recycler views, two image views, two
 * relative layouts and two text views. Both inflate overloads create the tree from the layout
 * resource and pass it to bind, which resolves eight ids one after another. The holder is built
 * only when all eight exist; the first null result stops the sequence and turns into a
 * NullPointerException naming that resource. A ScrollView takes a single direct child, so every
 * lookup reaches into that child's subtree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;

public final class MarketSettingBottomTabBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final RecyclerView dragHideList;

  @NonNull
  public final RecyclerView dragShowList;

  @NonNull
  public final ImageView imgArrowLeft;

  @NonNull
  public final ImageView imgArrowLeftHide;

  @NonNull
  public final RelativeLayout rlHeaderTop;

  @NonNull
  public final RelativeLayout rlHide;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleHide;

  public MarketSettingBottomTabBinding(@NonNull ScrollView rootView,
      @NonNull RecyclerView dragHideList, @NonNull RecyclerView dragShowList,
      @NonNull ImageView imgArrowLeft, @NonNull ImageView imgArrowLeftHide,
      @NonNull RelativeLayout rlHeaderTop, @NonNull RelativeLayout rlHide,
      @NonNull TextView tvTitle, @NonNull TextView tvTitleHide) {
    this.rootView = rootView;
    this.dragHideList = dragHideList;
    this.dragShowList = dragShowList;
    this.imgArrowLeft = imgArrowLeft;
    this.imgArrowLeftHide = imgArrowLeftHide;
    this.rlHeaderTop = rlHeaderTop;
    this.rlHide = rlHide;
    this.tvTitle = tvTitle;
    this.tvTitleHide = tvTitleHide;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketSettingBottomTabBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the returned root carries no parent-derived layout params until the
    // caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketSettingBottomTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent helps build the root's layout params but is not attached to here; the manual addView
    // below does that, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.torvetor_market_setting_bottom_tab_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketSettingBottomTabBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with its id so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.drag_hide_list;
      // Both lists are looked up as RecyclerView, so the views under these ids must be
      // RecyclerView or a subclass, or the assignment throws ClassCastException.
      RecyclerView dragHideList = rootView.findViewById(id);
      if (dragHideList == null) {
        break missingId;
      }

      id = R.id.drag_show_list;
      RecyclerView dragShowList = rootView.findViewById(id);
      if (dragShowList == null) {
        break missingId;
      }

      id = R.id.img_arrow_left;
      ImageView imgArrowLeft = rootView.findViewById(id);
      if (imgArrowLeft == null) {
        break missingId;
      }

      id = R.id.img_arrow_left_hide;
      ImageView imgArrowLeftHide = rootView.findViewById(id);
      if (imgArrowLeftHide == null) {
        break missingId;
      }

      id = R.id.rl_header_top;
      // Ids are resolved only within rootView's own subtree, so the same id used in a different
      // layout does not collide with this lookup.
      RelativeLayout rlHeaderTop = rootView.findViewById(id);
      if (rlHeaderTop == null) {
        break missingId;
      }

      id = R.id.rl_hide;
      RelativeLayout rlHide = rootView.findViewById(id);
      if (rlHide == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_hide;
      TextView tvTitleHide = rootView.findViewById(id);
      if (tvTitleHide == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast then requires the root itself to
      // be a ScrollView.
      return new MarketSettingBottomTabBinding((ScrollView) rootView, dragHideList, dragShowList,
          imgArrowLeft, imgArrowLeftHide, rlHeaderTop, rlHide, tvTitle, tvTitleHide);
    }
    // Only one missing id is reported per call, the first in the order above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
