/*
 * Hosts four market-list tabs under a back-and-tabs header, with one EmptyMarketFragment per tab.
 * init builds the header from TAB_NAMES and selects tab 0, and every check change reaches
 * onHeaderCheckedChanged. That callback finds a tab's page by its tabTag and shows or hides it, or
 * adds a new page to fragmentContent on the first check. TAB_NAMES and MARKET_TYPES are read at
 * the same index, so they must keep the same length and order.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.util.Arrays;

import app.market.fragment.EmptyMarketFragment;

/**
 * 港股通 market (old style): header tabs 沪港通, 深港通, 沪股通, 深股通, each the stock list of its
 * market type (207, 2314, 58, 59); a tab's page is made on its first check and kept by tag.
 */
public class MarketGGTScreen extends BaseActivity implements
        DzhHeader.HeaderCheckedListener, DzhHeader.OnHeaderActionListener {

    private static final String[] TAB_NAMES = {"沪港通", "深港通", "沪股通", "深股通"};
    /**
     * Paired by index with TAB_NAMES: index 1 gives the page named 深港通 with market type 2314.
     */
    private static final int[] MARKET_TYPES = {207, 2314, 58, 59};

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.single_fragment_screen);
        DzhHeader header = (DzhHeader) findViewById(R.id.dzhMainHeader);
        header.createWithTabs(this, this, Arrays.asList(TAB_NAMES));
        header.setOnCheckedChangeListener(this);
        // Tab 0 is selected only after the checked listener is in place, so a change this
        // selection reports can add the first page.
        header.selectTab(0, -1);
    }

    @Override
    public void onHeaderCheckedChanged(CompoundButton buttonView, int index, boolean checkedState) {
        FragmentManager fm = getSupportFragmentManager();
        // The tag lookup finds a page made earlier, so each tab's page is built once and later
        // checks only show or hide it; unchecking a tab that has no page yet does nothing.
        Fragment f = fm.findFragmentByTag(tabTag(index));
        if (f != null) {
            if (checkedState) {
                // commitAllowingStateLoss lets the change go through even after the activity state
                // is saved, but the change is then not part of that saved state.
                fm.beginTransaction().show(f).commitAllowingStateLoss();
            } else {
                fm.beginTransaction().hide(f).commitAllowingStateLoss();
            }
        } else if (checkedState) {
            Bundle bundle = new Bundle();
            // index must be 0 to 3, the length of both arrays, or this throws
            // ArrayIndexOutOfBoundsException.
            bundle.putParcelable("market_vo", new MarketVo(TAB_NAMES[index], false, false, MARKET_TYPES[index]));
            bundle.putBoolean("isNotShowMenuPopupWindow", true);
            fm.beginTransaction().add(R.id.fragmentContent, EmptyMarketFragment.newInstance(bundle), tabTag(index))
                    .commitAllowingStateLoss();
        }
    }

    private String tabTag(int index) {
        // Tab 2 gets "dzh:TabGGT:2"; the tag must stay stable, because existing pages are found
        // only by it.
        return "dzh:TabGGT:" + index;
    }

    @Override
    public void configureHeader(Context context, DzhHeader.HeaderConfig config) {
        config.style = DzhHeader.STYLE_BACK | DzhHeader.STYLE_TABS;
        config.clickListener = this;
    }

    @Override
    public boolean onHeaderButtonClick(View view) {
        // Header button tag 0 closes the screen; any other tag returns false, meaning unhandled.
        if (Integer.valueOf(0).equals(view.getTag())) {
            finish();
            return true;
        }
        return false;
    }
}
