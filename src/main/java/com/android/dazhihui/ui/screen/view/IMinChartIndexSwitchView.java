package com.android.dazhihui.ui.screen.view;

/** The index panel under the minute chart as the chart presenters see it. */
public interface IMinChartIndexSwitchView {
    enum SwitchModel {
        DEAL_CHALIANG, DDX, BS_VOLUM, DEAL_VOL, ZJLX, WPDN, FSDD, ZLZJ, ZLLC, DKDB, MACD, KDJ, RSI, CCL, LB, AIDKBY, ZSLB
    }

    SwitchModel getMode();

    void refreshIndex();

    void refreshVolumeRatio();
}
