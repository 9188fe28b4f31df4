package com.android.dazhihui.ui.model.stock;

import java.util.Calendar;
import java.util.List;

/**
 * 全球指数菜单配置 (json: {"header":{...},"data":{"indexdb":[{"id":1,"codes":["..."]},...]}}): id names a page of the
 * global index screen, codes its indices. header.time is set by the client when the menu is fetched, before it is
 * cached.
 */
public class GlobalMenuVo {
    public Header header;
    public Data data;

    /** True while the menu was fetched today. */
    public boolean isSameDay() {
        if (header == null) {
            return false;
        }
        Calendar fetched = Calendar.getInstance();
        fetched.setTimeInMillis(header.time);
        Calendar now = Calendar.getInstance();
        return fetched.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && fetched.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    public static class Header {
        public long time;
    }

    public static class Data {
        public List<IndexPage> indexdb;
    }

    public static class IndexPage {
        public int id;
        public List<String> codes;
    }
}
