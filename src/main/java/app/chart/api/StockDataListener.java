/*
 * A stock request listener that also knows the current stock and can show an alert or a note for a
 * stock.
 */
package app.chart.api;

import com.android.dazhihui.ui.model.stock.StockVo;

public interface StockDataListener extends StockRequestListener {
    StockVo getCurrentStock();

    void showStockAlert(StockVo stockVo, String text);

    void showStockNote(StockVo stockVo, String text);
}
