/*
 * Supplies detail columns for Kechuang stocks. Two methods choose arrays here: the minute-detail
 * columns are one fixed array, and the special-type columns are picked from four arrays by two
 * yes/no tests on the stock. All other methods forward to StockDetailHelper with this instance as
 * the provider, so the shared logic reads resources through this class's getResources.
 */
package app.stock.chart.detail;

import android.content.res.Resources;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;

import app.util.StockPredicates;

/** Detail provider for 科创 (Kechuang/STAR) market stocks. */
public class KechuangDetailProvider implements DetailProvider {

    @Override
    public String[] getMinuteDetailColumns(StockVo stockVo) {
        // Unlike the futures and plate providers, this does not route through the helper; it
        // returns one fixed array whatever the stock.
        return getResources().getStringArray(R.array.minute_stock_detail_array);
    }

    @Override
    public String[] getSpecialTypeColumns(StockVo stockVo) {
        // Bit 0 of the extended status selects the CDR pair of arrays; otherwise the plain
        // Kechuang pair below is used.
        if (StockPredicates.isBit0Set(stockVo.getStockExtendedStatus())) {
            // Within each pair, StockChartFragment.hasLimitRight picks the level2 array when true.
            // For example, bit 0 set and no limit right gives the plain CDR array.
            return StockChartFragment.hasLimitRight(stockVo)
                    ? getResources().getStringArray(R.array.stock_chart_details_hide_kechuang_cdr_stock_level2)
                    : getResources().getStringArray(R.array.stock_chart_details_hide_kechuang_cdr_stock);
        }
        return StockChartFragment.hasLimitRight(stockVo)
                ? getResources().getStringArray(R.array.stock_chart_details_hide_kechuang_stock_level2)
                : getResources().getStringArray(R.array.stock_chart_details_hide_kechuang_stock);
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
        return StockDetailHelper.getResources2(this);
    }

    @Override
    public String formatScaledValue(String vol) {
        return StockDetailHelper.formatScaledValue(this, vol);
    }
}
