/*
 * Hosts the lock page with a copy of its bundle, and falls back to the title 证券锁定/解锁 when the
 * header has none. StockOptionsSecondVerify starts it with its own bundle after a confirmation.
 */
package com.android.dazhihui.ui.delegate.screen.stockoptions;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * 证券锁定/解锁 of the option account: the lock page ("type" 0 lock, 1 unlock).
 */
public class StockOptionsLockActivity extends TradeBaseFragmentActivity {

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo info) {
        super.createTitleObj(context, info);
        if (TextUtils.isEmpty(info.title)) {
            info.title = "证券锁定/解锁";
        }
    }

    @Override
    public Fragment createFragment(int type) {
        Fragment fragment = new StockOptionsLockFragment();
        fragment.setArguments(new Bundle(bundle));
        return fragment;
    }
}
