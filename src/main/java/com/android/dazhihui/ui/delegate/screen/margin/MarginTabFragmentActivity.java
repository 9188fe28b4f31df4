/*
 * Hosts a tabbed margin query screen. initTabNames chooses one of two tab arrays by matching the
 * screen title. createFragment builds a MarginQueryFragment for the current tab and picks its
 * category by comparing the tab's text with string resources. Each matched tab also copies
 * special_flag and CHOICE_TYPE from extraBundle.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.os.Bundle;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseNewFragmentActivity;

import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.delegate.screen.margin.MarginQueryFragment;

public class MarginTabFragmentActivity extends TradeBaseNewFragmentActivity {
    @Override
    public BaseFragment createFragment(int menuIndex) {
        // With no tabs, no fragment is made; this happens when initTabNames matched neither title.
        if (this.tabNames == null || this.tabNames.length == 0) {
            return null;
        }
        MarginQueryFragment fragment = new MarginQueryFragment();
        Bundle bundle = new Bundle();
        // The category comes from tabNames[currentTab], not from menuIndex, so menuIndex plays no
        // part in the choice.
        if (this.tabNames[this.currentTab].equals(getString(R.string.MarginCommonQueryMenu_DRCJ))) {
            bundle.putInt("category", 12142);
            // Both flags default to false when missing from extraBundle; with no extraBundle the
            // fragment gets only its category.
            if (this.extraBundle != null) {
                bundle.putBoolean("special_flag", this.extraBundle.getBoolean("special_flag", false));
                bundle.putBoolean("CHOICE_TYPE", this.extraBundle.getBoolean("CHOICE_TYPE", false));
            }
        } else if (this.tabNames[this.currentTab].equals(getString(R.string.MarginCommonQueryMenu_DRWT))) {
            bundle.putInt("category", 12138);
            if (this.extraBundle != null) {
                bundle.putBoolean("special_flag", this.extraBundle.getBoolean("special_flag", false));
                bundle.putBoolean("CHOICE_TYPE", this.extraBundle.getBoolean("CHOICE_TYPE", false));
            }
        } else if (this.tabNames[this.currentTab].equals(getString(R.string.MarginCommonQueryMenu_LSCJ))) {
            bundle.putInt("category", 12146);
            if (this.extraBundle != null) {
                bundle.putBoolean("special_flag", this.extraBundle.getBoolean("special_flag", false));
                bundle.putBoolean("CHOICE_TYPE", this.extraBundle.getBoolean("CHOICE_TYPE", false));
            }
        } else if (this.tabNames[this.currentTab].equals(getString(R.string.MarginCommonQueryMenu_LSWT))) {
            bundle.putInt("category", 12144);
            if (this.extraBundle != null) {
                bundle.putBoolean("special_flag", this.extraBundle.getBoolean("special_flag", false));
                bundle.putBoolean("CHOICE_TYPE", this.extraBundle.getBoolean("CHOICE_TYPE", false));
            }
        }
        // A tab name that matches none of the four strings still yields a fragment, but with empty
        // arguments and no category.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initTabNames() {
        // Tab names are filled only while still null, so names set earlier are kept; a title
        // matching neither string leaves them null.
        if (this.tabNames == null) {
            if (this.titleName.equals(this.res.getString(R.string.MarginCommonQueryMenu_DRCX))) {
                this.tabNames = this.res.getStringArray(R.array.MarginQueryMenu_DRCX_Menu);
            } else if (this.titleName.equals(this.res.getString(R.string.MarginCommonQueryMenu_LSCX))) {
                this.tabNames = this.res.getStringArray(R.array.MarginQueryMenu_LSCX_Menu);
            }
        }
    }
}
