/*
 * Holds the views of a layout whose root must be a ConstraintLayout: a FrameLayout, two
 * ImageViews, a RecyclerView, a CommonTopBar and two TextViews found by id, plus the root. inflate
 * creates the layout unattached, adds it to parent on request and passes it to bind, which finds
 * the views in a fixed order and throws naming the first id that is absent. The root appears
 * twice, as rootView and as container.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.torvetor.widget.CommonTopBar;

public final class MineAboutBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final ImageView imgFlagIcon;

  @NonNull
  public final ImageView ivHeadBg;

  /**
   * Not a separate view: bind stores the root here as well, so container and rootView always hold
   * the same object.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final CommonTopBar topBar;

  @NonNull
  public final TextView tvComCn;

  @NonNull
  public final TextView tvComEn;

  public MineAboutBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout content,
      @NonNull ImageView imgFlagIcon, @NonNull ImageView ivHeadBg,
      @NonNull ConstraintLayout container, @NonNull RecyclerView recycler,
      @NonNull CommonTopBar topBar, @NonNull TextView tvComCn, @NonNull TextView tvComEn) {
    this.rootView = rootView;
    this.content = content;
    this.imgFlagIcon = imgFlagIcon;
    this.ivHeadBg = ivHeadBg;
    this.container = container;
    this.recycler = recycler;
    this.topBar = topBar;
    this.tvComCn = tvComCn;
    this.tvComEn = tvComEn;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root that bind expects; attaching, if
    // asked for, needs a non-null parent on the next line.
    View root = inflater.inflate(R.layout.torvetor_activity_3x_mine_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineAboutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findViewById on rootView searches only this layout's own tree, so R.id.content matches a
      // view inside it and nothing outside.
      id = R.id.content;
      FrameLayout content = (FrameLayout) rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.imgFlagIcon;
      ImageView imgFlagIcon = (ImageView) rootView.findViewById(id);
      if (imgFlagIcon == null) {
        break missingId;
      }

      id = R.id.iv_head_bg;
      ImageView ivHeadBg = (ImageView) rootView.findViewById(id);
      if (ivHeadBg == null) {
        break missingId;
      }

      // No lookup and no null check: the root is cast directly, so a root of another class fails
      // here with ClassCastException after three lookups have already run.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.recycler;
      RecyclerView recycler = (RecyclerView) rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.topBar;
      CommonTopBar topBar = (CommonTopBar) rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // The field is tvComCn but the id is tvComCN; renaming the field does not change which id is
      // searched, and the same holds for tvComEn.
      id = R.id.tvComCN;
      TextView tvComCn = (TextView) rootView.findViewById(id);
      if (tvComCn == null) {
        break missingId;
      }

      id = R.id.tvComEN;
      TextView tvComEn = (TextView) rootView.findViewById(id);
      if (tvComEn == null) {
        break missingId;
      }

      // container is passed for both the rootView and the container parameters.
      return new MineAboutBinding(container, content, imgFlagIcon, ivHeadBg,
          container, recycler, topBar, tvComCn, tvComEn);
    }
    // id still holds the lookup that failed, so the message names that view; the root cast above
    // has no id of its own.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
