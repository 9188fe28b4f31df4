/*
 * Declares the contract for turning a StockVo into the column-name arrays of the stock chart
 * detail panel, and for filling matching value and color arrays for those names. Implementations
 * pick string-array resources through getResources.
 */
package app.stock.chart.detail;

import android.content.res.Resources;

import com.android.dazhihui.ui.model.stock.StockVo;

/** Strategy interface for stock-type-specific detail column providers. */
public interface DetailProvider {
    String[] getSpecialTypeColumns(StockVo stockVo);

    String[] getFinancialColumns(StockVo stockVo);

    String[] getHkFinancialColumns(StockVo stockVo);

    String[] getStatisticsColumns(StockVo stockVo);

    String[] getMinuteDetailColumns(StockVo stockVo);

    void fillDetailValues(StockVo stockVo, String[] name, String[] value, int[] color);

    String[] getDealExtraColumns(StockVo stockVo);

    String[] getStockColumns(StockVo stockVo);

    String[] getHkQzColumns(StockVo stockVo);

    Resources getResources();

    String formatScaledValue(String value);
}
