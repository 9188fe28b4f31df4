package com.android.dazhihui.ui.delegate.domain;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One dialog entry group of the TIP_JSON document (data.&lt;key&gt;, e.g. "FXBPPQRS" for the Stock
 * Connect opening tips): for each entry its flag, title value, message, left/right button and
 * config, kept as parallel arrays.
 */
public class GGTOpenDialogTip {
    private String[] flags = new String[0];
    private String[] values = new String[0];
    private String[] infos = new String[0];
    private String[] lbs = new String[0];
    private String[] rbs = new String[0];
    private String[] configs = new String[0];

    public String[] getFlags() {
        return flags;
    }

    public String[] getValues() {
        return values;
    }

    public String[] getInfos() {
        return infos;
    }

    public String[] getLbs() {
        return lbs;
    }

    public String[] getRbs() {
        return rbs;
    }

    public String[] getConfigs() {
        return configs;
    }

    /** The entry picked for the current account. */
    public class DialogInfo {
        public String id;
        public String value;
        public String msg;
        public String lbtn;
        public String rbtn;
        public String config;
    }

    public static class Util {
        /** The entries under data.key of the document's first element; null when the key is absent. */
        public static GGTOpenDialogTip getDialogType(String json, String key) throws Exception {
            JSONObject data = new JSONArray(json).getJSONObject(0).getJSONObject("data");
            JSONArray items = data.optJSONArray(key);
            if (items == null) {
                return null;
            }
            int n = items.length();
            GGTOpenDialogTip tip = new GGTOpenDialogTip();
            tip.flags = new String[n];
            tip.values = new String[n];
            tip.infos = new String[n];
            tip.lbs = new String[n];
            tip.rbs = new String[n];
            tip.configs = new String[n];
            for (int i = 0; i < n; i++) {
                JSONObject item = items.getJSONObject(i);
                tip.flags[i] = item.optString("flag");
                tip.values[i] = item.optString("value");
                tip.infos[i] = item.optString("info");
                tip.lbs[i] = item.optString("lb");
                tip.rbs[i] = item.optString("rb");
                tip.configs[i] = item.optString("config");
            }
            return tip;
        }
    }
}
