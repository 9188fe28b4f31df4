package com.android.dazhihui.ui.delegate.screen.agreedrepurchase;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.MenuListActivity;

/**
 * 约定购回 menu of the trade menu: 合约查询 and 委托查询, each the TradeQueryActivity table of its
 * request (12450 the repurchase contracts, 12452 the day's agreed-repurchase orders).
 */
public class AgreedRepurchaseMenu extends MenuListActivity {
    private static final String[] ITEMS = {"合约查询", "委托查询"};

    @Override
    protected String[] getMenuItems() {
        return ITEMS;
    }

    @Override
    protected int getDefaultTitle() {
        return R.string.TradeMenu_AgreedRepurchase;
    }

    @Override
    protected void onMenuItem(String name) {
        openQuery(name.equals(ITEMS[0]) ? 12450 : 12452, name);
    }
}
