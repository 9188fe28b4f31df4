package com.android.dazhihui.ui.delegate.screen.hk;

import java.util.Arrays;
import java.util.Vector;

/**
 * What the HK trade screens share: the currency of a code (HK codes are digits, US codes letters),
 * the filter by currency that the drop-down picks, and the names of the order states (field 1043).
 */
public class HKTradeHelper {

    /** The title of the HK order screens. */
    public static String headerTitle = "委托撤单";

    /** Filter choices: 0 all rows, 1 HK dollar rows, 2 US dollar rows. */
    public static final String[] SORT_NAMES = {"全部", "港币", "美元"};

    private static final String[][] STATUS_NAMES = {
            {"0", "未报"}, {"1", "已报"}, {"2", "已报待撤"}, {"3", "部成待撤"}, {"4", "部撤"},
            {"5", "已撤"}, {"6", "部成"}, {"7", "已成"}, {"8", "废单"}, {"9", "待报"}};

    private HKTradeHelper() {
    }

    /** Fills the filter drop-down and shows the given choice. */
    public static void initDropDown(DropDownTextView view, int selected) {
        if (view != null) {
            view.setItems(Arrays.asList(SORT_NAMES), selected);
        }
    }

    /** Whether a code is a US stock (letters) rather than a HK one (digits). */
    private static boolean isUS(String code) {
        return code != null && code.length() > 0 && !Character.isDigit(code.charAt(0));
    }

    private static boolean matches(String code, int sortType) {
        return sortType == 0 || (sortType == 1 && !isUS(code)) || (sortType == 2 && isUS(code));
    }

    /** The rows whose code in the given column has the chosen currency. */
    public static Vector<String[]> filterRows(Vector<String[]> rows, int column, int sortType) {
        Vector<String[]> result = new Vector<String[]>();
        if (rows == null) {
            return result;
        }
        for (String[] row : rows) {
            if (matches(row[column], sortType)) {
                result.add(row);
            }
        }
        return result;
    }

    /** The colours of the rows that filterRows keeps, in the same order. */
    public static Vector<Integer> filterColors(Vector<String[]> rows, Vector<Integer> colors, int column,
                                               int sortType) {
        Vector<Integer> result = new Vector<Integer>();
        if (rows == null || colors == null) {
            return result;
        }
        for (int i = 0; i < rows.size() && i < colors.size(); i++) {
            if (matches(rows.get(i)[column], sortType)) {
                result.add(colors.get(i));
            }
        }
        return result;
    }

    public static String getCurrencyName(String code) {
        return isUS(code) ? "美元" : "港币";
    }

    /** The background of the currency label: orange for HK dollars, blue for US dollars. */
    public static int getCurrencyColor(String code) {
        return isUS(code) ? 0xFF3D7DD8 : 0xFFF08A24;
    }

    /** The name of an order state code; other values come back unchanged. */
    public static String convertStatus(String status) {
        if (status == null) {
            return "";
        }
        for (String[] pair : STATUS_NAMES) {
            if (pair[0].equals(status.trim())) {
                return pair[1];
            }
        }
        return status;
    }
}
