package app.util;

import android.text.TextUtils;

import com.android.dazhihui.util.Functions;

/**
 * Volumes and amounts of stocks counted in shares (科创板 and the stocks flagged by status bit 5):
 * 万/亿 units, with "股" appended on request and a "+" for positive values on request.
 */
public class ShareFormatter {

    public static String formatShareText(String s, boolean withUnit) {
        String text = Functions.formatNumberUnit(s);
        if (withUnit && !TextUtils.isEmpty(text) && !"--".equals(text)) {
            text += "股";
        }
        return text;
    }

    public static String formatStringPrice(String value) {
        return Functions.formatNumberUnit(value);
    }

    /** With the flag, a positive value is shown as "+12.3万". */
    public static String formatStringWithFlag(String value, boolean flag) {
        String text = Functions.formatNumberUnit(value);
        if (flag) {
            try {
                if (Double.parseDouble(value.trim()) > 0) {
                    text = "+" + text;
                }
            } catch (Exception ignored) {
            }
        }
        return text;
    }
}
