package com.android.dazhihui.ui.delegate.screen.trade;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;

import app.trade.TradeHelper;

/** 股东资料: the shareholder accounts of the logged-in client, one line per market, the main one marked. */
public class ShareholderInfo extends DelegateBaseActivity {
    @Override
    public void init(Bundle savedInstanceState) {
        StringBuilder sb = new StringBuilder();
        for (String[] row : TradeHelper.shareholderAccounts) {
            if (row == null || row.length < 2) {
                continue;
            }
            sb.append(TradeHelper.marketName(row[0])).append("  ").append(row[1]);
            if (row.length > 2 && "1".equals(row[2])) {
                sb.append("  (主)");
            }
            sb.append('\n');
        }
        TextView text = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText(sb.length() == 0 ? "--" : sb.toString().trim());
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
