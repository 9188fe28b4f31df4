/*
 * Holds a code string and a list of Data entries, each with a chgname string, int chgtype and
 * times, and a summary string. Data implements IPickerViewData, so each entry can be offered to a
 * picker, labelled by its chgname.
 */
package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.ui.model.IPickerViewData;

import java.util.List;

public class LhbSbyyVo {

    private String code;
    private List<Data> data;

    public String getCode() {
        return code;
    }

    public List<Data> getData() {
        return data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }


    public static class Data implements IPickerViewData {

        private String chgname;
        /**
         * chgtype is an int here and in LhbDetailVo's Reasons, but a String in LhbSbbxVo.Data.
         */
        private int chgtype;
        private int times;
        private String summary;

        public String getChgname() {
            return chgname;
        }

        public int getChgtype() {
            return chgtype;
        }

        public int getTimes() {
            return times;
        }

        public String getSummary() {
            return summary;
        }

        public void setChgname(String chgname) {
            this.chgname = chgname;
        }

        public void setChgtype(int chgtype) {
            this.chgtype = chgtype;
        }

        public void setTimes(int times) {
            this.times = times;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        /**
         * Returns chgname, so the label follows setChgname; a null chgname gives a null label, and
         * two entries with the same chgname show the same text even when their chgtype differs.
         */
        @Override
        public String getPickerViewText() {
            return chgname;
        }
    }
}
