/*
 * LOF fund menu: FundMenuActivity does the list work, and this subclass only supplies the item
 * array, menu type 2 and the title.
 */
package com.android.dazhihui.ui.delegate.screen.fund;

import com.android.dazhihui.R;

/** LOF基金菜单 (R.array.LOFFundMenu). */
public class LOFFundMenu extends FundMenuActivity {

    @Override
    protected int getMenuArray() {
        return R.array.LOFFundMenu;
    }

    @Override
    protected int getMenuType() {
        return 2;
    }

    @Override
    protected int getDefaultTitle() {
        return R.string.TradeMenu_LOFFund;
    }
}
