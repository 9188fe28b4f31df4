/*
 * Gives typed access to the transfer collateral layout's views. inflate builds the tree and hands
 * its root to bind, which looks up each required child by id and passes the results to the
 * constructor. The root is cast to NestedLinearLayout partway through the lookups, not at the end.
 * Lookups run in a fixed order, and the first missing one ends bind with a NullPointerException
 * naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;
import com.torvetor.market.widget.MarketDivideLineView;
import com.torvetor.trade.entrust.custom.NestedLinearLayout;
import com.torvetor.trade.entrust.query.widget.TradeNumberAllView;
import com.torvetor.trade.entrust.query.widget.TradeShareholderAccountHorizontalView;
import com.torvetor.trade.entrust.query.widget.TradeShareholderAccountView;
import com.torvetor.trade.entrust.query.widget.TradeStockCodeNameView;

/**
 * Binding for R.layout.torvetor_fragment_transfer_collateral. Its NestedLinearLayout root is exposed
 * twice, as rootView and rootLayout, and both fields always refer to the same view.
 */
public final class TransferCollateralBinding {
  /**
   * Typed as NestedLinearLayout, so bind succeeds only on a tree whose root is that class or a
   * subclass of it.
   */
  public final NestedLinearLayout rootView;

  public final AppCompatImageView arrow;

  public final View availableEmpty;

  public final AppCompatTextView availableNumber;

  public final FrameLayout frameLayoutBottom;

  public final AppCompatImageView imgArrowLeft;

  /**
   * left and right share the type TradeShareholderAccountView; they differ only in the id they
   * were found under, R.id.left and R.id.right.
   */
  public final TradeShareholderAccountView left;

  public final MarketDivideLineView marketDivideLineView;

  public final ConstraintLayout menu;

  public final AppCompatTextView myPosition;

  public final NestedLinearLayout rootLayout;

  public final TradeNumberAllView number;

  public final TradeShareholderAccountView right;

  public final TradeShareholderAccountHorizontalView shareholderAccount;

  public final View shareholderAccountLine;

  public final TradeStockCodeNameView stockCodeName;

  public final AppCompatTextView subscribe;

  /**
   * Stores arguments as given. rootView and rootLayout match only because bind passes one object
   * for both.
   */
  public TransferCollateralBinding(NestedLinearLayout rootView,
      AppCompatImageView arrow, View availableEmpty,
      AppCompatTextView availableNumber, FrameLayout frameLayoutBottom,
      AppCompatImageView imgArrowLeft, TradeShareholderAccountView left,
      MarketDivideLineView marketDivideLineView, ConstraintLayout menu,
      AppCompatTextView myPosition, NestedLinearLayout rootLayout,
      TradeNumberAllView number, TradeShareholderAccountView right,
      TradeShareholderAccountHorizontalView shareholderAccount,
      View shareholderAccountLine, TradeStockCodeNameView stockCodeName,
      AppCompatTextView subscribe) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.availableEmpty = availableEmpty;
    this.availableNumber = availableNumber;
    this.frameLayoutBottom = frameLayoutBottom;
    this.imgArrowLeft = imgArrowLeft;
    this.left = left;
    this.marketDivideLineView = marketDivideLineView;
    this.menu = menu;
    this.myPosition = myPosition;
    this.rootLayout = rootLayout;
    this.number = number;
    this.right = right;
    this.shareholderAccount = shareholderAccount;
    this.shareholderAccountLine = shareholderAccountLine;
    this.stockCodeName = stockCodeName;
    this.subscribe = subscribe;
  }

  public NestedLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached and adds the root to parent only when attachToParent is true, which requires
   * a non-null parent. bind runs after that addView.
   */
  public static TransferCollateralBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.torvetor_fragment_transfer_collateral, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and its descendants, so each id must exist somewhere under the
   * root. The first missing id, in the order below, decides the message.
   */
  public static TransferCollateralBinding bind(View rootView) {
    // id keeps the last looked-up id so a missing view can be reported by name.
    int id;
    // A null result breaks out of this block, past the return, to the throw; id then holds the
    // missing view's id.
    missingId: {
      id = R.id.arrow;
      AppCompatImageView arrow = rootView.findViewById(id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.available_empty;
      View availableEmpty = rootView.findViewById(id);
      if (availableEmpty == null) {
        break missingId;
      }

      id = R.id.available_number;
      AppCompatTextView availableNumber = rootView.findViewById(id);
      if (availableNumber == null) {
        break missingId;
      }

      id = R.id.frame_layout_bottom;
      FrameLayout frameLayoutBottom = rootView.findViewById(id);
      if (frameLayoutBottom == null) {
        break missingId;
      }

      id = R.id.img_arrow_left;
      AppCompatImageView imgArrowLeft = rootView.findViewById(id);
      if (imgArrowLeft == null) {
        break missingId;
      }

      id = R.id.left;
      TradeShareholderAccountView left = rootView.findViewById(id);
      if (left == null) {
        break missingId;
      }

      id = R.id.market_divide_line_View;
      MarketDivideLineView marketDivideLineView = rootView.findViewById(id);
      if (marketDivideLineView == null) {
        break missingId;
      }

      id = R.id.menu;
      ConstraintLayout menu = rootView.findViewById(id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.my_position;
      AppCompatTextView myPosition = rootView.findViewById(id);
      if (myPosition == null) {
        break missingId;
      }

      // The root view itself is also exposed as rootLayout.
      NestedLinearLayout rootLayout = (NestedLinearLayout) rootView;

      // The root cast just above runs after my_position is found and before number is looked up. A
      // root of another type therefore throws ClassCastException at that point, while a view
      // missing from the first nine lookups is still reported as missing.
      id = R.id.number;
      TradeNumberAllView number = rootView.findViewById(id);
      if (number == null) {
        break missingId;
      }

      id = R.id.right;
      TradeShareholderAccountView right = rootView.findViewById(id);
      if (right == null) {
        break missingId;
      }

      id = R.id.shareholder_account;
      TradeShareholderAccountHorizontalView shareholderAccount = rootView.findViewById(id);
      if (shareholderAccount == null) {
        break missingId;
      }

      id = R.id.shareholder_account_line;
      View shareholderAccountLine = rootView.findViewById(id);
      if (shareholderAccountLine == null) {
        break missingId;
      }

      id = R.id.stock_code_name;
      TradeStockCodeNameView stockCodeName = rootView.findViewById(id);
      if (stockCodeName == null) {
        break missingId;
      }

      id = R.id.subscribe;
      AppCompatTextView subscribe = rootView.findViewById(id);
      if (subscribe == null) {
        break missingId;
      }

      // rootLayout, the already cast root, fills the first parameter as well as the rootLayout
      // one.
      return new TransferCollateralBinding(rootLayout, arrow, availableEmpty,
          availableNumber, frameLayoutBottom, imgArrowLeft, left, marketDivideLineView, menu,
          myPosition, rootLayout, number, right, shareholderAccount, shareholderAccountLine,
          stockCodeName, subscribe);
    }
    // Example: if subscribe is absent, all earlier lookups and the root cast succeed, and id is
    // R.id.subscribe when the block is left. The message then ends with that id's full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
