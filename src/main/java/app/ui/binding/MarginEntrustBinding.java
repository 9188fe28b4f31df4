/*
 * Collects fourteen typed child views of one ConstraintLayout into final fields, five of them
 * ViewStubs, so a screen can reach them without repeated lookups. inflate creates the layout
 * without attaching it and adds it to the parent only on request. bind then looks up each child in
 * field order and returns a binding only when every one is present. Otherwise it throws a
 * NullPointerException carrying the resource name of the first child it could not find. Each field
 * is set once in the constructor, so a binding stays tied to the tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;
import com.torvetor.trade.entrust.query.widget.DesignatedContractDevelopView;
import com.torvetor.trade.entrust.query.widget.TradeBuySellTips;
import com.torvetor.trade.entrust.query.widget.TradeFifthGearLayout;
import com.torvetor.trade.entrust.query.widget.TradeStockCodeNameLayout;
import com.torvetor.trade.entrust.query.widget.TradeStockNumberLayout;
import com.torvetor.trade.entrust.query.widget.TradeStockPositionLayout;
import com.torvetor.trade.entrust.query.widget.TradeStockPriceLayout;

public final class MarginEntrustBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TradeFifthGearLayout fifthGear;

  /**
   * This field and the other four ViewStub fields keep the stub object itself. Inflating a stub
   * replaces it in the hierarchy, so the inflated content has to be taken from the stub's inflate
   * result. bind must run before any stub is inflated, because a stub that has left the tree no
   * longer resolves by its ID.
   */
  @NonNull
  public final ViewStub fullPriceInterestViewStub;

  @NonNull
  public final ViewStub marketPriceViewStub;

  @NonNull
  public final DesignatedContractDevelopView mode;

  @NonNull
  public final TradeStockNumberLayout number;

  /**
   * numberBubble and priceBubble share the type TradeBuySellTips and are told apart only by their
   * IDs, so exchanging the two IDs in the layout would still bind without error.
   */
  @NonNull
  public final TradeBuySellTips numberBubble;

  @NonNull
  public final AppCompatTextView placeOrder;

  @NonNull
  public final TradeStockPositionLayout position;

  @NonNull
  public final TradeStockPriceLayout price;

  @NonNull
  public final TradeBuySellTips priceBubble;

  @NonNull
  public final ViewStub riseFallViewStub;

  @NonNull
  public final TradeStockCodeNameLayout stockCodeName;

  @NonNull
  public final ViewStub transferHierarchyViewStub;

  @NonNull
  public final ViewStub upperLowerLimitsViewStub;

  public MarginEntrustBinding(@NonNull ConstraintLayout rootView,
      @NonNull TradeFifthGearLayout fifthGear, @NonNull ViewStub fullPriceInterestViewStub,
      @NonNull ViewStub marketPriceViewStub, @NonNull DesignatedContractDevelopView mode,
      @NonNull TradeStockNumberLayout number, @NonNull TradeBuySellTips numberBubble,
      @NonNull AppCompatTextView placeOrder, @NonNull TradeStockPositionLayout position,
      @NonNull TradeStockPriceLayout price, @NonNull TradeBuySellTips priceBubble,
      @NonNull ViewStub riseFallViewStub, @NonNull TradeStockCodeNameLayout stockCodeName,
      @NonNull ViewStub transferHierarchyViewStub, @NonNull ViewStub upperLowerLimitsViewStub) {
    this.rootView = rootView;
    this.fifthGear = fifthGear;
    this.fullPriceInterestViewStub = fullPriceInterestViewStub;
    this.marketPriceViewStub = marketPriceViewStub;
    this.mode = mode;
    this.number = number;
    this.numberBubble = numberBubble;
    this.placeOrder = placeOrder;
    this.position = position;
    this.price = price;
    this.priceBubble = priceBubble;
    this.riseFallViewStub = riseFallViewStub;
    this.stockCodeName = stockCodeName;
    this.transferHierarchyViewStub = transferHierarchyViewStub;
    this.upperLowerLimitsViewStub = upperLowerLimitsViewStub;
  }

  @NonNull
  public static MarginEntrustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use the parent's layout params and
    // still return the new root, which bind needs for its ConstraintLayout cast. attachToParent
    // then decides whether addView runs, and a true flag with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.torvetor_fragment_margin_entrust, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarginEntrustBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its ID to report it.
    int id;
    // The first null leaves id set to that view's ID. For example, if place_order is missing,
    // fifth_gear through number_bubble are found, id ends as R.id.place_order, and the remaining
    // views are never searched.
    missingId: {
      id = R.id.fifth_gear;
      TradeFifthGearLayout fifthGear = rootView.findViewById(id);
      if (fifthGear == null) {
        break missingId;
      }

      id = R.id.full_price_interest_view_stub;
      ViewStub fullPriceInterestViewStub = rootView.findViewById(id);
      if (fullPriceInterestViewStub == null) {
        break missingId;
      }

      id = R.id.market_price_view_stub;
      ViewStub marketPriceViewStub = rootView.findViewById(id);
      if (marketPriceViewStub == null) {
        break missingId;
      }

      id = R.id.mode;
      // Each assignment casts the found view to the declared type, so a view of another class
      // under the right ID throws ClassCastException instead of reaching the missing-view message.
      DesignatedContractDevelopView mode = rootView.findViewById(id);
      if (mode == null) {
        break missingId;
      }

      id = R.id.number;
      TradeStockNumberLayout number = rootView.findViewById(id);
      if (number == null) {
        break missingId;
      }

      id = R.id.number_bubble;
      TradeBuySellTips numberBubble = rootView.findViewById(id);
      if (numberBubble == null) {
        break missingId;
      }

      id = R.id.place_order;
      AppCompatTextView placeOrder = rootView.findViewById(id);
      if (placeOrder == null) {
        break missingId;
      }

      id = R.id.position;
      TradeStockPositionLayout position = rootView.findViewById(id);
      if (position == null) {
        break missingId;
      }

      id = R.id.price;
      TradeStockPriceLayout price = rootView.findViewById(id);
      if (price == null) {
        break missingId;
      }

      id = R.id.price_bubble;
      TradeBuySellTips priceBubble = rootView.findViewById(id);
      if (priceBubble == null) {
        break missingId;
      }

      id = R.id.rise_fall_view_stub;
      ViewStub riseFallViewStub = rootView.findViewById(id);
      if (riseFallViewStub == null) {
        break missingId;
      }

      id = R.id.stock_code_name;
      TradeStockCodeNameLayout stockCodeName = rootView.findViewById(id);
      if (stockCodeName == null) {
        break missingId;
      }

      id = R.id.transfer_hierarchy_view_stub;
      ViewStub transferHierarchyViewStub = rootView.findViewById(id);
      if (transferHierarchyViewStub == null) {
        break missingId;
      }

      id = R.id.upper_lower_limits_view_stub;
      ViewStub upperLowerLimitsViewStub = rootView.findViewById(id);
      if (upperLowerLimitsViewStub == null) {
        break missingId;
      }

      // All fourteen children are non-null here, which matches the @NonNull fields. The root cast
      // still throws ClassCastException if the layout root is not a ConstraintLayout.
      return new MarginEntrustBinding((ConstraintLayout) rootView, fifthGear,
          fullPriceInterestViewStub, marketPriceViewStub, mode, number, numberBubble, placeOrder,
          position, price, priceBubble, riseFallViewStub, stockCodeName, transferHierarchyViewStub,
          upperLowerLimitsViewStub);
    }
    // getResourceName gives the full package:type/entry name for the message, and it throws
    // Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
