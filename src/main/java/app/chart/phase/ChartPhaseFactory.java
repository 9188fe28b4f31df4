/*
 * Picks the phase-detail layout for a chart: a minute layout for the minute chart, and for the
 * K-line chart an index or stock layout chosen from the stock code. Callers work with the result
 * through the PhaseDetailLayout interface and get null for any other chart type.
 */
package app.chart.phase;

import android.app.Activity;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.torvetor.market.chartPhases.KChartIndexPhaseDetailLayout;
import com.torvetor.market.chartPhases.KChartStockPhaseDetailLayout;
import com.torvetor.market.chartPhases.MinuteChartPhaseDetailLayout;

import app.chart.phase.detail.PhaseDetailLayout;
import app.util.StockPredicates;

/**
 * 阶段详情布局工厂
 */
public class ChartPhaseFactory {

    /**
     * stockVo is read only on the K-line branch, so it is not used for the minute chart.
     */
    public static PhaseDetailLayout createPhaseLayout(StockChartContainer.SwitchType chartType, Activity context, StockVo stockVo) {
        if (chartType == StockChartContainer.SwitchType.MIN_CHART) {
            //分时阶段详情
            return new MinuteChartPhaseDetailLayout(context);
        } else if (chartType == StockChartContainer.SwitchType.KLINE_CHART) {
            //K线阶段详情,按代码类型选择指数布局或个股布局
            PhaseDetailLayout layout;
            // isClassFour is checked first, so a code that also passes isMainIndexCode still gets
            // setIndexPlate(false).
            if (StockPredicates.isClassFour(stockVo.getCode())) {
                layout = new KChartIndexPhaseDetailLayout(context);
                layout.setIndexPlate(false);
            } else if (StockPredicates.isMainIndexCode(stockVo.getCode())) {
                layout = new KChartIndexPhaseDetailLayout(context);
                layout.setIndexPlate(true);
            } else {
                //个股
                layout = new KChartStockPhaseDetailLayout(context);
            }
            return layout;
        }
        return null;
    }

}
