/*
 * Hosts the three-board new-stock page, ThreeTradeIPOPurchaseFragment, with a copy of the extras;
 * the "type" extra also chooses the fallback header title.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * 三板交易-新股申购: hosts ThreeTradeIPOPurchaseFragment; the extras ("type" 4097 申购 / 4098 询价,
 * "new_stock") go on to it.
 */
public class ThreeTradeIPOPurchase extends TradeBaseFragmentActivity {

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo info) {
        super.createTitleObj(context, info);
        if (TextUtils.isEmpty(info.title)) {
            // For example, type 4098 gives "新股询价", while 4097, a missing type (read as 4097) or
            // any other number gives "新股申购".
            info.title = bundle.getInt("type", 4097) == 4098 ? "新股询价" : "新股申购";
        }
    }

    @Override
    public Fragment createFragment(int type) {
        Fragment fragment = new ThreeTradeIPOPurchaseFragment();
        fragment.setArguments(new Bundle(bundle));
        return fragment;
    }
}
