package com.android.dazhihui.ui.model.stock;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A morning-post topic as its page sends it: {"title", "summary", "data": [{"sname", "scode", "summary"}]}. */
public class JpMornPostTopicVo {
    private String title = "";
    private String summary = "";
    private List<MorningPostTopicVo> dataList = new ArrayList<>();

    /** Text that is no topic leaves the last one in place. */
    public void decode(String content) {
        try {
            String text = content.trim();
            JSONObject topic = text.startsWith("[") ? new JSONArray(text).getJSONObject(0) : new JSONObject(text);
            List<MorningPostTopicVo> items = new ArrayList<>();
            JSONArray data = topic.optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject o = data.getJSONObject(i);
                items.add(new MorningPostTopicVo(o.optString("sname"), o.optString("scode"), o.optString("summary")));
            }
            title = topic.optString("title");
            summary = topic.optString("summary");
            dataList = items;
        } catch (Exception e) {
            // keeps the last topic
        }
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public List<MorningPostTopicVo> getDataList() {
        return dataList;
    }
}
