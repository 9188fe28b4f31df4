/*
 * Builds the new-stock menu from the string array plus an added "批量申购" entry. On a tap, the
 * entry's position in that list chooses which screen to start and with which extras.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

import android.os.Bundle;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.MenuListActivity;

/**
 * 新三板/北交所打新 menu (R.array.ThreeTradeSharePurchaseMenu and 批量申购): 申购 and 询价 open
 * ThreeTradeIPOPurchase ("type" 4097 / 4098), 批量申购 ThreeTradeIPOBatchPurchase, 查询 the day's
 * three-board orders (12598).
 */
public class ThreeTradeSharePurchase extends MenuListActivity {

    @Override
    protected String[] getMenuItems() {
        String[] menu = getResources().getStringArray(R.array.ThreeTradeSharePurchaseMenu);
        // The added entry goes after every item of the array, so its index equals the array's
        // length.
        String[] items = java.util.Arrays.copyOf(menu, menu.length + 1);
        items[menu.length] = "批量申购";
        return items;
    }

    @Override
    protected int getDefaultTitle() {
        return R.string.TradeMenu_BJS_NewStock;
    }

    @Override
    protected void onMenuItem(String name) {
        // Positions decide the action: 0 opens purchase with type 4097, 1 opens inquiry with 4098,
        // 2 opens the order table 12598 titled with the tapped name, and 3 opens the batch page.
        // indexOf takes the first matching name, and a name not found gives -1 and starts nothing.
        int index = java.util.Arrays.asList(getMenuItems()).indexOf(name);
        Bundle extras = new Bundle();
        if (index == 0 || index == 1) {
            extras.putInt("type", index == 0 ? 4097 : 4098);
            startActivity(ThreeTradeIPOPurchase.class, extras);
        } else if (index == 2) {
            extras.putInt("id_Mark", 12598);
            extras.putInt("mark_type", 1);
            extras.putString("name_Mark", name);
            startActivity(ThreeTradeFragmentActivity.class, extras);
        } else if (index == 3) {
            startActivity(ThreeTradeIPOBatchPurchase.class, extras);
        }
    }
}
