/*
 * Hosts the option entrust page with a copy of its bundle. When the header title is empty, the
 * screen titles itself from "postype".
 */
package com.android.dazhihui.ui.delegate.screen.stockoptions;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * 个股期权委托: the option entrust page; "postype" 0 buys, 1 sells, "type" is the entrust kind.
 */
public class StockOptionsPosActivity extends TradeBaseFragmentActivity {

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo info) {
        super.createTitleObj(context, info);
        if (TextUtils.isEmpty(info.title)) {
            // Only 1 means sell; 0, a missing key or any other value gives 期权买入.
            info.title = bundle.getInt("postype", 0) == 1 ? "期权卖出" : "期权买入";
        }
    }

    @Override
    public Fragment createFragment(int type) {
        Fragment fragment = new StockOptionsEntrustFragment();
        fragment.setArguments(new Bundle(bundle));
        return fragment;
    }
}
