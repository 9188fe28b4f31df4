package com.android.dazhihui.ui.model.stock;

/** CDR 菜单: a tab of the CDR market page; fname is its name, urlPath its menu id. */
public class CDRMenuVo {
    public static class MenuItem {
        public String fname;
        public String urlPath;
        public int countid;
    }
}
