package com.android.dazhihui.ui.screen.view;

/** The minute chart's side panel (quote ladder, deals, trade queue) as the chart presenters see it. */
public interface IMinChartDetailSwitchView {
    enum MinChartDetailSwitchType { STOCK_DETAIL_DATA_ONE, DEAL_DETAIL_DATA, TRADE_QUEUE_DATA }

    void switchTo(MinChartDetailSwitchType type);

    void refresh(MinChartDetailSwitchType type);
}
