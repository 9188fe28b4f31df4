package com.torvetor.market.option;

import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;

import java.util.Vector;

import app.biz.market.stockedit.RecentBrowseStockFragment;

/**
 * 自选 tab of the market screen: the self-selected stocks with their last prices, reloaded after
 * the list changed.
 */
public class StockOptionFragment extends RecentBrowseStockFragment {

    @Override
    public Vector<SelfStock> loadStocks() {
        return SelfSelectedStockManager.getInstance().getSelfStockVectorByShallowCopy();
    }

    /** Reloads the stocks from the manager. */
    public void refreshList() {
        refresh();
    }
}
