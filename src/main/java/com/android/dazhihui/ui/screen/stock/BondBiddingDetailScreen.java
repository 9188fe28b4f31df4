/*
 * Shows one bidding order of a bond. launch packs the code, order key, close price and decimal
 * length into the intent. init first runs the base init, which calls createContentView and so
 * creates rows, and then sends one request for the order list of that key. handleResponse parses
 * the reply and picks the item whose key matches the intent. It fills one detail string per label
 * and rebuilds rows as one text line for each label.
 */
package com.android.dazhihui.ui.screen.stock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.bond.Bond3373;
import com.android.dazhihui.ui.model.stock.bond.BondApiKt;
import com.android.dazhihui.ui.model.stock.bond.BondBiddingItem;
import com.android.dazhihui.ui.screen.SingleFragmentScreen;

import app.delegate.dispatch.AppConfig;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.ResponsePacket;
import app.util.BondFormatKt;
import app.util.BondRequestFactory;

/**
 * 竞买详情: one bidding order of a bond ("key"), asked for with 3373 from that key and shown as the
 * rows of bond_bidding_detail_labels; prices are compared with the close price ("closePrice",
 * "decimalLength").
 */
public class BondBiddingDetailScreen extends SingleFragmentScreen {
    /**
     * Set in createContentView during super.init. Until then it stays null, and responses are
     * ignored.
     */
    private LinearLayout rows;

    public static void launch(Context context, String code, int key, int closePrice, int decimalLength) {
        Intent intent = new Intent(context, BondBiddingDetailScreen.class);
        intent.putExtra("code", code);
        intent.putExtra("key", key);
        intent.putExtra("closePrice", closePrice);
        intent.putExtra("decimalLength", decimalLength);
        // A context that is not an activity has no task to start into, so the activity is started
        // in a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected String getScreenTitle() {
        return "竞买详情";
    }

    @Override
    protected View createContentView() {
        ScrollView scroll = new ScrollView(this);
        rows = new LinearLayout(this);
        rows.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(rows);
        return scroll;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Must run before the request is sent so that rows exists when a reply arrives.
        super.init(savedInstanceState);
        Intent intent = getIntent();
        NioRequest request = new NioRequest();
        // The market code is passed negated. The key defaults to 0 when the extra is missing.
        request.addPacket(BondRequestFactory.buildCompetitivePriceOrderListRequest((byte) 4, (short) 7,
                intent.getIntExtra("key", 0), -AppConfig.getInstance().getMarketCode(), intent.getStringExtra("code")));
        registRequestListener(request);
        sendRequest(request);
    }

    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        // Replies of any other type, or replies that arrive before the content view is made, are
        // dropped.
        if (!(response instanceof ResponsePacket) || rows == null) {
            return;
        }
        Bond3373 data = BondApiKt.parse3373((ResponsePacket) response);
        SparseArray<BondBiddingItem> items = data != null ? data.getItems() : null;
        // The parsed items are keyed by the order key. If the reply lacks that key, or has no
        // items, the screen keeps whatever it showed before.
        BondBiddingItem item = items != null ? items.get(getIntent().getIntExtra("key", 0)) : null;
        if (item == null) {
            return;
        }
        CharSequence[] labels = getResources().getTextArray(R.array.bond_bidding_detail_labels);
        // details runs parallel to labels, so index i of each describes the same field.
        String[] details = new String[labels.length];
        BondFormatKt.fillBiddingDetails(item, labels, details, null,
                getIntent().getIntExtra("closePrice", 0), getIntent().getIntExtra("decimalLength", 0));
        // Old rows are cleared first, so a repeated reply replaces the list instead of appending a
        // second copy.
        rows.removeAllViews();
        int padding = getResources().getDimensionPixelSize(R.dimen.dip10);
        for (int i = 0; i < labels.length; i++) {
            TextView row = new TextView(this);
            row.setPadding(padding, padding, padding, padding);
            // Each row shows the label, four spaces, then the filled detail, for example "label
            // value".
            row.setText(labels[i] + "    " + details[i]);
            rows.addView(row);
        }
    }
}
