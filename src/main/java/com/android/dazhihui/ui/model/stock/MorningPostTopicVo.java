package com.android.dazhihui.ui.model.stock;

/** A stock of a morning-post topic: its name, code and why it belongs to the topic. */
public class MorningPostTopicVo {
    private final String sname;
    private final String scode;
    private final String summary;

    public MorningPostTopicVo(String sname, String scode, String summary) {
        this.sname = sname;
        this.scode = scode;
        this.summary = summary;
    }

    public String getSname() {
        return sname;
    }

    public String getScode() {
        return scode;
    }

    public String getSummary() {
        return summary;
    }
}
