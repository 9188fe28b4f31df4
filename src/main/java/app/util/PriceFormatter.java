package app.util;

import com.android.dazhihui.util.Functions;

import app.ui.dialog.StockPacketBuilder;

public class PriceFormatter {

    /**
     * Shared singleton. mode 0 selects the default formatting, 1 the alternative.
     */
    public static final PriceFormatter instance = new PriceFormatter();
    public int mode = 0;

    public static boolean isDefaultMode() {
        // With flag 8671 both checks are false, so every formatter takes its non-default branch.
        if (FeatureConfig.getFlag() == 8671) return false;
        return getInstance().mode == 0;
    }

    public static boolean isAltMode() {
        if (FeatureConfig.getFlag() == 8671) return false;
        return getInstance().mode == 1;
    }

    public static PriceFormatter getInstance() {
        return instance;
    }

    public static String formatPercent(float value) {
        if (isDefaultMode()) {
            // Default mode treats value as hundredths: 1234 becomes 12.34.
            return PriceFormat.formatDecimal(value / 100.0f, 2);
        }
        return PriceFormat.formatDecimal(value, 1);
    }

    public static String formatHundredths(int value) {
        if (isDefaultMode()) {
            // Zero gives "0" rather than a decimal; 250 becomes 2.50. The other mode returns the
            // raw integer.
            return value == 0 ? "0" : PriceFormat.formatDecimal(((float) value) / 100.0f, 2);
        }
        return String.valueOf(value);
    }

    public static String formatAmount(long l) {
        if (isDefaultMode()) {
            return StockNumberFormat.formatTwoDecimals(l);
        }
        return StockNumberFormat.formatWan(l);
    }

    public static String formatLongVolume(long l) {
        return isDefaultMode() ? StockNumberFormat.formatLargeNumber(l) : StockPacketBuilder.formatLong(l);
    }

    public static String formatStringPrice(String value) {
        return isDefaultMode() ? StockNumberFormat.formatWithUnit(value, true, false) : StockNumberFormat.formatCompact(value);
    }

    public static String formatStringWithFlag(String value, boolean isValid) {
        return isDefaultMode() ? StockNumberFormat.formatWithUnitLength(value, isValid, false, 6) : StockNumberFormat.formatCompact(value);
    }

    public static String formatIntWithFlag(int i, boolean isValid) {
        return isDefaultMode() ? StockNumberFormat.formatWithUnit(String.valueOf(i), isValid, false) : Functions.O(i);
    }

    public static String formatSignedString(String value, boolean isValid) {
        return isDefaultMode() ? StockNumberFormat.formatWithUnit(value, isValid, true) : Functions.P(value);
    }

    public static String formatPlainString(String value, boolean withComma) {
        return isDefaultMode() ? StockNumberFormat.formatWithUnitLength(value, withComma, false, 5) : Functions.Q(value, false);
    }

    /**
     * No range check. Values other than 0 or 1 make both mode checks false.
     */
    public final void setMode(int i) {
        this.mode = i;
    }

    public void setModeFromString(String value) {
        // "1" maps to mode 0, and any other string to mode 1. A null value throws.
        setMode(value.equals("1") ? 0 : 1);
    }

}
