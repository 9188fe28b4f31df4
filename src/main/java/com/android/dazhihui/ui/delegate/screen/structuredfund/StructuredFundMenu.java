/*
 * Configures FundMenuActivity for the structured-fund menu through three overrides: the menu's
 * string array, menu type 0 and the default title resource.
 */
package com.android.dazhihui.ui.delegate.screen.structuredfund;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.fund.FundMenuActivity;

/** 分级基金菜单 (R.array.StructuredFundMenu). */
public class StructuredFundMenu extends FundMenuActivity {

    @Override
    protected int getMenuArray() {
        return R.array.StructuredFundMenu;
    }

    @Override
    protected int getMenuType() {
        return 0;
    }

    @Override
    protected int getDefaultTitle() {
        return R.string.TradeMenu_StructuredFund;
    }
}
