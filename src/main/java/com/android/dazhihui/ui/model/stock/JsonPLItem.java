package com.android.dazhihui.ui.model.stock;

import java.util.List;

/**
 * One comment floor of a stock's comment list as the comment server sends it: its author (ip, mac, cap),
 * time, title and text, counts (good, reply, view, floor), where it links to (calltype 1 a function link,
 * 2 a web page; authortype likewise for the author) and its replies (remarks).
 */
public class JsonPLItem {
    private String id;
    private String ip;
    private String mac;
    private String cap;
    private String otime;
    private String title;
    private String content;
    private String good;
    private String reply;
    private String view;
    private String floor;
    private String calltype;
    private String callurl;
    private String authortype;
    private String authorlink;
    private List<UtilsItem> remarks;

    public String getId() { return id; }
    public String getIp() { return ip; }
    public String getMac() { return mac; }
    public String getCap() { return cap; }
    public String getOtime() { return otime; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getGood() { return good; }
    public String getReply() { return reply; }
    public String getView() { return view; }
    public String getFloor() { return floor; }
    public String getCalltype() { return calltype; }
    public String getCallurl() { return callurl; }
    public String getAuthortype() { return authortype; }
    public String getAuthorlink() { return authorlink; }
    public List<UtilsItem> getRemarks() { return remarks; }

    /** A reply under a floor: who wrote it and its text. */
    public static class UtilsItem {
        private String ip;
        private String content;

        public String getIp() { return ip; }
        public String getContent() { return content; }
    }
}
