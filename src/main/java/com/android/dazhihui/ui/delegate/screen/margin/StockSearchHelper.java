package com.android.dazhihui.ui.delegate.screen.margin;

import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;

/**
 * Loads the self-selected stocks for the margin entrust page's pick list while the page's tab is
 * shown (start .. stop) and tells whether there are any.
 */
public class StockSearchHelper {

    public interface Listener {
        void onLoaded();

        void onEmpty();
    }

    private final Listener listener;
    private boolean started;

    public StockSearchHelper(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        started = true;
        requestData();
    }

    public void stop() {
        started = false;
    }

    public void requestData() {
        if (!started) {
            return;
        }
        SelfSelectedStockManager manager = SelfSelectedStockManager.getInstance();
        manager.loadDataFromLocal();
        if (manager.getSelfStockVectorSize() > 0) {
            listener.onLoaded();
        } else {
            listener.onEmpty();
        }
    }
}
