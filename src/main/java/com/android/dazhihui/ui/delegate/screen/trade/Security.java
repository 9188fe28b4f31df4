package com.android.dazhihui.ui.delegate.screen.trade;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;

/**
 * The account security screen. Its statics hold what the trade login reply told about the account
 * (DelegateLoginManager fills them), the notices the trade menus show, and the last-login details and
 * reserved information the setting pages show (q..v, u).
 */
public class Security extends DelegateBaseActivity {
    public static String certInfo = "";
    public static String certExtra = "";
    public static String holderName = "";
    public static String contactInfo = "";
    public static String mobile = "";
    public static String holderId = "";
    public static String extraInfo = "";
    public static String userInfo = "";
    public static String summary = "";
    public static String firstNotice = "";
    public static String secondNotice = "";
    public static String thirdNotice = "";
    public static String noticeLine1 = "";
    public static String noticeLine2 = "";
    public static String noticeLine3 = "";
    /** Last login: machine name, time, location, ip, phone, channel. */
    public static String n = "";
    public static String q = "";
    public static String r = "";
    public static String s = "";
    public static String t = "";
    public static String v = "";
    /** The reserved information. */
    public static String u = "";

    @Override
    public void init(Bundle savedInstanceState) {
        TextView text = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        StringBuilder sb = new StringBuilder();
        sb.append(holderName).append(' ').append(holderId).append('\n');
        sb.append(mobile).append('\n');
        sb.append(summary).append('\n');
        sb.append(certInfo).append(' ').append(certExtra).append('\n');
        sb.append(u);
        text.setText(sb.toString().trim());
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
