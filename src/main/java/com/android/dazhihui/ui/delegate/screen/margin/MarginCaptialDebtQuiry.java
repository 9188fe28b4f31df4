/*
 * Hosts AssetLiabilityQueryFragment under a fixed title; the base activity does the rest.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.torvetor.trade.entrust.margin.AssetLiabilityQueryFragment;

/**
 * 资产负债查询 (old style): the margin account's assets and debts (12326).
 */
public class MarginCaptialDebtQuiry extends TradeBaseFragmentActivity {

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo info) {
        super.createTitleObj(context, info);
        // Assigned after super, so it replaces whatever title the base chose.
        info.title = getString(R.string.MarginMenuMain_ZCFZCX);
    }

    @Override
    public Fragment createFragment(int type) {
        // Returned for every type, with no arguments set.
        return new AssetLiabilityQueryFragment();
    }
}
