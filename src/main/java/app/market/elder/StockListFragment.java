package app.market.elder;

import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;

import java.util.Vector;

import app.biz.market.stockedit.RecentBrowseStockFragment;

/**
 * 自选 page of the elder market: the self-selected stocks with their last prices; a tap opens the
 * stock. menuType is the market menu that opened it (101 沪深, 106 行业, 107 概念, 1006 财务).
 */
public class StockListFragment extends RecentBrowseStockFragment {
    public int menuType;

    @Override
    public Vector<SelfStock> loadStocks() {
        return SelfSelectedStockManager.getInstance().getSelfStockVectorByShallowCopy();
    }
}
