/*
 * Supplies the foreign-exchange quote-detail labels from a resource array and otherwise hands
 * every DetailProvider call, including value filling, to StockDetailHelper with itself as the
 * provider. Only getSpecialTypeColumns contains logic of its own.
 */
package app.stock.chart.detail;

import android.content.res.Resources;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;

/**
 * 外汇行情详情列构造
 */
public class ForexDetailColumns implements DetailProvider {
    /**
     * Reads minute_foreign_exchange_detail_array through this provider's getResources, which
     * StockDetailHelper supplies.
     */
    @Override public String[] getSpecialTypeColumns(StockVo stockVo) {
        return this.getResources().getStringArray(R.array.minute_foreign_exchange_detail_array);
    }
    @Override public String[] getFinancialColumns(StockVo stockVo) { return StockDetailHelper.getFinancialColumns(this, stockVo); }
    @Override public String[] getHkFinancialColumns(StockVo stockVo) { return StockDetailHelper.getHkFinancialColumns(this, stockVo); }
    @Override public String[] getStatisticsColumns(StockVo stockVo) { return StockDetailHelper.getStatisticsColumns(this, stockVo); }
    /**
     * Minute-detail columns are not read here directly; this provider is passed to
     * StockDetailHelper.getSpecialTypeColumns instead.
     */
    @Override public String[] getMinuteDetailColumns(StockVo stockVo) { return StockDetailHelper.getSpecialTypeColumns(this, stockVo); }
    /**
     * Value filling is left wholly to StockDetailHelper.fillDetailValues, which receives the
     * provider, stock, labels and both output arrays.
     */
    @Override public void fillDetailValues(StockVo vo, String[] colNames, String[] outValues, int[] outColors) { StockDetailHelper.fillDetailValues(this, vo, colNames, outValues, outColors); }
    @Override public String[] getDealExtraColumns(StockVo stockVo) { return StockDetailHelper.getDealExtraColumns(this, stockVo); }
    @Override public String[] getStockColumns(StockVo stockVo) { return StockDetailHelper.getStockColumns(this, stockVo); }
    @Override public String[] getHkQzColumns(StockVo stockVo) { return StockDetailHelper.getHkQzColumns(this, stockVo); }
    @Override public Resources getResources() { return StockDetailHelper.getResources2(this); }
    @Override public String formatScaledValue(String value) { return StockDetailHelper.formatScaledValue(this, value); }
}
