/*
 * Hosts the three-board tender-offer page, ThreeTradeTenderOffer, giving it a copy of the
 * activity's extras, and uses the tender-offer menu string as the header title when none was set.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * 三板要约申购: hosts ThreeTradeTenderOffer; the extras ("bjs_type", "first_show_position", "type")
 * go on to it.
 */
public class ThreeTradeTenderOfferActivity extends TradeBaseFragmentActivity {

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo info) {
        super.createTitleObj(context, info);
        if (TextUtils.isEmpty(info.title)) {
            info.title = getString(R.string.ThreeTradeMenu_YYSG);
        }
    }

    @Override
    public Fragment createFragment(int type) {
        Fragment fragment = new ThreeTradeTenderOffer();
        // Because a copy is passed, the fragment's arguments and the activity's bundle can change
        // independently.
        fragment.setArguments(new Bundle(bundle));
        return fragment;
    }
}
