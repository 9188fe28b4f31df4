package com.android.dazhihui.ui.delegate.screen.margin;

import android.widget.TextView;

import com.android.dazhihui.ui.delegate.screen.trade.contract.MarginCommonEntrustContract;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import app.trade.delegate.main.BaseTradeFragment;
import app.appropriateness.AppropriatenessManager;
import base.common.app.ui.trade.delegate.entrust.callback.EntrustCallback;
import app.trade.query.menu.view.TradeQueryView;

/**
 * The generic argument binds this fragment to the margin common entrust presenter contract.
 */
public class MarginGeneralEntrust extends BaseTradeFragment<MarginCommonEntrustContract.Presenter> implements AppropriatenessManager.DialogHost, TradeStockFuzzyQueryView.StockQueryListener, TradeQueryView, EntrustCallback {
    /**
     * Static, so one value is shared by every instance of this fragment and outlives any single
     * one.
     */
    public static String stockCode2;
    public TextView availableLabel;
    public String pendingCode;

    public enum AppointDW {
        DW01,
        DW001,
        DW005,
        DW0001
    }

}
