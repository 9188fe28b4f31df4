/*
 * Builds the tabs of a convertible-bond screen. For each tab name that matches the conversion or
 * resale string, it adds a ReSaleEntrust fragment whose "type" argument is 0 or 1 and whose
 * category is 22032. Names matching neither get no fragment. The intent's "type" extra is stored
 * and returned from getTabType, and the page title is the current tab's name.
 */
package com.android.dazhihui.ui.delegate.screen.newstocktwo;

import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;
import com.android.dazhihui.ui.delegate.screen.newstock.convertiblebond.ReSaleEntrust;
import com.android.dazhihui.R;

import java.util.ArrayList;

/**
 * 可转债转股、回售
 */
public class ReSaleActivity extends TradeTabBaseActivity {

	@Override
	public int getTitleResId() {
		return R.array.ResaleOfShares;
	}

	@Override
	public void addFragments(ArrayList<Fragment> container) {
		Resources res = getResources();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Stays 0 when the intent has no extras.
			type = bundle.getInt("type");
		}
		for (String item : getTabNames()) {
			if (item.equals(res.getString(R.string.ConvertibleBondMenu_ZG))) {
				Fragment reSaleEntrust = new ReSaleEntrust();
				Bundle args = new Bundle();
				args.putInt("type", 0);
				args.putInt("category", 22032);
				reSaleEntrust.setArguments(args);
				container.add(reSaleEntrust);
			} else if (item.equals(res.getString(R.string.ConvertibleBondMenu_HS))) {
				Fragment reSaleEntrust = new ReSaleEntrust();
				Bundle args = new Bundle();
				args.putInt("type", 1);
				args.putInt("category", 22032);
				reSaleEntrust.setArguments(args);
				container.add(reSaleEntrust);
			}
		}
	}

	@Override
	public String getPageTitle() {
		return getTabNames()[getCurrentTab()];
	}
	int type;
	@Override
	public int getTabType() {
		return type;
	}

}
