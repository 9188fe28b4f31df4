package com.android.dazhihui.ui.delegate.screen.electroncontract;

import android.os.Bundle;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.MenuListActivity;
import com.android.dazhihui.ui.delegate.screen.cashbao.CashBaoQuirys;

/**
 * 电子合同: 电子合同签署 and 签署查询 (R.array.ElectronContractMenu) both show the contracts of
 * request 12382 with their signing state in CashBaoQuirys; signing is done from its rows.
 */
public class ElectronContractMenu extends MenuListActivity {

    @Override
    protected String[] getMenuItems() {
        return getResources().getStringArray(R.array.ElectronContractMenu);
    }

    @Override
    protected int getDefaultTitle() {
        return R.string.TradeMenu_ElectronContract;
    }

    @Override
    protected void onMenuItem(String name) {
        Bundle extras = new Bundle();
        extras.putInt("id_Mark", 12382);
        extras.putString("name_Mark", name);
        startActivity(CashBaoQuirys.class, extras);
    }
}
