/*
 * Chooses the detail-panel label array for Hong Kong instruments and delegates everything else.
 * getSpecialTypeColumns inspects the StockVo's type, market type and code to choose one of five
 * resource arrays. Value filling, scaling and the other column getters pass this instance to the
 * matching StockDetailHelper method.
 */
package app.stock.chart.detail;

import android.content.res.Resources;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;

import app.util.StockPredicates;

public class HkStockDetail implements DetailProvider {
    /**
     * The order of tests matters. A stock that passes isType14Side2 gets one of the three warrant
     * arrays even if it would also match the index test. Within that case, isHKQZ_NX is checked
     * before isHKQZ_JN, and a stock matching neither gets the wl array.
     */
    @Override public String[] getSpecialTypeColumns(StockVo stockVo) {
        int type = stockVo.getType();
        if (StockPredicates.isType14Side2(type, stockVo.getMarketType())) {
            if (stockVo.isHKQZ_NX()) {
                return getResources().getStringArray(R.array.minute_hk_qz_nx_stock_detail_array);
            } else if (stockVo.isHKQZ_JN()) {
                return getResources().getStringArray(R.array.minute_hk_qz_jn_stock_detail_array);
            }
            return getResources().getStringArray(R.array.minute_hk_qz_wl_stock_detail_array);
        } else if (StockPredicates.isHkPrefixType0(type, stockVo.getCode())) {
            return getResources().getStringArray(R.array.stock_chart_details_hide_hk_index);
        }
        return getResources().getStringArray(R.array.minute_hk_stock_detail_array);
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
