package com.android.dazhihui.ui.screen.view;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout;

/**
 * A K-line chart as the presenters see it: its period and ex-rights choice for the request, and
 * the visible window of bars the answer moves.
 */
public interface IKChartContainer {
    StockVo getDataModel();

    KChartMiddleLayout.KLinePeriod getKLinePeriod();

    int getKLinePeriodValue();

    /** Whether the request asks for ex-rights adjusted bars, and which (getExRightValue). */
    boolean getNeedExRight();

    int getExRightValue();

    int getKLineSize();

    void setKLineOffset(int offset);

    /** New bars came in: the averages and indicators are computed anew. */
    void onKDataChanged();

    void refresh();

    void showLoading(boolean show);
}
