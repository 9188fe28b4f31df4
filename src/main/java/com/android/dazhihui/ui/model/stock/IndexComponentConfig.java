package com.android.dazhihui.ui.model.stock;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class IndexComponentConfig extends FileInfo {
    @SerializedName("items")
    public List<ConfigItem> items;

    public static class ConfigItem {
        @SerializedName("code")
        public String code;
        @SerializedName("reqId")
        public int requestId;
        @SerializedName("reqValue")
        public int requestType;
        @SerializedName("size")
        public int size;
        @SerializedName("sortId")
        public int sortId;
        @SerializedName("sortType")
        public int sortType;
        @SerializedName("title")
        public List<String> title;
    }

    /**
     * Maps a column title to a request bit in two steps: the switch picks an index c, and the if
     * chain turns c into a bit. DDX gives 2048, c==1 gives 16, c==2 gives 4096, c==3 keeps the
     * initial 8, and c==4 gives 1073741824. Every other title, matched or not, gives 0.
     * Upper-casing only changes Latin text, so ddx also matches.
     */
    private int calcRequestValue(String str) {
        String toUpperCase = str.toUpperCase();
        int i = 8;
        int c;
        switch (toUpperCase) {
            case "DDX":
                c = 0;
                break;
            case "净额":
                c = 2;
                break;
            case "名称":
                c = 5;
                break;
            case "换手":
                c = 1;
                break;
            case "昨收":
                c = 9;
                break;
            case "最新":
                c = 6;
                break;
            case "涨幅":
                c = 7;
                break;
            case "涨跌":
                c = 8;
                break;
            case "量比":
                c = 3;
                break;
            case "涨幅%":
                c = 4;
                break;
            default:
                c = -1;
                break;
        }
        if (c == 0) {
            i = 2048;
        } else if (c == 1) {
            i = 16;
        } else if (c == 2) {
            i = 4096;
        } else if (c != 3) {
            i = c != 4 ? 0 : 1073741824;
        }
        return i;
    }

    @Override // com.android.dazhihui.ui.model.stock.FileInfo
    public boolean isValid() {
        // Removes null items first, then null and empty titles from each item. Every remaining
        // item must have a non-null title list.
        if (this.items != null) {
            List<?> singletonList = Collections.singletonList(null);
            this.items.removeAll(singletonList);
            List<?> singletonList2 = Collections.singletonList("");
            for (ConfigItem configItem : this.items) {
                configItem.title.removeAll(singletonList);
                configItem.title.removeAll(singletonList2);
                if (!"PLATEINDEX".equals(configItem.code)) {
                    // Example: titles DDX and a c==1 title on a requestType of 0 give 32768 | 2048
                    // | 16 = 34832. Because bits are only ORed in, calling isValid again leaves
                    // the value unchanged.
                    configItem.requestType = 32768 | configItem.requestType;
                    int size = configItem.title.size();
                    for (int i = 0; i < size; i++) {
                        configItem.requestType = calcRequestValue(configItem.title.get(i)) | configItem.requestType;
                    }
                }
            }
        }
        // Valid only when at least one non-null item is left.
        return this.items != null && this.items.size() > 0;
    }
}
