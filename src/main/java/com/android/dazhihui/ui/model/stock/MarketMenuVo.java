package com.android.dazhihui.ui.model.stock;

import java.util.Calendar;
import java.util.List;

/**
 * 行情菜单配置 (json: {"header":{"error":"0","vs":...},"data":{"indexdb":[...]}}). time is the
 * moment the menu was fetched, set by the client before it is cached.
 */
public class MarketMenuVo {
    public Header header;
    public Data data;
    public long time;

    /** True while the menu was fetched today, so the cached copy is still good. */
    public boolean isSameDay() {
        Calendar fetched = Calendar.getInstance();
        fetched.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        return fetched.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && fetched.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    public static class Header {
        public String error;
        public String vs;
    }

    public static class Data {
        public List<MenuItem> indexdb;
    }

    /**
     * One tab of the market page. type "1" is a native market page chosen by id, "2" opens
     * urlPath as a page, "3" is an advertised link; menuflag "2"/"3" marks new and hot tabs.
     */
    public static class MenuItem {
        private int id;
        private String name;
        private String type;
        private int countid;
        private String menuflag;
        private String elder;
        private String urlPath;
        private String urlSpecificPath;
        private List<SubItem> items;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public int getCountid() {
            return countid;
        }

        public String getMenuflag() {
            return menuflag;
        }

        public String getElder() {
            return elder;
        }

        public String getUrlPath() {
            return urlPath;
        }

        public String getUrlSpecificPath() {
            return urlSpecificPath;
        }

        public List<SubItem> getItems() {
            return items;
        }
    }

    /** A block of a market page: funcid picks the widget, market lists the codes it shows. */
    public static class SubItem {
        public String funcid;
        public String funcname;
        public String url;
        public List<Market> market;
        public List<ChildItem> function;
    }

    /** A market of a block: id picks the market group (1 to 8 in the index block), codes its stocks. */
    public static class Market {
        public int id;
        public List<String> codes;
    }

    /** An entry of a function block, opened through JumpFunc(linktype, callurl, flag_id, menuname). */
    public static class ChildItem {
        public String menuname;
        public String linktype;
        public String callurl;
        public String flag_id;
        public String imagepath;
        public String imagepathBlack;
    }
}
