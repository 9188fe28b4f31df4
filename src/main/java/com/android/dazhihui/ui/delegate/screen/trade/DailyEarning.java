package com.android.dazhihui.ui.delegate.screen.trade;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.MenuListActivity;

/**
 * 日收益, opened from the trade menu when the 12298 query says the account has no 日收益 record
 * ("1011" = 1): its one entry shows that query's table (12298).
 */
public class DailyEarning extends MenuListActivity {

    @Override
    protected String[] getMenuItems() {
        return new String[]{"日收益查询"};
    }

    @Override
    protected int getDefaultTitle() {
        return R.string.TradeMenu_DailyEarning;
    }

    @Override
    protected void onMenuItem(String name) {
        openQuery(12298, name);
    }
}
