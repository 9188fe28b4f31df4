package com.android.dazhihui.ui.screen.view;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.ui.model.stock.StockVo;

import app.chart.api.StockDataListener;

/**
 * A stock page's chart area as the presenters see it: the fragment it sits in, the shown chart
 * (minute or K-line) and its two chart containers.
 */
public interface IStockChartContainer<F extends Fragment & StockDataListener> {
    enum SwitchType { MIN_CHART, KLINE_CHART }

    F getHolder();

    StockVo getDataModel();

    SwitchType getSwitchType();

    IMinChartContainer<F> getMinChartContainer();

    IKChartContainer getKChartContainer();

    /** Redraws the shown chart from the current data. */
    void refresh();
}
