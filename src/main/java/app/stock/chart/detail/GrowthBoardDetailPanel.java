/*
 * Supplies detail-column labels for stocks matched by StockPredicates.isBit19Stock. In
 * StockDetailPanelFactory, that test runs only after the bit-0, isLtOrBit10, isBit1Set, type 5,
 * isBit5OrForced, isFlagR and isMarketType5 tests. Values, resources and all other column queries
 * are delegated to StockDetailHelper; only the minute-detail and special-type lists are chosen
 * here.
 */
package app.stock.chart.detail;

import android.content.res.Resources;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;

/**
 * GrowthBoardDetailPanel - isBit19Stock 股票的详情列配置
 */
public class GrowthBoardDetailPanel implements DetailProvider {

    /**
     * The minute-detail list is a fixed array, the same resource that ChartStockDetailPanel
     * returns.
     */
    @Override
    public String[] getMinuteDetailColumns(StockVo stockVo) {
        return getResources().getStringArray(R.array.minute_stock_detail_array);
    }

    /**
     * The level2 array is returned when StockChartFragment.hasLimitRight returns true, otherwise
     * the plain growth-board array. ChartStockDetailPanel uses the same pair for its isBit19Stock
     * case.
     */
    @Override
    public String[] getSpecialTypeColumns(StockVo stockVo) {
        if (StockChartFragment.hasLimitRight(stockVo)) {
            return getResources().getStringArray(R.array.stock_chart_detail_hide_chuangyeban_level2);
        }
        return getResources().getStringArray(R.array.stock_chart_detail_hide_chuangyeban);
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
    public void fillDetailValues(StockVo stockVo, String[] names, String[] values, int[] colors) {
        StockDetailHelper.fillDetailValues(this, stockVo, names, values, colors);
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
    public String formatScaledValue(String str) {
        return StockDetailHelper.formatScaledValue(this, str);
    }

}
