/*
 * The fields have no setters: each is set only by Gson through reflection, and it stays null when
 * the json lacks its key.
 */
package com.android.dazhihui.ui.model.stock;

/** 首页公告（由Gson从公告json的data数组解出） */
public class BulletinEntity {
    private String title;
    private String url;
    private String otime;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getOtime() {
        return otime;
    }
}
