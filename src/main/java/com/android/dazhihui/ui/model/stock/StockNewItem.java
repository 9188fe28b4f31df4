/*
 * One row of a page's news list, with every field set once by the constructor and read only
 * through getters. StockNewsVo builds one row per entry of the page's data array; through
 * optString and optInt, a field the JSON lacks arrives as an empty string or as 0.
 */
package com.android.dazhihui.ui.model.stock;

/** One news row of a stock's news list (MinuteNewsFragment): type 1-5 names its section (信息地雷 ... 最新舆情). */
public class StockNewItem {
    private String id;
    private String title;
    private String otime;
    private String source;
    private String url;
    private int type;

    public StockNewItem(String id, String title, String otime, String source, String url, int type) {
        this.id = id;
        this.title = title;
        this.otime = otime;
        this.source = source;
        this.url = url;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getOtime() {
        return otime;
    }

    public String getSource() {
        return source;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }
}
