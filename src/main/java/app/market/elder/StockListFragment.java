package app.market.elder;

import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.torvetor.market.option.StockOptionFragment;

import java.util.Vector;

/**
 * 自选 page of the elder market: the self-selected stocks with their last prices, asked as the
 * standard self page asks them; a tap opens the stock. menuType is the market menu that opened it
 * (101 沪深, 106 行业, 107 概念, 1006 财务).
 */
public class StockListFragment extends StockOptionFragment {
    public int menuType;

    @Override
    public Vector<SelfStock> loadStocks() {
        return SelfSelectedStockManager.getInstance().getSelfStockVectorByShallowCopy();
    }
}
