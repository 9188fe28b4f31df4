/*
 * Hosts trade query pages in a fragment activity: it creates the order-cancel page and lets the
 * user flip between two query display styles from a header button.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.ui.widget.DzhHeader;

import app.ThemeManager;
import app.trade.cancel.CancelOrderScreen;
import app.trade.table.base.TableBaseFragment2;
import app.ui.base.BaseFragment;
import app.util.FeatureConfig;

public class TradeQueryActivity extends TradeBaseFragmentActivity {

	@Override
	public BaseFragment createFragment(int id) {// 根据index获取Fragment的实例化对象
		BaseFragment fragment = null;
		// Only id 1 yields a fragment, a CancelOrderScreen that receives the inherited category;
		// any other id returns null.
		switch (id) {
		case 1:
			fragment = new CancelOrderScreen();
			Bundle bundle = new Bundle();
			bundle.putInt("category", category);
			fragment.setArguments(bundle);
			break;
		}
		return fragment;
	}

	@Override
	public boolean OnChildClick(View v) {
		int id = (Integer) v.getTag();
		switch (id) {
		case 0:
			finish();
			break;
		case 3:
			// Stores 1 minus the current style value, so values 0 and 1 swap. It then shows the
			// header image for the new style and applies that style to the current fragment when
			// it is a TableBaseFragment2.
			ThemeManager.getInstance().setQueryStyle(1 - ThemeManager.getInstance().getQueryStyle().getValue());
			queryStyle = ThemeManager.getInstance().getQueryStyle();
			if (queryStyle == QueryStyle.ORIGINAL) {
				header.setRightImage(getResources().getDrawable(R.drawable.card));
			} else {
				header.setRightImage(getResources().getDrawable(R.drawable.list));
			}
			if(currentFragment!=null&&currentFragment instanceof TableBaseFragment2){
				((TableBaseFragment2) currentFragment).applyQueryStyle(queryStyle);
			}
		}
		return false;
	}

	@Override
	public void createTitleObj(Context context,
			DzhHeader.HeaderTitleInfo titleInfo) {
		// The style code depends on whether list switching is supported and on the category;
		// category 22268 gets style 40, the same as when switching is unsupported.
		if (FeatureConfig.isListSwitchSupported()) {
			if (category == 22268) {
				titleInfo.style = 40;
			} else {
				titleInfo.style = 8232;
			}
		} else {
			titleInfo.style = 40;
		}

		titleInfo.title = titleText;
		// Makes the same image choice as OnChildClick, so the header starts out matching the
		// stored style.
		if (queryStyle == QueryStyle.ORIGINAL) {
			titleInfo.rightImage = getResources().getDrawable(R.drawable.card);
		} else {
			titleInfo.rightImage = getResources().getDrawable(R.drawable.list);
		}
		titleInfo.listener = this;
	}
}
