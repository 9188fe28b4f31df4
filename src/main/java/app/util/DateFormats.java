/*
 * Holds per-thread date formatters, since SimpleDateFormat keeps mutable state and is not safe to
 * share between threads. Each getter creates its formatter on first use in a thread and reuses it
 * after that.
 */
package app.util;

import android.text.format.Time;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormats {

    public static final ThreadLocal<DateFormat> formatCacheC = new ThreadLocal<>();
    public static final ThreadLocal<DateFormat> formatCacheD = new ThreadLocal<>();
    public static final ThreadLocal<DateFormat> formatCacheE = new ThreadLocal<>();
    public static final ThreadLocal<DateFormat> formatCacheF = new ThreadLocal<>();
    public static final ThreadLocal<DateFormat> dayFormat = new ThreadLocal<>();
    public static final ThreadLocal<DateFormat> timeFormat = new ThreadLocal<>();
    public static final ThreadLocal<DateFormat> dateFormatCache = new ThreadLocal<>();
    public static final Time timeHolder = new Time();

    public static DateFormat getDayFormat() {
        DateFormat fmt = dayFormat.get();
        if (fmt == null) {
            // Pinned to GMT+8, so the day string does not depend on the device's time zone.
            fmt = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);
            fmt.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            dayFormat.set(fmt);
        }
        return fmt;
    }

    public static DateFormat getTimeFormat() {
        DateFormat fmt = timeFormat.get();
        if (fmt == null) {
            // No time zone is set here, so HHmm follows the device's default zone, unlike the day
            // format.
            fmt = new SimpleDateFormat("HHmm", Locale.CHINESE);
            timeFormat.set(fmt);
        }
        return fmt;
    }
}
