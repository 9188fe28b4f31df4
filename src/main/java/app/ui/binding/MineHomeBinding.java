/*
 * Gives typed access to the mine home screen's views. inflate builds the tree from its layout
 * resource and passes the root to bind, which finds each required child by id and hands the
 * results to the constructor. The one-argument inflate makes a detached tree, while the
 * three-argument form can also add the tree to a container. bind tests the children in a fixed
 * order and stops at the first one it cannot find, throwing a NullPointerException that names that
 * id, so it returns either a complete binding or nothing at all.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.android.dazhihui.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Holds a direct reference to each view with an id in R.layout.torvetor_fragment_mine_home_3x, so
 * callers avoid repeated findViewById calls. Every field is final and non-null once bind returns.
 * The tree is never searched again, so views added or replaced later are not reflected here.
 */
public final class MineHomeBinding {
  /**
   * The object bind received, cast to ConstraintLayout; getRoot returns it.
   */
  public final ConstraintLayout rootView;

  public final LinearLayout content;

  public final ImageView imageBg;

  public final ImageView imageBgColor;

  public final ImageView imageRedDot;

  public final ImageView imgEmail;

  public final ImageView imgExit;

  public final ImageView imgLoginHead;

  public final ImageView imgLoginLevel2;

  public final ImageView imgRegisterHead;

  public final ImageView imgRegisterLevel2;

  public final ImageView imgSearch;

  public final ImageView imgUnregisterHead;

  /**
   * Unlike the layoutHead lookup in FundsCardBinding2, this one is stored as a plain
   * ConstraintLayout and not wrapped in another binding.
   */
  public final ConstraintLayout layoutHead;

  public final ConstraintLayout layoutLoginHead;

  public final ConstraintLayout layoutRegisterHead;

  public final LinearLayout layoutTop;

  public final ConstraintLayout layoutUnRegisterHead;

  public final LinearLayout layoutViewContainer;

  public final SmartRefreshLayout loadAndRefreshView;

  public final NestedScrollView scroll;

  public final TextView tvLoginName;

  public final TextView tvLoginPhone;

  public final TextView tvRegisterHead;

  public final TextView tvUnregisterHead;

  public final View viewSpace;

  /**
   * Assigns each argument unchanged with no null checks; the guarantee that all views exist comes
   * only from bind.
   */
  public MineHomeBinding(ConstraintLayout rootView, LinearLayout content,
      ImageView imageBg, ImageView imageBgColor, ImageView imageRedDot,
      ImageView imgEmail, ImageView imgExit, ImageView imgLoginHead,
      ImageView imgLoginLevel2, ImageView imgRegisterHead,
      ImageView imgRegisterLevel2, ImageView imgSearch,
      ImageView imgUnregisterHead, ConstraintLayout layoutHead,
      ConstraintLayout layoutLoginHead, ConstraintLayout layoutRegisterHead,
      LinearLayout layoutTop, ConstraintLayout layoutUnRegisterHead,
      LinearLayout layoutViewContainer, SmartRefreshLayout loadAndRefreshView,
      NestedScrollView scroll, TextView tvLoginName,
      TextView tvLoginPhone, TextView tvRegisterHead,
      TextView tvUnregisterHead, View viewSpace) {
    this.rootView = rootView;
    this.content = content;
    this.imageBg = imageBg;
    this.imageBgColor = imageBgColor;
    this.imageRedDot = imageRedDot;
    this.imgEmail = imgEmail;
    this.imgExit = imgExit;
    this.imgLoginHead = imgLoginHead;
    this.imgLoginLevel2 = imgLoginLevel2;
    this.imgRegisterHead = imgRegisterHead;
    this.imgRegisterLevel2 = imgRegisterLevel2;
    this.imgSearch = imgSearch;
    this.imgUnregisterHead = imgUnregisterHead;
    this.layoutHead = layoutHead;
    this.layoutLoginHead = layoutLoginHead;
    this.layoutRegisterHead = layoutRegisterHead;
    this.layoutTop = layoutTop;
    this.layoutUnRegisterHead = layoutUnRegisterHead;
    this.layoutViewContainer = layoutViewContainer;
    this.loadAndRefreshView = loadAndRefreshView;
    this.scroll = scroll;
    this.tvLoginName = tvLoginName;
    this.tvLoginPhone = tvLoginPhone;
    this.tvRegisterHead = tvRegisterHead;
    this.tvUnregisterHead = tvUnregisterHead;
    this.viewSpace = viewSpace;
  }

  /**
   * Returns the rootView reference itself.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with a null parent and attachToParent false. Nothing is added anywhere, and the
   * inflater has no container from which to build layout parameters for the root.
   */
  public static MineHomeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached, then calls addView itself when attachToParent is true. parent must be
   * non-null in that case; when attachToParent is false, parent only serves the inflater for
   * layout parameters.
   */
  public static MineHomeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.torvetor_fragment_mine_home_3x, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind follows addView, so a missing view makes the call throw after the tree has already been
    // attached.
    return bind(root);
  }

  /**
   * Expects a root from this layout, or one with the same ids and a ConstraintLayout root. Each
   * findViewById searches rootView and all its descendants, so views nested at any depth are found
   * directly from the root.
   */
  public static MineHomeBinding bind(View rootView) {
    // id keeps the last looked-up id so a missing view can be reported by name.
    int id;
    // Any null result breaks out past the return. Control reaches the throw below only when a view
    // is missing, and id then names that view.
    missingId: {
      id = R.id.content;
      LinearLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.imageBg;
      ImageView imageBg = rootView.findViewById(id);
      if (imageBg == null) {
        break missingId;
      }

      id = R.id.imageBgColor;
      ImageView imageBgColor = rootView.findViewById(id);
      if (imageBgColor == null) {
        break missingId;
      }

      id = R.id.imageRedDot;
      ImageView imageRedDot = rootView.findViewById(id);
      if (imageRedDot == null) {
        break missingId;
      }

      id = R.id.imgEmail;
      ImageView imgEmail = rootView.findViewById(id);
      if (imgEmail == null) {
        break missingId;
      }

      id = R.id.imgExit;
      ImageView imgExit = rootView.findViewById(id);
      if (imgExit == null) {
        break missingId;
      }

      id = R.id.imgLoginHead;
      ImageView imgLoginHead = rootView.findViewById(id);
      if (imgLoginHead == null) {
        break missingId;
      }

      id = R.id.imgLoginLevel2;
      ImageView imgLoginLevel2 = rootView.findViewById(id);
      if (imgLoginLevel2 == null) {
        break missingId;
      }

      id = R.id.imgRegisterHead;
      ImageView imgRegisterHead = rootView.findViewById(id);
      if (imgRegisterHead == null) {
        break missingId;
      }

      id = R.id.imgRegisterLevel2;
      ImageView imgRegisterLevel2 = rootView.findViewById(id);
      if (imgRegisterLevel2 == null) {
        break missingId;
      }

      id = R.id.imgSearch;
      ImageView imgSearch = rootView.findViewById(id);
      if (imgSearch == null) {
        break missingId;
      }

      id = R.id.imgUnregisterHead;
      ImageView imgUnregisterHead = rootView.findViewById(id);
      if (imgUnregisterHead == null) {
        break missingId;
      }

      // Found by id from the root like every other view here, not through a nested binding.
      id = R.id.layoutHead;
      ConstraintLayout layoutHead = rootView.findViewById(id);
      if (layoutHead == null) {
        break missingId;
      }

      id = R.id.layoutLoginHead;
      ConstraintLayout layoutLoginHead = rootView.findViewById(id);
      if (layoutLoginHead == null) {
        break missingId;
      }

      id = R.id.layoutRegisterHead;
      ConstraintLayout layoutRegisterHead = rootView.findViewById(id);
      if (layoutRegisterHead == null) {
        break missingId;
      }

      id = R.id.layoutTop;
      LinearLayout layoutTop = rootView.findViewById(id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.layoutUnRegisterHead;
      ConstraintLayout layoutUnRegisterHead = rootView.findViewById(id);
      if (layoutUnRegisterHead == null) {
        break missingId;
      }

      id = R.id.layoutViewContainer;
      LinearLayout layoutViewContainer = rootView.findViewById(id);
      if (layoutViewContainer == null) {
        break missingId;
      }

      id = R.id.loadAndRefreshView;
      SmartRefreshLayout loadAndRefreshView = rootView.findViewById(id);
      if (loadAndRefreshView == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = rootView.findViewById(id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.tvLoginName;
      TextView tvLoginName = rootView.findViewById(id);
      if (tvLoginName == null) {
        break missingId;
      }

      id = R.id.tvLoginPhone;
      TextView tvLoginPhone = rootView.findViewById(id);
      if (tvLoginPhone == null) {
        break missingId;
      }

      id = R.id.tvRegisterHead;
      TextView tvRegisterHead = rootView.findViewById(id);
      if (tvRegisterHead == null) {
        break missingId;
      }

      id = R.id.tvUnregisterHead;
      TextView tvUnregisterHead = rootView.findViewById(id);
      if (tvUnregisterHead == null) {
        break missingId;
      }

      id = R.id.viewSpace;
      View viewSpace = rootView.findViewById(id);
      if (viewSpace == null) {
        break missingId;
      }

      // The cast runs only after all lookups pass. A missing view is therefore reported ahead of a
      // root of the wrong type, which would throw ClassCastException here.
      return new MineHomeBinding((ConstraintLayout) rootView, content, imageBg, imageBgColor,
          imageRedDot, imgEmail, imgExit, imgLoginHead, imgLoginLevel2, imgRegisterHead,
          imgRegisterLevel2, imgSearch, imgUnregisterHead, layoutHead, layoutLoginHead,
          layoutRegisterHead, layoutTop, layoutUnRegisterHead, layoutViewContainer,
          loadAndRefreshView, scroll, tvLoginName, tvLoginPhone, tvRegisterHead, tvUnregisterHead,
          viewSpace);
    }
    // Example: a layout without tvLoginPhone passes the checks from content through tvLoginName
    // and leaves the block with id set to R.id.tvLoginPhone. The message is then the prefix
    // followed by that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
