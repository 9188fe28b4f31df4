/*
 * Menu screen for new-stock subscription with four fixed items. The two result queries start their
 * own activities. The other two reopen this same activity with a "mark_type" that createFragment
 * turns into a page. Every launch carries the chosen item's label as "name_Mark".
 */
package com.android.dazhihui.ui.delegate.screen.newstocktwo;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.MenuListActivity;
import com.android.dazhihui.ui.delegate.screen.newstock.NewStockOtherMenu;

/**
 * 新股申购 (new style): 一键申购 and 其他 open this screen again with "mark_type" 2 (OneKeyStock)
 * or 3 (NewStockOtherMenu); 配号查询 and 中签查询 open NewStockPhcx and NewStockZqcx.
 */
public class NewStockTwoMainActivity extends MenuListActivity {

    @Override
    protected String[] getMenuItems() {
        // onMenuItem matches these by label text, not by position, so the order here can change
        // without touching it.
        return new String[] {getString(R.string.NewStockMenu_PLSG), getString(R.string.NewStockMenu_PHCX),
                getString(R.string.NewStockMenu_ZQCX), getString(R.string.NewStockMenu_Other)};
    }

    @Override
    protected int getDefaultTitle() {
        return R.string.NewStockMenu_XGSG;
    }

    @Override
    protected void onMenuItem(String name) {
        Bundle extras = new Bundle();
        extras.putString("name_Mark", name);
        if (name.equals(getString(R.string.NewStockMenu_PHCX))) {
            startActivity(NewStockPhcx.class, extras);
        } else if (name.equals(getString(R.string.NewStockMenu_ZQCX))) {
            startActivity(NewStockZqcx.class, extras);
        } else {
            // Any label other than the two queries lands here: 一键申购 gives 2, and every other
            // label, 其他 included, gives 3.
            extras.putInt("mark_type", name.equals(getString(R.string.NewStockMenu_PLSG)) ? 2 : 3);
            startActivity(NewStockTwoMainActivity.class, extras);
        }
    }

    @Override
    public Fragment createFragment(int type) {
        Fragment fragment;
        if (type == 2) {
            fragment = new OneKeyStock();
        } else if (type == 3) {
            fragment = new NewStockOtherMenu();
        } else {
            // Types other than 2 and 3 are left to the base class.
            return super.createFragment(type);
        }
        // The page gets a copy of this screen's bundle as its arguments, not the bundle itself.
        fragment.setArguments(new Bundle(bundle));
        return fragment;
    }
}
