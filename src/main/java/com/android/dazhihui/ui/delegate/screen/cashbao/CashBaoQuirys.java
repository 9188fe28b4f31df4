package com.android.dazhihui.ui.delegate.screen.cashbao;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.trade.TradeQueryFragment;

/**
 * Cash-treasure (现金宝) and contract queries: the table of request "id_Mark" (12314, 12376,
 * 12382 ...); the other extras ("id_type", "approriateness_code_mark") go on to it.
 */
public class CashBaoQuirys extends TradeBaseFragmentActivity {

    @Override
    public Fragment createFragment(int type) {
        Fragment fragment = new TradeQueryFragment();
        Bundle args = new Bundle(bundle);
        args.putInt("category", category);
        fragment.setArguments(args);
        return fragment;
    }
}
