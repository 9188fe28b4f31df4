/*
 * Models a news-feed response for Gson: a header with paging and service fields, plus a list of
 * items that carry text, images, related stocks and advert data. decode turns a response string
 * into this object, and getRequest builds the JSON request string for a given feed type.
 */
package com.android.dazhihui.ui.model.stock;

import app.util.DeviceConfig;
import com.google.gson.Gson;

import java.util.ArrayList;

public class KxNewsVo{
    public static class Header {
        public String serverTime;
        public String error;
        public String prev;
        public String next;
        public String service;
        public String key;
        public ArrayList<KxItem> bigImgNews = new ArrayList<KxItem>();
    }

    public static class NewsStock {
        public String code;
        public String name;
    }

    public static class KxItem {
        public String id;
        public String type;
        public String title;
        public String img;
        public String[] imgs;
        public String[] imgpx;
        public int imageType;
        public int countid;
        public String resType;
        public String otime;
        public String source;
        public String views;
        public String summary;
        public String url;
        public ArrayList<NewsStock> stock;
        public ArrayList<ImageUrl> imgList;
        public boolean isAdvert = false;
        public AdvertVo.AdvertData advertData;
        public String advTypeShare;
    }

    /**
     * ImageUrl is an inner, non-static class, so creating one directly needs an enclosing KxNewsVo
     * instance.
     */
    public class ImageUrl {
        public String imgurl;
    }

    /**
     * Both fields start as empty lists, so they stay non-null when the parsed JSON omits them.
     */
    public Header header = new Header();
    public ArrayList<KxItem> data = new ArrayList<KxItem>();

    /**
     * Treats a leading '[' as a one-element array and drops the first and last characters. A null
     * response throws, and the text "[" alone throws in substring. The remaining object text is
     * handed to Gson.
     */
    public static KxNewsVo decode(String response) {
        String str = response;
        if (str.startsWith("[")) {
            str = str.substring(1, str.length() - 1);
        }
        return new Gson().fromJson(str, KxNewsVo.class);
    }

    /**
     * Builds by hand a one-element JSON array holding an object whose header has service "110" and
     * dealer set to the DeviceConfig flag, and whose data key is "1100002/" followed by type. For
     * example, type "a" gives the key "1100002/a".
     */
    public static String getRequest(String type) {
        String deviceFlag = String.valueOf(DeviceConfig.getFlag());
        StringBuilder sb = new StringBuilder();
        sb.append("[").append("{").append("\"header\":{").append("\"service\":\"").append("110").append("\",").append("\"dealer\":\"").append(deviceFlag).append("\"").append("},").append("\"data\":{").append("\"key\":\"").append("1100002").append("/").append(type).append("\"").append("}").append("}").append("]");
        return sb.toString();
    }
}
