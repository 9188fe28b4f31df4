/*
 * Opens one of four bond lists, chosen by the "mode" extra: the publisher's bonds, bidding deals,
 * bidding answers or bidding sells. The publisher mode stores bondCode and publisherCode. The
 * three bidding modes share startBidding and store code, closePrice and decimalLength. The title
 * and the fragment both switch on the same mode value, and a missing or unknown mode falls to the
 * publisher page in both.
 */
package com.android.dazhihui.ui.screen.stock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.ui.screen.SingleFragmentScreen;

import app.home.BondBiddingListFragment;
import app.home.BondDealFragment;
import app.ui.base.BondListFragment;

/**
 * The bond lists opened from a bond's chart: its bidding deals (E1), bidding answers (C1) and
 * bidding sells (I1), or the other bonds of its publisher (startScreen).
 */
public class BondListScreen extends SingleFragmentScreen {
    /**
     * The constants 0 to 3 are stored in the intent, and the answer and sell values also reach
     * BondBiddingListFragment.
     */
    private static final int MODE_PUBLISHER = 0;
    private static final int MODE_DEAL = 1;
    private static final int MODE_ANSWER = 2;
    private static final int MODE_SELL = 3;

    /**
     * No "code" extra is stored here, so the bidding extras are null or 0 in this mode and go
     * unused.
     */
    public static void startScreen(Context context, String code, int publisherCode) {
        Intent intent = new Intent(context, BondListScreen.class);
        intent.putExtra("mode", MODE_PUBLISHER);
        intent.putExtra("bondCode", code);
        intent.putExtra("publisherCode", publisherCode);
        start(context, intent);
    }

    public static void startDeals(Context context, String code, int closePrice, int decimalLength) {
        startBidding(context, MODE_DEAL, code, closePrice, decimalLength);
    }

    public static void startAnswers(Context context, String code, int closePrice, int decimalLength) {
        startBidding(context, MODE_ANSWER, code, closePrice, decimalLength);
    }

    public static void startSells(Context context, String code, int closePrice, int decimalLength) {
        startBidding(context, MODE_SELL, code, closePrice, decimalLength);
    }

    private static void startBidding(Context context, int mode, String code, int closePrice, int decimalLength) {
        Intent intent = new Intent(context, BondListScreen.class);
        intent.putExtra("mode", mode);
        intent.putExtra("code", code);
        intent.putExtra("closePrice", closePrice);
        intent.putExtra("decimalLength", decimalLength);
        start(context, intent);
    }

    /**
     * A context that is not an activity needs a new task to start the screen.
     */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private int mode() {
        // A missing extra selects the publisher page.
        return getIntent().getIntExtra("mode", MODE_PUBLISHER);
    }

    @Override
    protected String getScreenTitle() {
        switch (mode()) {
            case MODE_DEAL:
                return "竞买成交";
            case MODE_ANSWER:
                return "竞买应价";
            case MODE_SELL:
                return "竞买发起";
            default:
                return "发行人债券";
        }
    }

    @Override
    protected Fragment createFragment() {
        Intent intent = getIntent();
        String code = intent.getStringExtra("code");
        // The close price and decimal length default to 0, and they are read even in publisher
        // mode, where they go unused.
        int closePrice = intent.getIntExtra("closePrice", 0);
        int decimalLength = intent.getIntExtra("decimalLength", 0);
        switch (mode()) {
            case MODE_DEAL:
                return BondDealFragment.newInstance(code, closePrice, decimalLength);
            case MODE_ANSWER:
            case MODE_SELL:
                // Answers and sells share one fragment and are told apart by the mode passed, 2 or
                // 3.
                return BondBiddingListFragment.newInstance(code, mode(), closePrice, decimalLength);
            default:
                Bundle bundle = new Bundle();
                // The publisher page reads only the bond code and publisher code, and the
                // publisher code defaults to 0.
                bundle.putString("bondCode", intent.getStringExtra("bondCode"));
                bundle.putInt("publisherCode", intent.getIntExtra("publisherCode", 0));
                return BondListFragment.newInstance(bundle);
        }
    }
}
