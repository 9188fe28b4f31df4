/*
 * Fills one news column from a json object: the name and more-link are read directly, and each
 * entry of the ggMap array becomes one NewsVo in the kept list.
 */
package com.android.dazhihui.ui.model.stock;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** 首页的一个资讯栏目（栏目名、更多链接和其中的资讯） */
public class JpNewsVo {
    private String columnName;
    private String currentUrl;
    private final List<NewsVo> dataList = new ArrayList<>();

    /** 解析首页配置里的一个栏目：{"columnname":..,"moreurl":..,"ggMap":[{title,url,otime,img,source}..]} */
    public void decodeHome(JSONObject json) {
        // optString returns an empty string, never null, when the key is missing.
        columnName = json.optString("columnname");
        currentUrl = json.optString("moreurl");
        // Clearing first makes a second decodeHome replace the column's items instead of adding to
        // them.
        dataList.clear();
        JSONArray items = json.optJSONArray("ggMap");
        for (int i = 0; items != null && i < items.length(); i++) {
            // Entries of ggMap that are not json objects are skipped, so the list can be shorter
            // than the array.
            JSONObject item = items.optJSONObject(i);
            if (item != null) {
                dataList.add(new NewsVo(item.optString("title"), item.optString("url"), item.optString("otime"),
                        item.optString("img"), item.optString("source")));
            }
        }
    }

    public List<NewsVo> getDataList() {
        // This returns the live list, so the next decodeHome empties and refills what the caller
        // holds.
        return dataList;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setCurrentUrl(String currentUrl) {
        // A value set here lasts only until the next decodeHome reads moreurl again.
        this.currentUrl = currentUrl;
    }
}
