package common.app.base.ui.trade.fragment.entrust.callback;

import com.android.dazhihui.ui.model.stock.StockVo;

/**
 * The entrust page's minute chart, as the entrust fragments drive it (TradeEntrustMain implements it).
 */
public interface TradeEntrustCallback {

    /** Shows the minute chart of the given stock; null clears it. */
    void onStockChanged(StockVo stockVo);

    void scrollToTop();

    void onMinChartResume();

    void onMinChartPause();

    default void setStockVo(StockVo stockVo) {
        onStockChanged(stockVo);
    }

    default void clearStock() {
        onStockChanged(null);
    }

    /** The page was reset: back to the top with the chart showing. */
    default void reset() {
        scrollToTop();
    }

    /** An input field got focus: a chart without an expanded part or popup has nothing to close. */
    default void collapse() {
    }

    default void hidePopup() {
        collapse();
    }
}
