/*
 * Builds the special_trade tabs by comparing each title with four string resources. A match adds a
 * MarginCommonEntrust with type 3 or 4, a MarginDirectEntrust with category 12370 and type 1, or a
 * MarginQueryFragment with category 12140, which reloads on entry and confirms and submits packet
 * 12136 when a row is tapped. A title that matches none of these adds no fragment.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseFragment;
import com.android.dazhihui.R;

import java.util.ArrayList;

/**
 * 融资融券->专项交易
 */
public class SpecialTradeFragment extends TradeTabBaseFragment {
	@Override
	public int getTabTitlesRes() {
		return R.array.special_trade;
	}

	@Override
	public void addFragments(ArrayList<Fragment> sFragments) {
		Resources res = getResources();
		String[] titles = getTabTitles();
		for (String mTitle : titles) {
			Bundle bundle = new Bundle();
			if (mTitle.equals(res.getString(R.string.special_trade_sell))) {
				MarginCommonEntrust specialTradeSellFragment = new MarginCommonEntrust();
				// Both MarginCommonEntrust tabs take their own bundle2 instead of the per-title
				// bundle; both set special_flag, but only the sell tab also sets CHOICE_TYPE.
				Bundle bundle2 = new Bundle();
				bundle2.putInt("type", 3);
				bundle2.putBoolean("CHOICE_TYPE", true);
				bundle2.putBoolean("special_flag", true);
				specialTradeSellFragment.setArguments(bundle2);
				sFragments.add(specialTradeSellFragment);
			} else if (mTitle.equals(res.getString(R.string.direct_entrust))) {
				MarginDirectEntrust directEntrustFragment = new MarginDirectEntrust();
				bundle.putInt("category", 12370);
				bundle.putBoolean("special_flag", true);
				bundle.putInt("type", 1);
				directEntrustFragment.setArguments(bundle);
				sFragments.add(directEntrustFragment);
			} else if (mTitle.equals(res.getString(R.string.buy_sell))) {
				MarginCommonEntrust buySellFragment = new MarginCommonEntrust();
				Bundle bundle2 = new Bundle();
				bundle2.putInt("type", 4);
				bundle2.putBoolean("special_flag", true);
				buySellFragment.setArguments(bundle2);
				sFragments.add(buySellFragment);
			} else if (mTitle.equals(res
					.getString(R.string.special_trade_cancel))) {
				MarginQueryFragment specialTradeCancelFragment = new MarginQueryFragment();
				// Category 12140 in MarginQueryFragment also adds empty 1036 and 1026 fields to
				// its query and uses query type 3.
				bundle.putInt("category", 12140);
				specialTradeCancelFragment.setArguments(bundle);
				sFragments.add(specialTradeCancelFragment);
			}
		}
	}
	
	/**
	 * Only defers to the base class.
	 */
	@Override
	public int getInitialTab() {
		return super.getInitialTab();
	}
}
