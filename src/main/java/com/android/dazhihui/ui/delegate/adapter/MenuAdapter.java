package com.android.dazhihui.ui.delegate.adapter;

import android.content.Context;

import app.ui.infoquery.StringListAdapter;

/** The trade menus' list: one row per menu title. */
public class MenuAdapter extends StringListAdapter {

    public MenuAdapter(Context context, String[] items) {
        super(context, items);
    }
}
