package com.android.dazhihui.ui.delegate.screen.trade;

import android.os.Bundle;
import android.widget.TextView;

import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;

/**
 * The reserved ("earmarked") information screen. earmarkedConfig comes with the trade login reply
 * (field 6251); clientId and personId identify the account to the web pages and entrust requests.
 */
public class EarmarkedEitor extends DelegateBaseActivity {
    public static String earmarkedConfig = "";
    public static String clientId = "";
    public static String personId = "";

    @Override
    public void init(Bundle savedInstanceState) {
        TextView text = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText(earmarkedConfig);
        setContentView(text);
    }
}
