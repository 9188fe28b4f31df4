/*
 * Lists the 现金宝 entries of R.array.CashBaoMenu and opens the screen of the entry tapped.
 */
package com.android.dazhihui.ui.delegate.screen.cashbao;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.MenuListActivity;

/**
 * 现金宝: 预约取款 (CashBaoAppointment, as BankMoreMenu opens it) and 预约取款查询, the CashBaoQuirys
 * table of the reservations made (12314).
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
        // Only the 预约取款 entry opens the booking screen; every other entry opens the 12314 query
        // table, titled with the name of the tapped entry.
        if (name.equals(getString(R.string.CashBaoMenu_YYQK))) {
            startActivity(CashBaoAppointment.class, null);
            return;
        }
        android.os.Bundle extras = new android.os.Bundle();
        extras.putInt("id_Mark", 12314);
        extras.putString("name_Mark", name);
        startActivity(CashBaoQuirys.class, extras);
    }
}
