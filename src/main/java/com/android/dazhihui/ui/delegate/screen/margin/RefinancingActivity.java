/*
 * Hosts the 转融通 query menu as its single page, a MarginCommonQueryMenu built with type 1, under a
 * title that falls back to a string resource when the base class left none.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

/** 转融通: the refinancing query menu (MarginCommonQueryMenu of type 1). */
public class RefinancingActivity extends TradeBaseFragmentActivity {

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo info) {
        super.createTitleObj(context, info);
        // Only an empty title is replaced, so a title the base class already set stays.
        if (TextUtils.isEmpty(info.title)) {
            info.title = getString(R.string.Refinancing_MOUNDLE);
        }
    }

    @Override
    public Fragment createFragment(int type) {
        // The page index is not read; every page is the same menu, given a fresh Bundle holding
        // only "type".
        Bundle args = new Bundle();
        args.putInt("type", 1);
        Fragment fragment = new MarginCommonQueryMenu();
        fragment.setArguments(args);
        return fragment;
    }
}
