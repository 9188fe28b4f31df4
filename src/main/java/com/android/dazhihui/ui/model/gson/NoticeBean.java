/*
 * Holds one notice reply as a plain data holder: a header with an error string and a next value,
 * and a list of notice entries that each carry a title, content, link, type, id, popup value and
 * time string. It extends BaseResult and adds only fields with getters and setters, so no method
 * here checks or changes a value.
 */
package com.android.dazhihui.ui.model.gson;

import d.c.a.s.response.BaseResult;

import java.util.List;

public class NoticeBean extends BaseResult {

    private HeaderBean header;
    /**
     * Stays null until set. getData hands back this same list, so a caller that changes it changes
     * this object.
     */
    private List<DataBean> data;

    public HeaderBean getHeader() {
        return header;
    }

    public void setHeader(HeaderBean header) {
        this.header = header;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Reply header; both strings stay null unless a setter or a mapper fills them.
     */
    public static class HeaderBean {

        private String error;
        private String next;

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }

        public String getNext() {
            return next;
        }

        public void setNext(String next) {
            this.next = next;
        }
    }

    public static class DataBean {

        private String content;
        /**
         * The int fields id and type read 0 when they were never set, so 0 can't be told apart
         * from a missing value.
         */
        private int id;
        private String otime;
        /**
         * Typed Object, so it takes whatever value is supplied, and callers must check its runtime
         * type before they use it.
         */
        private Object popup;
        private String title;
        private int type;
        private String url;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getOtime() {
            return otime;
        }

        public void setOtime(String otime) {
            this.otime = otime;
        }

        public Object getPopup() {
            return popup;
        }

        public void setPopup(Object popup) {
            this.popup = popup;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
