/*
 * Turns the funds card view tree into one holder of typed references. inflate builds the tree from
 * the layout resource and hands its root to bind. bind looks up each required child by id, wraps
 * the included header in a HeadBinding and passes everything to the constructor. Lookups run in a
 * fixed order and stop at the first absent child, which ends bind with a NullPointerException
 * naming that child's resource id, so every view field of a returned binding is non-null. Callers
 * use getRoot to place the tree and the public fields to update the card.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.CreditTransferView;

/**
 * Binding for R.layout.torvetor_view_trade_3x_funds_card_3. The header include is exposed only as the
 * HeadBinding in head; no field keeps the include's own root view.
 */
public final class FundsCardBinding2 {
  /**
   * Same object that bind received; getRoot returns this reference itself, not a copy.
   */
  public final ConstraintLayout rootView;

  public final CreditTransferView creditTransfer;

  public final ImageView imageEye;

  public final ImageView imageShowAccount;

  public final AppCompatImageView imageShowAnalyse;

  public final ConstraintLayout layoutAccount;

  /**
   * Created by HeadBinding.bind inside this class's bind, after layoutAccount is found and before
   * layoutLogin is looked up.
   */
  public final HeadBinding head;

  public final ConstraintLayout layoutLogin;

  public final ConstraintLayout layoutLoginContainer;

  public final ConstraintLayout layoutRegister;

  public final ConstraintLayout left;

  public final TextView myAssets;

  public final RecyclerView recycler;

  public final TextView tvAccount;

  public final TextView tvAccountStr;

  public final TextView tvBank;

  public final TextView tvHeadItemKey1;

  public final TextView tvHeadItemValue1;

  public final TextView tvRegister;

  public final TextView tvSmFlag;

  public final TextView tvSwitchAccount;

  public final TextView tvUserName;

  public final TextView viewAssets;

  public final View viewLine;

  /**
   * Stores each argument unchanged and checks none for null; only bind guarantees that every view
   * was found, so a direct caller must ensure that itself.
   */
  public FundsCardBinding2(ConstraintLayout rootView,
      CreditTransferView creditTransfer, ImageView imageEye,
      ImageView imageShowAccount, AppCompatImageView imageShowAnalyse,
      ConstraintLayout layoutAccount, HeadBinding head,
      ConstraintLayout layoutLogin, ConstraintLayout layoutLoginContainer,
      ConstraintLayout layoutRegister, ConstraintLayout left,
      TextView myAssets, RecyclerView recycler, TextView tvAccount,
      TextView tvAccountStr, TextView tvBank, TextView tvHeadItemKey1,
      TextView tvHeadItemValue1, TextView tvRegister, TextView tvSmFlag,
      TextView tvSwitchAccount, TextView tvUserName,
      TextView viewAssets, View viewLine) {
    this.rootView = rootView;
    this.creditTransfer = creditTransfer;
    this.imageEye = imageEye;
    this.imageShowAccount = imageShowAccount;
    this.imageShowAnalyse = imageShowAnalyse;
    this.layoutAccount = layoutAccount;
    this.head = head;
    this.layoutLogin = layoutLogin;
    this.layoutLoginContainer = layoutLoginContainer;
    this.layoutRegister = layoutRegister;
    this.left = left;
    this.myAssets = myAssets;
    this.recycler = recycler;
    this.tvAccount = tvAccount;
    this.tvAccountStr = tvAccountStr;
    this.tvBank = tvBank;
    this.tvHeadItemKey1 = tvHeadItemKey1;
    this.tvHeadItemValue1 = tvHeadItemValue1;
    this.tvRegister = tvRegister;
    this.tvSmFlag = tvSmFlag;
    this.tvSwitchAccount = tvSwitchAccount;
    this.tvUserName = tvUserName;
    this.viewAssets = viewAssets;
    this.viewLine = viewLine;
  }

  /**
   * Returns the root reference held in rootView, the view passed to bind.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false so the inflater returns the layout's own root rather than
   * parent, then adds it by hand. parent is still given to the inflater so it can supply layout
   * parameters. parent must be non-null when attachToParent is true, because addView is called on
   * it. Only this three-argument form exists here.
   */
  public static FundsCardBinding2 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.torvetor_view_trade_3x_funds_card_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a view is missing, the exception is thrown with the tree
    // already attached to parent.
    return bind(root);
  }

  /**
   * Expects a root from this layout, or one with the same ids and a ConstraintLayout root.
   * findViewById searches rootView and all its descendants and returns the first match, so a
   * duplicated id resolves to whichever view the search reaches first.
   */
  public static FundsCardBinding2 bind(View rootView) {
    // id keeps the last looked-up id so a missing view can be reported by name.
    int id;
    // A null result breaks out of this labeled block, past the return, to the throw below; only a
    // complete set of views reaches the constructor.
    missingId: {
      id = R.id.credit_transfer;
      CreditTransferView creditTransfer = rootView.findViewById(id);
      if (creditTransfer == null) {
        break missingId;
      }

      id = R.id.imageEye;
      ImageView imageEye = rootView.findViewById(id);
      if (imageEye == null) {
        break missingId;
      }

      id = R.id.imageShowAccount;
      ImageView imageShowAccount = rootView.findViewById(id);
      if (imageShowAccount == null) {
        break missingId;
      }

      id = R.id.imageShowAnalyse;
      AppCompatImageView imageShowAnalyse = rootView.findViewById(id);
      if (imageShowAnalyse == null) {
        break missingId;
      }

      id = R.id.layoutAccount;
      ConstraintLayout layoutAccount = rootView.findViewById(id);
      if (layoutAccount == null) {
        break missingId;
      }

      id = R.id.layoutHead;
      View layoutHead = rootView.findViewById(id);
      if (layoutHead == null) {
        break missingId;
      }
      // Runs only once the include's root is found, so anything HeadBinding.bind throws surfaces
      // before the remaining lookups are tried.
      HeadBinding head = HeadBinding.bind(layoutHead);

      id = R.id.layoutLogin;
      ConstraintLayout layoutLogin = rootView.findViewById(id);
      if (layoutLogin == null) {
        break missingId;
      }

      id = R.id.layoutLoginContainer;
      ConstraintLayout layoutLoginContainer = rootView.findViewById(id);
      if (layoutLoginContainer == null) {
        break missingId;
      }

      id = R.id.layoutRegister;
      ConstraintLayout layoutRegister = rootView.findViewById(id);
      if (layoutRegister == null) {
        break missingId;
      }

      id = R.id.left;
      ConstraintLayout left = rootView.findViewById(id);
      if (left == null) {
        break missingId;
      }

      id = R.id.my_assets;
      TextView myAssets = rootView.findViewById(id);
      if (myAssets == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.tvAccount;
      TextView tvAccount = rootView.findViewById(id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tvAccountStr;
      TextView tvAccountStr = rootView.findViewById(id);
      if (tvAccountStr == null) {
        break missingId;
      }

      id = R.id.tvBank;
      TextView tvBank = rootView.findViewById(id);
      if (tvBank == null) {
        break missingId;
      }

      id = R.id.tvHeadItemKey1;
      TextView tvHeadItemKey1 = rootView.findViewById(id);
      if (tvHeadItemKey1 == null) {
        break missingId;
      }

      id = R.id.tvHeadItemValue1;
      TextView tvHeadItemValue1 = rootView.findViewById(id);
      if (tvHeadItemValue1 == null) {
        break missingId;
      }

      id = R.id.tvRegister;
      TextView tvRegister = rootView.findViewById(id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.tvSmFlag;
      TextView tvSmFlag = rootView.findViewById(id);
      if (tvSmFlag == null) {
        break missingId;
      }

      id = R.id.tvSwitchAccount;
      TextView tvSwitchAccount = rootView.findViewById(id);
      if (tvSwitchAccount == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.view_assets;
      TextView viewAssets = rootView.findViewById(id);
      if (viewAssets == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after every lookup succeeds. A layout with a missing
      // view therefore reports that view, even if its root is of another type, which would throw
      // ClassCastException here instead.
      return new FundsCardBinding2((ConstraintLayout) rootView, creditTransfer, imageEye,
          imageShowAccount, imageShowAnalyse, layoutAccount, head, layoutLogin, layoutLoginContainer,
          layoutRegister, left, myAssets, recycler, tvAccount, tvAccountStr, tvBank, tvHeadItemKey1,
          tvHeadItemValue1, tvRegister, tvSmFlag, tvSwitchAccount, tvUserName, viewAssets, viewLine);
    }
    // Example: if tvBank is absent, the lookups from credit_transfer through tvAccountStr succeed
    // and id holds R.id.tvBank when the break fires. getResourceName then gives its full name in
    // package:type/entry form, which ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
