package com.android.dazhihui.ui.delegate.domain;

import java.util.List;

/**
 * The day's new-stock list as Gson reads it: "data" entries and a "header" whose "vs" is the list's date (yyyyMMdd).
 */
public class NewStockInfo {
    private List<DataBean> data;
    private HeaderBean header;

    public List<DataBean> getData() {
        return data;
    }

    public HeaderBean getHeader() {
        return header;
    }

    public static class HeaderBean {
        private String vs;

        public String getVs() {
            return vs;
        }
    }

    public static class DataBean {
        private String DSymbol;
        private String name;
        private String code;
        private double fxj;
        private int kcb;

        public String getDSymbol() {
            return DSymbol;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public double getFxj() {
            return fxj;
        }

        public int getKcb() {
            return kcb;
        }
    }
}
