package app.market.fragment.alert.util;

import java.util.Calendar;

/** Clock checks against trading times given as "H:mm" (today, local time). */
public final class TradeTimeUtils {
    private TradeTimeUtils() {
    }

    private static Calendar at(String time) {
        String[] hm = time.split(":");
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0].trim()));
        c.set(Calendar.MINUTE, Integer.parseInt(hm[1].trim()));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    public static boolean isBefore(String time) {
        return System.currentTimeMillis() < at(time).getTimeInMillis();
    }

    /** start inclusive, end exclusive. */
    public static boolean isBetween(String start, String end) {
        long now = System.currentTimeMillis();
        return now >= at(start).getTimeInMillis() && now < at(end).getTimeInMillis();
    }

    /** Milliseconds until the time today; a time already past gives 0, or tomorrow's with nextDay. */
    public static long getDelayUntil(String time, boolean nextDay) {
        Calendar c = at(time);
        long delay = c.getTimeInMillis() - System.currentTimeMillis();
        if (delay < 0 && nextDay) {
            c.add(Calendar.DAY_OF_MONTH, 1);
            delay = c.getTimeInMillis() - System.currentTimeMillis();
        }
        return Math.max(0, delay);
    }
}
