/*
 * Listener for stock data requests. It gives the stock, refreshes data, toggles progress and
 * reports errors, and StockPermissionUtil binds and unbinds it.
 */
package app.chart.api;

import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.stock.StockVo;

public interface StockRequestListener extends IRequestAdapterListener {
    StockVo getStock();

    void refreshData();

    void setProgressVisible(boolean visible);

    void showError();
}
