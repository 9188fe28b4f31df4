/*
 * View callback for a stock list that adds onReset and onRefresh to BaseView2.
 */
package app.market.selfstock;

import app.mvp.view.BaseView2;

public interface StockListCallback extends BaseView2 {
    void onReset();
    void onRefresh();
}
