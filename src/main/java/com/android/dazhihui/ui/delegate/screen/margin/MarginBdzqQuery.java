/*
 * Wraps MarginBdzqQueryMain in the trade fragment activity, whatever the page type.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;

/**
 * 标的证券查询: hosts MarginBdzqQueryMain; "name_Mark" is the title.
 */
public class MarginBdzqQuery extends TradeBaseFragmentActivity {

    @Override
    public Fragment createFragment(int type) {
        Fragment fragment = new MarginBdzqQueryMain();
        // The fragment gets a copy of the activity's bundle, so keys it changes do not reach the
        // activity's own bundle.
        fragment.setArguments(new Bundle(bundle));
        return fragment;
    }
}
