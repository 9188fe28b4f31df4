/*
 * Static hooks for a stock being added to or removed from a StockDataListener. Both have empty
 * bodies, so calling them changes nothing.
 */
package app.chart.api;

import com.android.dazhihui.ui.model.stock.StockVo;

public final class ChartCallbackUtil {
    public static void onStockAdded(StockDataListener stockDataListener, StockVo stockVo, String text) {
    }

    public static void onStockRemoved(StockDataListener stockDataListener, StockVo stockVo, String text) {
    }
}
