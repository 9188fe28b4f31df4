/*
 * Shows a list of trade query entries and opens the matching query screen when one is tapped. The
 * "type" argument picks which string array fills the list. On a tap, the listener compares the
 * row's text with string resources and fills a bundle with a category id. In trade mode 0 the id
 * goes to TradeQueryActivity as "id_Mark", together with "mark_type" 1 and the row text as
 * "name_Mark"; in any other mode it goes to TradeQuery as "category". Menu types 3 and 4, and type
 * 2 when technology query is enabled, switch four entries to other ids and add a "special_flag".
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.ui.delegate.adapter.MenuAdapter;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.newstocktwo.NewStockPhcx;
import com.android.dazhihui.ui.delegate.screen.newstocktwo.NewStockZqcx;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.R;

public class TradeQueryMenu extends DelegateBaseFragment{

	private View rootView;
	public ListView listView;
	public MenuAdapter adapter;
	/**
	 * Filled once by loadMenuItems and reused after that, so loadArguments must set menuType
	 * before the first call.
	 */
	private String[] menuItems;
	private int menuType;

	/**
	 * Types 0 and 1 each have their own array, and types 2 to 4 share one. Any other type leaves
	 * menuItems null, and that null is what the adapter receives.
	 */
	private String[] loadMenuItems() {
		if (menuItems == null) {
			if(menuType == 0) {
				menuItems = getResources().getStringArray(R.array.TradeQueryMenu);
			}else if(menuType == 1){
				menuItems = getResources().getStringArray(R.array.TradeQueryMenu_NationalDebt);
			}else if (menuType == 2 
					||menuType == 3 
					||menuType == 4){
				menuItems = getResources().getStringArray(R.array.tradeTechnology_queryMenu);
			}
		}
		return menuItems;
	}

	@Override
	public void loadArguments() {
		Bundle bundle = getArguments();
		if(bundle != null) {
			// A missing "type" key reads as 0, which selects the default array.
			menuType = bundle.getInt("type");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.trade_query_menu_layout, container, false);
		listView = (ListView) rootView.findViewById(R.id.lv);
		adapter = new MenuAdapter(getActivity(), loadMenuItems());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MenuItemClickListener());
		return rootView;
	}

	class MenuItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Entries are identified by the text shown in child_tv, so a list string that matches
			// none of the resource strings below opens nothing.
			TextView tv = (TextView) view.findViewById(R.id.child_tv);
			String name = tv.getText().toString();
			Bundle bundle = new Bundle();
			Resources r = getResources();

			if (name.equals(r.getString(R.string.TradeQueryMenu_DRCJ))) {
				if (AppConfig.getTradeMode() == 0) {
					// For these menu types this entry uses id 22066 and stores menuType as
					// "special_flag", the key that TradeQueryFragment.addSpecialFlag turns into
					// field "1021". Other types use the plain id 11140.
					if ((menuType == 2 && AppConfig.isTechnologyQueryEnabled())
							||(menuType == 3) 
							||(menuType == 4)){
						bundle.putInt("id_Mark", 22066);
						bundle.putInt("special_flag", menuType);
					} else {
						bundle.putInt("id_Mark", 11140);
					}
					bundle.putInt("mark_type", 1);
					bundle.putString("name_Mark", name);
					startActivity(TradeQueryActivity.class, bundle);
				} else {				
					// Outside trade mode 0 the alternative ids and special_flag are never used,
					// and TradeQuery always receives the plain category.
					bundle.putInt("category", 11140);
					startActivity(TradeQuery.class, bundle);
				}
			} else if (name.equals(r.getString(R.string.TradeQueryMenu_DRWT))) {
				if (AppConfig.getTradeMode() == 0) {
					if ((menuType == 2 && AppConfig.isTechnologyQueryEnabled()) 
							||(menuType == 3) ||(menuType == 4)) {
						bundle.putInt("id_Mark", 22064);
						bundle.putInt("special_flag", menuType);
					} else {
						bundle.putInt("id_Mark", 11134);
					}
					bundle.putInt("mark_type", 1);
					bundle.putString("name_Mark", name);
					startActivity(TradeQueryActivity.class, bundle);
				} else {
					bundle.putInt("category", 11134);
					startActivity(TradeQuery.class, bundle);
				}
			} else if (name.equals(r.getString(R.string.TradeQueryMenu_LSCJ))) {
				if (AppConfig.getTradeMode() == 0) {
					if ((menuType == 2 && AppConfig.isTechnologyQueryEnabled()) 
							||(menuType == 3) ||(menuType == 4)) {
						// Ids 4 here and 3 in the next entry are small categories that
						// TradeQueryFragment.mapCategory turns into 22066 and 22064.
						bundle.putInt("id_Mark", 4);
						bundle.putInt("special_flag", menuType);
					} else {
						bundle.putInt("id_Mark", 11142);
					}
					bundle.putInt("mark_type", 1);
					bundle.putString("name_Mark", name);
					startActivity(TradeQueryActivity.class, bundle);
				} else {
					bundle.putInt("category", 11142);
					startActivity(TradeQuery.class, bundle);
				}
			} else if (name.equals(r.getString(R.string.TradeQueryMenu_LSWT))) {
				if (AppConfig.getTradeMode() == 0) {
					if ((menuType == 2 && AppConfig.isTechnologyQueryEnabled()) 
							||(menuType == 3) ||(menuType == 4)) {
						bundle.putInt("id_Mark", 3);
						bundle.putInt("special_flag", menuType);
					} else {
						bundle.putInt("id_Mark", 11136);
					}
					bundle.putInt("mark_type", 1);
					bundle.putString("name_Mark", name);
					startActivity(TradeQueryActivity.class, bundle);
				} else {
					bundle.putInt("category", 11136);
					startActivity(TradeQuery.class, bundle);
				}
			} else if(name.equals(r.getString(R.string.TradeQueryMenu_PH))) {
					// When the SUPPORT_NEW_NEWSTOCK resource is true, this entry opens
					// NewStockPhcx without a bundle and skips the trade-mode choice. The next
					// entry does the same with NewStockZqcx.
					if(getResources().getBoolean(R.bool.SUPPORT_NEW_NEWSTOCK)) {
						startActivity(NewStockPhcx.class);
					}else {
						if(AppConfig.getTradeMode() == 0){
							bundle.putInt("id_Mark", 11148);
							bundle.putInt("mark_type", 1);
							bundle.putString("name_Mark", name);
							startActivity(TradeQueryActivity.class, bundle);
						}else{
							bundle.putInt("category", 11148);
							startActivity(TradeQuery.class, bundle);
						}
					}
			} else if(name.equals(r.getString(R.string.TradeQueryMenu_ZQ))){
					if(getResources().getBoolean(R.bool.SUPPORT_NEW_NEWSTOCK)) {
						startActivity(NewStockZqcx.class);
					}else {
						if(AppConfig.getTradeMode() == 0) {
							bundle.putInt("id_Mark", 12024);
							bundle.putInt("mark_type", 1);
							// Broker 8661 titles this screen with the NewStockMenu_ZQCX string
							// instead of the row text.
							if(AppConfig.getBrokerId() == 8661) {
								bundle.putString("name_Mark", r.getString(R.string.NewStockMenu_ZQCX));
							}else {
								bundle.putString("name_Mark", name);
							}
							startActivity(TradeQueryActivity.class, bundle);
						}else{
							bundle.putInt("category", 12024);
							startActivity(TradeQuery.class, bundle);
						}
					}
			} else if(name.equals(r.getString(R.string.TradeQueryMenu_ZJLS))) {
				//资金流水
				bundle.putInt("id_Mark", 11150);
				// This entry and the three after it open TradeQueryActivity whatever the trade
				// mode, and all use mark_type 1 with the row text as title.
				bundle.putInt("mark_type", 1);
				bundle.putString("name_Mark", name);
				startActivity(TradeQueryActivity.class, bundle);
			}else if(name.equals(r.getString(R.string.TradeQueryMenu_JGD))){
				//交割单
				bundle.putInt("id_Mark", 11152);
				bundle.putInt("mark_type", 1);
				bundle.putString("name_Mark", name);
				startActivity(TradeQueryActivity.class, bundle);
			}else if(name.equals(r.getString(R.string.TradeQueryMenu_WDQHGCX))) {
				bundle.putInt("id_Mark", 12410);
				bundle.putInt("mark_type", 1);
				bundle.putString("name_Mark", name);
				startActivity(TradeQueryActivity.class, bundle);
			}else if(name.equals(r.getString(R.string.TradeQueryMenu_DZD))) {
				//对账单查询
				bundle.putInt("id_Mark", 11164);
				bundle.putInt("mark_type", 1);
				bundle.putString("name_Mark", name);
				startActivity(TradeQueryActivity.class, bundle);
			}else if(name.equals(r.getString(R.string.TradeQueryMenu_GDZL))) {
				//股东资料
				startActivity(ShareholderInfo.class);
			}
		}
	}
}
