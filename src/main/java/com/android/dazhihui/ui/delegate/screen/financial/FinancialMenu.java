package com.android.dazhihui.ui.delegate.screen.financial;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.MenuListActivity;

/**
 * 理财 (R.array.tradeFinancialMenu). An order entry (认购/申购/赎回) opens this screen again with
 * "mark_type" 2, the FinancialEntrustFragment of the entry's "type" (2, 1, 3) over the product list (12604); 撤单 (12616, rows cancel),
 * 查询 (12614) and 开户 (12610) open it with "mark_type" 3, the FinancialQueryFragment of the request.
 */
public class FinancialMenu extends MenuListActivity {

    @Override
    protected String[] getMenuItems() {
        return getResources().getStringArray(R.array.tradeFinancialMenu);
    }

    @Override
    protected int getDefaultTitle() {
        return R.string.TradeMenu_Financial;
    }

    @Override
    protected void onMenuItem(String name) {
        int index = java.util.Arrays.asList(getMenuItems()).indexOf(name);
        Bundle extras = new Bundle();
        extras.putString("name_Mark", name);
        if (index >= 1 && index <= 3) {
            extras.putInt("mark_type", 2);
            extras.putInt("type", index == 1 ? 2 : index == 2 ? 1 : 3);
            extras.putInt("id_Mark", 12604);
        } else {
            extras.putInt("mark_type", 3);
            extras.putInt("id_Mark", index == 0 ? 12610 : index == 4 ? 12616 : 12614);
        }
        startActivity(FinancialMenu.class, extras);
    }

    @Override
    public Fragment createFragment(int type) {
        Fragment fragment;
        if (type == 2) {
            fragment = new FinancialEntrustFragment();
        } else if (type == 3) {
            fragment = new FinancialQueryFragment();
        } else {
            return super.createFragment(type);
        }
        Bundle args = new Bundle(bundle);
        args.putInt("category", category);
        fragment.setArguments(args);
        return fragment;
    }
}
