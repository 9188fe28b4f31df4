/*
 * Supplies the ETF fund menu array, its title and its menu type to FundMenuActivity.
 */
package com.android.dazhihui.ui.delegate.screen.fund;

import com.android.dazhihui.R;

/** ETF基金菜单 (R.array.ETFFundMenu). */
public class ETFFundMenu extends FundMenuActivity {

    @Override
    protected int getMenuArray() {
        return R.array.ETFFundMenu;
    }

    @Override
    protected int getMenuType() {
        // 1 selects the ETF kind in FundMenuFragment.
        return 1;
    }

    @Override
    protected int getDefaultTitle() {
        return R.string.TradeMenu_ETFFund;
    }
}
