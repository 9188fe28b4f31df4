package com.android.dazhihui.ui.delegate.screen.xwr;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;

/**
 * Host of the 小微融 pages: "mark_type" 1 the XwrQueryFragment of request "id_Mark" (12738 the
 * financing contracts, 12770 the products to pledge), 4001 the 质押融资 entrust page (XwrEntrustZyrz)
 * of the product "code". The extras go on as the page's arguments.
 */
public class XwrFragmentActivity extends TradeBaseFragmentActivity {

    @Override
    public Fragment createFragment(int type) {
        Fragment fragment;
        if (type == 1) {
            fragment = new XwrQueryFragment();
        } else if (type == 4001) {
            fragment = new XwrEntrustZyrz();
        } else {
            return null;
        }
        Bundle args = new Bundle(bundle);
        args.putInt("category", category);
        fragment.setArguments(args);
        return fragment;
    }
}
