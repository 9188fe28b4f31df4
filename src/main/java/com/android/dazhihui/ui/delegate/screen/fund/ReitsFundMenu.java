/*
 * Puts the REITs item list and title on IFundMenu's routing. The first item reopens this activity
 * with mark_type 2, which createFragment turns into the ReitsFundEntrust page.
 */
package com.android.dazhihui.ui.delegate.screen.fund;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;

/**
 * REITs基金 (R.array.TradeReitsMenu): 认购 opens this screen again with "mark_type" 2, the
 * ReitsFundEntrust page; the other entries are those of IFundMenu.
 */
public class ReitsFundMenu extends IFundMenu {

    @Override
    protected String[] getMenuItems() {
        return getResources().getStringArray(R.array.TradeReitsMenu);
    }

    @Override
    protected int getDefaultTitle() {
        return R.string.TradeMenu_REITs_Fund;
    }

    @Override
    protected void onMenuItem(String name) {
        // Matched by text against item 0, so the array's order decides which entry reopens this
        // screen.
        if (name.equals(getMenuItems()[0])) {
            Bundle extras = new Bundle();
            extras.putInt("mark_type", 2);
            extras.putString("name_Mark", name);
            startActivity(ReitsFundMenu.class, extras);
        } else {
            // IFundMenu looks the name up through the overridden getMenuItems, so index 1 and 2
            // open LOFFundEntrust with id_Mark 0 and 1, index 3 the 11132 query, and any later one
            // 11134.
            super.onMenuItem(name);
        }
    }

    @Override
    public Fragment createFragment(int type) {
        // Types other than 2 fall back to the parent's choice.
        return type == 2 ? new ReitsFundEntrust() : super.createFragment(type);
    }
}
