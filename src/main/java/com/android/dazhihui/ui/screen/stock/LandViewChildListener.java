package com.android.dazhihui.ui.screen.stock;

import com.android.dazhihui.ui.widget.StockLandView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;

/**
 * Routes the clicks on the landscape bottom bar to the chart screen: 0-4 pick a K-line period,
 * 5 the minute chart, 6 the stock list, 7 adds or removes the self stock, 8/9 the bond deal and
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
        if (i >= 0 && i <= 4) {
            fragment.onPeriodSelected(i);
        } else if (i == 5) {
            container.switchTo(StockChartContainer.SwitchType.MIN_CHART);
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
