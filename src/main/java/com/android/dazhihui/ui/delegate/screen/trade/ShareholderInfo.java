/*
 * Builds one text line per usable row of TradeHelper.shareholderAccounts and shows the lines under
 * the shared DzhHeader title bar. In each row, [0] is the market, shown through
 * TradeHelper.marketName, [1] is the account, and an optional [2] equal to "1" adds the (主) mark.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

import app.trade.TradeHelper;

/** 股东资料: the shareholder accounts of the logged-in client, one line per market, the main one marked. */
public class ShareholderInfo extends DelegateBaseActivity implements DzhHeader.HeaderCallback {
    @Override
    public void init(Bundle savedInstanceState) {
        StringBuilder sb = new StringBuilder();
        for (String[] row : TradeHelper.shareholderAccounts) {
            // Rows that are null or shorter than two entries are skipped, so a row {"1"} adds
            // nothing.
            if (row == null || row.length < 2) {
                continue;
            }
            sb.append(TradeHelper.marketName(row[0])).append("  ").append(row[1]);
            if (row.length > 2 && "1".equals(row[2])) {
                sb.append("  (主)");
            }
            sb.append('\n');
        }
        // The text set below is "--" when no row qualified; otherwise trim drops the newline after
        // the last row.
        setContentView(R.layout.trade_shareholder_info);
        ((DzhHeader) findViewById(R.id.addTitle)).create(this, this);
        ((TextView) findViewById(R.id.content)).setText(sb.length() == 0 ? "--" : sb.toString().trim());
    }

    /** The title bar as the other trade screens': back and the menu's name. */
    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo titleInfo) {
        titleInfo.style = 40;
        titleInfo.title = getString(R.string.TradeQueryMenu_GDZL);
    }

    @Override
    public void getTitle(DzhHeader header) {
    }
}
