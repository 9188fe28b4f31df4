/*
 * Hosts a tab screen with one fragment per NewBondClickMenu entry, and changes the header icons
 * and forwards header clicks depending on which tab is current. The current menu name, looked up
 * from the selected index, drives every branch. For the NewBondClickMenu_CD tab, queryStyle caches
 * the style stored in ThemeManager so that the header icon and the CancelOrderScreen stay in step.
 */
package com.android.dazhihui.ui.delegate.screen.newbond.clickdeal;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.ui.widget.DzhHeader;

import app.ThemeManager;
import app.trade.cancel.CancelOrderScreen;
import main.core.app.ui.trade.screen.newbond.NewBondReportFragment;
import main.core.app.ui.trade.screen.newbond.quote.NewBondCancelFragment;
import main.core.app.ui.trade.screen.newbond.quote.NewBondSubscribeFragment;
import app.util.FeatureConfig;

import java.util.ArrayList;

public class ClickDealTabActivity extends TradeTabBaseActivity {

	/**
	 * Copy of ThemeManager's query style, reread in updateHeaderImages when the
	 * NewBondClickMenu_CD tab is shown and again after each toggle.
	 */
	private QueryStyle queryStyle;

	public static void launch(Context context) {
		Intent intent = new Intent(context, ClickDealTabActivity.class);
		context.startActivity(intent);
	}

	@Override
	public String getTitleText() {
		return getString(R.string.NewBondBusinessMenu_DJCJ);
	}

	@Override
	public boolean OnChildClick(View v) {
		Resources resources = getResources();
		String currentMenuName = getCurrentMenuName();
		// Header buttons carry an Integer tag: 0 closes the screen, 2 toggles the style and 3
		// refreshes. Tags 2 and 3 act only on the NewBondClickMenu_CD tab, and every click is
		// reported as handled.
		int tag = (Integer) v.getTag();
		switch (tag) {
			case 2:
				if (currentMenuName.equals(resources.getString(R.string.NewBondClickMenu_CD))) {
					// Flips the stored style by taking 1 minus its value, so 0 becomes 1 and 1
					// becomes 0, then reads it back so the field matches what ThemeManager now
					// holds.
					ThemeManager.getInstance().setQueryStyle(1 - queryStyle.getValue());
					queryStyle = ThemeManager.getInstance().getQueryStyle();
					if (queryStyle == QueryStyle.ORIGINAL) {
						getHeader().setMoreImage(getResources().getDrawable(R.drawable.card));
					} else if (queryStyle == QueryStyle.NEW) {
						getHeader().setMoreImage(getResources().getDrawable(R.drawable.list));
					}
					((CancelOrderScreen) getCurrentFragment()).applyStyleVisibility(queryStyle);
				}
				break;
			case 3:
				if (currentMenuName.equals(resources.getString(R.string.NewBondClickMenu_CD))) {
					if (getCurrentFragment() instanceof CancelOrderScreen) {
						((CancelOrderScreen) getCurrentFragment()).refreshData();
					}
				}
				break;
			case 0:
				finish();
				break;
		}
		return true;
	}

	@Override
	public int getMenuResId() {
		return R.array.NewBondClickMenu;
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo headerTitleInfo) {
		if (FeatureConfig.isListSwitchSupported()) {
			headerTitleInfo.style = 10280;
		} else {
			headerTitleInfo.style = 8232;
		}
		headerTitleInfo.listener = this;
		headerTitleInfo.title = getTitleText();
	}

	/**
	 * 根据款不同菜单名称，添加不同的按钮
	 *
	 */
	@Override
	public void updateHeaderImages() {
		Resources resources = getResources();
		String currentMenuName = getCurrentMenuName();

		// Returning to the NewBondClickMenu_BJSB tab clears both header icons and makes the
		// subscribe fragment clear its inputs and fetch data again.
		if (currentMenuName.equals(resources.getString(R.string.NewBondClickMenu_BJSB))) {
			getHeader().setMoreImage(null);
			getHeader().setRightImage(null);
			if (getCurrentFragment() instanceof NewBondSubscribeFragment) {
				((NewBondSubscribeFragment) getCurrentFragment()).resetInputs();
				((NewBondSubscribeFragment) getCurrentFragment()).requestData();
			}
		} else if (currentMenuName.equals(resources.getString(R.string.NewBondClickMenu_CD))) {
			// The more icon follows the saved style, card for ORIGINAL and list for NEW; the
			// refresh icon appears only on this tab, matching tag 3 in OnChildClick.
			queryStyle = ThemeManager.getInstance().getQueryStyle();
			if (queryStyle == QueryStyle.ORIGINAL) {
				getHeader().setMoreImage(getResources().getDrawable(R.drawable.card));
			} else if (queryStyle == QueryStyle.NEW) {
				getHeader().setMoreImage(getResources().getDrawable(R.drawable.list));
			}
			getHeader().setRightImage(getResources().getDrawable(R.drawable.icon_refresh));
		} else {
			getHeader().setMoreImage(null);
			getHeader().setRightImage(null);
		}
	}

	@Override
	public void init(Bundle bundle) {
		super.init(bundle);
		setTabMode(1);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Keeps the refresh icon off every tab except NewBondClickMenu_CD when the screen returns
		// to the foreground.
		if (!getCurrentMenuName().equals(getResources().getString(R.string.NewBondClickMenu_CD))) {
			getHeader().setRightImage(null);
		}
	}

	@Override
	public void addFragments(ArrayList<Fragment> fragments) {
		Resources resources = getResources();
		String[] currentMenu = getMenuNames();

		// Fragments are added in menu order so their positions match the indices used by
		// getCurrentMenuName; a menu name equal to none of the four strings gets no fragment.
		for (String menuName : currentMenu) {
			Bundle bundle = new Bundle();
			// Every fragment gets its own menu name under name_Mark; the report and cancel screens
			// also get a category number, and the cancel screen a new_bond_type of 3.
			bundle.putString("name_Mark", menuName);

			if (menuName.equals(resources.getString(R.string.NewBondClickMenu_BJSB))) {
				NewBondSubscribeFragment subscribe = new NewBondSubscribeFragment();
				subscribe.setArguments(bundle);
				fragments.add(subscribe);
			} else if (menuName.equals(resources.getString(R.string.NewBondClickMenu_BJHF))) {
				NewBondReportFragment report = new NewBondReportFragment();
				bundle.putInt("category",22186);
				report.setArguments(bundle);
				fragments.add(report);
			} else if (menuName.equals(resources.getString(R.string.NewBondClickMenu_CD))) {
				CancelOrderScreen cancel = new CancelOrderScreen();
				bundle.putInt("category", 4097);
				bundle.putInt("new_bond_type", 3);
				cancel.setArguments(bundle);
				fragments.add(cancel);
			} else if (menuName.equals(resources.getString(R.string.NewBondClickMenu_CX))) {
				NewBondCancelFragment cancel = new NewBondCancelFragment();
				cancel.setArguments(bundle);
				fragments.add(cancel);
			}
		}
	}

	/**
	 * The selected index must lie within getMenuNames(), otherwise the array access throws.
	 */
	public final String getCurrentMenuName() {
		int index = getCurrentIndex();
		String[] currMenu = getMenuNames();
		return currMenu[index];
	}
}
