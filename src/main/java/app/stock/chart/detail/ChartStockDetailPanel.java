/*
 * Chooses detail-column label arrays for stocks whose extended status has bit 0 set, which is the
 * condition under which StockDetailPanelFactory creates this panel. Only the special-type and
 * minute-detail lists are decided here. Values, resources and every other column query are
 * delegated to StockDetailHelper.
 */
package app.stock.chart.detail;

import android.content.res.Resources;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;

import app.util.StockPredicates;

/**
 * ChartStockDetailPanel - 扩展状态 bit0（isBit0Set）股票的详情列配置，
 * 详情数据由 StockDetailHelper 填充。
 */
public class ChartStockDetailPanel implements DetailProvider {

    /**
     * The branches are tried in order, so a stock matching isBit19Stock gets the growth-board
     * arrays even if isBit5OrForced also holds. Wherever a level2 array exists, it is picked when
     * StockChartFragment.hasLimitRight returns true.
     */
    @Override
    public String[] getSpecialTypeColumns(StockVo vo) {
        if (StockPredicates.isBit19Stock(vo)) {
            if (StockChartFragment.hasLimitRight(vo)) {
                return getResources().getStringArray(R.array.stock_chart_detail_hide_chuangyeban_level2);
            }
            return getResources().getStringArray(R.array.stock_chart_detail_hide_chuangyeban);
        } else if (StockPredicates.isBit5OrForced(vo.getStockExtendedStatus())) {
            // For panels built by the factory, bit 0 is already set, so this branch returns the
            // CDR arrays. The non-CDR kechuang arrays below serve stocks without bit 0.
            if (StockPredicates.isBit0Set(vo.getStockExtendedStatus())) {
                if (StockChartFragment.hasLimitRight(vo)) {
                    return getResources().getStringArray(R.array.stock_chart_details_hide_kechuang_cdr_stock_level2);
                }
                return getResources().getStringArray(R.array.stock_chart_details_hide_kechuang_cdr_stock);
            } else if (StockChartFragment.hasLimitRight(vo)) {
                return getResources().getStringArray(R.array.stock_chart_details_hide_kechuang_stock_level2);
            } else {
                return getResources().getStringArray(R.array.stock_chart_details_hide_kechuang_stock);
            }
        } else if (vo.getMarketType() == 1) {
            return getResources().getStringArray(R.array.stock_chart_detail_hide_chuangyeban);
        } else {
            return getResources().getStringArray(R.array.minute_cdr_stock_detail_array2);
        }
    }

    @Override
    public String[] getFinancialColumns(StockVo vo) {
        return StockDetailHelper.getFinancialColumns(this, vo);
    }

    @Override
    public String[] getHkFinancialColumns(StockVo vo) {
        return StockDetailHelper.getHkFinancialColumns(this, vo);
    }

    @Override
    public String[] getStatisticsColumns(StockVo vo) {
        return StockDetailHelper.getStatisticsColumns(this, vo);
    }

    @Override
    public void fillDetailValues(StockVo stockVo, String[] names, String[] values, int[] colors) {
        StockDetailHelper.fillDetailValues(this, stockVo, names, values, colors);
    }

    /**
     * Here the minute-detail columns are a fixed array, unlike the panels that delegate them to
     * StockDetailHelper.getSpecialTypeColumns.
     */
    @Override
    public String[] getMinuteDetailColumns(StockVo vo) {
        return getResources().getStringArray(R.array.minute_stock_detail_array);
    }

    @Override
    public String[] getDealExtraColumns(StockVo vo) {
        return StockDetailHelper.getDealExtraColumns(this, vo);
    }

    @Override
    public String[] getStockColumns(StockVo vo) {
        return StockDetailHelper.getStockColumns(this, vo);
    }

    @Override
    public String[] getHkQzColumns(StockVo vo) {
        return StockDetailHelper.getHkQzColumns(this, vo);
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
