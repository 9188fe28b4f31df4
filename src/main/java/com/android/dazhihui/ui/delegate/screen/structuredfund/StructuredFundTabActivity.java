/*
 * Opens the structured-fund home as a single StructuredFundTabFragment that receives the
 * activity's own bundle. The header falls back to the structured-fund menu title when it gets
 * none.
 */
package com.android.dazhihui.ui.delegate.screen.structuredfund;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

/** 分级基金 home: hosts StructuredFundTabFragment (the held funds and their actions). */
public class StructuredFundTabActivity extends TradeBaseFragmentActivity {

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo info) {
        super.createTitleObj(context, info);
        // Only an empty title is replaced, so a title set by the caller or by the base class
        // stays.
        if (TextUtils.isEmpty(info.title)) {
            info.title = getString(R.string.TradeMenu_StructuredFund);
        }
    }

    @Override
    public Fragment createFragment(int type) {
        Fragment fragment = new StructuredFundTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
