/*
 * Hosts the one-click batch purchase page: ThreeTradeIPOBatchPurchaseFragment receives a copy of
 * the activity's extras, and the header reads "一键申购" when no title was given.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * 三板交易-一键申购: hosts ThreeTradeIPOBatchPurchaseFragment; the extras ("type") go on to it.
 */
public class ThreeTradeIPOBatchPurchase extends TradeBaseFragmentActivity {

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo info) {
        super.createTitleObj(context, info);
        // Only an empty title is replaced, so one passed by the caller or set by the base class
        // stays.
        if (TextUtils.isEmpty(info.title)) {
            info.title = "一键申购";
        }
    }

    @Override
    public Fragment createFragment(int type) {
        Fragment fragment = new ThreeTradeIPOBatchPurchaseFragment();
        fragment.setArguments(new Bundle(bundle));
        return fragment;
    }
}
