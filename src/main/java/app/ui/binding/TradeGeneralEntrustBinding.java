/*
 * Collects the views of the general entrust fragment layout into one holder with final fields.
 * inflate produces the tree and calls bind, which resolves thirteen required ids (eight concrete
 * views and five ViewStubs) and constructs the binding only if each is present. The stub fields
 * let callers inflate optional sections later; this class does not track whether a stub has been
 * inflated. The class has no getRoot accessor, so callers read the root from the rootView field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;
import com.torvetor.trade.entrust.query.widget.TradeBuySellTips;
import com.torvetor.trade.entrust.query.widget.TradeFifthGearLayout;
import com.torvetor.trade.entrust.query.widget.TradeStockCodeNameLayout;
import com.torvetor.trade.entrust.query.widget.TradeStockNumberLayout;
import com.torvetor.trade.entrust.query.widget.TradeStockPositionLayout;
import com.torvetor.trade.entrust.query.widget.TradeStockPriceLayout;

/**
 * Binding class for layout {@code torvetor_fragment_general_entrust}.
 */
@SuppressWarnings("unused")
public final class TradeGeneralEntrustBinding {

    /** The root view. */
    public final ConstraintLayout rootView;

    public final TradeFifthGearLayout fifthGearLayout;

    /**
     * Holds the ViewStub as found at bind time; ViewStub.inflate removes the stub from its parent
     * and puts the inflated view in its place, so after inflation this field points at a detached
     * stub, and calling inflate on it again throws IllegalStateException.
     */
    public final ViewStub fullPriceInterestViewStub;

    public final ViewStub marketPriceViewStub;

    public final TradeStockNumberLayout numberLayout;

    /**
     * numberBubble and priceBubble share the TradeBuySellTips type and are told apart only by
     * their ids, number_bubble and price_bubble.
     */
    public final TradeBuySellTips numberBubble;

    public final AppCompatTextView placeOrder;

    public final TradeStockPositionLayout positionLayout;

    public final TradeStockPriceLayout priceLayout;

    public final TradeBuySellTips priceBubble;

    public final ViewStub riseFallViewStub;

    public final TradeStockCodeNameLayout stockCodeNameLayout;

    public final ViewStub transferHierarchyViewStub;

    public final ViewStub upperLowerLimitsViewStub;

    public TradeGeneralEntrustBinding(ConstraintLayout rootView, TradeFifthGearLayout fifthGearLayout,
                                       ViewStub fullPriceInterestViewStub, ViewStub marketPriceViewStub,
                                       TradeStockNumberLayout numberLayout, TradeBuySellTips numberBubble,
                                       AppCompatTextView placeOrder, TradeStockPositionLayout positionLayout,
                                       TradeStockPriceLayout priceLayout, TradeBuySellTips priceBubble,
                                       ViewStub riseFallViewStub, TradeStockCodeNameLayout stockCodeNameLayout,
                                       ViewStub transferHierarchyViewStub, ViewStub upperLowerLimitsViewStub) {
        this.rootView = rootView;
        this.fifthGearLayout = fifthGearLayout;
        this.fullPriceInterestViewStub = fullPriceInterestViewStub;
        this.marketPriceViewStub = marketPriceViewStub;
        this.numberLayout = numberLayout;
        this.numberBubble = numberBubble;
        this.placeOrder = placeOrder;
        this.positionLayout = positionLayout;
        this.priceLayout = priceLayout;
        this.priceBubble = priceBubble;
        this.riseFallViewStub = riseFallViewStub;
        this.stockCodeNameLayout = stockCodeNameLayout;
        this.transferHierarchyViewStub = transferHierarchyViewStub;
        this.upperLowerLimitsViewStub = upperLowerLimitsViewStub;
    }

    /**
     * Only this three-argument inflate exists here; a caller without a container passes null with
     * attachToParent false, since true with a null parent would fail in addView.
     */
    public static TradeGeneralEntrustBinding inflate(LayoutInflater inflater,
                                                     ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.torvetor_fragment_general_entrust, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Expects a tree in which each stub is still in place; a stub already replaced by its inflated
     * content is found by its id only if that content carries the same id, and otherwise bind
     * throws naming the stub's id.
     */
    public static TradeGeneralEntrustBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.fifth_gear;
            TradeFifthGearLayout fifthGearLayout = rootView.findViewById(id);
            if (fifthGearLayout == null) {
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

            // Ids and fields differ in name here (number to numberLayout, position to
            // positionLayout, price to priceLayout, fifth_gear to fifthGearLayout); lookups use
            // the id, so fields can be renamed without changing which view is bound.
            id = R.id.number;
            TradeStockNumberLayout numberLayout = rootView.findViewById(id);
            if (numberLayout == null) {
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
            TradeStockPositionLayout positionLayout = rootView.findViewById(id);
            if (positionLayout == null) {
                break missingId;
            }

            id = R.id.price;
            TradeStockPriceLayout priceLayout = rootView.findViewById(id);
            if (priceLayout == null) {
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
            TradeStockCodeNameLayout stockCodeNameLayout = rootView.findViewById(id);
            if (stockCodeNameLayout == null) {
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

            // Five ViewStub arguments sit among the others, so order matters: swapping two of them
            // still compiles and silently binds the wrong stub to a field.
            return new TradeGeneralEntrustBinding((ConstraintLayout) rootView, fifthGearLayout,
                    fullPriceInterestViewStub, marketPriceViewStub, numberLayout, numberBubble,
                    placeOrder, positionLayout, priceLayout, priceBubble, riseFallViewStub,
                    stockCodeNameLayout, transferHierarchyViewStub, upperLowerLimitsViewStub);
        }
        // id holds whichever of the thirteen lookups failed first; for example, when fifth_gear
        // and full_price_interest_view_stub exist but market_price_view_stub does not, the message
        // names market_price_view_stub.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
