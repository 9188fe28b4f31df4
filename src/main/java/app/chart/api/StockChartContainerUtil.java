/*
 * Static accessors for a stock-chart container. The default switch type is MIN_CHART, the K-chart
 * container lookup returns null, and the setters and refresh have empty bodies, so they change
 * nothing.
 */
package app.chart.api;

import com.android.dazhihui.ui.screen.view.IKChartContainer;
import com.android.dazhihui.ui.screen.view.IStockChartContainer;

public final class StockChartContainerUtil {

    public static IStockChartContainer.SwitchType getDefaultSwitchType(IStockChartContainer iStockChartContainer) {
        return IStockChartContainer.SwitchType.MIN_CHART;
    }

    public static void setSwitchType(IStockChartContainer iStockChartContainer, IStockChartContainer.SwitchType switchType) {
    }

    public static IKChartContainer getKChartContainer(IStockChartContainer iStockChartContainer) {
        // Always returns null, so callers must handle a missing K-chart container.
        return null;
    }

    public static void setSwitchEnabled(IStockChartContainer iStockChartContainer, boolean enabled) {
    }

    public static void refreshStockChart(IStockChartContainer iStockChartContainer) {
    }
}
