/*
 * Shows a list of fund trade menu names passed in the fragment arguments and opens the matching
 * screen when one is tapped. onCreateView inflates the layout, hides its top bar and calls
 * loadMenuItems, which reads the name list and a menu type from the arguments and attaches an
 * adapter and click listener. A click strips the shown number prefix and hands the name to
 * openMenuPage, which compares it with string resources in a fixed order and starts an activity
 * with a Bundle of mark keys. Some branches match only for menu type 1 or 2; a name that matches
 * no branch does nothing.
 */
package app.trade.delegate.main;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.fund.FundFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.tianfufund.TianfuFundMenu;
import com.android.dazhihui.ui.delegate.screen.trade.TradeQuery;
import com.android.dazhihui.ui.delegate.screen.trade.TradeQueryActivity;

import app.ui.infoquery.StringListAdapter;
import app.util.FeatureConfig;

import java.util.ArrayList;

public class FundMenuFragment extends BaseTradeFragment {
	public ListView listView;
	public String[] items;
	/**
	 * Read from the "type" argument; Bundle.getInt returns 0 when the key is absent, so no
	 * type-gated branch in openMenuPage can match then.
	 */
	public int menuType;

	public void loadMenuItems() {
		Bundle bundle = getArguments();
		ArrayList<String> menuList = new ArrayList<String>();
		// With no arguments the list stays empty, so no adapter or click listener is attached and
		// the list shows nothing.
		if (bundle != null) {
			menuList = bundle.getStringArrayList("moremenu");
			menuType = bundle.getInt("type");
		}
		if (menuList.size() > 0) {
			items = new String[menuList.size()];
			for (int i = 0; i < menuList.size(); i++)
				items[i] = menuList.get(i);
			listView.setAdapter(new StringListAdapter(getActivity(), items));
			listView.setOnItemClickListener(new FundMenuItemClickListener());
		}
	}

	/**
	 * Branches are tried top to bottom and the first match wins. Example: with menuType 2, the LOF
	 * entrust-query name opens FundFragmentActivity with id_Mark 12912 and mark_type 1; with
	 * menuType 1 the same name skips the gated branches and opens nothing unless it equals a later
	 * resource string.
	 */
	public void openMenuPage(String name) {
		Bundle bundle = new Bundle();
		Resources res = getResources();
		// The first three branches need menuType 2, and the next four need menuType 1; every later
		// branch ignores menuType.
		if (2 == this.menuType && name.equals(res.getString(R.string.LOFFundMenu_WTCX))) {
			bundle.putString("name_Mark", name);
			bundle.putInt("mark_type", 1);
			bundle.putInt("id_Mark", 12912);
			openActivity(FundFragmentActivity.class, bundle);
		} else if (2 == this.menuType && name.equals(res.getString(R.string.LOFFundMenu_CJCX))) {
			bundle.putString("name_Mark", name);
			bundle.putInt("mark_type", 1);
			bundle.putInt("id_Mark", 12914);
			openActivity(FundFragmentActivity.class, bundle);
		} else if (2 == this.menuType && name.equals(res.getString(R.string.LOFFundMenu_LSCJCX))) {
			bundle.putString("name_Mark", name);
			bundle.putInt("mark_type", 1);
			bundle.putInt("id_Mark", 12920);
			openActivity(FundFragmentActivity.class, bundle);
		} else if (1 == this.menuType && name.equals(res.getString(R.string.ETFFundMenu_DRWT))) {
			bundle.putString("name_Mark", name);
			bundle.putInt("mark_type", 1);
			bundle.putInt("id_Mark", 2);
			openActivity(FundFragmentActivity.class, bundle);
		} else if (1 == this.menuType && name.equals(res.getString(R.string.ETFFundMenu_CashRG))) {
			bundle.putInt("id_Mark", 9);
			bundle.putString("name_Mark", name);
			bundle.putInt("mark_type", 51);
			openActivity(FundFragmentActivity.class, bundle);
		} else if (1 == this.menuType && name.equals(res.getString(R.string.ETFFundMenu_CashRGWT))) {
			bundle.putInt("id_Mark", 12800);
			bundle.putString("name_Mark", name);
			bundle.putInt("mark_type", 1);
			// Besides the usual keys, adds a true boolean under the key "12800", the same number
			// as its id_Mark.
			bundle.putBoolean(String.valueOf(12800), true);
			openActivity(FundFragmentActivity.class, bundle);
		} else if (1 == this.menuType && name.equals(res.getString(R.string.ETFFundMenu_CashRgCd))) {
			bundle.putInt("id_Mark", 12800);
			// Passes the resource string rather than name, which are equal here because the branch
			// just matched it.
			bundle.putString("name_Mark", getString(R.string.ETFFundMenu_CashRgCd));
			bundle.putInt("mark_type", 1);
			openActivity(FundFragmentActivity.class, bundle);
		} else if (name.equals(res.getString(R.string.HZ_DRWTCX))) {
			bundle.putInt("id_Mark", 12344);
			bundle.putInt("mark_type", 1);
			bundle.putString("name_Mark", name);
			openActivity(TradeQueryActivity.class, bundle);
		} else if (name.equals(res.getString(R.string.HZ_LSWTCX))) {
			bundle.putInt("id_Mark", 12346);
			bundle.putInt("mark_type", 1);
			bundle.putString("name_Mark", name);
			openActivity(TradeQueryActivity.class, bundle);
		} else if (name.equals(res.getString(R.string.HZ_HBJJSG))) {
			// Opens TianfuFundMenu, which only gets the menu name under the key "name" and none of
			// the mark keys.
			bundle.putString("name", res.getString(R.string.HZ_HBJJSG));
			openActivity(TianfuFundMenu.class, bundle);
		} else if (name.equals(res.getString(R.string.HZ_HBJJSH))) {
			bundle.putString("name", res.getString(R.string.HZ_HBJJSH));
			openActivity(TianfuFundMenu.class, bundle);
		} else if (name.equals(res.getString(R.string.HZ_WTCX))) {
			// Query mode 0 opens TradeQueryActivity with the mark keys; any other mode opens
			// TradeQuery with only a "category" key holding the same number.
			if (FeatureConfig.getQueryMode() == 0){
				bundle.putInt("id_Mark", 11134);
				bundle.putInt("mark_type", 1);
				bundle.putString("name_Mark", name);
				openActivity(TradeQueryActivity.class, bundle);
			}else {
				bundle.putInt("category", 11134);
				openActivity(TradeQuery.class, bundle);
			}
		} else if (name.equals(res.getString(R.string.HZ_JJCD))) {
			if (FeatureConfig.getQueryMode() == 0){
				bundle.putInt("id_Mark", 11132);
				bundle.putInt("mark_type", 1);
				bundle.putString("name_Mark", name);
				openActivity(TradeQueryActivity.class, bundle);
			}else {
				bundle.putInt("category", 11132);
				openActivity(TradeQuery.class, bundle);
			}
		} else if (name.equals(res.getString(R.string.ETFFundMenu_SingleMarketBuy))) {
			bundle.putInt("id_Mark", 0);
			bundle.putString("name_Mark", name);
			bundle.putInt("mark_type", 37);
			openActivity(FundFragmentActivity.class, bundle);
		} else if (name.equals(res.getString(R.string.ETFFundMenu_SingleMarketSell))) {
			bundle.putInt("id_Mark", 1);
			bundle.putString("name_Mark", name);
			bundle.putInt("mark_type", 38);
			openActivity(FundFragmentActivity.class, bundle);
		} else if (name.equals(res.getString(R.string.ETFFundMenu_CurrencyBuy))) {
			bundle.putInt("id_Mark", 7);
			bundle.putString("name_Mark", name);
			bundle.putInt("mark_type", 39);
			openActivity(FundFragmentActivity.class, bundle);
		} else if (name.equals(res.getString(R.string.ETFFundMenu_CurrencySell))) {
			bundle.putInt("id_Mark", 8);
			bundle.putString("name_Mark", name);
			bundle.putInt("mark_type", 40);
			openActivity(FundFragmentActivity.class, bundle);
		} else if (name.equals(res.getString(R.string.ETFFundMenu_CrossMarketBuy))) {
			bundle.putInt("id_Mark", 2);
			bundle.putString("name_Mark", name);
			bundle.putInt("mark_type", 41);
			openActivity(FundFragmentActivity.class, bundle);
		} else if (name.equals(res.getString(R.string.ETFFundMenu_CrossMarketSell))) {
			bundle.putInt("id_Mark", 3);
			bundle.putString("name_Mark", name);
			bundle.putInt("mark_type", 48);
			openActivity(FundFragmentActivity.class, bundle);
		} else if (name.equals(res.getString(R.string.ETFFundMenu_CrossBorderBuy))) {
			bundle.putInt("id_Mark", 4);
			bundle.putString("name_Mark", name);
			bundle.putInt("mark_type", 49);
			openActivity(FundFragmentActivity.class, bundle);
		} else if (name.equals(res.getString(R.string.ETFFundMenu_CrossBorderSell))) {
			bundle.putInt("id_Mark", 5);
			bundle.putString("name_Mark", name);
			bundle.putInt("mark_type", 50);
			openActivity(FundFragmentActivity.class, bundle);
		} else if (name.equals(res.getString(R.string.HZ_CNCF)) || name.equals(res.getString(R.string.LOFFundMenu_JJFC))) {
			bundle.putString("name_Mark", name);
			bundle.putInt("mark_type", 35);
			openActivity(FundFragmentActivity.class, bundle);
		} else if (name.equals(res.getString(R.string.HZ_CNHB)) || name.equals(res.getString(R.string.LOFFundMenu_JJHB))) {
			bundle.putString("name_Mark", name);
			bundle.putInt("mark_type", 36);
			openActivity(FundFragmentActivity.class, bundle);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.trade_fundmenu, container, false);
		listView = (ListView) view.findViewById(R.id.FundMenu_ListView);

		// The layout's top bar is always hidden here.
		view.findViewById(R.id.mainmenu_upbar).setVisibility(View.GONE);

		// Must run after listView is assigned, because loadMenuItems sets its adapter and click
		// listener.
		loadMenuItems();

		return view;
	}

	public class FundMenuItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			String menuName = ((TextView) view.findViewById(R.id.child_tv)).getText().toString();
			// items are shown with a numbered prefix ending in "."
			menuName = menuName.substring(menuName.indexOf(".") + 1);
			openMenuPage(menuName);
		}
	}

}
