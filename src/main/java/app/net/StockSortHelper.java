/*
 * Sorts the rows of a TradePacket in descending order by one of four columns the user can choose,
 * and supplies the label lists for those columns. The chosen label is saved under stock_sort_type
 * in AppDatabase2 and mapped to a field code through sortCodes. sortStocks copies that code into
 * the static sortKey before sorting, and the comparator reads it. The comparator therefore relies
 * on sortStocks having set that field first. Two of the four labels depend on
 * FeatureConfig.getFlag().
 */
package app.net;

import android.text.TextUtils;
import android.util.Pair;

import app.config.AppDatabase2;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import app.util.FeatureConfig;
import app.util.NumberUtil;
import common.util.MapUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class StockSortHelper {

    /**
     * Evaluated once at class load. sortCodes below is built from these two values, so they must
     * stay declared before it.
     */
    public static String profitLabel = FeatureConfig.getFlag() == 8639 ? "参考盈亏" : "盈亏";
    public static String costLabel = FeatureConfig.getFlag() == 8635 ? "盈亏成本价" : "成本";

    /**
     * Maps each selectable label to the field code under which rows hold that value; getSortType
     * accepts only labels that are keys here.
     */
    public static final HashMap<String, String> sortCodes = MapUtil.hashMapOf(
            new Pair("市值", "1065"),
            new Pair(profitLabel, "1064"),
            new Pair("持仓", "1060"),
            new Pair(costLabel, "1062")
    );

    public static List<String> getColumnTitles() {
        return Arrays.asList("市值", profitLabel, "持仓", costLabel);
    }

    public static List<String> getSortTitles() {
        return Arrays.asList("市值", profitLabel, "持仓", costLabel);
    }

    public static List<String[]> getColumnGroups() {
        List<String[]> list = new ArrayList<>();
        list.add(new String[]{"市值"});
        list.add(new String[]{profitLabel});
        list.add(new String[]{"持仓"});
        list.add(new String[]{costLabel});
        return list;
    }

    public static List<String[]> getColumnPairs() {
        List<String[]> list = new ArrayList<>();
        list.add(new String[]{"名称", "市值"});
        list.add(new String[]{profitLabel, "收益率"});
        list.add(new String[]{"持仓", "可用"});
        list.add(new String[]{costLabel, "现价"});
        return list;
    }

    /**
     * Null and -- count as zero, and every percent sign is stripped, so 12.5% parses as 12.5; the
     * final conversion is left to NumberUtil.parseDouble.
     */
    public static double parsePercent(String str) {
        if (str == null || str.equals("--")) {
            str = "0";
        }
        if (str.contains("%")) {
            str = str.replace("%", "");
        }
        return NumberUtil.parseDouble(str);
    }

    /**
     * Falls back to the first label when nothing is saved or the saved label is not a current key,
     * for example one saved while FeatureConfig gave a different profit label.
     */
    public static String getSortType() {
        String type = AppDatabase2.getInstance().getString("stock_sort_type");
        if (TextUtils.isEmpty(type) || !sortCodes.containsKey(type)) {
            return "市值";
        }
        return type;
    }

    public static String getSortCode() {
        return sortCodes.get(getSortType());
    }

    /**
     * Holds the field code of the current sort; set by sortStocks just before sorting and read by
     * every comparison.
     */
    public static String sortKey;

    public static void saveSortType(String type) {
        AppDatabase2.getInstance().putString("stock_sort_type", type);
    }

    public static double parseValue(String str) {
        return parsePercent(str);
    }

    public static String getSortKey() {
        return sortKey;
    }

    public static void sortStocks(TradePacket packet) {
        Hashtable<String, String>[] items = (Hashtable<String, String>[]) packet.getRows();
        if (items == null || TextUtils.isEmpty(getSortCode())) return;

        sortKey = getSortCode();

        Vector<Hashtable<String, String>> vector = new Vector<>();
        for (int i = 0; i < items.length; i++) {
            vector.add(items[i]);
        }

        // Collections.sort is stable, so rows with equal values keep their packet order; the
        // sorted rows then replace the packet's rows as a new array.
        Collections.sort(vector, sortComparator);
        packet.setRows(vector.toArray(new Hashtable[0]));
    }

    // Orders rows by the value under sortKey, largest first; rows without a value go last
    public static final Comparator<Hashtable<String, String>> sortComparator = new Comparator<Hashtable<String, String>>() {
        @Override
        public int compare(Hashtable<String, String> item1, Hashtable<String, String> item2) {
            if (item1 == null || TextUtils.isEmpty(item1.get(getSortKey()))) {
                return (item2 == null || TextUtils.isEmpty(item2.get(getSortKey()))) ? 0 : 1;
            }
            if (item2 == null || TextUtils.isEmpty(item2.get(getSortKey()))) {
                return -1;
            }
            // Subtracting item1 from item2 gives descending order: values 5.2 and 3.1 give -2.1,
            // so compare returns -1 and the 5.2 row comes first.
            double diff = parseValue(item2.get(getSortKey())) - parseValue(item1.get(getSortKey()));
            if (diff > 0.0) {
                return 1;
            } else if (diff < 0.0) {
                return -1;
            } else {
                return 0;
            }
        }
    };
}
