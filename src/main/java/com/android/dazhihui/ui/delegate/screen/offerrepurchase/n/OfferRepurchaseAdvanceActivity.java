package com.android.dazhihui.ui.delegate.screen.offerrepurchase.n;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.offerrepurchase.OfferRepurchaseAdvance;

/** 提前购回: hosts OfferRepurchaseAdvance (the holdings to repurchase early); the extras go on as its arguments. */
public class OfferRepurchaseAdvanceActivity extends TradeBaseFragmentActivity {

    @Override
    public Fragment createFragment(int type) {
        Bundle args = new Bundle(bundle);
        args.putInt("category", category);
        Fragment fragment = new OfferRepurchaseAdvance();
        fragment.setArguments(args);
        return fragment;
    }
}
