/*
 * Returns a table's column titles and field codes for a function-number key. A key that is not a
 * number is treated as type 0, and a table whose title array has at most one entry falls back to
 * the position columns. getFields returns the same result as getColumns.
 */
package com.android.dazhihui.ui.delegate.config;

import app.trade.display.TableColumns;

/**
 * 交易表格的列配置：第一个数组是标题，第二个数组是对应的字段代码
 */
public class ColumnConfig {

    /**
     * @param key 表格的功能号；没有单独配置的表格用持仓的列
     */
    public static String[][] getColumns(String key) {
        int type;
        try {
            type = Integer.parseInt(key);
        } catch (NumberFormatException e) {
            type = 0;
        }
        String[][] columns = TableColumns.INSTANCE.getColumnsByType(type);
        // Example: a type whose titles are {"代码"} has one entry, so the position columns are
        // returned instead.
        if (columns[0].length <= 1) {
            columns = TableColumns.INSTANCE.getPositionColumns();
        }
        return columns;
    }

    public static String[][] getFields(String key) {
        return getColumns(key);
    }
}
