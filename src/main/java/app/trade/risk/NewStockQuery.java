package app.trade.risk;

import com.android.dazhihui.ui.delegate.domain.ThreeTradeNewStock;
import com.android.dazhihui.ui.delegate.screen.threetrade.NewStockBatchLoader;

import java.util.List;

/** Today's three-board new stocks (query type 4097 申购 / 4098 询价) for the trade menus' tips. */
public class NewStockQuery extends NewStockBatchLoader {

    /** The menus name the steps differently; each name passes on to the next. */
    public interface NewStockQueryListener extends Callback {
        @Override
        default void onLoadStart() {
            onQueryStart();
        }

        @Override
        default void onLoadEnd() {
            onQueryEnd();
        }

        @Override
        default void onResult(List<ThreeTradeNewStock> list) {
            onQueryResult(list);
        }

        @Override
        default void onError() {
            onQueryFailed();
        }

        default void onQueryStart() {
        }

        default void onQueryEnd() {
        }

        default void onQueryFailed() {
            onCancel();
        }

        default void onQueryResult(List<ThreeTradeNewStock> list) {
            onNewStocks(list);
        }

        default void onCancel() {
        }

        default void onNewStocks(List<ThreeTradeNewStock> list) {
        }
    }

    public void setListener(NewStockQueryListener listener) {
        setCallback(listener);
    }
}
