package com.android.dazhihui.ui.delegate.screen.offerrepurchase.n;

import androidx.fragment.app.Fragment;

import android.os.Bundle;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;

/** 报价回购 (new style): hosts OfferRepurchaseMainFragment; the extras go on as its arguments. */
public class OfferRepurchaseMain extends TradeBaseFragmentActivity {

    @Override
    public Fragment createFragment(int type) {
        Bundle args = new Bundle(bundle);
        args.putInt("category", category);
        Fragment fragment = new OfferRepurchaseMainFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
