/*
 * Splits A shares into two badges by market type. Each check first requires StockExtendedChecker's
 * A-share test, then market type 0 or type 1.
 */
package app.util;

import com.android.dazhihui.ui.model.stock.StockVo;

/** 个股标签用的板块判断: 沪市 / 深市的 A 股(主板) */
public class StockBadges {

    public static boolean isShareSh(StockVo stockVo) {
        return StockExtendedChecker.isAShare(stockVo) && stockVo.getMarketType() == 0;
    }

    public static boolean isShareSz(StockVo stockVo) {
        return StockExtendedChecker.isAShare(stockVo) && stockVo.getMarketType() == 1;
    }
}
