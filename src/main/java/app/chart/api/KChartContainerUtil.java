/*
 * Static queries about a K-chart container. Only isStockDataValid looks at the container. The
 * other methods return fixed answers: day period, index 0, and false for period support and
 * switching.
 */
package app.chart.api;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.view.IKChartContainer;
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout;
import com.android.dazhihui.util.Functions;

public final class KChartContainerUtil {
    public static KChartMiddleLayout.KLinePeriod getDefaultPeriod(IKChartContainer iKChartContainer) {
        return KChartMiddleLayout.KLinePeriod.PERIOD_DAY;
    }

    public static int getDefaultPeriodValue(IKChartContainer iKChartContainer) {
        return KChartMiddleLayout.KLinePeriod.PERIOD_DAY.getValue();
    }

    public static boolean isStockDataValid(IKChartContainer iKChartContainer) {
        StockVo dataModel = iKChartContainer.getDataModel();
        // The check fails for a missing data model, so Functions.isSupportedType is only reached
        // with a non-null StockVo and is given both its type and market type.
        if (dataModel == null || !Functions.isSupportedType(dataModel.getType(), dataModel.getMarketType())) {
            return false;
        }
        return true;
    }

    public static boolean isPeriodSupported(IKChartContainer iKChartContainer, int period) {
        // Returns false for every period value, including the default day period.
        return false;
    }

    public static int getDefaultIndex(IKChartContainer iKChartContainer) {
        return 0;
    }

    public static boolean isSwitchEnabled(IKChartContainer iKChartContainer) {
        return false;
    }
}
