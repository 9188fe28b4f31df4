/*
 * Builds the structured-fund query tabs. loadQueryMenu chooses the menu item array from menuName,
 * then createTabFragment turns the selected item into a CancelOrderScreen with a category code.
 * Both use the inherited menuName, menuItems, resources and currentIndex fields, so menuItems must
 * be loaded before tabs are created.
 */
package com.android.dazhihui.ui.delegate.screen.structuredfund;

import android.os.Bundle;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseNewFragmentActivity;

import app.ui.base.BaseFragment;
import app.trade.cancel.CancelOrderScreen;

/**
 * 结构性基金查询菜单:当日/历史成交与委托
 */

public class StructuredFundTabFragmentActivity2 extends TradeBaseNewFragmentActivity {
	@Override
	public void loadQueryMenu() {
		// Fills menuItems only once; if menuName matches neither query-menu string, menuItems
		// stays null.
		if(menuItems==null) {
			if (menuName.equals(resources.getString(R.string.FJJJMENU_DRCX))) {
				menuItems = resources.getStringArray(R.array.TradeFjjjQueryMenu_DRCX_Menu);
			} else if (menuName.equals(resources.getString(R.string.FJJJMENU_LSCX))) {
				menuItems = resources.getStringArray(R.array.TradeFjjjQueryMenu_LSCX_Menu);
			}

		}
	}
	@Override
	public BaseFragment createTabFragment(int index) {
		CancelOrderScreen fragment = null;
		// With no loaded or empty menu, no tab fragment is produced.
		if (menuItems == null || menuItems.length == 0) {
			return null;
		}
		Bundle bundle = new Bundle();
		// Selection reads the item at the inherited currentIndex; each branch differs only in the
		// category code, and all pass menuName as name_Mark.
		if(menuItems[currentIndex].equals(getResources().getString(R.string.FJJJMENU_DRCJ))){
			fragment = new CancelOrderScreen();
			bundle.putInt("category", 12914);
			bundle.putString("name_Mark", menuName);
			fragment.setArguments(bundle);
		}else if(menuItems[currentIndex].equals(getResources().getString(R.string.FJJJMENU_DRWT))){
			fragment = new CancelOrderScreen();
			bundle.putInt("category", 12912);
			bundle.putString("name_Mark", menuName);
			fragment.setArguments(bundle);
		}else if(menuItems[currentIndex].equals(getResources().getString(R.string.FJJJMENU_LSCJ))){
			fragment = new CancelOrderScreen();
			bundle.putInt("category", 12920);
			bundle.putString("name_Mark", menuName);
			fragment.setArguments(bundle);
		}else if(menuItems[currentIndex].equals(getResources().getString(R.string.FJJJMENU_LSWT))){
			fragment = new CancelOrderScreen();
			bundle.putInt("category", 12918);
			bundle.putString("name_Mark", menuName);
			fragment.setArguments(bundle);
		}
		// Null when the current item matches none of the four names.
		return fragment;
	}
}
