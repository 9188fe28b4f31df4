package app.net;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.trade.TradeHelper;

/**
 * Labels of the year / month / day wheel pickers ("2024年", "3月", "15日"), and the account line
 * shown under the investor's name.
 */
public class DayListProvider {
    private static final int FIRST_YEAR = 1950;

    /** FIRST_YEAR up to the current year. */
    public static List<String> getBirthYearList() {
        List<String> list = new ArrayList<>();
        int last = Calendar.getInstance().get(Calendar.YEAR);
        for (int y = FIRST_YEAR; y <= last; y++) {
            list.add(y + "年");
        }
        return list;
    }

    public static List<String> getBirthMonthList() {
        return numbered(12, "月");
    }

    public static List<String> getBirthDay28List() {
        return numbered(28, "日");
    }

    public static List<String> getBirthDay29List() {
        return numbered(29, "日");
    }

    public static List<String> getBirthDay30List() {
        return numbered(30, "日");
    }

    public static List<String> getBirthDay31List() {
        return numbered(31, "日");
    }

    /** A year that does not parse is not leap. */
    public static boolean isLeapYear(String year) {
        try {
            int y = Integer.parseInt(year.trim());
            return (y % 4 == 0 && y % 100 != 0) || y % 400 == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String getAccountInfo() {
        return TradeHelper.getAccountInfo();
    }

    private static List<String> numbered(int count, String unit) {
        List<String> list = new ArrayList<>(count);
        for (int i = 1; i <= count; i++) {
            list.add(i + unit);
        }
        return list;
    }
}
