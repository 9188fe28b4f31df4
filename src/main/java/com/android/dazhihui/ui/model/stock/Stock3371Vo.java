package com.android.dazhihui.ui.model.stock;

import java.util.Map;
import java.util.TreeMap;

/**
 * The history of a stock's float shares (3371, decoded by {@link Api3371Result}): per change date
 * the float and the total shares. The K-line turnover divides by the float valid on a bar's date.
 */
public class Stock3371Vo {

    private final TreeMap<Integer, long[]> shares = new TreeMap<>();
    private Api3371Param lastParam;

    public Stock3371Vo(StockVo stockVo) {
    }

    /** Takes a reply; true when it brought older dates, so the next page is asked for. */
    public boolean onDataChange(Api3371Param param, Api3371Result result) {
        if (param == null || result == null || result.date == null) {
            return false;
        }
        if (lastParam != null && !lastParam.equals(param)) {
            shares.clear();
        }
        lastParam = param;
        int first = getFirstDate();
        for (int i = 0; i < result.date.length; i++) {
            shares.put(result.date[i], result.vol[i]);
        }
        return result.total >= Api3371Param.MAX_SIZE && (first == 0 || getFirstDate() < first);
    }

    /** The earliest date held, 0 when none. */
    public int getFirstDate() {
        return shares.isEmpty() ? 0 : shares.firstKey();
    }

    /** The float shares valid on a bar's date; intraday bars carry the time after the date. */
    public long getLiuTongGuBen(int date, int period) {
        int day = date > 99999999 ? date / 10000 : date;
        Map.Entry<Integer, long[]> entry = shares.floorEntry(day);
        if (entry == null) {
            entry = shares.firstEntry();
        }
        return entry != null ? entry.getValue()[0] : 0;
    }
}
