package com.android.dazhihui.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Date;

import app.util.NumberUtil;

/**
 * Number texts of the older trade screens, and the home screen that a link or notification opens
 * a screen through.
 */
public class NumberUtils {
    /** The older home screen handles a link: function id, link type and url. */
    public interface RefreshListener {
        void handleLink(String functionId, String linkType, String linkUrl);
    }

    /** The 3x home screen handles a jump: screen id, type and url. */
    public interface JumpListener {
        void onJump(String screenId, String type, String url);
    }

    public static RefreshListener linkListener;
    public static JumpListener jumpListener;

    public static void setLinkListener(RefreshListener listener) { linkListener = listener; }
    public static void setJumpListener(JumpListener listener) { jumpListener = listener; }
    public static void clearJumpListener() { jumpListener = null; }

    public static double parseDouble(String s) { return NumberUtil.parseDouble(s); }
    public static double toDouble(String s) { return NumberUtil.parseDouble(s); }
    public static boolean isZero(double d) { return Math.abs(d) < 1e-9; }
    public static double parseNumber(String s) { return NumberUtil.parseDouble(s); }
    public static float parseFloat(String s) { return (float) NumberUtil.parseDouble(s); }
    public static int parseInt(String s) { return NumberUtil.parseInt(s); }
    public static int toInt(String s) { return NumberUtil.parseInt(s); }
    public static long parseLong(String s) { return (long) NumberUtil.parseDouble(s); }
    public static long toNumber(String s) { return (long) NumberUtil.parseDouble(s); }
    public static String formatTime(String s) { return NumberUtil.formatTime(s); }
    public static boolean isNumeric(String s) { return NumberUtil.isNumber(s); }
    public static int getErrorCode(String error) { return NumberUtil.getErrorCode(error); }
    public static int parseMarketCode(String market) { return NumberUtil.parseInt(market); }

    /** Function ids of links, -1 when the id is not a number. */
    public static int getFunctionCode(String id) { return Functions.parseFuncId(id); }
    public static int toFuncId(String id) { return Functions.parseFuncId(id); }

    public static int compare(double a, double b) { return Double.compare(a, b); }

    public static String formatDecimal(String s) { return NumberUtil.format(s); }
    public static String formatAmount(String s) { return NumberUtil.format(s); }
    public static String formatValue(String s) { return NumberUtil.format(s); }
    public static String formatNumber(String s) { return NumberUtil.formatNumber(s); }
    public static String formatOrDefault(String s, String def) { return NumberUtil.formatOrDefault(s, def); }

    /** A rate stored as a fraction, in percent: "0.0325" gives "3.25". */
    public static String convertValue(String s) {
        return NumberUtil.isNumber(s) ? new BigDecimal(s.trim()).movePointRight(2).toPlainString() : Functions.nonNull(s);
    }

    /** Whole days from a to b. */
    public static int daysBetween(Date a, Date b) {
        return (int) ((b.getTime() - a.getTime()) / 86400000L);
    }

    public static String readAssetText(String name) { return NumberUtil.readAsset(name); }
    public static String readToString(InputStream in) { return Functions.readStream(in); }

    public static boolean hasPhonePermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    /** The device has an id the broker can bind the account to. */
    public static boolean isDeviceAuthorized(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null && !id.isEmpty();
    }
}
