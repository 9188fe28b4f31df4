/*
 * Hosts CreditLimitQueryFragment under a fixed title; the base activity does the rest.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.torvetor.trade.entrust.margin.CreditLimitQueryFragment;

/**
 * 信用上限查询 (old style): the margin account's credit limits (12352).
 */
public class CreditLimitQuiry extends TradeBaseFragmentActivity {

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo info) {
        super.createTitleObj(context, info);
        // Set after super, so it replaces any title the base put in info.
        info.title = getString(R.string.MarginCommonQueryMenu_XYSXCX);
    }

    @Override
    public Fragment createFragment(int type) {
        // type is ignored: every page type gets the same fragment, with no arguments.
        return new CreditLimitQueryFragment();
    }
}
