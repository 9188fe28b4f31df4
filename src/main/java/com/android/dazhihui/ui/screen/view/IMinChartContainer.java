package com.android.dazhihui.ui.screen.view;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;

import app.chart.api.StockDataListener;

/**
 * A minute chart as the presenters and its child views see it: the price chart, its detail and
 * index switch views, the cursor, and the price range the price chart draws.
 */
public interface IMinChartContainer<F extends Fragment & StockDataListener> {
    enum MinDisplayModel { NORMAL, CURSOR }

    StockVo getDataModel();

    IStockChartContainer<F> getHolder();

    MinDisplayModel getDisplayModel();

    LookFace getDisplayLookFace();

    void changeLookFace(LookFace lookFace);

    View getTreadPriceView();

    float getTreadPriceViewHeight();

    int getTreadPriceViewWidth();

    <V extends View & IMinChartDetailSwitchView> V getDetailSwitchView();

    <V extends View & IMinChartIndexSwitchView> V getIndexSwitchView();

    boolean isDetailVisible();

    void setDetailVisible(boolean visible);

    void onAttach();

    void onDetach();

    int getMinChartTreadPriceMaxValue();

    int getMinChartTreadPriceMinValue();

    int[] getMinChartTreadCurrentPrice();

    int getRightDistance();

    int getScreenIndex();

    void setScreenIndex(int index);

    void setMoveViewVisibility(int visibility);

    /** New minute points came in: the price chart is drawn again. */
    default void refreshChart() {
        getTreadPriceView().postInvalidate();
    }

    default void refreshIndexChart() {
        View view = getIndexSwitchView();
        if (view != null) {
            view.postInvalidate();
        }
    }

    /** The minute series was dropped: the cursor goes and, if asked, the charts are drawn empty. */
    default void clearChart(boolean redraw) {
        setMoveViewVisibility(View.GONE);
        if (redraw) {
            refreshChart();
            refreshIndexChart();
        }
    }
}
