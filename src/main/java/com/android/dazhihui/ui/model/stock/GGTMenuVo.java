package com.android.dazhihui.ui.model.stock;

import java.util.Calendar;
import java.util.List;

/**
 * 港股通菜单配置 (json: {"header":{...},"data":{"hgtIndex":[{"fname":"沪港通","urlPath":"207"},...]}}). The tabs of the
 * HK-connect market page: fname is the tab name, urlPath the market type. header.time is set by the client when
 * the menu is fetched, before it is cached.
 */
public class GGTMenuVo {
    public Header header;
    public Data data;

    /** True while the menu was fetched today, so the cached copy is still good. */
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
        public String error;
        public long time;
    }

    public static class Data {
        public List<MenuItem> hgtIndex;
    }

    public static class MenuItem {
        public String fname;
        public String urlPath;
    }
}
