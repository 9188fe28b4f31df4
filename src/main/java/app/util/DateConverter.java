/*
 * Reformats a date string from one SimpleDateFormat pattern to another in the default locale, and
 * holds a shared calendar set to GMT+8.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateConverter {

    public static final Calendar beijingCalendar = Calendar
            .getInstance(TimeZone.getTimeZone("GMT+8"));

    /**
     * The first pattern parses atDate; any parse failure or other exception returns "".
     */
    public static String convertDateFormat(String fallbackformat, String format, String atDate) {
        SimpleDateFormat formatter = new SimpleDateFormat(
                fallbackformat, Locale.getDefault());
        try {
            Date time = formatter.parse(atDate);
            return new SimpleDateFormat(format, Locale.getDefault()).format(time);
        } catch (Exception ex) {
            return "";
        }
    }
}
