/*
 * Gathers thin static wrappers that pass numbers and text to the shared formatters for display.
 * Each method only delegates, and INSTANCE exists alongside the static methods.
 */
package app.util;

import com.android.dazhihui.util.Functions;

import app.util.PriceFormatter;

public class TextFormats {
    public static final TextFormats INSTANCE = new TextFormats();

    public static String formatFloat(float value) {
        // One digit after the decimal point.
        return PriceFormat.formatDecimal(value, 1);
    }

    public static String formatInt(int value) {
        return String.valueOf(value);
    }

    public static String formatLongText(long value) {
        return StockNumberFormat.formatWan(value);
    }

    public static String formatAmount(long value) {
        return PriceFormatter.formatAmount(value);
    }

    public static String formatText(String text) {
        return StockNumberFormat.formatCompact(text);
    }

    /**
     * The boolean is not read, so both values give the same output as formatText; the same holds
     * for the flag on formatPrice, formatCode and formatName.
     */
    public static String formatTextKeepFlag(String text, boolean ignore) {
        return StockNumberFormat.formatCompact(text);
    }

    /** 创业板 volumes: 万/亿 units, with "股" appended on request. */
    public static String formatVolumeText(String text, boolean withUnit) {
        return ShareFormatter.formatShareText(text, withUnit);
    }

    public static String formatPrice(int value, boolean ignore) {
        return Functions.formatPrice(value);
    }

    public static String formatCode(String code, boolean ignore) {
        return Functions.formatCode(code);
    }

    public static String formatName(String name, boolean ignore) {
        // Always passes false as the second argument, whatever ignore holds.
        return Functions.formatName(name, false);
    }
}
