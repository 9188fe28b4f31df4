/*
 * Maps the incoming type to one of three option query pages, passing each a copy of the bundle
 * plus the current category.
 */
package com.android.dazhihui.ui.delegate.screen.stockoptions;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;

/**
 * 个股期权查询: "mark_type" 4097 the query table of category "id_Mark", 4098 the contract search,
 * 4100 the holdings; titled by "name_Mark".
 */
public class StockOptionsQuiryNew extends TradeBaseFragmentActivity {

    @Override
    public Fragment createFragment(int type) {
        Fragment fragment;
        switch (type) {
            case 4097:
                fragment = new StockOptionsQueryFragment();
                break;
            case 4098:
                fragment = new StockOptionsSearchFragment();
                break;
            case 4100:
                fragment = new StockOptionsHoldPosFragment();
                break;
            // Any other type returns null and builds no page, so callers must pass 4097, 4098 or
            // 4100.
            default:
                return null;
        }
        Bundle args = new Bundle(bundle);
        // category comes from the base class's field and replaces any "category" key in the copied
        // extras.
        args.putInt("category", category);
        fragment.setArguments(args);
        return fragment;
    }
}
