/*
 * Maps a market or list name to the headers of its table, read from a string-array resource. From
 * those headers it derives a ChartConfig: which columns sort and by which server sort id, the
 * default sort column, and a mask of property bits. getConfig resolves the name to a resource id
 * through HEADERS. byRes builds each resource's config once and caches it in CONFIGS, so names
 * that share a resource share one instance.
 */
package core.client.app.util;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The market list tables by market name: headers from the array resources, and from the headers
 * the sort id of each column and the property bits of the fields the rows decode.
 */
public final class ChartConfigs {

    /**
     * Also matched as a prefix: any name that starts with it uses its table.
     */
    private static final String HK_PLATE_FUNDS = "港股板块成分股资金";
    private static final Map<String, Integer> HEADERS = new HashMap<>();
    /**
     * Keyed by array resource id and filled lazily by byRes.
     */
    private static final Map<Integer, ChartConfig> CONFIGS = new HashMap<>();

    static {
        HEADERS.put("沪深市场", R.array.hs_table_header);
        HEADERS.put("港股市场", R.array.default_table_header);
        HEADERS.put("全球指数", R.array.us_index_table_header);
        HEADERS.put("全球外汇", R.array.waihui_table_header);
        HEADERS.put("商品期货", R.array.future_table_header);
        HEADERS.put("期权", R.array.option_table_header);
        HEADERS.put("北交所", R.array.beijing_stock_exchange_plate_header);
        HEADERS.put("新三板", R.array.new_three_plate_header2);
        HEADERS.put("首日挂牌", R.array.new_three_plate_header);
        HEADERS.put("新增股票挂牌", R.array.new_three_plate_header);
        HEADERS.put("DDE决策", R.array.dde_table_header);
        HEADERS.put("资金", R.array.zijin_hushen_table_header);
        HEADERS.put("成分股资金", R.array.zijin_hushen_table_header);
        HEADERS.put(HK_PLATE_FUNDS, R.array.zijin_plate_table_header);
        HEADERS.put("财务", R.array.zijin_caiwu_table_header);
        HEADERS.put("可转债", R.array.arr_kezhuanzhai);
        HEADERS.put("条款跟踪全部", R.array.kezhuanzhai_tiaokuangenzong_quanbu);
        HEADERS.put("条款跟踪到期赎回", R.array.kezhuanzhai_tiaokuangenzong_daoqishuhui);
        HEADERS.put("条款跟踪提前赎回", R.array.kezhuanzhai_tiaokuangenzong_tiqianshuhui);
        HEADERS.put("条款跟踪提前回售", R.array.kezhuanzhai_tiaokuangenzong_tiqianhuishou);
        HEADERS.put("条款跟踪向下修正", R.array.kezhuanzhai_tiaokuangenzong_xiangxiaxiuzheng);
    }

    private ChartConfigs() {
    }

    /** The table of the named market, or null when the name has none. */
    public static ChartConfig getConfig(String name) {
        if (name == null) {
            return null;
        }
        // A name that starts with HK_PLATE_FUNDS and has text after it resolves to
        // HK_PLATE_FUNDS's table. A name missing from HEADERS gives null.
        Integer res = HEADERS.get(name.startsWith(HK_PLATE_FUNDS) ? HK_PLATE_FUNDS : name);
        return res == null ? null : byRes(res);
    }

    /**
     * Uses the same resource as 港股市场, so both return the same cached instance once it is built.
     */
    public static ChartConfig getDefaultConfig() {
        return byRes(R.array.default_table_header);
    }

    /**
     * synchronized keeps two threads from each building and storing a config for the same
     * resource. Reading the array needs the application instance.
     */
    private static synchronized ChartConfig byRes(int res) {
        ChartConfig config = CONFIGS.get(res);
        if (config == null) {
            config = new ChartConfig(DzhApplication.getApplicationInstance().getResources().getStringArray(res));
            CONFIGS.put(res, config);
        }
        return config;
    }

    /** The sort id the server sorts a column by; 0 for columns that do not sort. */
    static int sortIdOf(String header) {
        switch (header) {
            case "涨幅": case "涨幅%": return 1;
            case "成交额": case "总额": case "金额": return 3;
            case "净额": case "主力净流入": case "净流入": return 17;
            case "量比": return 20;
            case "换手": case "换手率": return 21;
            case "涨速": case "5分钟涨幅": return 25;
            default: return 0;
        }
    }

    /** The property bit whose block carries the column's field; -1 for fields of the base block. */
    static int fieldBitOf(String header) {
        switch (header) {
            case "成交量": case "总量": case "总手": return 0;
            case "外盘": return 1;
            case "量比": return 3;
            case "换手": case "换手率": return 4;
            case "涨速": case "5分钟涨幅": return 5;
            case "委比": return 6;
            case "市盈率": case "市盈": case "市净率": return 8;
            case "DDX": case "DDY": case "DDZ": case "5日DDX": case "10日DDX": case "连续": case "10日红数": return 11;
            case "净额": case "主力净流入": case "净流入": case "净占比": case "净流入占比": case "流入": case "流出": return 12;
            case "持仓": case "持仓量": case "日增仓": return 13;
            case "总市值": case "流通市值": return 19;
            case "领涨股": return 20;
            default: return -1;
        }
    }

    public static final class ChartConfig {
        private final String[] headers;
        private final boolean[] clickable;
        private final int[] sortIds;
        private final int fieldMask;
        private final int defaultSortColumn;

        /**
         * Example: headers 名称, 最新, 涨幅%, 成交额 and 换手 give sortIds 0, 0, 1, 3, 21 and clickable
         * false, false, true, true, true. The default sort column is 2, and the mask holds bits 7,
         * 15 and 4, which is 32912.
         */
        ChartConfig(String[] headers) {
            this.headers = headers;
            clickable = new boolean[headers.length];
            sortIds = new int[headers.length];
            // The name colour (bit 7) and the loan mark (bit 15) go with every row.
            int mask = 1 << 7 | 1 << 15;
            int sortColumn = 0;
            for (int i = 0; i < headers.length; i++) {
                // Column 0 never sorts, even when its header has a sort id.
                sortIds[i] = i == 0 ? 0 : sortIdOf(headers[i]);
                clickable[i] = sortIds[i] != 0;
                // The first column with sort id 1 becomes the default; with no such column it
                // stays 0.
                if (sortIds[i] == 1 && sortColumn == 0) {
                    sortColumn = i;
                }
                int bit = fieldBitOf(headers[i]);
                if (bit >= 0) {
                    mask |= 1 << bit;
                }
            }
            fieldMask = mask;
            defaultSortColumn = sortColumn;
        }

        /**
         * These getters return the cached arrays themselves, which every caller of the same config
         * shares.
         */
        public String[] getHeaders() {
            return headers;
        }

        public boolean[] getColumnClickable() {
            return clickable;
        }

        public int[] getSortIds() {
            return sortIds;
        }

        public int getFieldMask() {
            return fieldMask;
        }

        /**
         * Returns the same value as getFieldMask, widened to long; the two default-column getters
         * likewise return one value.
         */
        public long getProperty() {
            return fieldMask;
        }

        public int getDefaultColumn() {
            return defaultSortColumn;
        }

        public int getDefaultSortColumn() {
            return defaultSortColumn;
        }
    }
}
