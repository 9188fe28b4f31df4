package com.android.dazhihui.ui.delegate.screen.cdr;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;

/**
 * Host of the permission pages (CDR, REITs, block trade ...): "mark_type" 2 shows CDRPermission,
 * whose page "type" and other extras are passed on as its arguments.
 */
public class CDRFragmentActivity extends TradeBaseFragmentActivity {

    @Override
    public Fragment createFragment(int type) {
        if (type != 2) {
            return null;
        }
        Fragment fragment = new CDRPermission();
        fragment.setArguments(new Bundle(bundle));
        return fragment;
    }
}
