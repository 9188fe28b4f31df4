/*
 * Plan menu whose labels come from R.array.SetPlanMenu. A tap reopens this activity with
 * "mark_type" 2 and the category at the label's position. createFragment builds the query page for
 * that type, with a copy of the bundle plus the current category.
 */
package com.android.dazhihui.ui.delegate.screen.setplan;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.MenuListActivity;

/**
 * 定投计划: 定投申请 (12848), 定投修改 (12858), 定投撤销 (12860) and 定投查询 (12862); each opens this
 * screen again with "mark_type" 2, which shows the SetPlanQueryFragment of that request.
 */
public class SetPlanMenu extends MenuListActivity {
    /**
     * Index-aligned with R.array.SetPlanMenu: the i-th label gets the i-th code.
     */
    private static final int[] CATEGORIES = {12848, 12858, 12860, 12862};

    @Override
    protected String[] getMenuItems() {
        return getResources().getStringArray(R.array.SetPlanMenu);
    }

    @Override
    protected int getDefaultTitle() {
        return R.string.TradeMenu_SetPlan;
    }

    @Override
    protected void onMenuItem(String name) {
        String[] items = getMenuItems();
        // Bounded by both lengths, so labels past the fourth get no category and do nothing. E.g.
        // tapping the third label starts the screen with id_Mark 12860.
        for (int i = 0; i < items.length && i < CATEGORIES.length; i++) {
            if (items[i].equals(name)) {
                Bundle extras = new Bundle();
                extras.putInt("id_Mark", CATEGORIES[i]);
                extras.putInt("mark_type", 2);
                extras.putString("name_Mark", name);
                startActivity(SetPlanMenu.class, extras);
            }
        }
    }

    @Override
    public Fragment createFragment(int type) {
        if (type != 2) {
            // Types other than 2 are left to the base class.
            return super.createFragment(type);
        }
        Bundle args = new Bundle(bundle);
        args.putInt("category", category);
        Fragment fragment = new SetPlanQueryFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
