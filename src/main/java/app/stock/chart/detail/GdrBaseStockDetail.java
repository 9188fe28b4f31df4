/*
 * Supplies the detail panel for one instrument family by delegation. Only getSpecialTypeColumns is
 * its own; it returns a fixed label array from the app resources. Every other DetailProvider
 * method passes this instance and the StockVo to the matching StockDetailHelper method, including
 * fillDetailValues and formatScaledValue. So the only difference from the shared layout is which
 * label array this class supplies.
 */
package app.stock.chart.detail;

import android.content.res.Resources;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;

public class GdrBaseStockDetail implements DetailProvider {
    /**
     * The same label array is returned for every StockVo; the argument is not read.
     */
    @Override public String[] getSpecialTypeColumns(StockVo stockVo) {
        return getResources().getStringArray(R.array.stock_chart_details_hide_gdr_base_stock);
    }

    @Override public String[] getFinancialColumns(StockVo stockVo) {
        return StockDetailHelper.getFinancialColumns(this, stockVo);
    }

    @Override public String[] getHkFinancialColumns(StockVo stockVo) {
        return StockDetailHelper.getHkFinancialColumns(this, stockVo);
    }

    @Override public String[] getStatisticsColumns(StockVo stockVo) {
        return StockDetailHelper.getStatisticsColumns(this, stockVo);
    }

    /**
     * The minute labels are routed through the helper's getSpecialTypeColumns, with this instance
     * as the provider.
     */
    @Override public String[] getMinuteDetailColumns(StockVo stockVo) {
        return StockDetailHelper.getSpecialTypeColumns(this, stockVo);
    }

    @Override public void fillDetailValues(StockVo stockVo, String[] detailName, String[] detailValue, int[] color) {
        StockDetailHelper.fillDetailValues(this, stockVo, detailName, detailValue, color);
    }

    @Override public String[] getDealExtraColumns(StockVo stockVo) {
        return StockDetailHelper.getDealExtraColumns(this, stockVo);
    }

    @Override public String[] getStockColumns(StockVo stockVo) {
        return StockDetailHelper.getStockColumns(this, stockVo);
    }

    @Override public String[] getHkQzColumns(StockVo stockVo) {
        return StockDetailHelper.getHkQzColumns(this, stockVo);
    }

    @Override public Resources getResources() {
        return StockDetailHelper.getResources2(this);
    }

    @Override public String formatScaledValue(String value) {
        return StockDetailHelper.formatScaledValue(this, value);
    }
}
