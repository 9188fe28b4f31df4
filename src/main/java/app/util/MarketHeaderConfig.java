package app.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The column headers of the market lists, by list name. The names are the columns the list items
 * fill (BondDetailItem.getData for the bond lists); the first column is the name.
 */
public final class MarketHeaderConfig {
    private static final Map<String, Entry> ENTRIES = new HashMap<>();

    static {
        ENTRIES.put("债券市场", new Entry(new String[]{"名称", "最新", "涨幅", "涨跌", "今开", "最高", "最低",
                "均价", "票面利率", "剩余期限", "债券余额", "到期日期"}));
        ENTRIES.put("债券筛选", new Entry(new String[]{"名称", "最新", "涨幅", "涨跌", "债券类型", "票面利率",
                "剩余期限", "债券余额", "到期日期"}));
        ENTRIES.put("债券最新报价", new Entry(new String[]{"名称", "最新", "涨幅", "涨跌", "今开", "最高", "最低",
                "均价", "每百元应计利息", "剩余期限", "到期日期"}));
    }

    /** The entry of a list; null for a name without one. */
    public static Entry find(String name) {
        return ENTRIES.get(name);
    }

    public static final class Entry {
        private final String[] headers;

        Entry(String[] headers) {
            this.headers = headers;
        }

        public String[] getHeaders() {
            return headers;
        }
    }
}
