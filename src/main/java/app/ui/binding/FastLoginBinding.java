/*
 * Gives callers typed, final access to the children of the fast-login layout, so no code has to
 * search the view tree again. Either inflate method builds the tree and hands its root to bind.
 * bind looks up each child by id in a fixed order and passes the results to the constructor.
 * Calling the constructor directly skips those checks. Every field is final and set once, so an
 * instance keeps the same views for its whole life.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.android.dazhihui.R;
import com.hjq.shape.layout.ShapeLinearLayout;

/**
 * Holds the eleven views of R.layout.torvetor_activity_trade_fast_login under a LinearLayout root;
 * bind either fills every field or throws.
 */
public final class FastLoginBinding {
  /**
   * The view that bind received, cast to LinearLayout; getRoot returns this same object.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final FrameLayout emptyView;

  @NonNull
  public final AppCompatImageView ivHide;

  @NonNull
  public final AppCompatImageView ivMode;

  @NonNull
  public final AppCompatImageView ivSetting;

  @NonNull
  public final LinearLayout llAccountTitle;

  @NonNull
  public final ShapeLinearLayout shapeLinearLayout;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvAccountList;

  @NonNull
  public final AppCompatImageView viewLineTop;

  /**
   * Typed as plain View with no cast, so bind accepts a view of any class under this id; each
   * other field demands its exact class.
   */
  @NonNull
  public final View viewLineTopNoTouch;

  public FastLoginBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout content,
      @NonNull FrameLayout emptyView, @NonNull AppCompatImageView ivHide,
      @NonNull AppCompatImageView ivMode, @NonNull AppCompatImageView ivSetting,
      @NonNull LinearLayout llAccountTitle, @NonNull ShapeLinearLayout shapeLinearLayout,
      @NonNull TextView tvAccount, @NonNull TextView tvAccountList,
      @NonNull AppCompatImageView viewLineTop, @NonNull View viewLineTopNoTouch) {
    this.rootView = rootView;
    this.content = content;
    this.emptyView = emptyView;
    this.ivHide = ivHide;
    this.ivMode = ivMode;
    this.ivSetting = ivSetting;
    this.llAccountTitle = llAccountTitle;
    this.shapeLinearLayout = shapeLinearLayout;
    this.tvAccount = tvAccount;
    this.tvAccountList = tvAccountList;
    this.viewLineTop = viewLineTop;
    this.viewLineTopNoTouch = viewLineTopNoTouch;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment, so the inflater has no container to build the root's
   * layout params from. Use the three-argument form when the container is known.
   */
  @NonNull
  public static FastLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FastLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, because with true inflate would return the parent
    // instead of the layout's own root, and bind needs that root. A non-null parent still supplies
    // layout params.
    View root = inflater.inflate(R.layout.torvetor_activity_trade_fast_login, parent, false);
    // A true flag needs a non-null parent; with null, the addView call below throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FastLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The labeled block stands in for early returns: any break skips the constructor and falls
    // through to the throw after the block, while a full pass returns from inside it. Checks run
    // top to bottom, so if both iv_hide and tv_account are absent, the message names iv_hide.
    // findViewById also matches rootView itself. A view of the wrong class under an id fails its
    // cast with ClassCastException, not with the missing-view message.
    missingId: {
      id = R.id.content;
      FrameLayout content = (FrameLayout) rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.empty_view;
      FrameLayout emptyView = (FrameLayout) rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.iv_hide;
      AppCompatImageView ivHide = (AppCompatImageView) rootView.findViewById(id);
      if (ivHide == null) {
        break missingId;
      }

      id = R.id.iv_mode;
      AppCompatImageView ivMode = (AppCompatImageView) rootView.findViewById(id);
      if (ivMode == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      AppCompatImageView ivSetting = (AppCompatImageView) rootView.findViewById(id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.ll_account_title;
      LinearLayout llAccountTitle = (LinearLayout) rootView.findViewById(id);
      if (llAccountTitle == null) {
        break missingId;
      }

      id = R.id.shapeLinearLayout;
      ShapeLinearLayout shapeLinearLayout = (ShapeLinearLayout) rootView.findViewById(id);
      if (shapeLinearLayout == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = (TextView) rootView.findViewById(id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_account_list;
      TextView tvAccountList = (TextView) rootView.findViewById(id);
      if (tvAccountList == null) {
        break missingId;
      }

      id = R.id.viewLineTop;
      AppCompatImageView viewLineTop = (AppCompatImageView) rootView.findViewById(id);
      if (viewLineTop == null) {
        break missingId;
      }

      id = R.id.viewLineTopNoTouch;
      View viewLineTopNoTouch = rootView.findViewById(id);
      if (viewLineTopNoTouch == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed; the root cast comes last and throws
      // ClassCastException if rootView is not a LinearLayout.
      return new FastLoginBinding((LinearLayout) rootView, content, emptyView, ivHide, ivMode,
          ivSetting, llAccountTitle, shapeLinearLayout, tvAccount, tvAccountList, viewLineTop,
          viewLineTopNoTouch);
    }
    // getResourceName returns the full name in package:type/entry form, so an absent iv_mode view
    // gives a message ending in id/iv_mode.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
