/*
 * Tabbed OTC screen with three pages in a fixed order. Each page is given only its request
 * category as its argument.
 */
package com.android.dazhihui.ui.delegate.screen.otc;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;
import com.android.dazhihui.ui.delegate.screen.financial.FinancialEntrustFragment;
import com.android.dazhihui.ui.delegate.screen.financial.FinancialQueryFragment;

import java.util.ArrayList;

/**
 * 柜台产品 (OTC): entrust of the products (12604), their query (12610) and the registration institution
 * accounts (12898), one tab each; opened once the OTC account is open (OtcState.status "1").
 */
public class OtcMenu extends TradeTabBaseActivity {
    /**
     * Tab i names page i in addFragments, so TABS, categories and pages must keep one order and
     * one length.
     */
    private static final String[] TABS = {"委托", "查询", "登记机构开户"};

    @Override
    public String getTitleName() {
        return getString(R.string.TradeMenu_Otc);
    }

    @Override
    public String[] getMenuNames() {
        return TABS;
    }

    @Override
    public void addFragments(ArrayList<Fragment> list) {
        int[] categories = {12604, 12610, 12898};
        Fragment[] pages = {new FinancialEntrustFragment(), new FinancialQueryFragment(), new OtcInstitution()};
        // The loop runs over pages and indexes categories with the same i, so categories must be
        // at least as long or an ArrayIndexOutOfBoundsException follows.
        for (int i = 0; i < pages.length; i++) {
            Bundle args = new Bundle();
            args.putInt("category", categories[i]);
            pages[i].setArguments(args);
            list.add(pages[i]);
        }
    }
}
