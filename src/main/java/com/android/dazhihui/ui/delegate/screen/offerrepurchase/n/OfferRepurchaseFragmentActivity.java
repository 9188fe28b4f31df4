/*
 * Activity that only hosts the holdings page, giving it a copy of its own bundle as arguments;
 * unlike the sibling hosts, it adds no "category".
 */
package com.android.dazhihui.ui.delegate.screen.offerrepurchase.n;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;

/** 报价回购持仓: hosts OfferRepurchaseHoldFragment; the extras go on as its arguments. */
public class OfferRepurchaseFragmentActivity extends TradeBaseFragmentActivity {

    @Override
    public Fragment createFragment(int type) {
        Fragment fragment = new OfferRepurchaseHoldFragment();
        fragment.setArguments(new Bundle(bundle));
        return fragment;
    }
}
