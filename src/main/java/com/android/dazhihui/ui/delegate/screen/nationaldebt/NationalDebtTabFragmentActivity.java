/*
 * Supplies the menu entries and the per-entry fragments for a query screen, using menuItems,
 * selectedIndex, menuName, showStyle and context from TradeBaseNewFragmentActivity. loadMenuItems
 * fills menuItems once from a string array chosen by menuName. createFragment maps the text of the
 * selected entry to a CancelOrderScreen configured with a category code, menuName and showStyle.
 * Entries are matched by their displayed string, so the array texts must equal the R.string values
 * compared against.
 */
package com.android.dazhihui.ui.delegate.screen.nationaldebt;

import android.os.Bundle;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseNewFragmentActivity;

import app.ui.base.BaseFragment;
import app.trade.cancel.CancelOrderScreen;
import app.util.DeviceConfig;

public class NationalDebtTabFragmentActivity extends TradeBaseNewFragmentActivity {
    /**
     * The entry is chosen by selectedIndex. The result is null when there are no items or when the
     * selected text equals none of the four strings compared below.
     */
    @Override
    public BaseFragment createFragment(int index) {
        CancelOrderScreen fragment = null;
        if (menuItems == null || menuItems.length == 0) {
            return fragment;
        }
        // All four branches share one shape: category 11140, 11134, 11142 or 11136 in that order,
        // plus name_Mark and showstyle. In trade mode 0, the two listed app codes also get key
        // "1026" set to 4. For example, the TradeQueryMenu_DRWT entry in trade mode 0 with app
        // code 8639 gives category 11134 and "1026" = 4.
        if (menuItems[selectedIndex].equals(context.getString(R.string.TradeQueryMenu_DRCJ))) {
            if (DeviceConfig.getTradeMode() == 0) {
                fragment = new CancelOrderScreen();
                Bundle bundle = new Bundle();
                bundle.putInt("category", 11140);
                bundle.putString("name_Mark", menuName);
                bundle.putInt("showstyle", showStyle.getValue());
                if (DeviceConfig.getAppCode() == 8639 || DeviceConfig.getAppCode() == 8677) {
                    bundle.putInt("1026", 4);
                }
                fragment.setArguments(bundle);
            } else {
                fragment = new CancelOrderScreen();
                Bundle bundle = new Bundle();
                bundle.putInt("category", 11140);
                bundle.putString("name_Mark", menuName);
                bundle.putInt("showstyle", showStyle.getValue());
                fragment.setArguments(bundle);
            }

        } else if (menuItems[selectedIndex].equals(context.getString(R.string.TradeQueryMenu_DRWT))) {
            if (DeviceConfig.getTradeMode() == 0) {
                fragment = new CancelOrderScreen();
                Bundle bundle = new Bundle();
                bundle.putInt("category", 11134);
                bundle.putString("name_Mark", menuName);
                bundle.putInt("showstyle", showStyle.getValue());
                if (DeviceConfig.getAppCode() == 8639 || DeviceConfig.getAppCode() == 8677) {
                    bundle.putInt("1026", 4);
                }
                fragment.setArguments(bundle);
            } else {
                fragment = new CancelOrderScreen();
                Bundle bundle = new Bundle();
                bundle.putInt("category", 11134);
                bundle.putString("name_Mark", menuName);
                bundle.putInt("showstyle", showStyle.getValue());
                fragment.setArguments(bundle);
            }

        } else if (menuItems[selectedIndex].equals(context.getString(R.string.TradeQueryMenu_LSCJ))) {
            if (DeviceConfig.getTradeMode() == 0) {
                fragment = new CancelOrderScreen();
                Bundle bundle = new Bundle();
                bundle.putInt("category", 11142);
                bundle.putString("name_Mark", menuName);
                bundle.putInt("showstyle", showStyle.getValue());
                if (DeviceConfig.getAppCode() == 8639 || DeviceConfig.getAppCode() == 8677) {
                    bundle.putInt("1026", 4);
                }
                fragment.setArguments(bundle);
            } else {
                fragment = new CancelOrderScreen();
                Bundle bundle = new Bundle();
                bundle.putInt("category", 11142);
                bundle.putString("name_Mark", menuName);
                bundle.putInt("showstyle", showStyle.getValue());
                fragment.setArguments(bundle);
            }

        } else if (menuItems[selectedIndex].equals(context.getString(R.string.TradeQueryMenu_LSWT))) {
            if (DeviceConfig.getTradeMode() == 0) {
                fragment = new CancelOrderScreen();
                Bundle bundle = new Bundle();
                bundle.putInt("category", 11136);
                bundle.putString("name_Mark", menuName);
                bundle.putInt("showstyle", showStyle.getValue());
                if (DeviceConfig.getAppCode() == 8639 || DeviceConfig.getAppCode() == 8677) {
                    bundle.putInt("1026", 4);
                }
                fragment.setArguments(bundle);
            } else {
                fragment = new CancelOrderScreen();
                Bundle bundle = new Bundle();
                bundle.putInt("category", 11136);
                bundle.putString("name_Mark", menuName);
                bundle.putInt("showstyle", showStyle.getValue());
                fragment.setArguments(bundle);
            }

        }
        return fragment;
    }

    @Override
    public void loadMenuItems() {
        // Loads only while menuItems is null, so an array that is already set is kept. A menuName
        // equal to neither string leaves it null, and createFragment then returns null.
        if (menuItems == null) {
            if (menuName.equals(context.getString(R.string.TradeQueryMenu_DRCX))) {
                menuItems = context.getStringArray(R.array.TradeQueryMenu_DRCX_Menu);
            } else if (menuName.equals(context.getString(R.string.TradeQueryMenu_LSCX))) {
                menuItems = context.getStringArray(R.array.TradeQueryMenu_LSCX_Menu);
            }
        }
    }
}
