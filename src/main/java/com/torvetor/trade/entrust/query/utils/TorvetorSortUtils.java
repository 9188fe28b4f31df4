/*
 * Sorts the rows of a TradePacket by one column, reading each cell as a number. sortTable records
 * the column in sortField, copies the rows into a Vector, sorts them with one of the two
 * comparators and writes a new array back through setRows.
 */
package com.torvetor.trade.entrust.query.utils;

import android.text.TextUtils;

import com.android.dazhihui.ui.delegate.model.TradePacket;

import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 表格排序工具类
 */

public class TorvetorSortUtils {

    public enum SortType {
        NONE,
        DESC,
        ASC
    }

    /**
     * Column key that both comparators read. sortTable sets it before it checks the rows, so it is
     * updated even when the call returns without sorting.
     */
    public String sortField;

    public Comparator<Hashtable<String, String>> descComparator = new Comparator<Hashtable<String, String>>() {
        @Override
        public int compare(Hashtable<String, String> o1, Hashtable<String, String> o2) {
            return toDouble(o2.get(sortField)).compareTo(toDouble(o1.get(sortField)));
        }
    };
    public Comparator<Hashtable<String, String>> ascComparator = new Comparator<Hashtable<String, String>>() {
        @Override
        public int compare(Hashtable<String, String> o1, Hashtable<String, String> o2) {
            return toDouble(o1.get(sortField)).compareTo(toDouble(o2.get(sortField)));
        }
    };

    /**
     * Null, empty, "--" and unparsable text all become 0, and a percent sign is removed first. For
     * example, "12.5%" gives 12.5 and "abc" gives 0.
     */
    public Double toDouble(String value) {
        if (TextUtils.isEmpty(value) || TextUtils.equals(value, "--")) {
            value = "0";
        }
        double result = 0;
        try {
            result = Double.parseDouble(value.trim().replace("%", ""));
        } catch (Exception e) {
            result = 0;
        }
        return result;
    }

    public void sortTable(TradePacket packet, String field, SortType sortType) {
        if (sortType == SortType.NONE) {
            return;
        }
        sortField = field;
        Hashtable<String, String>[] rows = packet.getRows();
        if (rows == null || TextUtils.isEmpty(field)) {
            return;
        }
        Vector<Hashtable<String, String>> v = new Vector<>();
        for (int i = 0; i < rows.length; i++) {
            v.add(rows[i]);
        }
        // Collections.sort is stable, so rows whose values compare equal, such as several "--"
        // cells, keep their earlier order.
        if (sortType == SortType.ASC) {
            Collections.sort(v, ascComparator);
        } else if (sortType == SortType.DESC) {
            Collections.sort(v, descComparator);
        }
        rows = v.toArray(new Hashtable[0]);
        packet.setRows(rows);
    }
}
