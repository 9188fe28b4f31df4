package com.android.dazhihui.ui.delegate.screen;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.fund.IFundMenu;

/** 开放式基金 (R.array.TradeExFundMenu): the entries of IFundMenu under their open-fund names. */
public class FundActivity extends IFundMenu {

    @Override
    protected String[] getMenuItems() {
        return getResources().getStringArray(R.array.TradeExFundMenu);
    }

    @Override
    protected int getDefaultTitle() {
        return R.string.TradeMenu_OpenFund;
    }
}
