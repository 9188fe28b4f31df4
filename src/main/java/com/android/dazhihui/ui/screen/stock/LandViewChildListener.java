package com.android.dazhihui.ui.screen.stock;

import com.android.dazhihui.ui.widget.StockLandView;
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;

/**
 * Routes the clicks on the landscape bottom bar to the chart screen: 0 the minute chart, 1 the
 * five-day chart, 2-4 the day, week and month K-line, 5 the popup of minute periods, 6 the stock list, 7 adds or removes the self stock, 8/9 the bond deal and
 * quote tabs, 10/11 the previous and next stock.
 */
public class LandViewChildListener implements StockLandView.ChildListener {
    private final StockChartFragment fragment;

    public LandViewChildListener(StockChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChildClick(StockLandView stockLandView, int i) {
        StockChartContainer container = fragment.getStockChartContainer();
        if (i >= 2 && i <= 4) {
            KChartMiddleLayout.KLinePeriod period = KChartMiddleLayout.KLinePeriod.values()[6 + i - 2];
            container.switchTo(StockChartContainer.SwitchType.KLINE_CHART);
            if (container.getKChartContainer().getKLinePeriod() != period) {
                container.getKChartContainer().setKLinePeriod(period, false);
                fragment.clearKlineData(period.getValue());
                fragment.refresh();
            }
            stockLandView.setSelected(i);
        } else if (i == 1) {
            container.switchTo(StockChartContainer.SwitchType.MIN_CHART);
            container.setFiveDayMode(true);
            fragment.refresh();
            stockLandView.setSelected(i);
        } else if (i == 0) {
            container.switchTo(StockChartContainer.SwitchType.MIN_CHART);
            container.setFiveDayMode(false);
            fragment.refresh();
            stockLandView.setSelected(i);
        } else if (i == 5) {
            fragment.togglePopup();
        } else if (i == 6) {
            fragment.toggleFoldList();
        } else if (i == 7) {
            fragment.toggleSelfStock();
        } else if (i == 8) {
            container.switchTo(StockChartContainer.SwitchType.BOND_DEAL);
        } else if (i == 9) {
            container.switchTo(StockChartContainer.SwitchType.BOND_QUOTE);
        } else if (i == 10 || i == 11) {
            int size = fragment.stockList == null ? 0 : fragment.stockList.size();
            if (size > 1) {
                fragment.switchStock((fragment.currentIndex + (i == 10 ? size - 1 : 1)) % size);
            }
        }
    }
}
