/*
 * Formats quote numbers, prices, volumes and times for display, and picks the chart page type for
 * a stock. Most methods pass straight to PriceFormat, StockNumberFormat or Functions, often with
 * several names for one call. A single shared instance holds a mode that isDefaultMode and
 * isAltMode read. The mode-dependent formatters switch between two ways of writing each value on
 * it, so setMode or setModeFromString changes them for every caller at once. The time helpers work
 * arithmetically on HHmm, HHmmss and yyyyMMdd integers and pad through two.
 */
package app.util;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.util.Functions;

public class PriceFormatter {

    /** Which kind of chart page a stock opens on: index, stock, fund, Hong Kong, US, gold or GDR (HLT). */
    public static StockChartFragment.StockType getStockType(StockVo vo) {
        if (vo == null) {
            return StockChartFragment.StockType.NONE;
        }
        int type = vo.getType();
        int market = vo.getMarketType();
        // The checks run in this order and the first match wins: a security that is both GDR and
        // HK reports HLT, and an HK or US security reports its market even when its type is 0 or
        // 1.
        if (StockPredicates.isGdr(vo)) {
            return StockChartFragment.StockType.HLT;
        } else if (StockPredicates.isHkStock(type, market)) {
            return StockChartFragment.StockType.STOCK_HK;
        } else if (StockPredicates.isUsStock(type, market)) {
            return StockChartFragment.StockType.STOCK_US;
        } else if (StockPredicates.isGold(vo)) {
            return StockChartFragment.StockType.STOCK_GOLD;
        } else if (type == 0) {
            return StockChartFragment.StockType.INDEX;
        } else if (StockPredicates.isFund(type)) {
            return StockChartFragment.StockType.FUND;
        } else if (type == 1) {
            return StockChartFragment.StockType.STOCK;
        }
        return StockChartFragment.StockType.OTHERS;
    }

    /**
     * Created eagerly and never replaced, so a mode set on it is seen by every static formatter.
     */
    public static final PriceFormatter instance = new PriceFormatter();
    /**
     * 0 selects the default formatting and 1 the alternative; any other value makes both checks
     * false, so the formatters take their non-default branch.
     */
    public int mode = 0;

    public static boolean isDefaultMode() {
        // When FeatureConfig.getFlag() returns this one value the mode is ignored and neither
        // check reports true.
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
        // Default mode reads the value as hundredths, so 1234f becomes formatDecimal(12.34, 2);
        // the other branch passes 1234.0 unscaled with one decimal.
        if (isDefaultMode()) {
            return PriceFormat.formatDecimal(value / 100.0f, 2);
        }
        return PriceFormat.formatDecimal(value, 1);
    }

    public static String formatHundredths(int value) {
        if (isDefaultMode()) {
            // Zero is written as "0" without formatting, and 250 becomes formatDecimal(2.5, 2);
            // the other branch gives the raw digits, "250".
            return value == 0 ? "0" : PriceFormat.formatDecimal(((float) value) / 100.0f, 2);
        }
        return String.valueOf(value);
    }

    public static String formatAmount(long l) {
        // Each formatter from here to formatPlainString picks between two calls on isDefaultMode
        // alone; the boolean arguments reach only the default branch, and the other branch ignores
        // them.
        if (isDefaultMode()) {
            return StockNumberFormat.formatTwoDecimals(l);
        }
        return StockNumberFormat.formatWan(l);
    }

    public static String formatLongVolume(long l) {
        return isDefaultMode() ? StockNumberFormat.formatLargeNumber(l) : Functions.formatInt(l);
    }

    public static String formatStringPrice(String value) {
        return isDefaultMode() ? StockNumberFormat.formatWithUnit(value, true, false) : StockNumberFormat.formatCompact(value);
    }

    public static String formatStringWithFlag(String value, boolean isValid) {
        // Unlike formatStringPrice, this passes isValid and a length of 6 to formatWithUnitLength;
        // formatPlainString below passes 5.
        return isDefaultMode() ? StockNumberFormat.formatWithUnitLength(value, isValid, false, 6) : StockNumberFormat.formatCompact(value);
    }

    public static String formatIntWithFlag(int i, boolean isValid) {
        return isDefaultMode() ? StockNumberFormat.formatWithUnit(String.valueOf(i), isValid, false) : Functions.formatInt(i);
    }

    public static String formatSignedString(String value, boolean isValid) {
        return isDefaultMode() ? StockNumberFormat.formatWithUnit(value, isValid, true) : Functions.shortenNumber(value);
    }

    public static String formatPlainString(String value, boolean withComma) {
        return isDefaultMode() ? StockNumberFormat.formatWithUnitLength(value, withComma, false, 5) : Functions.shortenNumber(value, false);
    }

    public final void setMode(int i) {
        this.mode = i;
    }

    public void setModeFromString(String value) {
        // "1" selects mode 0 and any other text selects mode 1; value must not be null, since
        // equals is called on it.
        setMode(value.equals("1") ? 0 : 1);
    }

    /** First-day information of STAR market new listings, as the home config sends it. */
    public String kcbInfo;

    public void setKcbInfo(String info) {
        this.kcbInfo = info;
    }

    // Prices with an implied number of decimals, and their colours against the close.

    public static String formatPrice(int price, int decimals) {
        // This and the six methods after it hand price and decimals to PriceFormat.formatPrice
        // unchanged; the overloads differ only in the argument type.
        return PriceFormat.formatPrice(price, decimals);
    }

    public static String formatPrice(long price, int decimals) {
        return PriceFormat.formatPrice(price, decimals);
    }

    public static String format(int price, int decimals) {
        return PriceFormat.formatPrice(price, decimals);
    }

    public static String formatLongPrice(long price, int decimals) {
        return PriceFormat.formatPrice(price, decimals);
    }

    public static String formatPriceValue(long price, int decimals) {
        return PriceFormat.formatPrice(price, decimals);
    }

    public static String formatPriceText(int price, int decimals) {
        return PriceFormat.formatPrice(price, decimals);
    }

    public static String formatPriceString(int price, int decimals) {
        return PriceFormat.formatPrice(price, decimals);
    }

    public static String formatDealPrice(int price, int decimals) {
        // Clearing the top bit drops the sign before formatting, so 0x80000064 is formatted as 100
        // and no negative price reaches formatPrice.
        return PriceFormat.formatPrice(price & 0x7FFFFFFF, decimals);
    }

    public static String formatDecimal(int value, int decimals) {
        return PriceFormat.formatDecimal(value, decimals);
    }

    public static float toFloatPrice(int price, int decimals) {
        return (float) PriceFormat.toPriceValue(price, decimals);
    }

    /** Rounds a value held with 2x decimals back to decimals, half up. */
    public static double roundToDecimals(long value, int decimals) {
        // Math.max stops a negative decimals from moving the point right. Traced: 12345 with
        // decimals 2 becomes 123.45, and setScale(0, HALF_UP) gives 123.0; 12350 gives 123.50 and
        // rounds to 124.0.
        return new java.math.BigDecimal(value).movePointLeft(Math.max(0, decimals)).setScale(0, java.math.RoundingMode.HALF_UP).doubleValue();
    }

    /** A range (high - low) over the close in percent: the 振幅 of the chart's quote panels. */
    public static String formatChange(int range, int close) {
        return PriceFormat.formatRangePercent(range, close);
    }

    public static String formatChange(int price, int close, int decimals) {
        return PriceFormat.formatChange(price, close, decimals);
    }

    public static String formatChangeRate(int price, int close) {
        return PriceFormat.formatRate(price, close);
    }

    public static String formatChangeRate(long price, long close) {
        // Both longs are narrowed to int first, so values outside the int range keep only their
        // low 32 bits.
        return PriceFormat.formatRate((int) price, (int) close);
    }

    /** The change over the close in percent, bare ("1.23", "-0.50"): the callers add sign and "%". */
    public static String formatChangePercent(int price, int close) {
        // A zero price or close gives "--". Traced: price 1050 and close 1000 give 50 * 100.0 /
        // 1000 = 5.0, formatted with two decimals; the subtraction is done in int before the
        // multiply turns it into double.
        return price == 0 || close == 0 ? "--" : PriceFormat.formatDecimal((price - close) * 100.0 / close, 2);
    }

    public static String formatRate(int diff, int base) {
        // formatRate, formatPercent(int, int) and formatPercentOf all pass their ints to
        // PriceFormat.formatRatio unchanged.
        return PriceFormat.formatRatio(diff, base);
    }

    public static String formatPercent(int part, int base) {
        return PriceFormat.formatRatio(part, base);
    }

    public static String formatPercentOf(int part, int base) {
        return PriceFormat.formatRatio(part, base);
    }

    public static String formatAmplitude(int range, int close) {
        return PriceFormat.formatRangePercent(range, close);
    }

    public static String formatRatio(int value, int decimals) {
        // This calls formatPrice and reads its second argument as a decimal count, unlike
        // PriceFormat.formatRatio used above.
        return PriceFormat.formatPrice(value, decimals);
    }

    /** Change of the price against the close in hundredths of a percent. */
    public static int calcChangePercent(int price, int close) {
        return PriceFormat.getPriceRatio(price, close);
    }

    public static String formatTurnover(long withBase, long base) {
        return PriceFormat.formatTurnoverRate(withBase, base);
    }

    public static String formatTurnoverRate(long withBase, long base) {
        return PriceFormat.formatTurnoverRate(withBase, base);
    }

    public static String formatShareRatio(long withBase, long base) {
        return PriceFormat.formatTurnoverRate(withBase, base);
    }

    public static int getPriceColor(int price, int close) {
        // getPriceColor, priceColor, scalePrice(int, int) and calcPriceDiff all return
        // PriceFormat.getCompareColor; the one-argument scalePrice further down returns a long
        // from unpackLong instead.
        return PriceFormat.getCompareColor(price, close);
    }

    public static int priceColor(int price, int close) {
        return PriceFormat.getCompareColor(price, close);
    }

    public static int scalePrice(int price, int close) {
        return PriceFormat.getCompareColor(price, close);
    }

    public static int calcPriceDiff(int price, int close) {
        return PriceFormat.getCompareColor(price, close);
    }

    public static int getSignColor(int sign) {
        // This and the four methods after it return PriceFormat.colorOf for the same sign.
        return PriceFormat.colorOf(sign);
    }

    public static int signColor(int sign) {
        return PriceFormat.colorOf(sign);
    }

    public static int getTrendColor(int sign) {
        return PriceFormat.colorOf(sign);
    }

    public static int getTypeColor(int sign) {
        return PriceFormat.colorOf(sign);
    }

    public static int indexColor(int sign) {
        return PriceFormat.colorOf(sign);
    }

    public static int getNeutralColor(int unused) {
        return PriceFormat.getNeutralColor(unused);
    }

    public static int getPlaceholderColor(int unused) {
        return PriceFormat.getNeutralColor(unused);
    }

    /** White text would vanish on the white look; it becomes dark grey there. */
    public static int adjustColor(LookFace look, int color) {
        // Only exact opaque white is swapped; 0xFFFEFEFE, or white on any other look, comes back
        // unchanged.
        return look == LookFace.WHITE && color == 0xFFFFFFFF ? 0xFF333333 : color;
    }

    // Quantities: packed ints unpack as PriceFormat.unpackLong.

    public static long decodeLong(int packed) {
        // This and the twelve methods after it return PriceFormat.unpackLong of the same int, and
        // formatVolume(int) further down does too.
        return PriceFormat.unpackLong(packed);
    }

    public static long decodeVolume(int packed) {
        return PriceFormat.unpackLong(packed);
    }

    public static long decodeNumber(int packed) {
        return PriceFormat.unpackLong(packed);
    }

    public static long parseVolume(int packed) {
        return PriceFormat.unpackLong(packed);
    }

    public static long scaleValue(int packed) {
        return PriceFormat.unpackLong(packed);
    }

    public static long scalePrice(int packed) {
        return PriceFormat.unpackLong(packed);
    }

    public static long toLong(int packed) {
        return PriceFormat.unpackLong(packed);
    }

    public static long toLongValue(int packed) {
        return PriceFormat.unpackLong(packed);
    }

    public static long toRawValue(int packed) {
        return PriceFormat.unpackLong(packed);
    }

    public static long toShares(int packed) {
        return PriceFormat.unpackLong(packed);
    }

    public static long toUnits(int packed) {
        return PriceFormat.unpackLong(packed);
    }

    public static long toVolume(int packed) {
        return PriceFormat.unpackLong(packed);
    }

    public static long toVolumeValue(int packed) {
        return PriceFormat.unpackLong(packed);
    }

    public static long toUnsignedLong(int value) {
        // The mask reads the int as unsigned without any unpacking: -1 becomes 4294967295, and
        // non-negative values stay the same.
        return value & 0xFFFFFFFFL;
    }

    /** Plain digits; the callers add the unit (or shorten texts of five or more digits). */
    public static String formatVolume(long v) {
        return String.valueOf(v);
    }

    /** A packed volume as read from a quote packet. */
    public static long formatVolume(int packed) {
        return PriceFormat.unpackLong(packed);
    }

    /** A volume text with units; the flag keeps trailing zeros off. */
    public static String formatVolume(String v, boolean trim) {
        return Functions.shortenNumber(v, trim);
    }

    public static String formatRawVolume(int v) {
        return String.valueOf(v);
    }

    public static String formatLong(long v) {
        // formatLong, formatNumber and formatWanNumber all use Functions.formatLargeNumber, a
        // different method from the StockNumberFormat.formatLargeNumber that formatLongVolume uses
        // in default mode.
        return Functions.formatLargeNumber(v);
    }

    public static String formatNumber(long v) {
        return Functions.formatLargeNumber(v);
    }

    public static String formatWanNumber(long v) {
        return Functions.formatLargeNumber(v);
    }

    public static String formatInteger(int v) {
        return String.valueOf(v);
    }

    public static String longToString(long v) {
        return String.valueOf(v);
    }

    // Times: HHmm and HHmmss integers, yyyyMMdd dates.

    private static String two(long v) {
        // Pads values below 10 with one leading zero, so 7 gives "07" and 12 gives "12".
        return v < 10 ? "0" + v : String.valueOf(v);
    }

    /** HHmm as "HH:mm"; an HHmmss value drops its seconds. */
    public static String formatTime(long time) {
        // Anything above 9999 is taken as HHmmss and loses its last two digits. Traced: 93005
        // becomes 930, hour 9 and minute 30, "09:30"; 1430 stays as it is and gives "14:30".
        long t = time > 9999 ? time / 100 : time;
        return two(t / 100 % 100) + ":" + two(t % 100);
    }

    public static String formatTime(int time) {
        // The int and short overloads, format(int), formatMinuteTime and formatBeforeTradeTime all
        // share this path; format(int) takes a time, while format(int, int) above takes a price.
        return formatTime((long) time);
    }

    public static String formatTime(short time) {
        return formatTime((long) time);
    }

    public static String format(int time) {
        return formatTime((long) time);
    }

    public static String formatMinuteTime(int time) {
        return formatTime((long) time);
    }

    public static String formatBeforeTradeTime(long time) {
        return formatTime(time);
    }

    /** HHmmss as "HH:mm:ss". */
    public static String formatTimeInt(int time) {
        // Each field is divided down and reduced modulo 100: 93005 gives 9, 30 and 5, written
        // "09:30:05".
        return two(time / 10000 % 100) + ":" + two(time / 100 % 100) + ":" + two(time % 100);
    }

    public static String formatDealTime(int time) {
        return formatTimeInt(time);
    }

    /** yyyyMMdd as "MM-dd". */
    public static String formatDate(int date) {
        // Only the last four digits count: the month is date / 100 % 100, the day is date % 100,
        // and the year is dropped.
        return two(date / 100 % 100) + "-" + two(date % 100);
    }

    /** "093005" or "93005" as "09:30" with the given separator. */
    public static String normalizeTime(String time, String separator) {
        // Non-digits are stripped first, so "9:30" becomes "930"; a null time is treated as having
        // no digits.
        String t = time == null ? "" : time.replaceAll("[^0-9]", "");
        // A length of 5 or 3 gets a leading zero, so "930" becomes "0930" and gives "09", the
        // separator, then "30"; fewer than four digits after that give an empty result, and digits
        // past the fourth are ignored.
        if (t.length() == 5 || t.length() == 3) {
            t = "0" + t;
        }
        return t.length() >= 4 ? t.substring(0, 2) + separator + t.substring(2, 4) : "";
    }
}
