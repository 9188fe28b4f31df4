package com.android.dazhihui.ui.delegate.screen.xwr;

import android.os.Bundle;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.MenuListActivity;

/**
 * 小微融 (R.array.TradeXWRMenu): 融资合约查询 the financing contracts (12738), 质押融资 the products to
 * pledge (12770), whose rows open the entrust page; both in XwrFragmentActivity.
 */
public class XwrMenu extends MenuListActivity {

    @Override
    protected String[] getMenuItems() {
        return getResources().getStringArray(R.array.TradeXWRMenu);
    }

    @Override
    protected int getDefaultTitle() {
        return R.string.TradeMenu_XWR;
    }

    @Override
    protected void onMenuItem(String name) {
        Bundle extras = new Bundle();
        extras.putString("name_Mark", name);
        extras.putInt("mark_type", 1);
        extras.putInt("id_Mark", name.equals(getString(R.string.XWRMenu_RZHYCX)) ? 12738 : 12770);
        extras.putBoolean("gotoFlag", true);
        startActivity(XwrFragmentActivity.class, extras);
    }
}
