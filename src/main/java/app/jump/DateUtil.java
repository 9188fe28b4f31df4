package app.jump;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Formats a time in milliseconds with a SimpleDateFormat pattern, such as "yyyyMMdd". */
public class DateUtil {

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String formatDate(long millis, String pattern) {
        return format(millis, pattern);
    }
}
