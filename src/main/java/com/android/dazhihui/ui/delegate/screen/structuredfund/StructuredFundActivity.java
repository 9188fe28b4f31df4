package com.android.dazhihui.ui.delegate.screen.structuredfund;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;

/**
 * 分级基金 / 场内基金 of brokers with one table page: "mark_type" 7 shows StructuredFundMain for
 * request "id_Mark" (12902).
 */
public class StructuredFundActivity extends TradeBaseFragmentActivity {

    @Override
    public Fragment createFragment(int type) {
        if (type != 7) {
            return null;
        }
        Bundle args = new Bundle(bundle);
        args.putInt("category", category);
        Fragment fragment = new StructuredFundMain();
        fragment.setArguments(args);
        return fragment;
    }
}
