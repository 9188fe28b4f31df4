package com.android.dazhihui.ui.delegate.screen.trade;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;

/**
 * The plain trade query screen: the table of request "category" (or "id_Mark"), with the other
 * extras ("special_flag", "name_Mark") passed on to TradeQueryFragment.
 */
public class TradeQuery extends TradeBaseFragmentActivity {

    @Override
    public Fragment createFragment(int type) {
        Fragment fragment = new TradeQueryFragment();
        Bundle args = new Bundle(bundle);
        args.putInt("category", category);
        fragment.setArguments(args);
        return fragment;
    }
}
