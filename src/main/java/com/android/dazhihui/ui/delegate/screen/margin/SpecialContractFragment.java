/*
 * Builds the tabs of a tab screen from the special_contract titles by comparing each title with
 * three string resources. A match adds a ContractBookFragment with category 22110, or a
 * MarginQueryFragment with category 2 (where a row tap confirms a repay) or 22050 (where it
 * confirms and submits packet 22048). A title that matches none of the three adds no fragment, so
 * there can be fewer fragments than titles.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseFragment;
import com.android.dazhihui.R;

import java.util.ArrayList;

/**
 * 融资融券->专项合约
 */
public class SpecialContractFragment extends TradeTabBaseFragment {

	@Override
	public int getTabTitlesRes() {
        return R.array.special_contract;
    }

	@Override
	public void addFragments(ArrayList<Fragment> sFragments) {
		Resources res = getResources();
		String[] titles = getTabTitles();
		for (String mTitle : titles) {
			// A new Bundle for each title, so no two fragments share an arguments object.
			Bundle bundle = new Bundle();
			if (mTitle.equals(res.getString(R.string.contract_book))) {
				ContractBookFragment contractBookFragment = new ContractBookFragment();
				bundle.putInt("category", 22110);
				contractBookFragment.setArguments(bundle);
				sFragments.add(contractBookFragment);
			} else if (mTitle.equals(res
					.getString(R.string.contract_understand))) {
				MarginQueryFragment contractUnderstandFragment = new MarginQueryFragment();
				bundle.putInt("category", 2);
				contractUnderstandFragment.setArguments(bundle);
				sFragments.add(contractUnderstandFragment);
			} else if (mTitle.equals(res
					.getString(R.string.contract_cancel))) {
				MarginQueryFragment contractCancelFragment = new MarginQueryFragment();
				bundle.putInt("category", 22050);
				contractCancelFragment.setArguments(bundle);
				sFragments.add(contractCancelFragment);
			}
		}
	}
	
	@Override
	public int getInitialTab() {
		// Only defers to the base class.
		return super.getInitialTab();
	}
}
