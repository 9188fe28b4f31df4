/*
 * Shows two query tabs, each a ThreeTradeTableFragment. Comparing the "name_Mark" extra with the
 * history menu string chooses both the categories and the tab-name array.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;

import java.util.ArrayList;

/**
 * 三板当日查询/历史查询 ("name_Mark"): two tabs, the orders and the deals, each a third-board query
 * table (当日 12598/12622, 历史 22090/22092 over the last week).
 */
public class ThreeTradeTabFragmentActivity extends TradeTabBaseActivity {

    private boolean isHistory() {
        // Any title other than the exact history string, including an empty one, counts as today's
        // query.
        return getString(R.string.ThreeTradeMenu_LSCX).equals(getTitleName());
    }

    @Override
    public String getTitleName() {
        Bundle extras = getIntent().getExtras();
        return extras != null ? extras.getString("name_Mark", "") : "";
    }

    @Override
    public int getTitleResId() {
        return isHistory() ? R.array.ThreeTradeMenu_LSCX_Menu : R.array.ThreeTradeMenu_DRCX_Menu;
    }

    @Override
    public void createFragments(ArrayList<Fragment> list) {
        // Each tab gets a new bundle holding only category and name_Mark; tab i pairs
        // categories[i] with names[i], and the loop stops at the shorter array, so fewer names
        // mean fewer tabs.
        int[] categories = isHistory() ? new int[]{22090, 22092} : new int[]{12598, 12622};
        String[] names = getMenuNames();
        for (int i = 0; i < categories.length && i < names.length; i++) {
            Bundle args = new Bundle();
            args.putInt("category", categories[i]);
            args.putString("name_Mark", names[i]);
            Fragment fragment = new ThreeTradeTableFragment();
            fragment.setArguments(args);
            list.add(fragment);
        }
    }
}
