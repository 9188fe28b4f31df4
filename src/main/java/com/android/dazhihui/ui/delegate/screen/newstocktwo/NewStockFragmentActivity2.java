package com.android.dazhihui.ui.delegate.screen.newstocktwo;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.newstock.NewStockQueryFragment;

import app.trade.TradeHelper;

/**
 * The new-stock result queries: "mark_type" 0x1101 the allotted numbers (配号), 0x1102 the
 * winning lots (中签), each of the ordinary account (11148, 12024) or the margin account (12510,
 * 12522); "filter" and "type" go on to the query page.
 */
public class NewStockFragmentActivity2 extends TradeBaseFragmentActivity {

    @Override
    public Fragment createFragment(int type) {
        boolean ordinary = TradeHelper.accountType == 0;
        int queryCategory;
        if (type == 0x1101) {
            queryCategory = ordinary ? 11148 : 12510;
        } else if (type == 0x1102) {
            queryCategory = ordinary ? 12024 : 12522;
        } else {
            return null;
        }
        Fragment fragment = new NewStockQueryFragment();
        Bundle args = new Bundle(bundle);
        args.putInt("category", queryCategory);
        fragment.setArguments(args);
        return fragment;
    }
}
