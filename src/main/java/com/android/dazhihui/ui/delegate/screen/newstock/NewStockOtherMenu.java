/*
 * Shows a list of extra new-share menu entries and opens the matching screen when one is tapped.
 * getMenuItems picks one of two string arrays by TradeManager.accountType and caches it, and
 * onCreateView binds that array to the list. OtherMenuClickListener compares the tapped row's text
 * with string resources to choose the target screen and fill its Bundle. Most entries open
 * NewStockFragmentActivity with an id_Mark, mark_type and name_Mark, where the id_Mark depends on
 * the account type.
 */
package com.android.dazhihui.ui.delegate.screen.newstock;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.adapter.MenuAdapter;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.newstocktwo.NewStockPhcx;
import com.android.dazhihui.ui.delegate.screen.newstocktwo.NewStockZqcx;
import com.android.dazhihui.ui.delegate.screen.newstocktwo.ReSaleActivity;
import com.android.dazhihui.ui.delegate.screen.otc.TradeBrowser;

public class NewStockOtherMenu extends DelegateBaseFragment {

	public ListView menuListView;
	public MenuAdapter menuAdapter;
	private String[] menuItems;
	private View rootView;

	/**
	 * Loads lazily and caches the result. Account type 0 reads the TradeNewStockOtherMenu array
	 * and any other value reads the Margin array. Because the array is kept in menuItems, a later
	 * change of TradeManager.accountType does not change the list shown by this fragment instance.
	 */
	private String[] getMenuItems() {
		if (menuItems == null) {
			if (TradeManager.accountType == 0) {
				menuItems = getRes().getStringArray(R.array.TradeNewStockOtherMenu);
			} else {
				menuItems = getRes().getStringArray(R.array.MarginNewStockOtherMenu);
			}
		}
		return menuItems;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.trade_query_menu_layout, container, false);
		menuListView = (ListView) rootView.findViewById(R.id.lv);
		menuAdapter = new MenuAdapter(getActivityContext(), getMenuItems());
		menuListView.setAdapter(menuAdapter);
		menuListView.setOnItemClickListener(new OtherMenuClickListener());
		return rootView;
	}

	/**
	 * 新股其他菜单点击事件监听器
	 */
	class OtherMenuClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Dispatch is by the visible label text, not by position. The resource array can be
			// reordered freely, but each label must exactly equal one of the string resources
			// below, or the tap does nothing.
			String name = ((TextView) view.findViewById(R.id.child_tv)).getText().toString();
			Bundle bundle = new Bundle();
			Resources res = getRes();

			// Each branch picks its id_Mark by account type, 0 versus any other value. For
			// example, a type 0 account tapping this entry sends id_Mark 12926 with mark_type 1.
			if (name.equals(res.getString(R.string.NewStockMenu_RGXX))) {
				if (TradeManager.accountType == 0) {
					bundle.putInt("id_Mark", 12926);
				} else {
					bundle.putInt("id_Mark", 12940);
				}
				bundle.putInt("mark_type", 1);
				bundle.putString("name_Mark", res.getString(R.string.NewStockMenu_RGXX));
				startScreen(NewStockFragmentActivity.class, bundle);
			} else if (name.equals(res.getString(R.string.NewStockMenu_ZQCX))) {
				// When the SUPPORT_NEW_NEWSTOCK flag is true, the dedicated NewStockZqcx screen
				// opens without a Bundle. Otherwise the generic fragment activity is used with the
				// ids below.
				if (getRes().getBoolean(R.bool.SUPPORT_NEW_NEWSTOCK)) {
					startScreen(NewStockZqcx.class);
				} else {
					if (TradeManager.accountType == 0) {
						bundle.putInt("id_Mark", 12024);
					} else {
						bundle.putInt("id_Mark", 12522);
					}
					bundle.putInt("mark_type", 1);
					bundle.putString("name_Mark", res.getString(R.string.NewStockMenu_ZQCX));
					startScreen(NewStockFragmentActivity.class, bundle);
				}
			} else if (name.equals(res.getString(R.string.NewStockMenu_YXJ))) {
				if (TradeManager.accountType == 0) {
					bundle.putInt("id_Mark", 18406);
				} else {
					bundle.putInt("id_Mark", 18408);
				}
				bundle.putInt("mark_type", 2);
				bundle.putString("name_Mark", res.getString(R.string.NewStockMenu_YXJ));
				startScreen(NewStockFragmentActivity.class, bundle);
			} else if (name.equals(res.getString(R.string.NewStockMenu_PHCX))) {
				if (getRes().getBoolean(R.bool.SUPPORT_NEW_NEWSTOCK)) {
					startScreen(NewStockPhcx.class);
				} else {
					if (TradeManager.accountType == 0) {
						bundle.putInt("id_Mark", 11148);
					} else {
						bundle.putInt("id_Mark", 12510);
					}
					bundle.putInt("mark_type", 1);
					bundle.putString("name_Mark", res.getString(R.string.NewStockMenu_PHCX));
					startScreen(NewStockFragmentActivity.class, bundle);
				}
			} else if (name.equals(res.getString(R.string.NewStockMenu_ZQFQ))) {
				// Uses the same id_Mark values as the RGXX entry and differs only in mark_type 4,
				// so the target screen must tell the two apart by mark_type.
				if (TradeManager.accountType == 0) {
					bundle.putInt("id_Mark", 12926);
				} else {
					bundle.putInt("id_Mark", 12940);
				}
				bundle.putInt("mark_type", 4);
				bundle.putString("name_Mark", res.getString(R.string.NewStockMenu_ZQFQ));
				startScreen(NewStockFragmentActivity.class, bundle);
			} else if (name.equals(res.getString(R.string.NewStockMenu_PSQYCX))) {
				if (TradeManager.accountType == 0) {
					bundle.putInt("id_Mark", 12556);
				} else {
					bundle.putInt("id_Mark", 12558);
				}
				bundle.putInt("mark_type", 1);
				bundle.putString("name_Mark", res.getString(R.string.NewStockMenu_PSQYCX));
				startScreen(NewStockFragmentActivity.class, bundle);
			} else if (name.equals(res.getString(R.string.NewStockMenu_XGXG))) {
				// Uses its own Bundle holding only B_URL, so TradeBrowser receives nothing but the
				// fixed page address.
				Bundle b = new Bundle();
				b.putString("B_URL", "http://www.broker.example/xgsg_notice.htm");
				startScreen(TradeBrowser.class, b);
			} else if (name.equals(res.getString(R.string.shot_search))) {
				// No id_Mark is set for this entry. mark_type 5 with gotoFlag true is all
				// NewStockFragmentActivity gets, and name_Mark reuses the tapped text.
				bundle.putInt("mark_type", 5);
				bundle.putString("name_Mark", name);
				bundle.putBoolean("gotoFlag", true);
				startScreen(NewStockFragmentActivity.class, bundle);
			} else if (name.equals(res.getString(R.string.ConvertibleBondMenu_ZG))) {
				// Both convertible bond entries open ReSaleActivity and are told apart only by the
				// type value, 0 or 1.
				bundle.putInt("type", 0);
				startScreen(ReSaleActivity.class, bundle);
			} else if (name.equals(res.getString(R.string.ConvertibleBondMenu_HS))) {
				bundle.putInt("type", 1);
				startScreen(ReSaleActivity.class, bundle);
			}
		}
	}
}
