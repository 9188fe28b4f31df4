package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

import app.trade.margin.entrust.MarginRepayFragment;

/**
 * 直接还利息费用: the cash repayment page (MarginRepayFragment of type 0), on which the client
 * picks 还款利息 as the repay kind; the extras go on to the page.
 */
public class MarginAlsoInterest extends TradeBaseFragmentActivity {

    protected int getDefaultTitle() {
        return R.string.MarginMenuMain_ZJHLXFY;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo info) {
        super.createTitleObj(context, info);
        if (TextUtils.isEmpty(info.title)) {
            info.title = getString(getDefaultTitle());
        }
    }

    @Override
    public Fragment createFragment(int type) {
        Bundle args = new Bundle(bundle);
        args.putInt("type", 0);
        Fragment fragment = new MarginRepayFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
