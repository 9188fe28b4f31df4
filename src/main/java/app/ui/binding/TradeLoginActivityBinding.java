/*
 * Binds the trade login activity layout, giving typed access to forty view fields. inflate creates
 * the tree, optionally attaches it, and passes it to bind, which looks up thirty-eight children by
 * id one after another and casts each to its declared type. The first id that resolves to null
 * stops the chain and becomes a NullPointerException naming that id. If all are found, one
 * constructor call stores every reference. rlType is not looked up but is the root itself, so in
 * instances built by bind rootView and rlType refer to the same view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DropDownEditTextView2;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.torvetor.trade.login.widget.TradeLoginKeepOnlineView;
import com.torvetor.trade.login.widget.TradeLoginLocalYzmView;
import com.torvetor.widget.CommonTopBar;
import com.torvetor.widget.TopRadiusView;
import com.hjq.shape.view.ShapeTextView;

/**
 * Binding for torvetor_activity_tradelogin. Field names do not all match their ids: barrier comes
 * from barrier7, and several snake_case ids map to camelCase fields.
 */
public final class TradeLoginActivityBinding {
  /**
   * The activity's root, cast to ConstraintLayout in bind; rlType holds the very same object.
   */
  public final ConstraintLayout rootView;

  /**
   * Looked up under id barrier7; this is the one field whose name drops part of its id.
   */
  public final Barrier barrier;

  public final Button btnLogin;

  /**
   * A ShapeTextView, while btnPinManager2 is cast to Button; swapping the two views' types in the
   * layout would make bind throw ClassCastException.
   */
  public final ShapeTextView btnPinManager;

  public final Button btnPinManager2;

  /**
   * Same DropDownEditTextView2 type as etAccount, whereas etAccountType is cast to
   * DropDownEditTextView.
   */
  public final DropDownEditTextView2 dropEtYzm;

  public final DzhHeader dzhHeader;

  /**
   * A CommonTopBar bound alongside the DzhHeader in dzhHeader; both ids must exist in the layout
   * for bind to succeed.
   */
  public final CommonTopBar dzhHeader3x;

  public final DropDownEditTextView2 etAccount;

  public final DropDownEditTextView etAccountType;

  public final EditText etDepart;

  public final EditText etPasswords;

  public final EditText etPin;

  public final FrameLayout flContent;

  public final ImageView imagePwdClose;

  public final ImageView imgProtectAccount;

  /**
   * From the snake_case id iv_head_bg, as ivOpenStatus, llLogin, llPinManager and tvTip come from
   * their underscored ids.
   */
  public final ImageView ivHeadBg;

  public final ImageView ivOpenStatus;

  public final TradeLoginKeepOnlineView keepOnlineView;

  /**
   * A RelativeLayout, as is llSwitchServer, despite sharing the ll prefix with the LinearLayout
   * fields; the cast in bind follows the declared type, not the prefix.
   */
  public final RelativeLayout llKeepOnline;

  public final LinearLayout llLogin;

  public final LinearLayout llPinManager;

  public final LinearLayout llProtectAccount;

  public final RelativeLayout llSwitchServer;

  public final TopRadiusView radiusContent;

  public final RelativeLayout rlAccount;

  public final RelativeLayout rlAccountType;

  public final RelativeLayout rlDepart;

  public final RelativeLayout rlPasswords;

  public final RelativeLayout rlPin;

  /**
   * Not a separate child: bind assigns the root view itself here, so anything done through rlType
   * acts on rootView.
   */
  public final ConstraintLayout rlType;

  public final RelativeLayout rlYzm;

  public final LinearLayout safeSettingView;

  public final ScrollView svLogin;

  public final TextView tvError;

  public final TextView tvOpenAccount;

  public final TextView tvSafeSetting;

  public final TextView tvTip;

  public final TextView tvTopTip;

  /**
   * Typed TradeLoginLocalYzmView despite the tv prefix; the cast in bind needs that class or a
   * subclass.
   */
  public final TradeLoginLocalYzmView tvYzm;

  /**
   * Takes all forty references by position, and bind passes them in field order. Any reordering
   * here must be mirrored in that call. Adjacent parameters of the same type, such as the three
   * EditTexts, could be swapped without a compile error.
   */
  public TradeLoginActivityBinding(ConstraintLayout rootView,
      Barrier barrier, Button btnLogin, ShapeTextView btnPinManager,
      Button btnPinManager2, DropDownEditTextView2 dropEtYzm,
      DzhHeader dzhHeader, CommonTopBar dzhHeader3x,
      DropDownEditTextView2 etAccount, DropDownEditTextView etAccountType,
      EditText etDepart, EditText etPasswords, EditText etPin,
      FrameLayout flContent, ImageView imagePwdClose,
      ImageView imgProtectAccount, ImageView ivHeadBg,
      ImageView ivOpenStatus, TradeLoginKeepOnlineView keepOnlineView,
      RelativeLayout llKeepOnline, LinearLayout llLogin,
      LinearLayout llPinManager, LinearLayout llProtectAccount,
      RelativeLayout llSwitchServer, TopRadiusView radiusContent,
      RelativeLayout rlAccount, RelativeLayout rlAccountType,
      RelativeLayout rlDepart, RelativeLayout rlPasswords,
      RelativeLayout rlPin, ConstraintLayout rlType, RelativeLayout rlYzm,
      LinearLayout safeSettingView, ScrollView svLogin,
      TextView tvError, TextView tvOpenAccount, TextView tvSafeSetting,
      TextView tvTip, TextView tvTopTip, TradeLoginLocalYzmView tvYzm) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.btnLogin = btnLogin;
    this.btnPinManager = btnPinManager;
    this.btnPinManager2 = btnPinManager2;
    this.dropEtYzm = dropEtYzm;
    this.dzhHeader = dzhHeader;
    this.dzhHeader3x = dzhHeader3x;
    this.etAccount = etAccount;
    this.etAccountType = etAccountType;
    this.etDepart = etDepart;
    this.etPasswords = etPasswords;
    this.etPin = etPin;
    this.flContent = flContent;
    this.imagePwdClose = imagePwdClose;
    this.imgProtectAccount = imgProtectAccount;
    this.ivHeadBg = ivHeadBg;
    this.ivOpenStatus = ivOpenStatus;
    this.keepOnlineView = keepOnlineView;
    this.llKeepOnline = llKeepOnline;
    this.llLogin = llLogin;
    this.llPinManager = llPinManager;
    this.llProtectAccount = llProtectAccount;
    this.llSwitchServer = llSwitchServer;
    this.radiusContent = radiusContent;
    this.rlAccount = rlAccount;
    this.rlAccountType = rlAccountType;
    this.rlDepart = rlDepart;
    this.rlPasswords = rlPasswords;
    this.rlPin = rlPin;
    this.rlType = rlType;
    this.rlYzm = rlYzm;
    this.safeSettingView = safeSettingView;
    this.svLogin = svLogin;
    this.tvError = tvError;
    this.tvOpenAccount = tvOpenAccount;
    this.tvSafeSetting = tvSafeSetting;
    this.tvTip = tvTip;
    this.tvTopTip = tvTopTip;
    this.tvYzm = tvYzm;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent: nothing is attached and the root gets no layout params from a container.
   */
  public static TradeLoginActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TradeLoginActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the layout root itself, which bind must receive; attaching is
    // then done by hand and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.torvetor_activity_tradelogin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TradeLoginActivityBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // id holds the last id tried, so after a break it names exactly the missing view; every break
    // follows an assignment to id, as Java's definite-assignment rule requires.
    missingId: {
      id = R.id.barrier7;
      // Stored into the barrier field; only the local keeps the id's name.
      Barrier barrier7 = (Barrier) rootView.findViewById(id);
      if (barrier7 == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      Button btnLogin = (Button) rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnPinManager;
      ShapeTextView btnPinManager = (ShapeTextView) rootView.findViewById(id);
      if (btnPinManager == null) {
        break missingId;
      }

      id = R.id.btnPinManager2;
      Button btnPinManager2 = (Button) rootView.findViewById(id);
      if (btnPinManager2 == null) {
        break missingId;
      }

      id = R.id.dropEtYzm;
      DropDownEditTextView2 dropEtYzm = (DropDownEditTextView2) rootView.findViewById(id);
      if (dropEtYzm == null) {
        break missingId;
      }

      id = R.id.dzhHeader;
      DzhHeader dzhHeader = (DzhHeader) rootView.findViewById(id);
      if (dzhHeader == null) {
        break missingId;
      }

      id = R.id.dzhHeader3x;
      CommonTopBar dzhHeader3x = (CommonTopBar) rootView.findViewById(id);
      if (dzhHeader3x == null) {
        break missingId;
      }

      id = R.id.etAccount;
      DropDownEditTextView2 etAccount = (DropDownEditTextView2) rootView.findViewById(id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.etAccountType;
      DropDownEditTextView etAccountType = (DropDownEditTextView) rootView.findViewById(id);
      if (etAccountType == null) {
        break missingId;
      }

      id = R.id.etDepart;
      EditText etDepart = (EditText) rootView.findViewById(id);
      if (etDepart == null) {
        break missingId;
      }

      id = R.id.etPasswords;
      EditText etPasswords = (EditText) rootView.findViewById(id);
      if (etPasswords == null) {
        break missingId;
      }

      id = R.id.etPin;
      EditText etPin = (EditText) rootView.findViewById(id);
      if (etPin == null) {
        break missingId;
      }

      id = R.id.flContent;
      FrameLayout flContent = (FrameLayout) rootView.findViewById(id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.imagePwdClose;
      ImageView imagePwdClose = (ImageView) rootView.findViewById(id);
      if (imagePwdClose == null) {
        break missingId;
      }

      id = R.id.imgProtectAccount;
      ImageView imgProtectAccount = (ImageView) rootView.findViewById(id);
      if (imgProtectAccount == null) {
        break missingId;
      }

      id = R.id.iv_head_bg;
      ImageView ivHeadBg = (ImageView) rootView.findViewById(id);
      if (ivHeadBg == null) {
        break missingId;
      }

      id = R.id.iv_open_status;
      ImageView ivOpenStatus = (ImageView) rootView.findViewById(id);
      if (ivOpenStatus == null) {
        break missingId;
      }

      id = R.id.keepOnlineView;
      TradeLoginKeepOnlineView keepOnlineView = (TradeLoginKeepOnlineView) rootView.findViewById(id);
      if (keepOnlineView == null) {
        break missingId;
      }

      id = R.id.llKeepOnline;
      RelativeLayout llKeepOnline = (RelativeLayout) rootView.findViewById(id);
      if (llKeepOnline == null) {
        break missingId;
      }

      id = R.id.ll_login;
      LinearLayout llLogin = (LinearLayout) rootView.findViewById(id);
      if (llLogin == null) {
        break missingId;
      }

      id = R.id.ll_pin_manager;
      LinearLayout llPinManager = (LinearLayout) rootView.findViewById(id);
      if (llPinManager == null) {
        break missingId;
      }

      id = R.id.llProtectAccount;
      LinearLayout llProtectAccount = (LinearLayout) rootView.findViewById(id);
      if (llProtectAccount == null) {
        break missingId;
      }

      id = R.id.llSwitchServer;
      RelativeLayout llSwitchServer = (RelativeLayout) rootView.findViewById(id);
      if (llSwitchServer == null) {
        break missingId;
      }

      id = R.id.radiusContent;
      TopRadiusView radiusContent = (TopRadiusView) rootView.findViewById(id);
      if (radiusContent == null) {
        break missingId;
      }

      id = R.id.rlAccount;
      RelativeLayout rlAccount = (RelativeLayout) rootView.findViewById(id);
      if (rlAccount == null) {
        break missingId;
      }

      id = R.id.rlAccountType;
      RelativeLayout rlAccountType = (RelativeLayout) rootView.findViewById(id);
      if (rlAccountType == null) {
        break missingId;
      }

      id = R.id.rlDepart;
      RelativeLayout rlDepart = (RelativeLayout) rootView.findViewById(id);
      if (rlDepart == null) {
        break missingId;
      }

      id = R.id.rlPasswords;
      RelativeLayout rlPasswords = (RelativeLayout) rootView.findViewById(id);
      if (rlPasswords == null) {
        break missingId;
      }

      id = R.id.rlPin;
      RelativeLayout rlPin = (RelativeLayout) rootView.findViewById(id);
      if (rlPin == null) {
        break missingId;
      }

      // No lookup and no null check: the root is cast and reused as rlType. id is not updated here
      // and still holds rlPin's id, which does no harm because nothing breaks before rlYzm
      // reassigns it. A root that is not a ConstraintLayout throws ClassCastException at this
      // point, before rlYzm and the later ids are checked.
      ConstraintLayout rlType = (ConstraintLayout) rootView;

      id = R.id.rlYzm;
      RelativeLayout rlYzm = (RelativeLayout) rootView.findViewById(id);
      if (rlYzm == null) {
        break missingId;
      }

      id = R.id.safeSettingView;
      LinearLayout safeSettingView = (LinearLayout) rootView.findViewById(id);
      if (safeSettingView == null) {
        break missingId;
      }

      id = R.id.svLogin;
      ScrollView svLogin = (ScrollView) rootView.findViewById(id);
      if (svLogin == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = (TextView) rootView.findViewById(id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tvOpenAccount;
      TextView tvOpenAccount = (TextView) rootView.findViewById(id);
      if (tvOpenAccount == null) {
        break missingId;
      }

      id = R.id.tvSafeSetting;
      TextView tvSafeSetting = (TextView) rootView.findViewById(id);
      if (tvSafeSetting == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = (TextView) rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tvTopTip;
      TextView tvTopTip = (TextView) rootView.findViewById(id);
      if (tvTopTip == null) {
        break missingId;
      }

      id = R.id.tvYzm;
      // Last lookup; a missing tvYzm is reported only after all thirty-seven earlier ids were
      // found.
      TradeLoginLocalYzmView tvYzm = (TradeLoginLocalYzmView) rootView.findViewById(id);
      if (tvYzm == null) {
        break missingId;
      }

      // rlType appears twice in this call, first in the rootView slot and later in its own, so
      // both fields end up pointing at the root.
      return new TradeLoginActivityBinding(rlType, barrier7, btnLogin,
          btnPinManager, btnPinManager2, dropEtYzm, dzhHeader, dzhHeader3x, etAccount,
          etAccountType, etDepart, etPasswords, etPin, flContent, imagePwdClose, imgProtectAccount,
          ivHeadBg, ivOpenStatus, keepOnlineView, llKeepOnline, llLogin, llPinManager,
          llProtectAccount, llSwitchServer, radiusContent, rlAccount, rlAccountType, rlDepart,
          rlPasswords, rlPin, rlType, rlYzm, safeSettingView, svLogin, tvError, tvOpenAccount,
          tvSafeSetting, tvTip, tvTopTip, tvYzm);
    }
    // Reached only through a break; the message uses the id's package:type/entry name, e.g. one
    // ending in id/tvError when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
