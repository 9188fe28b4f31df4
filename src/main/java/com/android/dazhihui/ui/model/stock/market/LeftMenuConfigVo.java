package com.android.dazhihui.ui.model.stock.market;

import java.util.List;

/** Gson bean of the left menu config: the new-investor pages and the menu entries of the markets. */
public class LeftMenuConfigVo {
    public Data data;

    public static class Data {
        public List<PageItem> newPersonal;
    }

    /** A page opened by id: its name and the address it calls. */
    public static class PageItem {
        public String id;
        public String menuname;
        public String callurl;
    }

    /** A menu entry: name, icon address, the address it calls and its statistics id. */
    public static class LeftMenuItem {
        public String menuname;
        public String imagepath;
        public String callurl;
        public int countid;
    }
}
