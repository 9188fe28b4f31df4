/*
 * Provides the detail labels for funds whose extra items are hidden, taken from a resource array;
 * every other DetailProvider call, including value filling, is forwarded to StockDetailHelper with
 * this object as the provider.
 */
package app.stock.chart.detail;

import android.content.res.Resources;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;

/**
 * 基金隐藏细节项
 */
public class FundHideColumns implements DetailProvider {
    /**
     * The only override with its own logic; it returns stock_chart_details_hide_fund regardless of
     * the stock passed in.
     */
    @Override public String[] getSpecialTypeColumns(StockVo stockVo) {

        return getResources().getStringArray(R.array.stock_chart_details_hide_fund);
    }
    @Override public String[] getFinancialColumns(StockVo stockVo) { return StockDetailHelper.getFinancialColumns(this, stockVo); }
    @Override public String[] getHkFinancialColumns(StockVo stockVo) { return StockDetailHelper.getHkFinancialColumns(this, stockVo); }
    @Override public String[] getStatisticsColumns(StockVo stockVo) { return StockDetailHelper.getStatisticsColumns(this, stockVo); }
    /**
     * Minute-detail columns go through StockDetailHelper.getSpecialTypeColumns with this provider
     * rather than reading the array here.
     */
    @Override public String[] getMinuteDetailColumns(StockVo stockVo) { return StockDetailHelper.getSpecialTypeColumns(this, stockVo); }
    /**
     * Values and colours are filled by StockDetailHelper.fillDetailValues, not by this class.
     */
    @Override public void fillDetailValues(StockVo vo, String[] colNames, String[] outValues, int[] outColors) { StockDetailHelper.fillDetailValues(this, vo, colNames, outValues, outColors); }
    @Override public String[] getDealExtraColumns(StockVo stockVo) { return StockDetailHelper.getDealExtraColumns(this, stockVo); }
    @Override public String[] getStockColumns(StockVo stockVo) { return StockDetailHelper.getStockColumns(this, stockVo); }
    @Override public String[] getHkQzColumns(StockVo stockVo) { return StockDetailHelper.getHkQzColumns(this, stockVo); }
    @Override public Resources getResources() { return StockDetailHelper.getResources2(this); }
    @Override public String formatScaledValue(String value) { return StockDetailHelper.formatScaledValue(this, value); }
}
