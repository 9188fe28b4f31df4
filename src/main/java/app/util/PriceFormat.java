package app.util;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;

import java.math.BigDecimal;
import java.math.RoundingMode;

import app.ThemeManager;

/**
 * Quote numbers as the screens show them. Prices arrive as integers with an implied number of
 * decimals (1234 with 2 decimals is 12.34); rates and ratios in hundredths of a percent. Large
 * quantities arrive packed into an int: the top two bits hold an exponent e and the other 30 bits
 * a mantissa m, the value being m * 16^e. Colours follow the quote convention: red for up, green
 * for down, the look's neutral colour otherwise.
 */
public class PriceFormat {

    // ---------------------------------------------------------------- packed numbers

    public static long unpackLong(int packed) {
        int e = packed >>> 30;
        long m = packed & 0x3FFFFFFF;
        return m << (4 * e);
    }

    public static long decodeLong(int packed) { return unpackLong(packed); }
    public static long decodeLong(long value) { return value; }
    public static long decodeAmount(int packed) { return unpackLong(packed); }
    public static long expandAmount(int packed) { return unpackLong(packed); }
    public static long expandValue(int packed) { return unpackLong(packed); }
    public static long toAmount(int packed) { return unpackLong(packed); }
    public static long toLong(int packed) { return unpackLong(packed); }
    public static long toScaledPrice(int packed) { return unpackLong(packed); }
    public static long toLongPrice(int packed) { return unpackLong(packed); }
    public static long getBaseValue(int packed) { return unpackLong(packed); }
    public static long getVolumeBase(int packed) { return unpackLong(packed); }

    // ---------------------------------------------------------------- plain decimals

    private static String fixed(BigDecimal v, int decimals) {
        return v.setScale(Math.max(0, decimals), RoundingMode.HALF_UP).toPlainString();
    }

    /** value / 10^decimals with that many decimals. */
    private static String scaled(long value, int decimals) {
        return fixed(BigDecimal.valueOf(value).movePointLeft(Math.max(0, decimals)), decimals);
    }

    public static String formatDecimal(double v, int decimals) {
        if (Double.isNaN(v) || Double.isInfinite(v)) {
            return "--";
        }
        return fixed(BigDecimal.valueOf(v), decimals);
    }

    public static String formatDecimal(float v, int decimals) { return formatDecimal((double) v, decimals); }
    public static String formatDecimal(int value, int decimals) { return scaled(value, decimals); }
    public static String formatDecimal(int value, byte decimals) { return scaled(value, decimals); }
    public static String formatDouble(double v) { return formatDecimal(v, 2); }
    public static String formatDouble(Double v) { return v == null ? "--" : formatDecimal(v, 2); }
    public static String formatDouble(double v, int decimals) { return formatDecimal(v, decimals); }
    public static String formatFloat(float v) { return formatDecimal(v, 2); }
    public static String formatFloat(Float v) { return v == null ? "--" : formatDecimal(v, 2); }
    public static String formatFloat(float v, int decimals) { return formatDecimal(v, decimals); }
    public static String formatAbsPercent(float v) { return formatDecimal(Math.abs(v), 2) + "%"; }

    public static String formatSignedPercent(float v) {
        String s = formatDecimal(v, 2) + "%";
        return v > 0 ? "+" + s : s;
    }

    // ---------------------------------------------------------------- prices

    /** 0 shows "--". */
    public static String formatPrice(long price, int decimals) {
        return price == 0 ? "--" : scaled(price, decimals);
    }

    public static String formatPrice(int price, int decimals) { return formatPrice((long) price, decimals); }
    public static String formatPrice(int price, byte decimals) { return formatPrice((long) price, decimals); }
    public static String formatPrice(short price, int decimals) { return formatPrice((long) price, decimals); }
    public static String formatPrice(byte price, int decimals) { return formatPrice((long) price, decimals); }
    public static String formatPrice(float price, int decimals) { return price == 0 ? "--" : formatDecimal(price, decimals); }
    public static String formatPrice(double price, int decimals) { return price == 0 ? "--" : formatDecimal(price, decimals); }

    /** Price with an implied decimals count shown with shown decimals. */
    public static String formatPrice(long price, int decimals, int shown) {
        return price == 0 ? "--" : fixed(BigDecimal.valueOf(price).movePointLeft(Math.max(0, decimals)), shown);
    }

    public static String formatLongPrice(long price, int decimals) { return formatPrice(price, decimals); }
    public static String formatDecimalLong(long value, int decimals) { return formatPrice(value, decimals); }
    public static String formatDecimalPrice(long value, int decimals) { return formatPrice(value, decimals); }
    public static String formatPriceValue(int price, int decimals) { return formatPrice(price, decimals); }
    public static String formatLimitPrice(int price, int decimals) { return formatPrice(price, decimals); }
    public static String formatWithDecimals(int value, int decimals) { return formatPrice(value, decimals); }
    public static String formatValue(int value, int decimals) { return formatPrice(value, decimals); }
    public static String formatPriceDecimal(int value, int decimals) { return formatPrice(value, decimals); }
    public static String formatPlain(int value, int decimals) { return scaled(value, decimals); }
    public static String formatNumber(int value, int decimals) { return scaled(value, decimals); }
    public static String formatScaled(long value, int decimals) { return scaled(value, decimals); }
    public static String format(int value, int decimals) { return scaled(value, decimals); }

    /** A price as a double. */
    public static double toPriceValue(int price, int decimals) {
        return BigDecimal.valueOf(price).movePointLeft(Math.max(0, decimals)).doubleValue();
    }

    /** 10^decimals, the integer one unit of price is stored as. */
    public static int calcPercent(int price, int decimals) {
        int unit = 1;
        for (int i = 0; i < decimals; i++) {
            unit *= 10;
        }
        return unit;
    }

    /** A price that carries the buy/sell flag in its top bit, as a plain price. */
    public static int normalizePrice(int price, int close) {
        return price & 0x7FFFFFFF;
    }

    /** Change from the previous close, "-" only: "0.12", "-0.05", "0.00" (callers add "+" to a rise). */
    public static String formatChange(int price, int close, int decimals) {
        if (price == 0 || close == 0) {
            return "--";
        }
        return scaled((long) price - close, decimals);
    }

    public static String formatChange(int price, int close, byte decimals) { return formatChange(price, close, (int) decimals); }
    public static String formatChange(int price, int close) { return formatChange(price, close, 2); }
    public static String formatChangeValue(int price, int close, int decimals) { return formatChange(price, close, decimals); }
    public static String formatPriceChange(int price, int close) { return formatChange(price, close, 2); }

    public static String formatSigned(int value, int decimals) {
        String s = scaled(value, decimals);
        return value > 0 ? "+" + s : s;
    }

    public static String formatSignedNumber(int value, int decimals) { return formatSigned(value, decimals); }

    /** Difference of two price texts in units of their last decimal ("10.05" - "10.00" gives 5); 0 when not numbers. */
    public static int getPriceDiff(String price, String base) {
        try {
            BigDecimal a = new BigDecimal(price.trim());
            BigDecimal b = new BigDecimal(base.trim());
            int scale = Math.max(a.scale(), b.scale());
            return a.subtract(b).movePointRight(scale).intValue();
        } catch (Exception e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- rates and percents

    private static String percent(double rate) {
        return formatDecimal(rate, 2) + "%";
    }

    /** (price - close) / close as a signed percent. */
    public static String formatRate(int price, int close) {
        if (price == 0 || close == 0) {
            return "--";
        }
        double r = ((double) price - close) * 100.0 / close;
        String s = percent(r);
        return r > 0 ? "+" + s : s;
    }

    public static String formatChangeRate(int price, int close) { return formatRate(price, close); }
    public static String formatChangePercent(int price, int close) { return formatRate(price, close); }
    public static String formatChangeRatio(int price, int close) { return formatRate(price, close); }
    public static String formatPercentChange(int price, int close) { return formatRate(price, close); }
    public static String formatRatePercent(int price, int close) { return formatRate(price, close); }
    public static String formatGainPercent(long price, long base) { return base == 0 || price == 0 ? "--" : signedPercent((price - base) * 100.0 / base); }
    public static String formatYield(long value, long base) { return formatRatio(value - base, base); }

    private static String signedPercent(double r) {
        String s = percent(r);
        return r > 0 ? "+" + s : s;
    }

    /** Range (high - low) over the close. */
    public static String formatRangePercent(int range, int close) { return close == 0 ? "--" : percent(range * 100.0 / close); }
    public static String formatAmplitude(int range, int close) { return formatRangePercent(range, close); }

    /** a / b as a percent. */
    public static String formatRatio(long a, long b) { return b == 0 ? "--" : percent(a * 100.0 / b); }
    public static String formatRatio(int a, int b) { return formatRatio((long) a, (long) b); }
    public static String formatRatioPercent(long a, long b) { return formatRatio(a, b); }
    /** (a - b) / b, where a already holds b plus the part: the part's share of b. */
    public static String formatTurnoverRate(long withBase, long base) { return formatRatio(withBase - base, base); }
    public static String formatPercentOf(long a, long b) { return formatRatio(a, b); }

    /** A value in hundredths of a percent: 1234 gives "12.34%". */
    public static String formatPercent(int hundredths) { return percent(hundredths / 100.0); }
    /** A second argument 1..4 is a decimal count: (1234, 2) gives "12.34%" (chart panels); any other is a base: the
     *  change (value - base) / base in percent, bare, "-" only ((10250, 10000) gives "2.50"; callers add "+" and "%"). */
    public static String formatPercent(int value, int decimals) {
        return decimals > 0 && decimals <= 4 ? scaled(value, decimals) + "%" : decimals == 0 ? "--" : formatDecimal(((double) value - decimals) * 100.0 / decimals, 2);
    }
    public static String formatRate(int hundredths) { return signedPercent(hundredths / 100.0); }
    public static String formatRisePercent(int hundredths) { return signedPercent(hundredths / 100.0); }
    public static String formatRangeUp(int hundredths) { return signedPercent(hundredths / 100.0); }
    /** Turnover in hundredths of a percent as a bare number ("0.90"); the callers add "%". */
    public static String formatTurnover(int hundredths) { return formatDecimal(hundredths / 100.0, 2); }
    public static String formatTurnoverRate(int hundredths) { return formatDecimal(hundredths / 100.0, 2); }
    public static String formatRatio(int hundredths) { return formatDecimal(hundredths / 100.0, 2); }
    public static String formatWb(int hundredths, int decimals) { return signedPercent(hundredths / 100.0); }
    public static String formatLongRatePercent(long withBase, long base) { return formatTurnoverRate(withBase, base); }
    public static String formatVolumeRatio(long withBase, long base) { return formatTurnoverRate(withBase, base); }

    /** A number text shown as a percent with two decimals, "--" when it is not a number. */
    public static String formatPercentile(String value) {
        try {
            return percent(Double.parseDouble(value.trim()));
        } catch (Exception e) {
            return "--";
        }
    }

    /**
     * A rate in hundredths of a percent as a plain number ("0.56", "-1.20"), or "--" when the
     * stock has no price yet (its price text is "--"). The caller adds the sign and "%".
     */
    public static String formatSpeed(int hundredths, String price) {
        return "--".equals(price) ? "--" : formatDecimal(hundredths / 100.0, 2);
    }

    public static String formatChangeRate(int hundredths, String price) { return formatSpeed(hundredths, price); }
    public static String formatRiseRate(int hundredths, String price) { return formatSpeed(hundredths, price); }
    public static String formatRiseSpeed(int hundredths, String price) { return formatSpeed(hundredths, price); }

    public static String computeChangeRate(int hundredths, double price) {
        return price == 0 ? "--" : formatDecimal(hundredths / 100.0, 2);
    }

    /** price / 10^decimals as a percent of the close. */
    public static int getPriceRatio(int price, int close) {
        return close == 0 ? 0 : (int) (((long) price - close) * 10000L / close);
    }

    public static int calcRate(int price, int close) { return getPriceRatio(price, close); }

    // ---------------------------------------------------------------- quantities

    public static String formatVolume(long v) { return Functions0.unit(v); }
    public static String formatAmount(long v) { return Functions0.unit(v); }
    public static String formatAmount(float v) { return Functions0.unit(v); }
    public static String formatMoney(int wan) { return Functions0.unit((double) wan); }
    public static String formatNumber(long v) { return Functions0.unit(v); }
    public static String formatCompact(int v) { return StockNumberFormat.formatCompact(String.valueOf(v)); }
    public static String formatCount(int v) { return v == 0 ? "--" : String.valueOf(v); }
    public static String formatHolding(int v) { return v == 0 ? "--" : Functions0.unit(v); }
    public static String formatIntValue(int v) { return String.valueOf(v); }

    /** Shared unit formatting, as Functions shows large numbers. */
    static class Functions0 {
        static String unit(double v) {
            double a = Math.abs(v);
            if (a >= 1e12) {
                return formatDecimal(v / 1e12, 2) + "万亿";
            } else if (a >= 1e8) {
                return formatDecimal(v / 1e8, 2) + "亿";
            } else if (a >= 1e4) {
                return formatDecimal(v / 1e4, 2) + "万";
            }
            return v == Math.rint(v) ? String.valueOf((long) v) : formatDecimal(v, 2);
        }
    }

    // ---------------------------------------------------------------- three-board (NEEQ) columns

    /** Transfer method: C call auction, M market making, T agreement, P continuous auction. */
    public static String formatTransferMethod(char method) {
        switch (method) {
            case 'C':
                return "集合竞价";
            case 'M':
                return "做市";
            case 'T':
                return "协议";
            case 'P':
                return "连续竞价";
            default:
                return "--";
        }
    }

    /** Layer: 0 base, 1 innovation, 2 select. */
    public static String formatLayerInfo(char layer) {
        switch (layer) {
            case '0':
                return "基础层";
            case '1':
                return "创新层";
            case '2':
                return "精选层";
            default:
                return "--";
        }
    }

    /** Bit 0 of the flags: suspended. */
    public static String formatSuspendFlag(int flags) { return (flags & 1) != 0 ? "停牌" : "正常"; }

    /** Bit 1 of the flags: transfers restricted. */
    public static String formatTransferStatus(int flags) { return (flags & 2) != 0 ? "限制" : "正常"; }

    private static boolean auction(char method) { return method == 'C'; }

    /** Call-auction reference price: the mid of best buy and best sell. */
    public static String formatReferencePrice(char method, int sell, int buy, int decimals) {
        if (!auction(method) || sell == 0 || buy == 0) {
            return "--";
        }
        return formatPrice(((long) sell + buy) / 2, decimals);
    }

    /** Volume that can be matched at the reference price. */
    public static String formatMatchedVolume(char method, int sell, int buy, int sellCount, int buyCount) {
        return auction(method) && sell != 0 && buy >= sell ? String.valueOf(Math.min(sellCount, buyCount)) : "--";
    }

    public static String formatUnmatchedVolume(char method, int sell, int buy, int sellCount, int buyCount) {
        return auction(method) && sell != 0 && buy >= sell ? String.valueOf(Math.abs(sellCount - buyCount)) : "--";
    }

    public static String formatBestBuy(char method, int sell, int buy, int decimals, int buyPrice) {
        return formatPrice(buyPrice, decimals);
    }

    public static String formatBestSell(char method, int sell, int buy, int decimals, int sellPrice) {
        return formatPrice(sellPrice, decimals);
    }

    public static String formatQueueValue(int value, int decimals) { return formatPrice(value, decimals); }

    // ---------------------------------------------------------------- colours

    private static int res(int id) {
        return DzhApplication.getApplicationInstance().getResources().getColor(id);
    }

    public static int getRiseColor() { return res(R.color.price_up); }
    public static int getFallColor() { return res(R.color.price_down); }

    public static int getNeutralColor(int unused) {
        return res(ThemeManager.getInstance().getLookFace() == LookFace.BLACK ? R.color.theme_black_stockchart_bottom_text_color : R.color.gray88);
    }

    /** Red above zero, green below, neutral at zero. */
    /** A price against a base (the previous close): rise, fall or neutral colour; 0 is neutral. */
    public static int colorOf(long price, long base) { return priceColor(price, base); }
    public static int colorOf(double v) { return v > 0 ? getRiseColor() : v < 0 ? getFallColor() : getNeutralColor(0); }

    public static int getCompareColor(int value, int base) { return value == 0 ? getNeutralColor(0) : colorOf((double) value - base); }
    public static int getPriceColor(int price, int close) { return getCompareColor(price, close); }
    public static int getChangeColor(int price, int close) { return getCompareColor(price, close); }
    public static int compareColor(int price, int close) { return getCompareColor(price, close); }
    public static int getTrendColor(int price, int close) { return getCompareColor(price, close); }
    public static int getUpDownColor(int price, int close) { return getCompareColor(price, close); }
    public static int getTopPriceColor(int price, int close) { return getCompareColor(price, close); }
    public static int getRateColor(int price, int close) { return getCompareColor(price, close); }
    public static int changeColor(int price, int close) { return getCompareColor(price, close); }
    public static int priceColor(long price, long close) { return price == 0 ? getNeutralColor(0) : colorOf((double) price - close); }
    public static int getLongPriceColor(long price, long close) { return priceColor(price, close); }
    public static int getLongPriceColor(long price, int close) { return priceColor(price, close); }
    public static int comparePrice(long price, long base) { return priceColor(price, base); }
    public static int compareDirection(int a, int b) { return colorOf((double) a - b); }

    /** Colour of a price text against a base text. */
    public static int getPriceColor(String price, String base) {
        try {
            return colorOf(Double.parseDouble(price.trim()) - Double.parseDouble(base.trim()));
        } catch (Exception e) {
            return getNeutralColor(0);
        }
    }

    public static int getPriceColor(int signed) { return colorOf(signed); }
    public static int getSignColor(int v) { return colorOf(v); }
    public static int getSignColor(long v) { return colorOf(v); }
    public static int getLongSignColor(long v) { return colorOf(v); }
    /** Bond interest accrued per 100 and coupon rate: coloured by sign. */
    public static int getInterestColor(double v) { return colorOf(v); }
    public static int getCouponRateColor(long v) { return colorOf(v); }
    public static int getColorBySign(int v) { return colorOf(v); }
    public static int getColorBySign(short v) { return colorOf(v); }
    public static int getTrendColor(int v) { return colorOf(v); }
    public static int getRateColor(int v) { return colorOf(v); }
    public static int getRateColor(float v) { return colorOf(v); }
    public static int getRatioColor(int v) { return colorOf(v); }
    public static int ratioColor(int v) { return colorOf(v); }
    public static int rateColor(int v) { return colorOf(v); }
    public static int getTypeColor(int v) { return colorOf(v); }
    public static int getValueColor(float v) { return colorOf(v); }
    public static int getAmountColor(int v) { return colorOf(v); }
    public static int getAmountColor(long v) { return colorOf(v); }
    public static int getFlowColor(int v) { return colorOf(v); }
    public static int getUpDownColor(long v) { return colorOf(v); }
    public static int getBarColor(int v) { return colorOf(v); }
    public static int changeColor(float v) { return colorOf(v); }
    public static int changeAmountColor(int v) { return colorOf(v); }
    public static int getRiseFallColor(int v) { return colorOf(v); }
    public static int getNewRiseFallColor(int v) { return colorOf(v); }
    public static int getNewLongRiseFallColor(long v) { return colorOf(v); }
    public static int getColorByState(int v) { return colorOf(v); }
    public static int getInflowColor() { return getRiseColor(); }
    public static int getOutflowColor() { return getFallColor(); }
    public static int compareRate(int v) { return colorOf(v); }
    public static int compareRate(long v) { return colorOf(v); }

    /** On a coloured background the text is white; otherwise it takes the rise/fall colour. */
    public static int getRiseFallColor(int v, boolean foreground) { return foreground ? colorOf(v) : 0xFFFFFFFF; }
    public static int getLongRiseFallColor(long v, boolean foreground) { return foreground ? colorOf(v) : 0xFFFFFFFF; }

    /** Trade direction of a deal: 1 buy, -1 sell, 0 neutral. */
    public static int getDirectionCode(long signed) { return signed > 0 ? 1 : signed < 0 ? -1 : 0; }

    /** Text colour of a bond's yield or coupon rate (its callers set it as a colour): by sign. */
    public static int getYieldTrend(int change) { return colorOf(change); }
    public static int getYieldTrendOther(int change) { return colorOf(change); }
    public static int getCouponTrendOther(int change) { return colorOf(change); }
    /** Colour of a bond's latest price by its change; no deal yet (price 0) is neutral. */
    public static int getTrendFlag(int price, int change) { return price == 0 ? getNeutralColor(0) : colorOf(change); }
    public static int getTrendFlagOther(int price, int change) { return getTrendFlag(price, change); }
    /** A rate held with `decimals` decimals, shown with `shown`. */
    public static String formatRate(long value, int decimals, int shown) { return formatDecimal(value / Math.pow(10, decimals), shown); }

    // ---------------------------------------------------------------- drawing

    private static final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Draws a label at (x, y) with the given text size, padded by pad pixels from the top. */
    public static void drawLabel(Canvas canvas, String text, int x, int y, int pad, int textSize) {
        labelPaint.setTextSize(textSize);
        labelPaint.setColor(getNeutralColor(0));
        canvas.drawText(text, x + pad, y + pad - labelPaint.ascent(), labelPaint);
    }

    /** Draws the label's characters spread across width. */
    public static void drawLabelWithSpacing(Canvas canvas, String text, int x, int y, int pad, int textSize, int width) {
        labelPaint.setTextSize(textSize);
        labelPaint.setColor(getNeutralColor(0));
        int n = text.length();
        float step = n > 1 ? (width - 2f * pad - labelPaint.measureText(text.substring(n - 1))) / (n - 1) : 0;
        for (int i = 0; i < n; i++) {
            canvas.drawText(text.substring(i, i + 1), x + pad + i * step, y + pad - labelPaint.ascent(), labelPaint);
        }
    }
}
