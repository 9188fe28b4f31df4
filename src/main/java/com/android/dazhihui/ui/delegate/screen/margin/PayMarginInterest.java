package com.android.dazhihui.ui.delegate.screen.margin;

import com.android.dazhihui.R;

/** 归还融券利息: the cash repayment page of MarginAlsoInterest, for the interest of short sales. */
public class PayMarginInterest extends MarginAlsoInterest {

    @Override
    protected int getDefaultTitle() {
        return R.string.MarginMenuMain_GHRQLX;
    }
}
