/*
 * Thin layer over PriceFormat for the older detail screens. Most methods hand their arguments
 * straight on, and several names share one formatter. comparePrice is the only logic written here.
 * The scale field is computed once, at class load, from the application instance's display
 * density: rounded and never below 1, so 2.75 gives 3 and 0.4 gives 1.
 */
package com.android.dazhihui.util;

import com.android.dazhihui.DzhApplication;

import app.util.PriceFormat;

/**
 * Quote texts and colours of the older detail screens, as PriceFormat makes them.
 */
public class DisplayUtil {
    /** Whole screen density, for spacings drawn in pixels. */
    public static int scale = Math.max(1, Math.round(DzhApplication.getApplicationInstance().getResources().getDisplayMetrics().density));

    /**
     * Expands a packed int to a long through PriceFormat. formatLargeValue uses the same unpacking
     * before it formats.
     */
    public static long decodeLong(int packed) { return PriceFormat.unpackLong(packed); }
    public static String formatPrice(int price, int decimals) { return PriceFormat.formatPrice(price, decimals); }
    /**
     * The long overload goes to the same PriceFormat formatter as the int one.
     */
    public static String formatPrice(long price, int decimals) { return PriceFormat.formatPrice(price, decimals); }
    /**
     * Identical to formatPrice(int, int).
     */
    public static String formatTickPrice(int price, int decimals) { return PriceFormat.formatPrice(price, decimals); }
    public static String formatDecimal(double v, int decimals) { return PriceFormat.formatDecimal(v, decimals); }
    public static String formatDecimal(float v, int decimals) { return PriceFormat.formatDecimal(v, decimals); }
    public static String formatDecimal(int value, int decimals) { return PriceFormat.formatDecimal(value, decimals); }
    /**
     * Identical to formatDecimal(int, int).
     */
    public static String formatScaled(int value, int decimals) { return PriceFormat.formatDecimal(value, decimals); }
    public static String formatChange(int value, int base, int decimals) { return PriceFormat.formatChange(value, base, decimals); }
    /** Change of a count ("-" only). */
    public static String formatChange(int value, int base) { return PriceFormat.formatChange(value, base, 0); }
    /**
     * Produces the rate through formatRate, not through formatChange as the overloads above do.
     */
    public static String formatChangePercent(int value, int base) { return PriceFormat.formatRate(value, base); }
    public static String formatRatio(int withBase, int base) { return PriceFormat.formatTurnoverRate(withBase, base); }
    /**
     * The long overload of the int version above, going to the same turnover-rate formatter.
     */
    public static String formatRatio(long withBase, long base) { return PriceFormat.formatTurnoverRate(withBase, base); }
    /**
     * Appends "%" to PriceFormat.formatTurnover. formatTurnover lower down formats the value as
     * two decimals and appends no sign.
     */
    public static String formatCount(int hundredths) { return PriceFormat.formatTurnover(hundredths) + "%"; }
    public static String formatAmount(long v) { return PriceFormat.formatAmount(v); }
    /**
     * Widens the int to a long before it reaches the long formatter.
     */
    public static String formatAmount(int v) { return PriceFormat.formatAmount((long) v); }
    public static String formatVolume(long v) { return PriceFormat.formatVolume(v); }
    public static String formatLargeValue(int packed) { return PriceFormat.formatAmount(PriceFormat.unpackLong(packed)); }
    public static int getPriceColor(int price, int close) { return PriceFormat.getCompareColor(price, close); }
    /**
     * The String overload uses PriceFormat.getPriceColor, whereas the int overload uses
     * getCompareColor.
     */
    public static int getPriceColor(String price, String base) { return PriceFormat.getPriceColor(price, base); }

    /** 1 when the first price is higher, -1 when lower, 0 when equal or not numbers. */
    public static int comparePrice(String a, String b) {
        try {
            // Trims both sides, so " 9 " against "10" gives -1 and "10.5" against "10.50" gives 0.
            // Double.compare orders -0.0 below 0.0, so "-0" against "0" gives -1, and NaN counts
            // as the highest value, so "NaN" against "1" gives 1.
            return Double.compare(Double.parseDouble(a.trim()), Double.parseDouble(b.trim()));
        } catch (Exception e) {
            // A null or unparseable side gives 0, the same answer as equal prices.
            return 0;
        }
    }

    public static String formatChangePercent(int hundredths, String price) { return PriceFormat.formatSpeed(hundredths, price); }
    /**
     * Uses formatChangeRate, while formatChangePercent(int, String) uses formatSpeed.
     */
    public static String formatChangeRate(int hundredths, String price) { return PriceFormat.formatChangeRate(hundredths, price); }
    public static int getCompareColor(int value, int base) { return PriceFormat.getCompareColor(value, base); }
    /**
     * getSignColor takes one value and compares it against no base.
     */
    public static int getSignColor(int v) { return PriceFormat.getSignColor(v); }
    /**
     * Two decimal places with no "%" appended. formatRatio(int) and formatTurnover build on this
     * method.
     */
    public static String formatPercent(int hundredths) { return PriceFormat.formatDecimal(hundredths, 2); }
    /**
     * Same as formatChangePercent(int, String), and so is formatPercent(int, String).
     */
    public static String formatRate(int hundredths, String price) { return PriceFormat.formatSpeed(hundredths, price); }
    public static int compareColor(int value, int base) { return PriceFormat.getCompareColor(value, base); }
    public static String formatRatio(int hundredths) { return formatPercent(hundredths); }
    public static String formatValue(int price, int decimals) { return PriceFormat.formatPrice(price, decimals); }
    public static String formatPercent(int hundredths, String price) { return PriceFormat.formatSpeed(hundredths, price); }
    public static int getRatioColor(int value, int base) { return PriceFormat.getCompareColor(value, base); }
    public static int getUpDownColor(int value, int base) { return PriceFormat.getCompareColor(value, base); }
    /**
     * Same sign colour as getSignColor.
     */
    public static int getAmountColor(int v) { return PriceFormat.getSignColor(v); }
    public static String formatTurnover(int hundredths) { return formatPercent(hundredths); }
}
