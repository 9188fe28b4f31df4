/*
 * Hosts the three-board holdings page as a ThreeTradeTableFragment fixed to category 11146, and
 * titles the header with the holdings-query string when no title is given.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

/** 三板持仓查询: the holdings table (request 11146) under the third-board menu's title. */
public class NewThreeMarketCaptialHoldActivity extends TradeBaseFragmentActivity {

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo info) {
        super.createTitleObj(context, info);
        if (TextUtils.isEmpty(info.title)) {
            info.title = getString(R.string.ThreeTradeMenu_CCCX);
        }
    }

    @Override
    public Fragment createFragment(int type) {
        // A copy of the activity's bundle is passed, so adding "category" here leaves the
        // activity's own bundle unchanged.
        Bundle args = new Bundle(bundle);
        args.putInt("category", 11146);
        Fragment fragment = new ThreeTradeTableFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
