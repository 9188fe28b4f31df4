package com.android.dazhihui.ui.delegate.screen.cashbao;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.MenuListActivity;

/**
 * 现金宝: 预约取款 and 预约取款查询 (R.array.CashBaoMenu), each the CashBaoQuirys table of its
 * request: 12312 the reservation, 12314 the reservations made (as BankMoreMenu queries them).
 */
public class CashBaoMenu extends MenuListActivity {

    @Override
    protected String[] getMenuItems() {
        return getResources().getStringArray(R.array.CashBaoMenu);
    }

    @Override
    protected int getDefaultTitle() {
        return R.string.TradeMenu_CashBao;
    }

    @Override
    protected void onMenuItem(String name) {
        android.os.Bundle extras = new android.os.Bundle();
        extras.putInt("id_Mark", name.equals(getString(R.string.CashBaoMenu_YYQK)) ? 12312 : 12314);
        extras.putString("name_Mark", name);
        startActivity(CashBaoQuirys.class, extras);
    }
}
