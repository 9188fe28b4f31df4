package app.util;

import android.view.View;
import android.view.ViewGroup;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.util.Functions;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ThemeManager;

/**
 * Number texts of the trade screens (parsing that tolerates blanks, two-decimal display, masks),
 * the signed parameter lists of the popup-message service, and the home screen that opens the
 * screen a notification or link names.
 */
public class NumberUtil {
    /** The home screen opens the screen a link or notification names. */
    public interface StateListener {
        void openScreenById(String screenId, String type, String url);
    }

    /** What the H5 account-opening pages were opened with. */
    public static class AccountInfo {
        public String url;
        public long openedAt = System.currentTimeMillis();
    }

    /** The home screen currently showing, null when there is none. */
    public static StateListener stateListener;

    public static void register(StateListener listener) {
        stateListener = listener;
    }

    public static void unregister() {
        stateListener = null;
    }

    // ---------------------------------------------------------------- parsing

    private static double number(String s) {
        if (s == null) {
            return Double.NaN;
        }
        try {
            return Double.parseDouble(s.trim().replace(",", "").replace("%", ""));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    public static double parseDouble(String s) {
        double v = number(s);
        return Double.isNaN(v) ? 0 : v;
    }

    public static double toDouble(String s) { return parseDouble(s); }
    public static int parseInt(String s) { return (int) parseDouble(s); }
    public static int toInt(String s) { return (int) parseDouble(s); }

    /** NaN for text that is not a number, so that isInvalid can tell it from 0. */
    public static double toNumber(String s) { return number(s); }
    public static double parseText(String s) { return number(s); }
    public static boolean isInvalid(double v) { return Double.isNaN(v); }
    public static boolean isZero(double v) { return v == 0; }
    public static int compare(double a, double b) { return Double.compare(a, b); }
    public static boolean isNumber(String s) { return !Double.isNaN(number(s)); }
    public static boolean isInteger(String s) { return s != null && s.trim().matches("-?\\d+"); }
    public static boolean isDecimal(String s) { return s != null && s.trim().matches("-?\\d*\\.\\d+"); }

    /** The leading number of an error text such as "5|分组超上限", -1 when there is none. */
    public static int getErrorCode(String error) {
        if (error == null) {
            return -1;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^\\s*(-?\\d+)").matcher(error);
        return m.find() ? Integer.parseInt(m.group(1)) : -1;
    }

    /** Trade market number of the 1021 field. */
    public static int getMarketType(String market) { return parseInt(market); }

    // ---------------------------------------------------------------- display

    /** Two decimals; text that is not a number comes back as it is. */
    public static String format(String s) {
        double v = number(s);
        return Double.isNaN(v) ? Functions.nonNull(s) : new BigDecimal(s.trim().replace(",", "").replace("%", "")).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String formatAmount(String s) { return format(s); }
    public static String formatNumber(String s) { return isNumber(s) ? String.valueOf(parseInt(s)) : "0"; }
    public static String formatOrDefault(String s, String def) { return isNumber(s) ? format(s) : def; }
    public static String toDisplayString(String s) { return isNumber(s) ? String.valueOf((long) parseDouble(s)) : Functions.nonNull(s); }
    /** A "yyyyMMddHHmm[ss]" time as "yyyy-MM-dd HH:mm"; other texts unchanged. */
    public static String formatTime(String t) {
        if (t == null || !t.matches("\\d{12,14}")) return Functions.nonNull(t);
        return t.substring(0, 4) + "-" + t.substring(4, 6) + "-" + t.substring(6, 8) + " " + t.substring(8, 10) + ":" + t.substring(10, 12);
    }

    /** A rate stored as a fraction, as a percent text: "0.0325" gives "3.25%". */
    public static String toPercent(String s) {
        return isNumber(s) ? format(String.valueOf(parseDouble(s) * 100)) + "%" : Functions.nonNull(s);
    }

    /** yyyyMMdd as "yyyy-MM-dd". */
    public static String formatDate(String date) { return Functions.formatDate(date); }

    /** Keeps the first three and last four characters: "12345678901" gives "123****8901". */
    public static String maskAccount(String account) {
        if (account == null || account.length() <= 7) {
            return Functions.nonNull(account);
        }
        StringBuilder sb = new StringBuilder(account.substring(0, 3));
        for (int i = 3; i < account.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(account.substring(account.length() - 4)).toString();
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).setMargins(left, top, right, bottom);
            view.setLayoutParams(lp);
        }
    }

    public static String readAsset(String name) {
        try {
            return Functions.readStream(DzhApplication.getApplicationInstance().getAssets().open(name));
        } catch (IOException e) {
            Functions.logException(e);
            return "";
        }
    }

    // ---------------------------------------------------------------- signed requests

    /** Parameters every popup-message request carries. */
    public static Map<String, String> buildCommonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("appFlag", String.valueOf(FeatureConfig.getFlag()));
        params.put("clientVersion", ThemeManager.getInstance().getVersionName());
        return params;
    }

    /** The parameters in key order, the order the signature is computed in. */
    public static List<Map.Entry<String, String>> sortParams(Map<String, String> params) {
        List<Map.Entry<String, String>> list = new ArrayList<>(params.entrySet());
        Collections.sort(list, (a, b) -> a.getKey().compareTo(b.getKey()));
        return list;
    }

    /** MD5 (hex) of "k1=v1&k2=v2..." in the given order. */
    public static String sign(List<Map.Entry<String, String>> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(Functions.nonNull(e.getValue()));
        }
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : d) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
