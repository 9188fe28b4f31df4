/*
 * Static helpers shared by the quote and trade screens: text that turns null into empty, lenient
 * number parsing, exact decimal arithmetic on strings, 万/亿 unit formatting, stock-code and market
 * conversion, colours, dates, version comparison, logging, action counters and screen launches.
 * Most public methods are thin aliases that forward to one core such as nonNull, toNumber0, dec,
 * withUnit, formatStockCode, buildMarketCode, getCodeMarketType or statisticsUserAction, so a
 * change to a core changes every alias with it. Process-wide state sits in public static fields,
 * and only the actionCounts update is synchronized. Colours, resources, icons and preferences are
 * read through the application instance, so those helpers need it to be created.
 */
package com.android.dazhihui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.WarningItem;
import com.android.dazhihui.ui.screen.LookFace;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.ThemeManager;
import app.util.PrefsHelper;

/**
 * Shared helpers of the quote and trade screens: null-safe text, number parsing and
 * formatting with 万/亿 units, stock code and market helpers, colours, dates, statistics
 * counters, logging and the few screens opened from many places.
 * <p>
 * Stock codes carry a two-letter market prefix ("SH600000"); trade fields carry the bare code
 * and a market number (field 1021).
 */
public class Functions {
    private static final String TAG = "Functions";
    /** Extended field bit of the quote list requests (bit 29 of the property mask). */
    private static final int EXTENDED_FIELDS = 1 << 29;
    /** Industry group of the quote list requests (bit 34: industry code, name, count and rank). */
    private static final long INDUSTRY_FIELDS = 1L << 34;

    public static boolean shQuoteDelayed = false;
    public static boolean szQuoteDelayed = false;
    public static boolean pushModeMarket0 = false;
    public static boolean pushModeMarket1 = false;
    /** Level-2 rights per quote source, set from the login reply. */
    public static boolean[] sourceRights = new boolean[5];
    public static boolean tradeFlag = false;
    /** Statistics: number of times each action id was recorded since start. */
    public static final Map<Integer, Integer> actionCounts = new HashMap<>();

    // ---------------------------------------------------------------- null-safe text

    public static String nonNull(String s) {
        // Core of the text aliases: null becomes the empty string, and any other text passes
        // through untouched, blank text included.
        return s == null ? "" : s;
    }

    /**
     * Of the aliases down to normalizeAccount, trimOrEmpty, formatString and normalizeAccount also
     * trim, and the two Object versions call toString. The rest return the nonNull result
     * unchanged.
     */
    public static String nullToEmpty(String s) {
        return nonNull(s);
    }

    public static String safeString(String s) {
        return nonNull(s);
    }

    public static String toSafeString(Object o) {
        // Any object is rendered by its own toString, so a Double 1 prints as "1.0".
        return o == null ? "" : o.toString();
    }

    public static String trimNull(String s) {
        // The trim runs after the null check, so null and "   " both end as "".
        return nonNull(s).trim();
    }

    public static String toNonNull(String s) {
        return nonNull(s);
    }

    public static String nonNullString(String s) {
        return nonNull(s);
    }

    public static String toNonNullString(Object o) {
        return toSafeString(o);
    }

    public static String getSafeString(String s) {
        return nonNull(s);
    }

    public static String formatText(String s) {
        return nonNull(s);
    }

    public static String normalize(String s) {
        return nonNull(s);
    }

    public static String normalizeText(String s) {
        return nonNull(s);
    }

    public static String formatValue(String s) {
        return nonNull(s);
    }

    public static String trimOrEmpty(String s) {
        return trimNull(s);
    }

    public static String parseText(String s) {
        return nonNull(s);
    }

    public static String toDisplayText(String s) {
        return nonNull(s);
    }

    public static String formatMessage(String s) {
        return nonNull(s);
    }

    public static String processText(String s) {
        return nonNull(s);
    }

    public static String decodeString(String s) {
        return nonNull(s);
    }

    public static String formatString(String s) {
        return trimNull(s);
    }

    public static String formatDisplayValue(String s) {
        return nonNull(s);
    }

    public static String normalizeAccount(String s) {
        return trimNull(s);
    }

    /** Request and packet fields are never null on the wire. */
    public static String toParamValue(String s) {
        return nonNull(s);
    }

    public static String toParamString(String s) {
        return nonNull(s);
    }

    public static String toPacketString(String s) {
        return nonNull(s);
    }

    public static String toRequestString(String s) {
        return nonNull(s);
    }

    /** URL query value, UTF-8 encoded. */
    public static String formatParam(String s) {
        // Uri.encode percent-escapes reserved characters and spaces. For example, "a b&c" becomes
        // "a%20b%26c", and null becomes an empty value.
        return Uri.encode(nonNull(s));
    }

    /** Empty values show "--". */
    public static String formatDisplay(String s) {
        // TextUtils treats whitespace as not empty, so "  " is shown as is rather than as "--".
        return TextUtils.isEmpty(s) ? "--" : s;
    }

    public static Object valueOrDefault(Object value, Object def) {
        // The "".equals test matches only an empty String. A blank String or any other object is
        // returned as the value.
        return value == null || "".equals(value) ? def : value;
    }

    public static boolean isEmpty(StockVo stockVo) {
        return stockVo == null || TextUtils.isEmpty(stockVo.getCode());
    }

    /** Removes every occurrence of the mark, e.g. the "**" emphasis of server text. */
    public static String stripMarkup(String s, String mark) {
        // Every occurrence is removed, not only the first; a null mark makes String.replace throw.
        return s == null ? "" : s.replace(mark, "");
    }

    public static ArrayList<String> split(String s, String separator) {
        ArrayList<String> list = new ArrayList<>();
        // Null or empty input gives an empty list, not a list holding one empty string.
        if (TextUtils.isEmpty(s)) {
            return list;
        }
        // Pattern.quote makes the separator literal, so "." or "|" split on that character. The
        // limit -1 keeps trailing empty parts, so "a,b," gives [a, b, ""].
        list.addAll(Arrays.asList(s.split(java.util.regex.Pattern.quote(separator), -1)));
        return list;
    }

    /** "13812345678" shows as "138****5678". */
    public static String formatPhone(String phone) {
        // Strings shorter than eleven characters come back unmasked. Longer ones keep their first
        // three and last four characters, so a 13-character string hides six middle characters
        // behind four stars.
        if (phone == null || phone.length() < 11) {
            return nonNull(phone);
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** Replaces the value of a query parameter, or appends it when absent. */
    public static String replaceUrlParam(String url, String key, String value) {
        if (url == null) {
            return "";
        }
        // The group captures the separator and "key=", so the replacement keeps them and swaps
        // only the value up to the next &. Pattern.quote makes the key literal.
        String regex = "([?&]" + java.util.regex.Pattern.quote(key) + "=)[^&]*";
        if (java.util.regex.Pattern.compile(regex).matcher(url).find()) {
            // quoteReplacement stops $ or \ in the value from being read as group references.
            // Every matching occurrence is replaced: ("a?x=1&y=2", "x", "5") gives "a?x=5&y=2".
            return url.replaceAll(regex, "$1" + java.util.regex.Matcher.quoteReplacement(String.valueOf(value)));
        }
        // With no match, the pair is appended after ? or &, depending on whether the URL already
        // has a query. Neither key nor value is encoded here.
        return url + (url.contains("?") ? "&" : "?") + key + "=" + value;
    }

    // ---------------------------------------------------------------- parsing

    private static double toNumber0(String s) {
        if (s == null) {
            return 0;
        }
        try {
            // Commas, percent signs and plus signs are removed before parsing, so "+1,234.5%"
            // gives 1234.5. Null and anything still unparsable give 0, which callers cannot tell
            // apart from a real zero.
            return Double.parseDouble(s.trim().replace(",", "").replace("%", "").replace("+", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static float toFloat(String s) {
        // Narrowing to float keeps about seven significant digits, so large amounts lose their low
        // digits.
        return (float) toNumber0(s);
    }

    public static float parseFloat(String s) {
        return (float) toNumber0(s);
    }

    public static float parseFloatValue(String s) {
        return (float) toNumber0(s);
    }

    public static double toDouble(String s) {
        return toNumber0(s);
    }

    public static double parseDouble(String s) {
        return toNumber0(s);
    }

    public static double parseDoubleValue(String s) {
        return toNumber0(s);
    }

    public static double parseNumber(String s) {
        return toNumber0(s);
    }

    public static double parsePrice(String s) {
        return toNumber0(s);
    }

    /** Fractions are dropped: "1500.7" gives 1500. */
    public static int parseInt(String s) {
        // The cast truncates toward zero, so "-2.9" gives -2. Values beyond int range saturate at
        // Integer.MAX_VALUE or MIN_VALUE.
        return (int) toNumber0(s);
    }

    public static int toInt(String s) {
        return parseInt(s);
    }

    public static int parseInteger(String s) {
        return parseInt(s);
    }

    public static int parseCount(String s) {
        return parseInt(s);
    }

    public static long parseLong(String s) {
        if (s == null) {
            return 0;
        }
        try {
            // The exact long parse comes first, so values above 2^53 keep every digit. Text with a
            // comma, fraction or percent sign falls back to the lenient double path, e.g. "1,200"
            // gives 1200.
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return (long) toNumber0(s);
        }
    }

    public static long toLong(String s) {
        return parseLong(s);
    }

    /** Dates like "2024-01-05" or "20240105" compare as 20240105. */
    public static long toNumber(String s) {
        // Every non-digit is stripped, including a minus sign and a decimal point, so "12.5" gives
        // 125. Text with no digits at all gives 0 through parseLong's fallback.
        return parseLong(s == null ? null : s.replaceAll("[^0-9]", ""));
    }

    /** Function ids arrive as text; a missing or bad id is -1. */
    public static int parseFuncId(String s) {
        if (TextUtils.isEmpty(s)) {
            return -1;
        }
        try {
            // Unlike the lenient parsers, a fraction or comma makes the id invalid, so "12.0"
            // gives -1.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // ---------------------------------------------------------------- decimal arithmetic

    private static BigDecimal dec(String s) {
        if (s == null) {
            return BigDecimal.ZERO;
        }
        try {
            // Only commas are removed here, so text with a percent sign becomes zero, unlike in
            // toNumber0. BigDecimal itself accepts a leading plus.
            return new BigDecimal(s.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    public static BigDecimal add(String a, String b) {
        // The sum is exact and takes the larger of the two scales: "0.1" plus "0.20" gives 0.30.
        return dec(a).add(dec(b));
    }

    public static BigDecimal addDecimal(String a, String b) {
        return add(a, b);
    }

    public static BigDecimal subtract(String a, String b) {
        return dec(a).subtract(dec(b));
    }

    public static float subtractValues(String a, String b) {
        // floatValue rounds the exact difference to the nearest float.
        return subtract(a, b).floatValue();
    }

    public static BigDecimal multiply(String a, String b) {
        // The scale of a product is the sum of both scales, so "1.25" times "100" gives 125.00.
        // The aliases below share this scale.
        return dec(a).multiply(dec(b));
    }

    public static BigDecimal computeAmount(String a, String b) {
        return multiply(a, b);
    }

    public static BigDecimal calcNeedCapital(String price, String count) {
        return multiply(price, count);
    }

    public static BigDecimal scaleValue(String value, String scale) {
        return multiply(value, scale);
    }

    public static BigDecimal scaleDecimal(String value, String scale) {
        return multiply(value, scale);
    }

    public static BigDecimal toScaledDecimal(String value, String scale) {
        return multiply(value, scale);
    }

    public static BigDecimal getDecimalLength(String value, String scale) {
        return multiply(value, scale);
    }

    public static BigDecimal toInteger(String value, String scale) {
        return multiply(value, scale);
    }

    /** A zero divisor gives 0. */
    public static BigDecimal divide(String a, String b) {
        return divide(a, b, 10);
    }

    public static BigDecimal divide(String a, String b, int scale) {
        BigDecimal d = dec(b);
        // A zero divisor in any form, such as "0.00" or unparsable text, returns ZERO instead of
        // throwing. Otherwise the quotient has exactly the given number of decimals, rounded half
        // up, so ("1", "3", 2) gives 0.33.
        return d.signum() == 0 ? BigDecimal.ZERO : dec(a).divide(d, scale, RoundingMode.HALF_UP);
    }

    public static Integer compareValue(String a, String b) {
        // compareTo ignores scale, so "1.0" and "1.00" give 0. Unparsable text compares as zero,
        // and the result is boxed.
        return dec(a).compareTo(dec(b));
    }

    public static Integer compareNumbers(String a, String b) {
        return compareValue(a, b);
    }

    /** Dates of any separator compare by their digits. */
    public static int compareDate(String a, String b) {
        // Only the digit values are compared, so the dashed and plain forms of one date are equal.
        // Inputs of different lengths, such as yyyyMMdd against yyMMdd, compare as plain numbers.
        return Long.compare(toNumber(a), toNumber(b));
    }

    // ---------------------------------------------------------------- number formatting

    private static String fixed(double v, int decimals) {
        // BigDecimal.valueOf starts from the double's shortest decimal text, so 2.675 rounds to
        // "2.68". A negative decimal count is treated as 0, and toPlainString avoids exponent
        // notation.
        return BigDecimal.valueOf(v).setScale(Math.max(decimals, 0), RoundingMode.HALF_UP).toPlainString();
    }

    /** 12345 gives "1.23万", 123456789 "1.23亿"; below 10000 the value prints as is. */
    private static String withUnit(double v, int decimals) {
        double a = Math.abs(v);
        // Picks the largest unit the magnitude reaches, testing from 万亿 down. The signed value is
        // the one divided, so -250000 gives "-25.00万".
        if (a >= 1e12) {
            return fixed(v / 1e12, decimals) + "万亿";
        } else if (a >= 1e8) {
            return fixed(v / 1e8, decimals) + "亿";
        } else if (a >= 1e4) {
            return fixed(v / 1e4, decimals) + "万";
        }
        // Below 10000, a whole value prints without decimals, so 1500.0 gives "1500". Other values
        // are rounded, so 12.345 gives "12.35".
        return v == Math.rint(v) ? String.valueOf((long) v) : fixed(v, decimals);
    }

    /** Text that is not a number comes back unchanged. */
    private static String withUnit(String s) {
        if (TextUtils.isEmpty(s)) {
            return nonNull(s);
        }
        try {
            // The text is only trimmed, so commas or percent signs make it fall to the unchanged
            // branch, unlike in toNumber0.
            return withUnit(Double.parseDouble(s.trim()), 2);
        } catch (NumberFormatException e) {
            return s;
        }
    }

    /** Value divided by 10000, two decimals; the caller adds the unit. */
    private static String perWan(String s) {
        try {
            // Null or unparsable text ends in the catch and comes back as is, with null as "". For
            // example, "123456" gives "12.35".
            return fixed(Double.parseDouble(s.trim()) / 1e4, 2);
        } catch (Exception e) {
            return nonNull(s);
        }
    }

    public static String formatAmount(long v) {
        // All the long overloads down to formatInt call withUnit with two decimals.
        // formatFinanceValue, formatFinanceAmount and formatQuantity add a zero check. Longs above
        // 2^53 lose their low digits in the conversion to double.
        return withUnit(v, 2);
    }

    public static String formatAmount(String s) {
        return withUnit(s);
    }

    public static String formatMoney(long v) {
        return withUnit(v, 2);
    }

    public static String formatFundFlow(long v) {
        return withUnit(v, 2);
    }

    public static String formatFlowAmount(long v) {
        return withUnit(v, 2);
    }

    public static String formatFinanceValue(long v) {
        // The value is scaled down by 1000 before the unit is chosen, so 123456789 becomes
        // 123456.789 and shows "12.35万". Zero shows "--".
        return v == 0 ? "--" : withUnit(v / 1000.0, 2);
    }

    public static String formatFinanceAmount(long v) {
        return formatFinanceValue(v);
    }

    public static String formatVolume(long v) {
        return withUnit(v, 2);
    }

    public static String formatVolume(String s) {
        return withUnit(s);
    }

    public static String formatHands(long v) {
        return withUnit(v, 2);
    }

    public static String formatKStockVolume(long v) {
        return withUnit(v, 2);
    }

    public static String formatQuantity(long v) {
        // Only exact zero shows "--"; negative values are formatted normally.
        return v == 0 ? "--" : withUnit(v, 2);
    }

    public static String formatLargeNumber(long v) {
        return withUnit(v, 2);
    }

    public static String formatLargeNumber(String s) {
        return withUnit(s);
    }

    public static String formatNumber(long v) {
        return withUnit(v, 2);
    }

    public static String formatNumber(String s) {
        return withUnit(s);
    }

    public static String formatShares(long v) {
        return withUnit(v, 2);
    }

    public static String formatInt(long v) {
        return withUnit(v, 2);
    }

    public static String shortenNumber(String s, boolean trimZeros) {
        String r = withUnit(s);
        // With trimZeros, the regex removes trailing zeros, and a point left bare before them,
        // ahead of any non-digit suffix. So "1.50万" becomes "1.5万", "2.00亿" becomes "2亿", and
        // "1.05" stays as it is. The replace calls drop a point left directly before a unit.
        return trimZeros && r.contains(".") ? r.replaceAll("\\.?0+(?=\\D*$)", "").replace(".万", "万").replace(".亿", "亿") : r;
    }

    public static String shortenNumber(String s) {
        return withUnit(s);
    }

    public static String formatLargeValue(String s) {
        return withUnit(s);
    }

    public static String formatNumberUnit(String s) {
        return withUnit(s);
    }

    public static String formatNumberString(String s) {
        return withUnit(s);
    }

    public static String formatNumberText(String s) {
        return withUnit(s);
    }

    public static String formatWithUnit(String s) {
        return withUnit(s);
    }

    public static String formatMarketValue(String s) {
        return withUnit(s);
    }

    public static String formatPosition(String s) {
        return withUnit(s);
    }

    /** Zero stays "--". */
    public static String formatAmountText(String s) {
        // Null, unparsable text and zero all show "--". Non-zero text then goes through withUnit,
        // which does its own stricter parse.
        return toNumber0(s) == 0 ? "--" : withUnit(s);
    }

    public static String formatWanUnit(String s) {
        return perWan(s);
    }

    public static String formatWanDecimal(String s) {
        return perWan(s);
    }

    public static String formatHundredMillion(String s) {
        return perWan(s);
    }

    public static String formatDecimal(float v, int decimals) {
        return fixed(v, decimals);
    }

    public static String formatDecimal(String s, int decimals) {
        return formatDecimals(s, decimals);
    }

    public static String formatDecimal(float v, String pattern) {
        // A new DecimalFormat is made per call with the default locale's symbols, so the decimal
        // separator follows the device locale.
        return new DecimalFormat(pattern).format(v);
    }

    public static String formatFloat(float v, int decimals) {
        return fixed(v, decimals);
    }

    /** Keeps at most the given number of decimals, rounding half up. Non-numbers come back as is. */
    public static String formatDecimals(String s, int decimals) {
        try {
            // setScale also pads, so "1.5" with 3 gives "1.500". Null and unparsable text throw
            // inside the try and come back as "" or unchanged.
            return new BigDecimal(s.trim()).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
        } catch (Exception e) {
            return nonNull(s);
        }
    }

    public static String keepDataDec(String s, int decimals) {
        return formatDecimals(s, decimals);
    }

    /** Price held in thousandths, e.g. 12345 gives "12.345". */
    public static String formatPrice(int value) {
        // The 1000.0 literal avoids integer division. There are always three decimals, so 5 gives
        // "0.005" and -1500 gives "-1.500".
        return fixed(value / 1000.0, 3);
    }

    public static String formatName(String name, boolean ignore) {
        return nonNull(name).trim();
    }

    // ---------------------------------------------------------------- colours

    private static int color(int res) {
        // Reads through the application instance, so no Context argument is needed, but the
        // application must already exist.
        return DzhApplication.getApplicationInstance().getResources().getColor(res);
    }

    private static int neutralColor(LookFace look) {
        // Values at zero or equal to their base get a grey that differs between the black look
        // face and the others.
        return color(look == LookFace.BLACK ? R.color.theme_black_stockchart_bottom_text_color : R.color.gray88);
    }

    private static int signColor(double v, LookFace look) {
        // Strictly positive values get the up colour and strictly negative ones the down colour.
        // Zero gets the neutral grey, and so does NaN, because both comparisons fail.
        return v > 0 ? color(R.color.price_up) : v < 0 ? color(R.color.price_down) : neutralColor(look);
    }

    public static int getCompareColor(int value, int base) {
        // The difference is taken in double, so value minus base cannot overflow int: MIN_VALUE
        // against 1 still reads as down.
        return signColor(value - (double) base, ThemeManager.getInstance().getLookFace());
    }

    public static int getSignColor(int value) {
        return signColor(value, ThemeManager.getInstance().getLookFace());
    }

    /** Plate tiles: red when up, green when down, grey for zero or "--". */
    public static int getChangeBgColor(String change) {
        // Always uses the white look's neutral grey, whatever the theme. "--" and other unparsable
        // text parse to 0 and so take that grey.
        return signColor(toNumber0(change), LookFace.WHITE);
    }

    public static int getChangeColor(String change) {
        return getChangeBgColor(change);
    }

    /** Text on a plate tile is white whenever the tile is coloured. */
    public static int getChangeTextColor(String change, LookFace look) {
        // Any non-zero change gets white text. On a zero tile, the text is white under the black
        // look and opaque dark grey otherwise.
        return toNumber0(change) != 0 ? 0xFFFFFFFF : look == LookFace.BLACK ? 0xFFFFFFFF : 0xFF333333;
    }

    public static void setImageColor(ImageView view, int color) {
        if (view != null) {
            // SRC_IN keeps the drawable's alpha and replaces its colour, so transparent parts stay
            // transparent.
            view.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        if (bitmap == null) {
            return null;
        }
        // Each side is rounded and kept at least 1, because createScaledBitmap rejects a zero
        // size. A 3×3 bitmap at 0.1 gives 1×1.
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    public static void invalidateView(View view) {
        if (view != null) {
            // postInvalidate queues the redraw on the UI thread, so this can be called from a
            // worker thread.
            view.postInvalidate();
        }
    }

    public static void refreshView(View view) {
        invalidateView(view);
    }

    // ---------------------------------------------------------------- sizes

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive results to the nearest pixel: 10dp at density
        // 2.625 is 26.25 and gives 26. A negative value such as -26.25 gives -25.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dipToPixel(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(float dp) {
        // Uses the application's display metrics, so no Context is needed.
        return dip2px(DzhApplication.getApplicationInstance(), dp);
    }

    public static int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    // ---------------------------------------------------------------- stock codes and markets

    private static final String[][] MARKET_PREFIXES = {
            {"SH", "0"}, {"SZ", "1"}, {"HK", "2"}, {"SO", "3"}, {"K$", "4"}, {"IX", "15"}, {"BJ", "19"}, {"SF", "20"}
    };

    private static boolean hasPrefix(String code) {
        // A code counts as prefixed only if it has more than two characters and neither of the
        // first two is a digit. "SH" alone, "6S1" and null count as bare, while "K$..." passes
        // because '$' is not a digit.
        return code != null && code.length() > 2 && !Character.isDigit(code.charAt(0)) && !Character.isDigit(code.charAt(1));
    }

    /** "SH600000" gives "600000"; a bare code comes back unchanged. */
    public static String formatStockCode(String code) {
        // Drops exactly the first two characters, whatever they are, so "hk00700" gives "00700".
        // Null becomes "".
        return hasPrefix(code) ? code.substring(2) : nonNull(code);
    }

    /**
     * Every method from here to getTradeCode forwards to formatStockCode, so they all share its
     * two-character strip.
     */
    public static String formatCode(String code) {
        return formatStockCode(code);
    }

    public static String getDisplayCode(String code) {
        return formatStockCode(code);
    }

    public static String getCodeWithoutMarket(String code) {
        return formatStockCode(code);
    }

    public static String formatDisplayCode(String code) {
        return formatStockCode(code);
    }

    public static String getRealCode(String code) {
        return formatStockCode(code);
    }

    public static String getPureCode(String code) {
        return formatStockCode(code);
    }

    public static String stripMarketPrefix(String code) {
        return formatStockCode(code);
    }

    public static String stripMarket(String code) {
        return formatStockCode(code);
    }

    public static String stripMarketCode(String code) {
        return formatStockCode(code);
    }

    public static String trimCodePrefix(String code) {
        return formatStockCode(code);
    }

    public static String getRawCode(String code) {
        return formatStockCode(code);
    }

    public static String toShortCode(String code) {
        return formatStockCode(code);
    }

    public static String parseStockCode(String code) {
        return formatStockCode(code);
    }

    public static String getStockCode(String code) {
        return formatStockCode(code);
    }

    public static String normalizeCode(String code) {
        return formatStockCode(code);
    }

    public static String getTradeCode(String code) {
        return formatStockCode(code);
    }

    public static String formatStockName(String name) {
        return nonNull(name).trim();
    }

    /** Market prefix of a code, "" when it has none. */
    public static String getMarketCode(String code) {
        // The prefix is upper-cased, so "sh600000" gives "SH" and matches the prefix table.
        return hasPrefix(code) ? code.substring(0, 2).toUpperCase(Locale.ROOT) : "";
    }

    public static String getMarket(String code) {
        return getMarketCode(code);
    }

    public static String getExchangeFlag(String exchangeType) {
        return trimNull(exchangeType);
    }

    /** Market prefix for a trade market number (field 1021), else from the digits of the code. */
    private static String prefixFor(String code, String market) {
        String m = trimNull(market);
        // A two-character market that does not start with a digit is used as the prefix directly,
        // so "sz" gives "SZ".
        if (m.length() == 2 && !Character.isDigit(m.charAt(0))) {
            return m.toUpperCase(Locale.ROOT);
        }
        // Trade market numbers map to prefixes here. A number not listed, or an empty market,
        // falls through to a guess from the code's first character.
        switch (m) {
            case "1":
            case "3":
                return "SH";
            case "2":
                return "SZ";
            case "9":
            case "10":
                return "SO";
            case "17":
            case "21":
                return "HK";
            case "19":
            case "22":
                return "BJ";
            default:
                break;
        }
        String c = nonNull(code);
        // With neither a known market nor a code, there is no prefix to give.
        if (c.isEmpty()) {
            return "";
        }
        // A first digit of 5, 6 or 9 gives SH. A 4 or 8 gives BJ, except a six-character code
        // starting with 4, which gives SO. Every other first character, letters included, gives
        // SZ.
        switch (c.charAt(0)) {
            case '5':
            case '6':
            case '9':
                return "SH";
            case '4':
            case '8':
                return c.startsWith("4") && c.length() == 6 ? "SO" : "BJ";
            default:
                return "SZ";
        }
    }

    /** Full quote code, e.g. ("600000", "1") gives "SH600000". */
    public static String buildMarketCode(String code, String market) {
        // A code that already carries a prefix keeps it and the market is ignored, so ("SZ000001",
        // "1") stays "SZ000001".
        if (hasPrefix(code)) {
            return code;
        }
        // ("430047", "") has no market, starts with 4 and has six digits, so it gives "SO430047".
        // ("000001", "2") gives "SZ000001".
        return prefixFor(code, market) + nonNull(code);
    }

    public static String buildFullCode(String code, String market) {
        // Every method from here to the two-argument getMarketCode forwards to buildMarketCode
        // unchanged.
        return buildMarketCode(code, market);
    }

    public static String getFullCode(String code, String market) {
        return buildMarketCode(code, market);
    }

    public static String buildQuoteCode(String code, String market) {
        return buildMarketCode(code, market);
    }

    public static String addMarketCode(String code, String market) {
        return buildMarketCode(code, market);
    }

    public static String getCodeWithMarket(String code, String market) {
        return buildMarketCode(code, market);
    }

    public static String withMarketPrefix(String code, String market) {
        return buildMarketCode(code, market);
    }

    public static String buildSearchKey(String code, String market) {
        return buildMarketCode(code, market);
    }

    public static String getMarketCode(String code, String market) {
        return buildMarketCode(code, market);
    }

    /** Internal code of a holding row; the price text is not part of it. */
    public static String getStockCode(String code, String market, String ignored) {
        return buildMarketCode(code, market);
    }

    /** Market id from the prefix of a code (SH 0, SZ 1, HK 2 ...), -1 when unknown. */
    public static int getCodeMarketType(String code) {
        String p = getMarketCode(code);
        // A linear scan of the prefix table. A bare code yields "" and so -1; "HK00700" gives 2
        // and "BJ430047" gives 19.
        for (String[] e : MARKET_PREFIXES) {
            if (e[0].equals(p)) {
                return Integer.parseInt(e[1]);
            }
        }
        return -1;
    }

    /** A plain number is taken as the market number itself; a code gives its market id. */
    public static int getMarketType(String codeOrMarket) {
        String s = trimNull(codeOrMarket);
        // Digit-only text of up to three characters is taken as a market number, so "15" gives 15.
        // A longer digit string such as a bare "600000" is read as a code, has no prefix and gives
        // -1.
        if (!s.isEmpty() && TextUtils.isDigitsOnly(s) && s.length() <= 3) {
            return Integer.parseInt(s);
        }
        return getCodeMarketType(s);
    }

    /**
     * Every method from here to getCodeFlag forwards to getCodeMarketType.
     */
    public static int getMarketId(String code) {
        return getCodeMarketType(code);
    }

    public static int getMarketIdByCode(String code) {
        return getCodeMarketType(code);
    }

    public static int getCodeMarketId(String code) {
        return getCodeMarketType(code);
    }

    public static int getStockMarket(String code) {
        return getCodeMarketType(code);
    }

    public static int getCodeCategory(String code) {
        return getCodeMarketType(code);
    }

    public static int getCodeType(String code) {
        return getCodeMarketType(code);
    }

    public static int getMarketFlag(String code) {
        return getCodeMarketType(code);
    }

    public static int getCodeFlag(String code) {
        return getCodeMarketType(code);
    }

    public static String lookupCode(String code) {
        int market = getCodeMarketType(code);
        // An unknown market gives null rather than text; a known one gives its id as text, so
        // "SZ000001" gives "1".
        return market < 0 ? null : String.valueOf(market);
    }

    public static boolean isHsMarketCode(String code) {
        int m = getCodeMarketType(code);
        // Only market ids 0 (SH) and 1 (SZ) count; BJ (19) does not.
        return m == 0 || m == 1;
    }

    public static boolean isHsMarketCode(int type, String code) {
        return isHsMarketCode(code);
    }

    public static boolean isSpecialCode(String code) {
        return StockCodes.isIndexCode(code);
    }

    public static boolean isGoldCode(String code) {
        // The match is case-sensitive, and SG is not in the prefix table, so a gold code has
        // market id -1.
        return code != null && code.startsWith("SG");
    }

    public static boolean isGgtStock(String code) {
        return getCodeMarketType(code) == 2;
    }

    /** Numeric id of a code, used as a row key. */
    public static int toCodeId(String code) {
        // String.hashCode is not unique, so two codes can share an id. Null and "" both give 0.
        return nonNull(code).hashCode();
    }

    /** Quote push and subscription codes are the full prefixed code in upper case. */
    public static String getPushCode(String code) {
        // Locale.ROOT makes the upper-casing the same on every device language.
        return nonNull(code).toUpperCase(Locale.ROOT);
    }

    public static String formatPushCode(String code) {
        return getPushCode(code);
    }

    public static String convertPushCode(String code) {
        return getPushCode(code);
    }

    public static String toQuoteCode(String code) {
        return getPushCode(code);
    }

    /** Level-2 quote codes put the market after the number: "SH600000" gives "600000.SH". */
    public static String toMarketCode(String code) {
        // A bare or null code comes back unchanged (null as ""), so it gets no market suffix.
        return hasPrefix(code) ? code.substring(2) + "." + code.substring(0, 2).toUpperCase(Locale.ROOT) : nonNull(code);
    }

    public static String convertToSzyCode(String code) {
        return toMarketCode(code);
    }

    public static boolean isSameStockCode(String code, StockVo stockVo) {
        // The comparison ignores case and includes the prefix, so "sh600000" matches a StockVo
        // holding "SH600000" but "600000" does not.
        return stockVo != null && code != null && code.equalsIgnoreCase(stockVo.getCode());
    }

    public static boolean isSameStock(String code, StockVo stockVo) {
        return isSameStockCode(code, stockVo);
    }

    public static boolean isValidStock(StockVo stockVo) {
        return stockVo != null && !TextUtils.isEmpty(stockVo.getCode());
    }

    /** Only Shanghai and Shenzhen quotes are pushed. */
    public static boolean isPushStock(StockVo stockVo) {
        return isValidStock(stockVo) && isHsMarketCode(stockVo.getCode());
    }

    public static boolean isPushSupported(StockVo stockVo) {
        return isPushStock(stockVo);
    }

    public static boolean supportsSzyQuote(StockVo stockVo) {
        // Needs a Shanghai or Shenzhen stock that can be pushed and the isSupportSzy flag in the
        // application's resources.
        return isPushStock(stockVo) && DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.isSupportSzy);
    }

    /** Trade market numbers the three-board screens accept. */
    public static boolean isSupportedMarket(String market) {
        String m = trimNull(market);
        // Compared as trimmed text, so " 3 " matches but "03" does not.
        return m.equals("3") || m.equals("9") || m.equals("10");
    }

    /** Index of the stored price warning for the code, -1 when there is none. */
    public static int getIndexPosition(String code) {
        List<WarningItem> list = app.delegate.dispatch.AppConfig.getInstance().getWarningList();
        // The null check sits in the loop condition, so a missing list gives -1. Codes compare
        // exactly, case included, and the first match wins.
        for (int i = 0; list != null && i < list.size(); i++) {
            if (TextUtils.equals(code, list.get(i).getmWarningCode())) {
                return i;
            }
        }
        return -1;
    }

    public static int getCodeIndex(String code) {
        return getIndexPosition(code);
    }

    // ---------------------------------------------------------------- stock types

    public static boolean isFuturesType(int type) {
        // Types 7, 8 and 17 form the futures group, which also drives usesAlternateCp,
        // keepsPreviousClose and isSpecialType.
        return type == 7 || type == 8 || type == 17;
    }

    public static boolean isPlateOrIndex(int type) {
        return type == 0 || type == 16;
    }

    public static boolean usesAlternateCp(int type) {
        return isFuturesType(type);
    }

    public static boolean keepsPreviousClose(int type) {
        return isFuturesType(type);
    }

    public static boolean hasIopv(int type) {
        return type == 3 || type == 15;
    }

    public static boolean isInformationType(int type) {
        return type == 1 || type == 3 || type == 12 || type == 15;
    }

    /** Shanghai and Shenzhen shares, funds and bonds can be traded from the quote screen. */
    public static boolean isTradeSupported(int type, int marketType) {
        // Only markets 0, 1 and 19 qualify, and types 0 and 16, the two that isPlateOrIndex
        // accepts, are excluded.
        return (marketType == 0 || marketType == 1 || marketType == 19) && type != 0 && type != 16;
    }

    public static boolean isSupportedType(int type, int marketType) {
        return type >= 0 && marketType >= 0;
    }

    public static boolean isSpecialType(int type, int marketType) {
        return isFuturesType(type) && marketType != 0 && marketType != 1;
    }

    public static boolean isExRightsType(int type, int marketType) {
        // Types 1, 3 and 15 in markets 0, 1, 2 and 19. The NoExRights and Exempt variants below
        // are the exact negation.
        return (type == 1 || type == 3 || type == 15) && (marketType == 0 || marketType == 1 || marketType == 2 || marketType == 19);
    }

    public static boolean isExRightsSupported(int type, int marketType) {
        return isExRightsType(type, marketType);
    }

    public static boolean isNoExRightsType(int type, int marketType) {
        return !isExRightsType(type, marketType);
    }

    public static boolean isExRightsExempt(int type, int marketType) {
        return !isExRightsType(type, marketType);
    }

    public static boolean isRefreshOnlyType(int type, int marketType) {
        return isFuturesType(type) && marketType == 20;
    }

    public static boolean isRefreshOnlyMarket(int type, int marketType) {
        return marketType == 15 || marketType == 4;
    }

    public static boolean isMacdOnlyType(int type, int marketType) {
        return type == 0 && marketType != 0 && marketType != 1;
    }

    public static boolean isMacdOnlyStock(StockVo stockVo) {
        return stockVo != null && isMacdOnlyType(stockVo.getType(), stockVo.getMarketType());
    }

    public static boolean isSpecialIndex(int type, String code) {
        return type == 0 && StockCodes.isIndexCode(code);
    }

    public static boolean isMoneyDisplay(int type, int marketType) {
        return type == 0 && (marketType == 0 || marketType == 1);
    }

    /** Index rows show the amount (额) where other stocks show the volume. */
    public static boolean isAmountStock(StockVo stockVo) {
        // The market comes from the code's prefix rather than from the StockVo's market type, so a
        // StockVo holding a bare code never counts as an amount stock.
        return stockVo != null && isMoneyDisplay(stockVo.getType(), getCodeMarketType(stockVo.getCode()));
    }

    public static boolean isAmountMode(StockVo stockVo) {
        return isAmountStock(stockVo);
    }

    public static boolean isAmountShown(StockVo stockVo) {
        return isAmountStock(stockVo);
    }

    public static boolean showsTurnover(StockVo stockVo) {
        return isAmountStock(stockVo);
    }

    public static String getMoneyText(String price, String rawVolume, StockVo stockVo) {
        return formatVolume(rawVolume);
    }

    public static String getVolumeLabel(String label, StockVo stockVo) {
        // Replaces every 量 in the label, so "成交量" becomes "成交额".
        return isAmountStock(stockVo) ? label.replace("量", "额") : label;
    }

    public static String getStockLabel(String label, StockVo stockVo) {
        return getVolumeLabel(label, stockVo);
    }

    /** Hong Kong lots are counted in shares, the rest in hands. */
    public static String getUnitText(String label, StockVo stockVo) {
        // A null StockVo is not market 2, so its label gets 手 in place of 股.
        return stockVo != null && stockVo.getMarketType() == 2 ? label : label.replace("股", "手");
    }

    public static boolean isSpecialStock(StockVo stockVo) {
        return stockVo != null && isSpecialType(stockVo.getType(), stockVo.getMarketType());
    }

    public static boolean isWarningSupported(StockVo stockVo) {
        return stockVo != null && (stockVo.getMarketType() == 0 || stockVo.getMarketType() == 1 || stockVo.getMarketType() == 2 || stockVo.getMarketType() == 19);
    }

    public static boolean isWarnSupported(StockVo stockVo) {
        return isWarningSupported(stockVo);
    }

    public static boolean isMinFiveRangeStock(StockVo stockVo) {
        return stockVo != null && stockVo.getMarketType() == 19;
    }

    public static boolean hasFundFlow(StockVo stockVo) {
        return stockVo != null && (stockVo.getMarketType() == 0 || stockVo.getMarketType() == 1);
    }

    public static boolean isShowIopv(StockVo stockVo) {
        return stockVo != null && hasIopv(stockVo.getType());
    }

    public static boolean supportVirtualVolume(StockVo stockVo) {
        return stockVo != null && (stockVo.getMarketType() == 0 || stockVo.getMarketType() == 1) && stockVo.getType() != 0;
    }

    public static boolean hasLocalQuote(StockVo stockVo) {
        return stockVo != null && (stockVo.getMarketType() == 0 || stockVo.getMarketType() == 1);
    }

    public static boolean use2940Value(int type, String code) {
        return type == 0 && isHsMarketCode(code);
    }

    public static boolean usesMarketValue2940(int type, String code) {
        return use2940Value(type, code);
    }

    public static boolean hasNewsTab(StockVo stockVo) {
        return stockVo != null && stockVo.getType() != 0;
    }

    public static boolean hasFixedNewsTab(StockVo stockVo) {
        return stockVo != null && stockVo.getMarketType() == 2;
    }

    public static boolean usesBrowserNews(StockVo stockVo) {
        return stockVo != null && stockVo.getMarketType() == 15;
    }

    /** Bit 2 of the extended status marks a risk warning (ST). */
    public static boolean isWarningStatus(long status) {
        // Shifts right by two and masks the low bit, so status 4 (binary 100) is a warning and 3
        // (binary 011) is not.
        return ((status >> 2) & 1) == 1;
    }

    /** The vendor's live quote (isSupportSzy) takes a market-0 stock the user has the rights to; others take 2940/2942/2944. */
    public static boolean isLiveStockMarketStatus(StockVo stockVo) {
        // Short-circuit order means the resource flag and the permission check run only for market
        // 0.
        return stockVo != null && stockVo.getMarketType() == 0
                && DzhApplication.getApplicationInstance().getResources().getBoolean(R.bool.isSupportSzy)
                && com.android.dazhihui.ui.screen.stock.StockChartFragment.hasPermission(stockVo);
    }

    public static boolean isValidKLinePeriod(int period) {
        return period >= 0;
    }

    public static boolean isFiveLevelTradeType(int tradeType) {
        return tradeType == 1 || tradeType == 2;
    }

    /** 1 suspended, 2 delisting; other states have no text. */
    public static String getDealStateText(int dealState, int resumptionType) {
        if (dealState == 1) {
            return resumptionType == 1 ? "停牌" : "停牌";
        } else if (dealState == 2) {
            return "退市";
        }
        return null;
    }

    /** K-line periods a stock offers, in menu order. */
    public static List<String> getPeriodCodes(StockVo stockVo) {
        // A new mutable list is built on each call, so callers may change it. Types other than 0
        // also get season and year, appended after month.
        List<String> list = new ArrayList<>(Arrays.asList("1", "5", "15", "30", "60", "day", "week", "month"));
        if (stockVo != null && stockVo.getType() != 0) {
            list.add("season");
            list.add("year");
        }
        return list;
    }

    public static boolean useXinSanBan() {
        return app.util.FeatureConfig.isNewThreeBanSupported();
    }

    public static int getEntrustMode(String mode) {
        return parseInt(mode);
    }

    /** Amount stocks show 额 where the labels say 量. */
    public static void adjustLabels(String[] labels, StockVo stockVo) {
        // The stock test sits in the loop condition and is re-evaluated on each pass. Labels are
        // replaced in place in the caller's array, and null entries are skipped.
        for (int i = 0; labels != null && isAmountStock(stockVo) && i < labels.length; i++) {
            if (labels[i] != null) {
                labels[i] = labels[i].replace("量", "额");
            }
        }
    }

    public static void fillExtra(String[] labels, StockVo stockVo) {
        adjustLabels(labels, stockVo);
    }

    /** Sets the code flag, stock type and code extra of a list row built from a 3413 item. */
    public static void fillTableModel(com.android.dazhihui.ui.model.stock.Stock3413Vo vo, Object row, int listType) {
        // The row class belongs to the elder table widget; its fields are set by name.
        setField(row, "codeFlag", getCodeFlag(vo.code));
        // Each field is set separately, so if one fails, the fields set before it stay set and the
        // later ones are still tried.
        setField(row, "stockType", vo.type);
        setField(row, "extras", new Object[]{vo.code});
    }

    private static void setField(Object target, String name, Object value) {
        try {
            // getField finds only public fields, inherited ones included. A missing field or a
            // value of the wrong type is caught and logged, not rethrown.
            java.lang.reflect.Field f = target.getClass().getField(name);
            f.set(target, value);
        } catch (ReflectiveOperationException | RuntimeException e) {
            logException(e);
        }
    }

    // ---------------------------------------------------------------- request property masks

    public static int flagOf(int field) {
        // Each mask helper here ORs in bit 29 and keeps the other bits, except toProperty and
        // getExtendProperty. So 5 gives 536870917, and applying it twice changes nothing.
        return field | EXTENDED_FIELDS;
    }

    public static int convertId(int mask) {
        return mask | EXTENDED_FIELDS;
    }

    public static int getListProperty(int mask) {
        return mask | EXTENDED_FIELDS;
    }

    public static int adjustRequestProperty(int mask) {
        return mask | EXTENDED_FIELDS;
    }

    public static long buildProperty(long flag) {
        // Bit 29 is positive, so the int constant widens to long without sign extension and only
        // that bit is added.
        return flag | EXTENDED_FIELDS;
    }

    public static long getFieldMask(long field) {
        return field | EXTENDED_FIELDS;
    }

    public static long bitMask(long field) {
        return field | EXTENDED_FIELDS;
    }

    public static long toFieldMask(long mask) {
        return mask | EXTENDED_FIELDS;
    }

    /** A list's int mask (bits 0-31, unsigned) as the long property, with the rows' industry group (bit 34). */
    public static long toProperty(int mask) {
        // Masking with 0xFFFFFFFFL stops sign extension, so an int with bit 31 set keeps only bit
        // 31 instead of also filling bits 32 to 63. Bit 34 is then added.
        return (mask & 0xFFFFFFFFL) | INDUSTRY_FIELDS;
    }

    public static long getFieldProperty(long mask) {
        return mask | EXTENDED_FIELDS;
    }

    public static long getExtendProperty(long mask) {
        // The cast to long comes before ~, so the mask keeps every upper bit set and only bit 29
        // is cleared.
        return mask & ~(long) EXTENDED_FIELDS;
    }

    public static int convertCode(int code) {
        return code | EXTENDED_FIELDS;
    }

    /** The top bit carries the buy/sell flag; the rest is the value. */
    public static int clearSignBit(int value) {
        // Clears bit 31 only, so 0x80000064 gives 100 and a non-negative value is unchanged.
        return value & 0x7FFFFFFF;
    }

    public static int decodePrice(int value) {
        return clearSignBit(value);
    }

    public static byte[] intToByte(int value) {
        // Big-endian, most significant byte first, so 258 gives {0, 0, 1, 2}.
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    public static int byteToInt(byte[] b) {
        int v = 0;
        for (int i = 0; b != null && i < b.length && i < 4; i++) {
            // Reads big-endian, masking each byte to stop sign extension. At most four bytes are
            // used, a shorter array gives a smaller value ({1, 2} gives 258), and null gives 0.
            v = (v << 8) | (b[i] & 0xFF);
        }
        return v;
    }

    /** Rank list names by list id. */
    public static String getMarketName(int listId) {
        // Unknown ids give "" rather than null.
        switch (listId) {
            case 127:
                return "集合竞价交易";
            case 126:
                return "连续竞价交易";
            case 45:
                return "做市交易";
            case 46:
                return "优先股";
            case 124:
                return "基础层";
            case 125:
                return "创新层";
            case 47:
                return "精选层";
            case 28:
                return "两网及退市";
            case 29:
                return "挂牌公司";
            default:
                return "";
        }
    }

    // ---------------------------------------------------------------- dates and times

    /** HHmm of now, e.g. 935 for 09:35. */
    public static int getCurrentTime() {
        Calendar c = Calendar.getInstance();
        // An int has no zero padding, so 09:05 gives 905 and midnight gives 0. The device time
        // zone applies.
        return c.get(Calendar.HOUR_OF_DAY) * 100 + c.get(Calendar.MINUTE);
    }

    public static int getCurrentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /** Sets the calendar to a yyyyMMdd date. */
    public static void setCalendarDate(Calendar calendar, int date) {
        // clear() first resets the time fields and any earlier state, so only the date is set. The
        // month is 1-based in the input and 0-based in Calendar, so digits 01 in the month place
        // set month 0.
        calendar.clear();
        calendar.set(date / 10000, date / 100 % 100 - 1, date % 100);
    }

    public static int getCalendarDate(Calendar calendar) {
        // The inverse of setCalendarDate: Calendar's 0-based month gets 1 added back before
        // packing into yyyyMMdd.
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /** Weeks start on Monday. */
    public static void prepareWeek(Calendar calendar) {
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
    }

    /** [minute, hour, day, month, year] packed as yyyyMMddHHmm in a long's low digits, kept in an int as yyMMddHHmm. */
    public static int encodeDateTime(int[] f) {
        // The array is read minute first, and each field is scaled to its own pair of decimal
        // digits. Only the last two digits of the year are kept.
        return (f[4] % 100) * 100000000 + f[3] * 1000000 + f[2] * 10000 + f[1] * 100 + f[0];
    }

    /** HHmmss of a push becomes HHmm. */
    public static int convertTime(int time) {
        // Five or more digits are taken as HHmmss and lose their seconds, so 93005 gives 930. Four
        // digits or fewer are already HHmm.
        return time >= 10000 ? time / 100 : time;
    }

    /** yyyyMMdd as "MM/dd", yyMMddHHmm as "MM/dd HH:mm". */
    public static String formatKLineTime(int time) {
        String s = String.valueOf(time);
        // Eight digits are a date. Nine or ten are yyMMddHHmm, where a year below 10 lost its
        // leading zero and gets it back, so 901050935 gives "01/05 09:35".
        if (s.length() == 8) {
            return s.substring(4, 6) + "/" + s.substring(6);
        } else if (s.length() >= 9) {
            s = s.length() == 9 ? "0" + s : s;
            return s.substring(2, 4) + "/" + s.substring(4, 6) + " " + s.substring(6, 8) + ":" + s.substring(8, 10);
        }
        // Shorter values, such as HHmm times, come back as their plain digits.
        return s;
    }

    public static String formatMinuteTime(int time) {
        return formatKLineTime(time);
    }

    public static String formatTime(int time) {
        return formatKLineTime(time);
    }

    /** yyyyMMdd of a date given as yyyyMMdd, epoch seconds or epoch millis. */
    public static int formatDateInt(long time) {
        // Up to eight digits is taken as yyyyMMdd already. Above ten digits is taken as
        // milliseconds, and anything between as seconds, so 1700000000 is read as seconds.
        if (time <= 99999999L) {
            return (int) time;
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time > 9999999999L ? time : time * 1000L);
        return getCalendarDate(c);
    }

    /** "20240105" or "2024-01-05" as "2024-01-05". */
    public static String formatDate(String date) {
        String d = nonNull(date).replaceAll("[^0-9]", "");
        // Only digits are kept before the length check, so a date written with one-digit month or
        // day has fewer than eight digits and comes back unchanged.
        return d.length() == 8 ? d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6) : nonNull(date);
    }

    public static String formatTradeTime(long time) {
        return formatTradeTime(String.valueOf(time));
    }

    /** "93005" or "093005" as "09:30:05". */
    public static String formatTradeTime(String time) {
        String t = nonNull(time).replaceAll("[^0-9]", "");
        if (t.length() == 5) {
            // A five-digit time lost its leading zero as a number, so one is put back before the
            // pairs are split. Other lengths come back unchanged.
            t = "0" + t;
        }
        return t.length() == 6 ? t.substring(0, 2) + ":" + t.substring(2, 4) + ":" + t.substring(4) : nonNull(time);
    }

    /** News times: today shows "HH:mm", other days "MM-dd". Accepts "yyyy-MM-dd HH:mm:ss" or epoch seconds. */
    public static String formatNewsTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        Date date;
        try {
            // Digit-only text longer than ten characters is milliseconds, otherwise seconds. Other
            // text is parsed from its start with the full pattern, and a parse failure returns the
            // input as is.
            date = TextUtils.isDigitsOnly(time) ? new Date(Long.parseLong(time) * (time.length() > 10 ? 1L : 1000L))
                    : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
        } catch (ParseException | NumberFormatException e) {
            return time;
        }
        String day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(date);
        // Calendar days are compared in the device time zone, so a time just after midnight counts
        // as today.
        boolean today = day.equals(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()));
        return new SimpleDateFormat(today ? "HH:mm" : "MM-dd", Locale.CHINA).format(date);
    }

    /** Days from start to end, both yyyyMMdd; -1 for bad dates. */
    public static int daysBetween(String start, String end) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            // Both sides drop non-digits first. The millisecond difference is truncated to whole
            // days, and an end before the start gives a negative count.
            long ms = f.parse(nonNull(end).replaceAll("[^0-9]", "")).getTime() - f.parse(nonNull(start).replaceAll("[^0-9]", "")).getTime();
            return (int) (ms / 86400000L);
        } catch (ParseException e) {
            return -1;
        }
    }

    /** Milliseconds between two yyyyMMddHHmmss times; 0 when either does not parse. */
    public static long getTimeDiffMillis(String now, String since) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
            // The result is positive when now is later than since. SimpleDateFormat is lenient by
            // default, so out-of-range fields roll over instead of failing.
            return f.parse(nonNull(now)).getTime() - f.parse(nonNull(since)).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- versions

    /** True when the first version is lower than the second ("1.2.9" < "1.10.0"). */
    public static boolean compareVersion(String current, String other) {
        String[] a = nonNull(current).trim().split("\\.");
        String[] b = nonNull(other).trim().split("\\.");
        // Missing parts count as 0, so "1.2" equals "1.2.0". Each part goes through the lenient
        // parseInt, so a part like "2b" reads as 0. "1.2.9" against "1.10.0" stops at 2 < 10 and
        // returns true.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parseInt(a[i]) : 0;
            int y = i < b.length ? parseInt(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    public static boolean needUpgrade(String local, String server) {
        return compareVersion(local, server);
    }

    public static boolean hasNewVersion(String local, String server) {
        return compareVersion(local, server);
    }

    public static boolean matchVersion(String local, String server) {
        // Equal means neither version is lower than the other. An empty local version never
        // matches, even an empty server one.
        return !TextUtils.isEmpty(local) && !compareVersion(local, server) && !compareVersion(server, local);
    }

    // ---------------------------------------------------------------- streams

    /** Reads the whole stream as UTF-8 and closes it. */
    public static String readStream(InputStream in) {
        if (in == null) {
            return "";
        }
        // try-with-resources closes the caller's stream as well as the buffer. A read error is
        // logged and gives "".
        try (InputStream is = in; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // The bytes are decoded only once all are read, so a multi-byte character split across
            // two 4096-byte reads stays intact. Malformed bytes become replacement characters.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            logException(e);
            return "";
        }
    }

    public static String readStreamToString(InputStream in) {
        return readStream(in);
    }

    public static String inputStreamToString(InputStream in) {
        return readStream(in);
    }

    public static String readString(InputStream in) {
        return readStream(in);
    }

    public static String readAssetText(InputStream in) {
        return readStream(in);
    }

    public static String getStringValue(String key) {
        return PrefsHelper.getInstance(DzhApplication.getApplicationInstance()).getString(key, "");
    }

    // ---------------------------------------------------------------- logging

    public static void log(String tag, String msg) {
        Log.i(tag, nonNull(msg));
    }

    public static void log(String msg) {
        Log.i(TAG, nonNull(msg));
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, nonNull(msg));
    }

    public static void logDebug(String msg) {
        Log.d(TAG, nonNull(msg));
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, nonNull(msg));
    }

    public static void logMessage(String msg) {
        Log.i(TAG, nonNull(msg));
    }

    public static void debugLog(String msg) {
        Log.d("SM", nonNull(msg));
    }

    public static void authLog(String msg) {
        Log.d("AuthLogin", nonNull(msg));
    }

    public static void costLog(String msg) {
        Log.d("Cost", nonNull(msg));
    }

    public static void logException(Throwable t) {
        // String.valueOf gives "null" for a null throwable instead of failing.
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void printException(Throwable t) {
        logException(t);
    }

    public static void exceptionLog(Throwable t) {
        logException(t);
    }

    // ---------------------------------------------------------------- statistics

    /** Counts a user action; the code of the stock involved, if any, goes to the log. */
    public static void statisticsUserAction(String code, int actionId) {
        // The read and the write of a count happen under the map's lock, so two threads cannot
        // read the same count and lose an increment. The log call runs outside the lock.
        synchronized (actionCounts) {
            Integer n = actionCounts.get(actionId);
            actionCounts.put(actionId, n == null ? 1 : n + 1);
        }
        // The log line is the action id, followed by a space and the code only when a code is
        // given.
        Log.d("Statistics", actionId + (TextUtils.isEmpty(code) ? "" : " " + code));
    }

    /**
     * Every method from here to recordCountId forwards to statisticsUserAction unchanged.
     */
    public static void recordEvent(String code, int id) {
        statisticsUserAction(code, id);
    }

    public static void countEvent(String code, int id) {
        statisticsUserAction(code, id);
    }

    public static void reportEvent(String code, int id) {
        statisticsUserAction(code, id);
    }

    public static void recordStatistic(String code, int id) {
        statisticsUserAction(code, id);
    }

    public static void reportUserAction(String code, int id) {
        statisticsUserAction(code, id);
    }

    public static void trackUserAction(String code, int id) {
        statisticsUserAction(code, id);
    }

    public static void recordUserAction(String code, int id) {
        statisticsUserAction(code, id);
    }

    public static void trackEvent(String code, int id) {
        statisticsUserAction(code, id);
    }

    public static void statisticsCount(String code, int id) {
        statisticsUserAction(code, id);
    }

    public static void reportStatistics(String code, int id) {
        statisticsUserAction(code, id);
    }

    public static void recordAction(String code, int id) {
        statisticsUserAction(code, id);
    }

    public static void recordCount(String code, int id) {
        statisticsUserAction(code, id);
    }

    public static void recordCountId(String code, int id) {
        statisticsUserAction(code, id);
    }

    public static void recordNewsClick(String id, int position) {
        // The id goes where a stock code would and the position where an action id would, so
        // clicks are counted per position.
        statisticsUserAction(id, position);
    }

    // ---------------------------------------------------------------- rights and function switches

    public static void setSourceRights1(boolean b) {
        // Slots 1 to 4 have setters here; slot 0 keeps its initial false unless written directly.
        sourceRights[1] = b;
    }

    public static void setSourceRights2(boolean b) {
        sourceRights[2] = b;
    }

    public static void setSourceRights3(boolean b) {
        sourceRights[3] = b;
    }

    public static void setSourceRights4(boolean b) {
        sourceRights[4] = b;
    }

    public static void setSource1Right(boolean b) {
        setSourceRights1(b);
    }

    public static void setSource2Right(boolean b) {
        setSourceRights2(b);
    }

    public static void setSource3Right(boolean b) {
        setSourceRights3(b);
    }

    public static void setSource4Right(boolean b) {
        setSourceRights4(b);
    }

    public static void setTradeFlag(boolean b) {
        tradeFlag = b;
    }

    /** A function entry is shown when its id is a valid function id. */
    public static boolean isFunctionSupported(String funcId) {
        // Any id that parses as an integer of zero or more counts, so "0" is supported, while "-3"
        // and "abc" are not.
        return parseFuncId(funcId) >= 0;
    }

    public static boolean isFunctionAllowed(String funcId) {
        return isFunctionSupported(funcId);
    }

    public static boolean isVisibleFunction(String funcId) {
        return isFunctionSupported(funcId);
    }

    public static boolean isSupportedFunction(String funcId) {
        return isFunctionSupported(funcId);
    }

    /** The bundled icon "func_<id>", or 0 when there is none and the entry's image URL is used. */
    public static int getFunctionIconId(int funcId) {
        Context c = DzhApplication.getApplicationInstance();
        // getIdentifier looks the name up at run time and returns 0 when no such drawable exists,
        // so id 12 looks for func_12.
        return c.getResources().getIdentifier("func_" + funcId, "drawable", c.getPackageName());
    }

    public static int getFunctionIconRes(int funcId) {
        return getFunctionIconId(funcId);
    }

    /** The company profile (F10) page of a code. */
    public static String getF10Url(String code, int type, boolean withCode) {
        // String.format fills the resource's pattern with the code, with a null code passed as "".
        return String.format(DzhApplication.getApplicationInstance().getResources().getString(R.string.torvetor_3x_market_func_enterprise_url), nonNull(code));
    }

    public static String getMarketF10Url(String code) {
        return getF10Url(code, 0, true);
    }

    // ---------------------------------------------------------------- screens

    private static Intent screen(Context context, String className) {
        // setClassName takes the package of the given context, so the class name must name a
        // component of this app.
        return new Intent().setClassName(context, className);
    }

    private static void start(Context context, Intent intent, Bundle extras) {
        // Without a context nothing opens and no error is raised.
        if (context == null) {
            return;
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        // An activity started from a non-activity Context needs FLAG_ACTIVITY_NEW_TASK, or the
        // platform refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The market list screen; callers add "market_vo". */
    public static Intent createMarketIntent(Context context) {
        return screen(context, "com.torvetor.market.MarketNewListActivity");
    }

    public static Intent getMarketListIntent(Context context) {
        return createMarketIntent(context);
    }

    public static Intent createMarketListIntent(Context context) {
        return createMarketIntent(context);
    }

    /** Opens the list of a plate or index: its name titles the screen and its code heads the list. */
    public static void openMarketScreen(Context context, MarketVo marketVo, String code) {
        Bundle b = new Bundle();
        // Extras go under the keys market_vo, bkStockCode and bkStockName. A null MarketVo still
        // opens the screen, with an empty name.
        b.putParcelable("market_vo", marketVo);
        b.putString("bkStockCode", code);
        b.putString("bkStockName", marketVo == null ? "" : marketVo.getName());
        start(context, createMarketIntent(context), b);
    }

    public static void openMarketDetail(Context context, MarketVo marketVo, String code) {
        openMarketScreen(context, marketVo, code);
    }

    /** The price warning screen; the bundle carries name, code, type, market_type and screenId. */
    public static void startStockWarn(Context context, Bundle bundle) {
        start(context, screen(context, "com.android.dazhihui.ui.screen.stock.AddWarningActivity"), bundle);
    }

    public static void startStockScreen(Context context, Bundle bundle) {
        startStockWarn(context, bundle);
    }

    public static void startStockWarnAtIndex(Context context, Bundle bundle) {
        // The caller's bundle is copied, so the added index and screenId leave it unchanged.
        // screenId is 8002 when a warning already exists for the code and 8001 otherwise.
        Bundle b = new Bundle(bundle);
        int index = getIndexPosition(bundle.getString("code"));
        b.putInt("index", index);
        b.putInt("screenId", index >= 0 ? 8002 : 8001);
        startStockWarn(context, b);
    }

    /** The chart screen of the stock in the bundle. */
    public static void startStockChart(Context context, Bundle bundle) {
        start(context, screen(context, "com.android.dazhihui.ui.screen.stock.StockChartScreen"), bundle);
    }

    public static void openSettings(Context context) {
        start(context, screen(context, "com.torvetor.market.MarketSettingActivity"), null);
    }

    /** The system page of this app, where the user grants permissions. */
    public static Intent createPermissionIntent(Context context) {
        // Uri.fromParts builds a package:<name> URI, which selects this app's details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /** Adds the stock to the self-selected list, or removes it when it is there already. */
    public static void toggleSelfStock(Context context, StockVo stockVo) {
        if (!isValidStock(stockVo)) {
            return;
        }
        SelfSelectedStockManager manager = SelfSelectedStockManager.getInstance();
        // A single membership check decides both the action and the toast text, so the two always
        // agree.
        boolean remove = manager.isSelfStock(stockVo.getCode());
        if (remove) {
            manager.removeSelfStock(stockVo.getCode());
        } else {
            manager.addSelfStock(stockVo.getCode(), stockVo.getName());
        }
        if (context != null) {
            // With no context the list still changes, only without the toast.
            Toast.makeText(context, remove ? "已删除自选" : "已添加自选", Toast.LENGTH_SHORT).show();
        }
    }

    // ---------------------------------------------------------------- table helpers

    /** Codes of the Shanghai and Shenzhen indexes that get special treatment. */
    static class StockCodes {
        static boolean isIndexCode(String code) {
            // A prefix test on the full code, so bare codes such as "000001" never match. Only the
            // SH000 and SZ399 series count.
            return code != null && (code.startsWith("SH000") || code.startsWith("SZ399"));
        }
    }
}
