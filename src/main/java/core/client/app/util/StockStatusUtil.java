/*
 * Gives StockPredicates' checks the names Stock3413Vo calls. Each method returns the inherited
 * check it forwards to, on the same status word or code, and adds no logic of its own.
 */
package core.client.app.util;

import app.util.StockPredicates;

/**
 * The bits of a stock's extended status (and the code checks) that Stock3413Vo reads, the same bits
 * Stock3402Vo reads through StockPredicates.
 */
public class StockStatusUtil extends StockPredicates {

    public static boolean isKStock(long status) {
        return isBit5OrForced(status);
    }

    public static boolean isChuangYe(long status) {
        return isBit19Set(status);
    }

    public static boolean isChuangYeZhuCe(long status) {
        return isBit18Set(status);
    }

    public static boolean isCDR(long status) {
        return isBit0Set(status);
    }

    public static boolean isCybjj(long status) {
        return isBit20Set(status);
    }

    public static boolean isJiaoYiTuiShiFengXian(long status) {
        return isBit24Set(status);
    }

    public static boolean isBJStock(long status) {
        return isBit28Set(status);
    }

    public static boolean isBJStockExtended(long status) {
        return isBit30Set(status);
    }

    /**
     * This method and isMarketValueCode test a stock code string, not the status word.
     */
    public static boolean isBJCode(String code) {
        return isClassNineteen(code);
    }

    public static boolean isTZero(long status) {
        return isBit32Set(status);
    }

    public static boolean isMarketValueCode(String code) {
        return isKPrefixOrClass4(code);
    }
}
