/*
 * Shortens numbers for display with 万 and 亿 units. All three methods reuse one DecimalFormat, so
 * each sets its pattern and rounding mode again before it formats.
 */
package app.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class NumberFormatter {
    public static final DecimalFormat formatter = new DecimalFormat();

    public static String formatNumber(double x) {
        String pattern;
        // The thresholds use the absolute value, so negatives get the same unit. 123456 gives
        // 12.35万 with HALF_UP, and -5000 gives -5000.
        if (Math.abs(x) < 10000) {
            pattern = "##0";
            formatter.applyPattern(pattern);
            formatter.setRoundingMode(RoundingMode.HALF_UP);
            return formatter.format(x);
        }
        if (Math.abs(x) < 100000000) {
            return formatWan(x);
        }
        return formatYi(x);
    }

    public static String formatYi(double x) {
        String pattern;
        double display;
        String suffix;
        pattern = "0.00";
        formatter.applyPattern(pattern);
        formatter.setRoundingMode(RoundingMode.HALF_UP);
        display = x / 100000000.0;
        suffix = "亿";
        return formatter.format(display) + suffix;
    }

    public static String formatWan(double x) {
        String pattern;
        double display;
        String suffix;
        pattern = "0.00";
        formatter.applyPattern(pattern);
        formatter.setRoundingMode(RoundingMode.HALF_UP);
        display = x / 10000.0;
        suffix = "万";
        return formatter.format(display) + suffix;
    }

}
