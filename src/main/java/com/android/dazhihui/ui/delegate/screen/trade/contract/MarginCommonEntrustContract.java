package com.android.dazhihui.ui.delegate.screen.trade.contract;

import java.util.HashMap;

import app.trade.query.menu.view.TradeQueryView;

/**
 * 融资融券通用下单: the queries the entrust page sends; the answers come back to its TradeQueryView.
 */
public interface MarginCommonEntrustContract {

    interface Presenter {
        void attachView(TradeQueryView view);

        /** 12254 with 1036/1206/1277: the stock's settlement (expiry) info, to showSettlement. */
        void requestStockInfo(HashMap<String, String> params);

        /** 22028 with account and code: the stock's credit (delivery) info, to showDeliveryResult. */
        void requestHolding(HashMap<String, String> params);

        /** The largest amount the entrust type allows, to showHistoryResult. */
        void requestEntrustAmount(int entrustType, HashMap<String, String> params);
    }
}
