/*
 * Maps the dispatch document onto fields whose names are the document's keys, and returns nested
 * lists and objects for the quote servers, notice, update message and start images. A field stays
 * null (0 for ints) when nothing set it, so callers must check each list and object before reading
 * it. The nested classes have getters only, so their values come from the mapped JSON.
 */
package com.android.dazhihui.ui.delegate.domain;

import java.util.List;

/**
 * One element of the dispatch reply (the commonJson document): quote servers, the national-cipher
 * servers, the update message, the notice, the feedback page and the start-screen images.
 * DispatchManager caches it as JSON, so the field names are the document's keys.
 */
public class DispatchBean {
    /** 下发地址 */
    private List<DisPatchAdd> dddz;
    /** 备选下发地址（海外） */
    private List<DisPatchAdd> xdddz;
    /** 国密下发地址 */
    private List<DisPatchAdd> smdddz;
    /**
     * Address of the feedback page, stored as the document gave it.
     */
    private String feedbackurl;
    /**
     * Has a getter but no setter in this class; its value comes from the document's registerSwitch
     * key.
     */
    private String registerSwitch;
    private Notice notice;
    /**
     * Wraps the update message; the Android message sits under the key "android".
     */
    private Tip tip;
    /**
     * Start-screen images, nested as startimg.data[].quanshang[].
     */
    private StartImg startimg;

    /**
     * Returns the list object itself, so changes made by a caller affect this bean.
     */
    public List<DisPatchAdd> getDddz() {
        return dddz;
    }

    public void setDddz(List<DisPatchAdd> dddz) {
        this.dddz = dddz;
    }

    public List<DisPatchAdd> getXdddz() {
        return xdddz;
    }

    public void setXdddz(List<DisPatchAdd> xdddz) {
        this.xdddz = xdddz;
    }

    public List<DisPatchAdd> getSmdddz() {
        return smdddz;
    }

    public void setSmdddz(List<DisPatchAdd> smdddz) {
        this.smdddz = smdddz;
    }

    public String getFeedbackurl() {
        return feedbackurl;
    }

    public void setFeedbackurl(String feedbackurl) {
        this.feedbackurl = feedbackurl;
    }

    public String getRegisterSwitch() {
        return registerSwitch;
    }

    public Notice getNotice() {
        return notice;
    }

    public void setNotice(Notice notice) {
        this.notice = notice;
    }

    public Tip getTip() {
        return tip;
    }

    public void setTip(Tip tip) {
        this.tip = tip;
    }

    public StartImg getStartimg() {
        return startimg;
    }

    public void setStartimg(StartImg startimg) {
        this.startimg = startimg;
    }

    /** One server: ip (IPv6 addresses hold colons), port, name and carrier. */
    public static class DisPatchAdd {
        private String dspip;
        /**
         * The port is a string, so callers parse it before use. Example: "8080" becomes 8080,
         * while a non-numeric value fails when parsed.
         */
        private String dspport;
        /**
         * Display name of the server entry.
         */
        private String dspname;
        /**
         * Network carrier of the server entry, as text.
         */
        private String carrier;

        public String getDspip() {
            return dspip;
        }

        public String getDspport() {
            return dspport;
        }

        public String getDspname() {
            return dspname;
        }

        public String getCarrier() {
            return carrier;
        }
    }

    /** The notice: popup 1 shows it as a dialog; type 1 or 2 are the kinds that pop up. */
    public static class Notice {
        /**
         * Int fields read 0 when the key is missing, and 0 is neither popup 1 nor type 1 or 2.
         */
        private int id;
        private int popup;
        private int type;
        private String title;
        private String url;
        /**
         * Kept as the raw text the document sent; nothing here parses it.
         */
        private String otime;
        /**
         * Link to the full notice list, apart from this notice's own url.
         */
        private String noticelisturl;

        public int getId() {
            return id;
        }

        public int getPopup() {
            return popup;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getOtime() {
            return otime;
        }

        public String getNoticelisturl() {
            return noticelisturl;
        }
    }

    /**
     * Holds one platform's update message, the Android one.
     */
    public static class Tip {
        private UpdateAndroidMsg android;

        public UpdateAndroidMsg getAndroid() {
            return android;
        }
    }

    /** The update message for Android. */
    public static class UpdateAndroidMsg {
        /** 升级版本 */
        private String sjbb;
        /** 需要升级的版本 */
        private String xysjbb;
        /** 升级内容 */
        private String sjnr;
        /** 下载地址 */
        private String xzdz;
        /** 1 = 强制升级 */
        private int qz;
        /** 1 = 提示 */
        private int ts;
        /**
         * Window of the update message as two raw strings; comparing them with the current time is
         * left to the caller.
         */
        private String stime;
        private String etime;

        public String getSjbb() {
            return sjbb;
        }

        public String getXysjbb() {
            return xysjbb;
        }

        public String getSjnr() {
            return sjnr;
        }

        public String getXzdz() {
            return xzdz;
        }

        /**
         * 1 means a forced update; any other value, including 0 when the key is missing, does not.
         */
        public int getQz() {
            return qz;
        }

        /**
         * 1 means the message is shown as a tip; 0 when the key is missing.
         */
        public int getTs() {
            return ts;
        }

        public String getStime() {
            return stime;
        }

        public String getEtime() {
            return etime;
        }
    }

    public static class StartImg {
        /**
         * Null when the document has no data array; callers walk data and then each element's
         * quanshang list.
         */
        private List<StartData> data;

        public List<StartData> getData() {
            return data;
        }
    }

    /**
     * One element of startimg.data; only its broker list is mapped.
     */
    public static class StartData {
        /** 券商的开屏图 */
        private List<ImgBean> quanshang;

        public List<ImgBean> getQuanshang() {
            return quanshang;
        }
    }

    /**
     * A start-screen image: pi is its size "width*height", plat the platforms it is for, vs its
     * version; showtime, the link and the popup window come with it.
     */
    public static class ImgBean {
        /**
         * Platform codes as integers; a list, so one image can target several platforms.
         */
        private List<Integer> plat;
        /**
         * Example: "1080*1920" gives width 1080 and height 1920 once split at the '*'.
         */
        private String pi;
        private String vs;
        private String url;
        /**
         * Display duration as a string; callers convert it before timing the screen.
         */
        private String showtime;
        private String adlink;
        private String jumpUrl;
        /**
         * linkType and jumpType are strings, and they decide how adlink, jumpUrl, funcId or
         * androidAddr are used.
         */
        private String linkType;
        private String jumpType;
        private String funcId;
        private String androidAddr;
        /**
         * popStartTime and popEndTime bound the popup window as raw strings, separate from
         * showtime.
         */
        private String popStartTime;
        private String popEndTime;

        public List<Integer> getPlat() {
            return plat;
        }

        public String getPi() {
            return pi;
        }

        public String getVs() {
            return vs;
        }

        public String getUrl() {
            return url;
        }

        public String getShowtime() {
            return showtime;
        }

        public String getAdlink() {
            return adlink;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getLinkType() {
            return linkType;
        }

        public String getJumpType() {
            return jumpType;
        }

        public String getFuncId() {
            return funcId;
        }

        public String getAndroidAddr() {
            return androidAddr;
        }

        public String getPopStartTime() {
            return popStartTime;
        }

        public String getPopEndTime() {
            return popEndTime;
        }
    }
}
