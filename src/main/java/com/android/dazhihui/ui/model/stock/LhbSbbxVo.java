/*
 * Holds a code string and a Data node with a chgtype string and a list of AvgPchgList entries,
 * each pairing an xTitle string with a pchg string; every value stays text, so a reader parses
 * each pchg itself.
 */
package com.android.dazhihui.ui.model.stock;

import java.util.List;

public class LhbSbbxVo {

    private Data data;
    private String code;

    public Data getData() {
        return data;
    }

    public String getCode() {
        return code;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public static class Data {

        private String chgtype;
        /**
         * The list keeps entries in the order they were placed in it; getAvgPchgList returns that
         * same list, or null when unset.
         */
        private List<AvgPchgList> avgPchgList;

        public String getChgtype() {
            return chgtype;
        }

        public List<AvgPchgList> getAvgPchgList() {
            return avgPchgList;
        }

        public void setChgtype(String chgtype) {
            this.chgtype = chgtype;
        }

        public void setAvgPchgList(List<AvgPchgList> avgPchgList) {
            this.avgPchgList = avgPchgList;
        }

        public static class AvgPchgList {

            private String xTitle;
            private String pchg;

            /**
             * The accessors capitalise the X, so bean introspection derives the property name
             * XTitle from them, not the field name xTitle.
             */
            public String getXTitle() {
                return xTitle;
            }

            public String getPchg() {
                return pchg;
            }

            public void setXTitle(String xTitle) {
                this.xTitle = xTitle;
            }

            public void setPchg(String pchg) {
                this.pchg = pchg;
            }
        }
    }
}
