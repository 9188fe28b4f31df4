/*
 * Turns integer market quantities into short display strings with Chinese magnitude suffixes: 万
 * for ten thousand, 亿 for a hundred million and 万亿 for their product. Most methods read the input
 * as hundredths, so 12345 means 123.45, while formatWan and formatCompact take whole units. Tiers
 * are picked either by numeric size or, in formatWithUnit and formatWithUnitLength, by the
 * character count of the string. stripTrailingZeros is the shared step that removes zeros left by
 * fixed-decimal patterns. Zero becomes "-" in formatWan and formatTwoDecimals, but the
 * string-based methods return "0" unchanged.
 */
package app.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class StockNumberFormat {
    /**
     * One-decimal pattern with DecimalFormat's default HALF_EVEN rounding, shared by
     * formatCompact.
     */
    public static final DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");

    public static String stripTrailingZeros(String str) {
        // Only strings with a dot after the first character are trimmed: "1.50" becomes "1.5",
        // "2.00" becomes "2" once the bare dot is removed, and "100" or ".50" come back unchanged.
        if (str == null || str.indexOf(".") <= 0) {
            return str;
        }
        return str.replaceAll("0+?$", "").replaceAll("[.]$", "");
    }

    public static String formatWan(long j) {
        if (j == 0) {
            return "-";
        }
        // From 100000 up, integer division cuts to whole 万, so 123456 gives "12万". Smaller and
        // negative values print as they are.
        if (j >= 100000) {
            return (j / 10000) + "万";
        }
        return String.valueOf(j);
    }

    public static String formatTwoDecimals(long j) {
        if (j == 0) {
            return "-";
        } else if (j >= 100000) {
            return String.valueOf(j / 100);
        } else {
            DecimalFormat decimalFormat = new DecimalFormat();
            decimalFormat.applyPattern("0.00");
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            double d = (double) j;
            Double.isNaN(d);
            return stripTrailingZeros(decimalFormat.format((d * 1.0d) / 100.0d));
        }
    }

    /**
     * Input is in hundredths, and each tenfold step in size passes one fewer place to
     * PriceFormat.formatDecimal. For example, 123456789 is at least 1.0E8 and below 1.0E9, so it
     * becomes 12345.6789, is passed with 1 and gets 万 appended.
     */
    public static String formatLargeNumber(long j) {
        String valueOf = String.valueOf(j);
        double d = (double) j;
        // Negative values always land in this first tier.
        if (d < 10000.0d) {
            Double.isNaN(d);
            return stripTrailingZeros(PriceFormat.formatDecimal(d / 100.0d, 2));
        } else if (d < 100000.0d) {
            Double.isNaN(d);
            return PriceFormat.formatDecimal(d / 100.0d, 1);
        } else if (d < 1000000.0d) {
            Double.isNaN(d);
            return PriceFormat.formatDecimal(d / 100.0d, 0);
        } else if (d < 1.0E8d) {
            Double.isNaN(d);
            return PriceFormat.formatDecimal((d / 10000.0d) / 100.0d, 2) + "万";
        } else if (d < 1.0E9d) {
            Double.isNaN(d);
            return PriceFormat.formatDecimal((d / 10000.0d) / 100.0d, 1) + "万";
        } else if (d < 1.0E10d) {
            Double.isNaN(d);
            return PriceFormat.formatDecimal((d / 10000.0d) / 100.0d, 0) + "万";
        } else if (valueOf.length() < 13) {
            Double.isNaN(d);
            return PriceFormat.formatDecimal(((d / 10000.0d) / 10000.0d) / 100.0d, 2) + "亿";
        } else if (valueOf.length() == 13) {
            Double.isNaN(d);
            return PriceFormat.formatDecimal(((d / 10000.0d) / 10000.0d) / 100.0d, 1) + "亿";
        } else {
            Double.isNaN(d);
            return PriceFormat.formatDecimal(((d / 10000.0d) / 10000.0d) / 100.0d, 0) + "亿";
        }
    }

    public static String formatCompact(String str) {
        try {
            // Input is whole units as text. Values from 10000 to below 100000000 become one
            // decimal of 万 via float, so 12345 gives "1.2万". From 100000000 up, integer division
            // gives whole 亿, so 250000000 gives "2亿". Smaller values and text that does not parse
            // come back unchanged.
            long parseLong = Long.parseLong(str);
            if (parseLong >= 10000 && parseLong < 100000000) {
                str = oneDecimalFormat.format(((float) parseLong) * 1.0f / 10000.0f) + "万";
            } else if (parseLong >= 100000000) {
                str = (parseLong / 100000000) + "亿";
            }
        } catch (Exception unused) {
        }
        return str;
    }

    /**
     * value is in hundredths and must not be null. Its character count, not its value, picks the
     * tier, so a sign or leading zeros shift it. trimZeros trims trailing zeros only for up to five
     * characters. roundHalfUp adds half of the last kept unit before digits are cut, which rounds
     * half-up.
     */
    public static String formatWithUnit(String value, boolean trimZeros, boolean roundHalfUp) {
        if ("0".equals(value)) {
            return value;
        }
        long hundredths;
        int length = value.length();
        try {
            hundredths = Long.valueOf(value);
        } catch (NumberFormatException unused) {
            return value;
        }
        StringBuffer stringBuffer;
        String num;
        int wholeDigits;
        // Up to four characters, that is at most 99.99, the value is rounded half-up to two
        // decimals regardless of roundHalfUp.
        if (length < 5) {
            DecimalFormat decimalFormat = new DecimalFormat();
            decimalFormat.applyPattern("0.00");
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            double d = (double) hundredths;
            Double.isNaN(d);
            value = decimalFormat.format((d * 1.0d) / 100.0d);
            return trimZeros ? stripTrailingZeros(value) : value;
        } else if (length == 5) {
            // 12345 (123.45) gives "123.5" with roundHalfUp and "123.4" without.
            num = String.valueOf(roundHalfUp ? 5 + hundredths : hundredths);
            // The cut is taken from the rounded string, so a carry moves the digits: 99995 plus 5
            // is 100000, which gives "1000.0".
            stringBuffer = new StringBuffer(num);
            stringBuffer.delete(num.length() - 2, num.length());
            wholeDigits = stringBuffer.length();
            stringBuffer.append(".").append(num.substring(wholeDigits, wholeDigits + 1));
            if (trimZeros) {
                return stripTrailingZeros(stringBuffer.toString());
            }
        } else if (length == 6) {
            // Keeps whole units with no suffix, so 123456 with roundHalfUp gives "1235".
            String valueOf = String.valueOf(roundHalfUp ? hundredths + 50 : hundredths);
            stringBuffer = new StringBuffer(valueOf);
            stringBuffer.delete(valueOf.length() - 2, valueOf.length());
        } else if (length <= 8) {
            num = String.valueOf(roundHalfUp ? hundredths + 5000 : hundredths);
            stringBuffer = new StringBuffer(num);
            stringBuffer.delete(num.length() - 6, num.length());
            wholeDigits = stringBuffer.length();
            stringBuffer.append(".");
            stringBuffer.append(num.substring(wholeDigits, wholeDigits + 2));
            stringBuffer.append("万");
        } else if (length == 9) {
            num = String.valueOf(roundHalfUp ? hundredths + 50000 : hundredths);
            stringBuffer = new StringBuffer(num);
            stringBuffer.delete(num.length() - 6, num.length());
            wholeDigits = stringBuffer.length();
            stringBuffer.append(".");
            stringBuffer.append(num.substring(wholeDigits, wholeDigits + 1));
            stringBuffer.append("万");
        } else if (length == 10) {
            String valueOf2 = String.valueOf(roundHalfUp ? hundredths + 500000 : hundredths);
            stringBuffer = new StringBuffer(valueOf2);
            stringBuffer.delete(valueOf2.length() - 6, valueOf2.length());
            stringBuffer.append("万");
        } else if (length <= 12) {
            num = String.valueOf(roundHalfUp ? hundredths + 50000000 : hundredths);
            stringBuffer = new StringBuffer(num);
            stringBuffer.delete(num.length() - 10, num.length());
            wholeDigits = stringBuffer.length();
            stringBuffer.append(".");
            stringBuffer.append(num.substring(wholeDigits, wholeDigits + 2));
            stringBuffer.append("亿");
        } else if (length == 13) {
            num = String.valueOf(roundHalfUp ? hundredths + 500000000 : hundredths);
            stringBuffer = new StringBuffer(num);
            stringBuffer.delete(num.length() - 10, num.length());
            wholeDigits = stringBuffer.length();
            stringBuffer.append(".");
            stringBuffer.append(num.substring(wholeDigits, wholeDigits + 1));
            stringBuffer.append("亿");
        } else if (length == 14) {
            String valueOf3 = String.valueOf(roundHalfUp ? hundredths + 5000000000L : hundredths);
            stringBuffer = new StringBuffer(valueOf3);
            stringBuffer.delete(valueOf3.length() - 10, valueOf3.length());
            stringBuffer.append("亿");
        } else {
            num = String.valueOf(roundHalfUp ? hundredths + 500000000000L : hundredths);
            stringBuffer = new StringBuffer(num);
            stringBuffer.delete(num.length() - 14, num.length());
            wholeDigits = stringBuffer.length();
            stringBuffer.append(".");
            stringBuffer.append(num.substring(wholeDigits, wholeDigits + 2));
            stringBuffer.append("万亿");
        }
        return stringBuffer.toString();
    }

    /**
     * Uses the same tiers as formatWithUnit, except that strings of up to maxPlainLength characters
     * take the two-decimal form and there is no five-character tier. With maxPlainLength = 5,
     * "12345" gives "123.45".
     */
    public static String formatWithUnitLength(String value, boolean trimZeros, boolean roundHalfUp, int maxPlainLength) {
        if ("0".equals(value)) {
            return value;
        }
        long hundredths;
        int length = value.length();
        try {
            hundredths = Long.valueOf(value);
        } catch (NumberFormatException unused) {
            return value;
        }
        StringBuffer stringBuffer;
        String num;
        int wholeDigits;
        // This test comes first, so a maxPlainLength of 6 or more sends those lengths here and the
        // matching tiers below are skipped. For example, with 8, "1234567" gives "12345.67".
        if (length <= maxPlainLength) {
            DecimalFormat decimalFormat = new DecimalFormat();
            decimalFormat.applyPattern("0.00");
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            double d = (double) hundredths;
            Double.isNaN(d);
            value = decimalFormat.format((d * 1.0d) / 100.0d);
            return trimZeros ? stripTrailingZeros(value) : value;
        } else if (length == 6) {
            String valueOf = String.valueOf(roundHalfUp ? hundredths + 50 : hundredths);
            stringBuffer = new StringBuffer(valueOf);
            stringBuffer.delete(valueOf.length() - 2, valueOf.length());
        } else if (length <= 8) {
            num = String.valueOf(roundHalfUp ? hundredths + 5000 : hundredths);
            stringBuffer = new StringBuffer(num);
            stringBuffer.delete(num.length() - 6, num.length());
            wholeDigits = stringBuffer.length();
            stringBuffer.append(".");
            stringBuffer.append(num.substring(wholeDigits, wholeDigits + 2));
            stringBuffer.append("万");
        } else if (length == 9) {
            num = String.valueOf(roundHalfUp ? hundredths + 50000 : hundredths);
            stringBuffer = new StringBuffer(num);
            stringBuffer.delete(num.length() - 6, num.length());
            wholeDigits = stringBuffer.length();
            stringBuffer.append(".");
            stringBuffer.append(num.substring(wholeDigits, wholeDigits + 1));
            stringBuffer.append("万");
        } else if (length == 10) {
            String valueOf2 = String.valueOf(roundHalfUp ? hundredths + 500000 : hundredths);
            stringBuffer = new StringBuffer(valueOf2);
            stringBuffer.delete(valueOf2.length() - 6, valueOf2.length());
            stringBuffer.append("万");
        } else if (length <= 12) {
            num = String.valueOf(roundHalfUp ? hundredths + 50000000 : hundredths);
            stringBuffer = new StringBuffer(num);
            stringBuffer.delete(num.length() - 10, num.length());
            wholeDigits = stringBuffer.length();
            stringBuffer.append(".");
            stringBuffer.append(num.substring(wholeDigits, wholeDigits + 2));
            stringBuffer.append("亿");
        } else if (length == 13) {
            num = String.valueOf(roundHalfUp ? hundredths + 500000000 : hundredths);
            stringBuffer = new StringBuffer(num);
            stringBuffer.delete(num.length() - 10, num.length());
            wholeDigits = stringBuffer.length();
            stringBuffer.append(".");
            stringBuffer.append(num.substring(wholeDigits, wholeDigits + 1));
            stringBuffer.append("亿");
        } else if (length == 14) {
            String valueOf3 = String.valueOf(roundHalfUp ? hundredths + 5000000000L : hundredths);
            stringBuffer = new StringBuffer(valueOf3);
            stringBuffer.delete(valueOf3.length() - 10, valueOf3.length());
            stringBuffer.append("亿");
        } else {
            num = String.valueOf(roundHalfUp ? hundredths + 500000000000L : hundredths);
            stringBuffer = new StringBuffer(num);
            stringBuffer.delete(num.length() - 14, num.length());
            wholeDigits = stringBuffer.length();
            stringBuffer.append(".");
            stringBuffer.append(num.substring(wholeDigits, wholeDigits + 2));
            stringBuffer.append("万亿");
        }
        return stringBuffer.toString();
    }
}
