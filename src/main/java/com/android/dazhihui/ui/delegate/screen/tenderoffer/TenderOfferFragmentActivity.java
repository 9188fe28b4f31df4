/*
 * Supplies the fragment for the tender offer trade screen. The base activity asks createFragment
 * for a page index: index 1 yields an info fragment and index 2 yields the entrust form.
 */
package com.android.dazhihui.ui.delegate.screen.tenderoffer;

import android.os.Bundle;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;

import androidx.fragment.app.Fragment;

import trade.tenderoffer.TenderOfferInfoFragment;

public class TenderOfferFragmentActivity extends TradeBaseFragmentActivity {
    @Override // com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity
    public Fragment createFragment(int i) {
        Fragment baseTradeFragment = null;
        Bundle extras = getIntent().getExtras();
        switch (i) {
            case 1:
                baseTradeFragment = new TenderOfferInfoFragment();
                break;
            case 2:
                baseTradeFragment = new TenderOfferEntrust();
                break;
        }
        // Both fragments get the launching intent's extras as their arguments, so whatever the
        // menu put in the bundle reaches the fragment.
        baseTradeFragment.setArguments(extras);
        return baseTradeFragment;
    }
}
