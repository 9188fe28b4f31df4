/*
 * Parses one page of a stock's news list from JSON text. The text may be a bare object or an array
 * whose first element is the page. error and lastPage come from the optional header, and the rows
 * come from the data array. The news list is replaced only after every entry has been read, so a
 * failure part-way through keeps the previous list and sets error to -1. decode never sets
 * curPage; the caller does that with setCurPage.
 */
package com.android.dazhihui.ui.model.stock;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A page of a stock's news list: [{"header":{"error":0,"lastpage":url},"data":[{id,title,otime,source,url,type}]}]
 * (the outer array may be left out). curPage is the URL the page came from; a reply that can't be read sets error -1.
 */
public class StockNewsVo {
    private int error;
    private String curPage;
    private String lastPage;
    private ArrayList<StockNewItem> news = new ArrayList<>();

    /**
     * A null content throws inside the try block and also ends with error set to -1. error or
     * lastPage may already have been overwritten before a later step fails.
     */
    public void decode(String content) {
        try {
            String text = content.trim();
            // With the array form only element 0 is read; an empty array throws and is reported as
            // -1.
            JSONObject page = text.startsWith("[") ? new JSONArray(text).getJSONObject(0) : new JSONObject(text);
            JSONObject header = page.optJSONObject("header");
            error = header != null ? header.optInt("error") : 0;
            // Passing null as the fallback makes lastPage null when the header has no "lastpage"
            // key, rather than an empty string.
            lastPage = header != null ? header.optString("lastpage", null) : null;
            ArrayList<StockNewItem> items = new ArrayList<>();
            JSONArray data = page.optJSONArray("data");
            // A missing data array skips the loop, so news becomes a new empty list and error
            // keeps the header's value.
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject o = data.getJSONObject(i);
                items.add(new StockNewItem(o.optString("id"), o.optString("title"), o.optString("otime"),
                        o.optString("source"), o.optString("url"), o.optInt("type")));
            }
            news = items;
        } catch (Exception e) {
            error = -1;
        }
    }

    public int getError() {
        return error;
    }

    public ArrayList<StockNewItem> getNews() {
        return news;
    }

    public String getCurPage() {
        return curPage;
    }

    public void setCurPage(String curPage) {
        this.curPage = curPage;
    }

    public String getLastPage() {
        return lastPage;
    }
}
