/*
 * Exposes PriceFormat's formatting under other names. Each static method passes its arguments
 * unchanged and in the same order to one inherited PriceFormat method and returns that method's
 * result, doing no work of its own.
 */
package core.client.app.util;

import app.util.PriceFormat;

/**
 * The list-cell formatting Stock3413Vo uses: PriceFormat's, under the names that decoder calls
 * (Stock3402Vo calls the same formatting through PriceFormat directly).
 */
public class StockFormatter extends PriceFormat {

    /**
     * The packed int goes to unpackLong as is; no scaling happens here.
     */
    public static long toAmount(int packed) {
        return unpackLong(packed);
    }

    public static int getColorBySign(int v) {
        return getSignColor(v);
    }

    /**
     * getColorBySign takes an int and this method a long, and each goes through its own inherited
     * method.
     */
    public static int getColorByAmount(long v) {
        return getLongSignColor(v);
    }

    public static String formatAmountRatio(long withBase, long base) {
        return formatLongRatePercent(withBase, base);
    }

    public static String formatChangeAmount(int price, int close, int decimals) {
        return formatChange(price, close, decimals);
    }

    /** A PE or PB ratio kept in hundredths. */
    public static String formatPe(int hundredths) {
        return formatRatio(hundredths);
    }

    /** A percentile kept in hundredths of a percent. */
    public static String formatPercentile(int hundredths) {
        return formatTurnover(hundredths);
    }

    public static String formatTwoDecimals(float v) {
        return formatFloat(v, 2);
    }

    public static String formatTransferType(char method) {
        return formatTransferMethod(method);
    }

    public static String formatTransferState(int flags) {
        return formatTransferStatus(flags);
    }

    /**
     * This method and the four below all take the method char, sell and buy first. Each forwards
     * them with its extra decimals, counts or price.
     */
    public static String getReferencePrice(char method, int sell, int buy, int decimals) {
        return formatReferencePrice(method, sell, buy, decimals);
    }

    public static String getMatchedVolume(char method, int sell, int buy, int sellCount, int buyCount) {
        return formatMatchedVolume(method, sell, buy, sellCount, buyCount);
    }

    public static String getUnmatchedVolume(char method, int sell, int buy, int sellCount, int buyCount) {
        return formatUnmatchedVolume(method, sell, buy, sellCount, buyCount);
    }

    public static String getBestBuy(char method, int sell, int buy, int decimals, int buyPrice) {
        return formatBestBuy(method, sell, buy, decimals, buyPrice);
    }

    public static String getBestSell(char method, int sell, int buy, int decimals, int sellPrice) {
        return formatBestSell(method, sell, buy, decimals, sellPrice);
    }
}
