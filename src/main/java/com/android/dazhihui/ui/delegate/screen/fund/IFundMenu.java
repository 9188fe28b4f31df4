package com.android.dazhihui.ui.delegate.screen.fund;

import android.os.Bundle;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.MenuListActivity;

/**
 * 场内基金: 认购, 申购 and 赎回 open LOFFundEntrust (its "id_Mark" 2, 0, 1); 撤单 and 查询 the
 * fund cancel (11132) and order (11134) queries. "isbranch" (场内基金分支) keeps the same entries.
 */
public class IFundMenu extends MenuListActivity {
    private static final int[] ENTRUST_TYPES = {2, 0, 1};

    @Override
    protected String[] getMenuItems() {
        return getResources().getStringArray(R.array.TradeFundOpenTabMenu);
    }

    @Override
    protected int getDefaultTitle() {
        return R.string.TradeMenu_IFund;
    }

    @Override
    protected void onMenuItem(String name) {
        int index = java.util.Arrays.asList(getMenuItems()).indexOf(name);
        if (index < 0) {
            return;
        }
        if (index < ENTRUST_TYPES.length) {
            Bundle extras = new Bundle();
            extras.putInt("id_Mark", ENTRUST_TYPES[index]);
            extras.putString("name_Mark", name);
            startActivity(LOFFundEntrust.class, extras);
        } else {
            openQuery(index == 3 ? 11132 : 11134, name);
        }
    }
}
