package com.android.dazhihui.ui.delegate.model;

import java.util.Hashtable;

/** One row of a trade reply: its fields by key. */
public class TradeItem {
    private final Hashtable<String, String> data;

    public TradeItem(Hashtable<String, String> data) {
        this.data = data;
    }

    public Hashtable<String, String> getData() {
        return data;
    }
}
