/*
 * Holds a special report decoded from JSON with Gson: a header (title, lead text, images with
 * their sizes, related stocks) and a list of news items that defaults to empty when the JSON has
 * none.
 */
package com.android.dazhihui.ui.model.stock;

import com.google.gson.Gson;

import java.util.ArrayList;

public class SpecialReportVo {
    public ArrayList<KxNewsVo.KxItem> data = new ArrayList<>();
    public SpecialReportVo.Header header;

    public static class Header {
        public ArrayList<SpecialReportVo.ImageItem> imgList;
        public String lead;
        public ArrayList<SpecialReportVo.Stock> stock;
        public String title;
    }

    public static class ImageItem {
        public int height;
        public String path;
        public int width;
    }

    public static class Stock {
        public String stockcode;
        public String stockname;
    }

    public static SpecialReportVo decode(String json) {
        // The payload may arrive wrapped in a JSON array; strip the brackets.
        if(json.startsWith("[")) {
            // This drops the first and last characters, so an array holding one object is decoded
            // as that object.
            json = json.substring(1, json.length() - 1);
        }

        return (new Gson()).fromJson(json, SpecialReportVo.class);
    }
}
