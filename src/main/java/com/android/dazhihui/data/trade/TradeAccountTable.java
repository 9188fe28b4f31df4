package com.android.dazhihui.data.trade;

import app.config.AppConstants;

/** The trade accounts the login saved: rows of [mode, account, ...] (AppConstants.accountRows). */
public final class TradeAccountTable {
    public static String[][] accounts = AppConstants.accountRows;

    private TradeAccountTable() {
    }

    /** Takes the saved table as it stands now. */
    public static void refresh() {
        accounts = AppConstants.accountRows;
    }
}
