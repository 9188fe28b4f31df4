package com.android.dazhihui.ui.model.stock;

/**
 * A stock's per-minute active fund flow (资金先锋): for each minute, mDKZH holds the accumulated
 * value at [0] and the minute's value at [1]; the extremes give the chart's vertical scales.
 * Empty until fund-flow data is parsed into it.
 */
public class ZhuBiDataVo {
    public float[][] mDKZH;
    public float maxDuoKong, minDuoKong;
    public float maxZiJinLeiJi, minZiJinLeiJi;
}
