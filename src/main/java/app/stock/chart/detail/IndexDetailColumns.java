/*
 * Provides the quote-detail labels for index quotes from a resource array; every other
 * DetailProvider call, including value filling, is forwarded to StockDetailHelper with this object
 * as the provider.
 */
package app.stock.chart.detail;

import android.content.res.Resources;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;

/**
 * 指数个股行情详情列构造
 */
public class IndexDetailColumns implements DetailProvider {
    /**
     * Returns minute_index_detail_array_default no matter which stock is passed; resources come
     * from StockDetailHelper.getResources2.
     */
    @Override public String[] getSpecialTypeColumns(StockVo stockVo) {
        return this.getResources().getStringArray(R.array.minute_index_detail_array_default);
    }
    @Override public String[] getFinancialColumns(StockVo stockVo) { return StockDetailHelper.getFinancialColumns(this, stockVo); }
    @Override public String[] getHkFinancialColumns(StockVo stockVo) { return StockDetailHelper.getHkFinancialColumns(this, stockVo); }
    @Override public String[] getStatisticsColumns(StockVo stockVo) { return StockDetailHelper.getStatisticsColumns(this, stockVo); }
    /**
     * Minute-detail columns are routed through StockDetailHelper.getSpecialTypeColumns with this
     * provider.
     */
    @Override public String[] getMinuteDetailColumns(StockVo stockVo) { return StockDetailHelper.getSpecialTypeColumns(this, stockVo); }
    /**
     * Filling is done by StockDetailHelper.fillDetailValues using the labels and arrays the caller
     * passes.
     */
    @Override public void fillDetailValues(StockVo vo, String[] colNames, String[] outValues, int[] outColors) { StockDetailHelper.fillDetailValues(this, vo, colNames, outValues, outColors); }
    @Override public String[] getDealExtraColumns(StockVo stockVo) { return StockDetailHelper.getDealExtraColumns(this, stockVo); }
    @Override public String[] getStockColumns(StockVo stockVo) { return StockDetailHelper.getStockColumns(this, stockVo); }
    @Override public String[] getHkQzColumns(StockVo stockVo) { return StockDetailHelper.getHkQzColumns(this, stockVo); }
    @Override public Resources getResources() { return StockDetailHelper.getResources2(this); }
    @Override public String formatScaledValue(String value) { return StockDetailHelper.formatScaledValue(this, value); }
}
