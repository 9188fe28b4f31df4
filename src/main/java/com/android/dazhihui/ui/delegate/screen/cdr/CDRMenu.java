/*
 * Lists the two CDR permission entries and opens the permission page of the entry tapped.
 */
package com.android.dazhihui.ui.delegate.screen.cdr;

import android.os.Bundle;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.MenuListActivity;

/**
 * CDR交易: the permissions a CDR order needs, 存托凭证 (CDRPermission page 4097) and 创新企业股票
 * (4098), each opened in CDRFragmentActivity.
 */
public class CDRMenu extends MenuListActivity {
    private static final String[] ITEMS = {"存托凭证权限", "创新企业股票权限"};

    @Override
    protected String[] getMenuItems() {
        return ITEMS;
    }

    @Override
    protected int getDefaultTitle() {
        return R.string.TradeMenu_CDR;
    }

    @Override
    protected void onMenuItem(String name) {
        Bundle extras = new Bundle();
        extras.putString("name_Mark", name);
        // Only the first item maps to page 4097; any other name gets 4098.
        extras.putInt("type", name.equals(ITEMS[0]) ? 4097 : 4098);
        // mark_type 2 is the value CDRFragmentActivity turns into a CDRPermission page; other
        // values give it no page.
        extras.putInt("mark_type", 2);
        startActivity(CDRFragmentActivity.class, extras);
    }
}
