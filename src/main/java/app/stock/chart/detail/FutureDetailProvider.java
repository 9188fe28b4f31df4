/*
 * Supplies detail columns for goods futures. Its own choice is one fixed resource array for the
 * special-type columns. Every other method forwards to StockDetailHelper with this instance as the
 * provider, so the helper's resource lookups and its callback to getSpecialTypeColumns come back
 * to this class.
 */
package app.stock.chart.detail;

import android.content.res.Resources;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;

/** Detail provider for goods futures. */
public class FutureDetailProvider implements DetailProvider {

    @Override
    public String[] getSpecialTypeColumns(StockVo stockVo) {
        return getResources().getStringArray(R.array.stock_chart_details_hide_goods_future);
    }

    @Override
    public String[] getFinancialColumns(StockVo stockVo) {
        return StockDetailHelper.getFinancialColumns(this, stockVo);
    }

    @Override
    public String[] getHkFinancialColumns(StockVo stockVo) {
        return StockDetailHelper.getHkFinancialColumns(this, stockVo);
    }

    @Override
    public String[] getStatisticsColumns(StockVo stockVo) {
        return StockDetailHelper.getStatisticsColumns(this, stockVo);
    }

    @Override
    public String[] getMinuteDetailColumns(StockVo stockVo) {
        // Routes through the helper, which calls back into getSpecialTypeColumns, so the
        // minute-detail columns are the same goods-future array as the special-type columns.
        return StockDetailHelper.getSpecialTypeColumns(this, stockVo);
    }

    @Override
    public void fillDetailValues(StockVo stockVo, String[] name, String[] value, int[] color) {
        StockDetailHelper.fillDetailValues(this, stockVo, name, value, color);
    }

    @Override
    public String[] getDealExtraColumns(StockVo stockVo) {
        return StockDetailHelper.getDealExtraColumns(this, stockVo);
    }

    @Override
    public String[] getStockColumns(StockVo stockVo) {
        return StockDetailHelper.getStockColumns(this, stockVo);
    }

    @Override
    public String[] getHkQzColumns(StockVo stockVo) {
        return StockDetailHelper.getHkQzColumns(this, stockVo);
    }

    @Override
    public Resources getResources() {
        // Resources come from the application instance through the helper, so the caller need not
        // supply a context.
        return StockDetailHelper.getResources2(this);
    }

    @Override
    public String formatScaledValue(String vol) {
        return StockDetailHelper.formatScaledValue(this, vol);
    }
}
