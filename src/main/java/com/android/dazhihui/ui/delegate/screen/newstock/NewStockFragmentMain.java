/*
 * Hosts the new-stock trading screen: three tab labels pick a menu entry, and the matching child
 * fragment is created or reused and shown in the trade_content container. initData chooses the
 * menu labels by TradeManager.marketType and shows index 0. A tab click maps the tab's label to a
 * fixed index through selectMenu, then showFragment hides the old child, stops its requests, and
 * shows or adds the new one. Children are tagged with their index, so later switches reuse them.
 * The static pendingIndex lets other code ask for a switch, which onResume or resumeRequests
 * applies once.
 */
package com.android.dazhihui.ui.delegate.screen.newstock;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.net.FragmentTarget;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.R;

public class NewStockFragmentMain extends DelegateBaseFragment{
	
	/**
	 * Child fragment manager, set in initData; until then showFragment stops right after
	 * updateTabs.
	 */
	private FragmentManager fragmentManager;

	/**
	 * Child fragment now shown; showFragment stops its requests and hides it before switching.
	 */
	private BaseFragment currentFragment;

	/**
	 * Three tab labels; position i shows menuNames[i], which is not the same as the fixed index
	 * kept in selectedIndex.
	 */
	private TextView[] tabViews;
	
	/**
	 * Menu labels for the current market type; entries map to fixed indexes 0 to 9 by string
	 * comparison in selectMenu and getMenuName, not by their position here.
	 */
	private String[] menuNames;
	
	/**
	 * Index shown before the current switch, used only to pick the slide direction when animation
	 * is requested.
	 */
	private int lastIndex;
	
	/*
	 * 选中的tab下标
	 * 默认为0
	 */
	private int selectedIndex = 0;
	
	/**
	 * Set at the end of onCreateView so the first onResume() call afterwards skips resuming; initData has
	 * already shown and resumed the first fragment.
	 */
	private boolean justCreated = false;

	// 待切换到的tab下标，-1表示没有
	private static int pendingIndex = -1;

	/**
	 * Set to true by updateTabs when any menu label equals the convertible-bond label; nothing
	 * here sets it back to false. Query fragments receive it as their "filter" argument.
	 */
	private boolean hasConvertibleBond;

	/**
	 * Order matters: initViews must fill tabViews before setTabListeners, and before initData,
	 * whose showFragment calls updateTabs and writes to the tabs. justCreated is set last so the
	 * onResume that follows creation does not resume the first fragment a second time.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		View view = inflater.inflate(
				R.layout.trade_newstock_layout, container, false);
		initViews(view);
		setTabListeners();
		initData();
		justCreated = true;
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Skips while hidden and on the first resume after creation.
		if (!isHidden() && !justCreated) {
			if (currentFragment != null && TradeManager.isLoggedIn()) {
				// With no pending switch, or one equal to the current index, the current child
				// resumes with auto-query off; otherwise the pending index is shown, and
				// showFragment resumes it with auto-query on. Either way pendingIndex is cleared
				// so it applies only once.
				if (pendingIndex == -1 || pendingIndex == selectedIndex) {
					if (currentFragment instanceof NewStockQueryFragment) {
						((NewStockQueryFragment) currentFragment).setAutoQuery(false);
					}
					currentFragment.resumeRequests();
					pendingIndex = -1;
				} else {
					showFragment(pendingIndex, false);
					pendingIndex = -1;
				}
			}
		}
		// Cleared every time, so only the first resume after onCreateView is skipped.
		justCreated = false;
	}
	
	/**
	 * Same pending-switch rule as onResume(), but without the justCreated and isHidden() checks or the
	 * auto-query change.
	 */
	@Override
	public void resumeRequests() {
		super.resumeRequests();

		if (currentFragment != null && TradeManager.isLoggedIn()) {
			if (pendingIndex == -1 || pendingIndex == selectedIndex) {
				currentFragment.resumeRequests();
				pendingIndex = -1;
			} else {
				showFragment(pendingIndex, false);
				pendingIndex = -1;
			}
		}
	}

	/**
	 * Static, so the request reaches whichever instance resumes next. The index uses selectMenu's
	 * fixed numbering: with marketType 0, setPendingIndex(2) followed by a resume while index 0 is
	 * shown brings up the query fragment with category 11148.
	 */
	public static void setPendingIndex(int index) {
		NewStockFragmentMain.pendingIndex = index;
	}

	private void initViews(View view) {
		tabViews = new TextView[3];
		tabViews[0] = (TextView) view.findViewById(R.id.tv_xgsg);
		tabViews[1] = (TextView) view.findViewById(R.id.tv_zqcx);
		tabViews[2] = (TextView) view.findViewById(R.id.tv_zqfq);
	}

	/**
	 * 根据交易类型更新菜单栏文字，并高亮当前选中的菜单项
	 */
	public void updateTabs() {
		// For any other marketType, menuNames keeps its previous value.
		if (TradeManager.marketType == 0) {
			menuNames = getResources().getStringArray(
					R.array.TradeNewStockMenu);
		} else if (TradeManager.marketType == 1) {
			menuNames = getResources().getStringArray(
					R.array.MarginNewStockMenu);
		}

		// 更新是否含有可转债
		for (String str : menuNames) {
			if (str.equals(getString(R.string.ConvertibleBondMenu_KZZSG))) {
				hasConvertibleBond = true;
			}
		}

		// 现在显示的界面
		int menuIndex = indexOfMenu(getMenuName(selectedIndex));

		// 设置tab的文字，并高亮选中项
		if (menuIndex != -1) {
			// Labels are refreshed only when the selected entry is in menuNames. Example:
			// selectedIndex 9 with the convertible-bond label at position 2 turns tab 2 blue and
			// the others black.
			for (int i = 0; i < tabViews.length; i++) {

				if (i < menuNames.length) {
					tabViews[i].setText(menuNames[i]);
					tabViews[i].setTextColor(0xFF000000);
					if (menuIndex == i) {
						tabViews[i].setTextColor(0xFF3573F1);
					}
				} else {
					// Tabs beyond the menu length are hidden, and nothing here makes them visible
					// again.
					tabViews[i].setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The child manager ties the tab fragments to this fragment's lifecycle.
		fragmentManager = this.getChildFragmentManager();
		if (TradeManager.marketType == 0) {
			menuNames = getResources().getStringArray(
					R.array.TradeNewStockMenu);
		} else if (TradeManager.marketType == 1) {
			menuNames = getResources().getStringArray(
					R.array.MarginNewStockMenu);
		}

		// 默认选中第一项
		selectMenu(menuNames[0]);
		// 显示选中的Tab对应的Fragment
		showFragment(selectedIndex, false);
		
	}
	
	private void setTabListeners() {
		TabClickListener listener = new TabClickListener();
		for (int i = 0; i < tabViews.length; i++) {
			tabViews[i].setOnClickListener(listener);
		}
	}
	
	/**
	 * 选中菜单栏中的某个项时调用，该函数会改变当前选中的tab下标
	 * 
	 * @param name 菜单项的名称
	 */
	private void selectMenu(String name) {
		// Each label maps to a fixed index. Selecting the entry already chosen returns without
		// change. An unknown label also leaves selectedIndex as it was, so a click then reshows
		// the current fragment.
		if (name.equals(getResources().getString(
				R.string.NewStockMenu_XGSG))) {// 新股申购
			if (selectedIndex == 0) {
				return;
			} else {
				selectedIndex = 0;
			}
		} else if (name.equals(getResources().getString(
				R.string.NewStockMenu_ZQCX))) {
			if (selectedIndex == 1) {
				return;
			} else {
				selectedIndex = 1;
			}
		} else if (name.equals(getResources().getString(
				R.string.NewStockMenu_PHCX))) {// 配号查询
			if (selectedIndex == 2) {
				return;
			} else {
				selectedIndex = 2;
			}
		} else if (name.equals(getResources().getString(
				R.string.NewStockMenu_ZQFQ))) {
			if (selectedIndex == 3) {
				return;
			} else {
				selectedIndex = 3;
			}
		} else if (name.equals(getResources().getString(
				R.string.NewStockMenu_RGXX))) {// 认购信息
			if (selectedIndex == 4) {
				return;
			} else {
				selectedIndex = 4;
			}
		} else if (name.equals(getResources().getString(
				R.string.NewStockMenu_PLSG))) {// 批量申购
			if (selectedIndex == 5) {
				return;
			} else {
				selectedIndex = 5;
			}
		} else if (name.equals(getResources().getString(
				R.string.NewStockMenu_YXJ))) {
			if (selectedIndex == 6) {
				return;
			} else {
				selectedIndex = 6;
			}
		} else if (name.equals(getResources().getString(
				R.string.NewStockMenu_Other))) {// 其他
			if (selectedIndex == 7) {
				return;
			} else {
				selectedIndex = 7;
			}
		} else if (name.equals(getResources().getString(R.string.NewStockMenu_PSQYCX))) {// 配售权益查询
			if (selectedIndex == 8) {
				return;
			} else {
				selectedIndex = 8;
			}
		} else if (name.equals(getResources().getString(R.string.ConvertibleBondMenu_KZZSG))) {// 可转债申购
			if (selectedIndex == 9) {
				return;
			} else {
				selectedIndex = 9;
			}
		}
	}
	
	/**
	 * Fragment工厂方法，通过传入的Tab的下标所对应的值，返回对应Fragment，并设置相关参数
	 * @param tabIndex tab下标
	 * @return
	 */
	private BaseFragment createFragment(int tabIndex){
		
		// 参数
		Bundle bundle = new Bundle();
		// Stays null for any index without a case, such as 4 and 6.
		BaseFragment fragment = null;
		
		// Each case picks its category code by marketType: 0 gets the first value, any other type
		// the second.
		switch (tabIndex) {
		
		case 0:// 新股申购fragment

			FragmentTarget subscriptionRequest;
			if (TradeManager.marketType == 0) {
				subscriptionRequest = new FragmentTarget(
						10001, NewStockEntrust.class, new Object[0]);
				bundle.putInt("category", 12924);
			} else {
				subscriptionRequest = new FragmentTarget(
						10001, NewStockEntrust.class, new Object[0]);
				bundle.putInt("category", 12938);
			}

			fragment = (BaseFragment) subscriptionRequest
					.getFragment();
			
			fragment.setArguments(bundle);

			break;
		case 1:
			
			if (TradeManager.marketType == 0) {
				fragment = new NewStockQueryFragment();
				// Relies on hasConvertibleBond already being computed; showFragment calls
				// updateTabs before it creates a fragment.
				bundle.putBoolean("filter", hasConvertibleBond);
				bundle.putInt("category", 12024);
			} else {
				fragment = new NewStockQueryFragment();
				bundle.putBoolean("filter", hasConvertibleBond);
				bundle.putInt("category", 12522);
			}
			fragment.setArguments(bundle);

			break;
		case 2:// 配号查询fragment
			if (TradeManager.marketType == 0) {
				fragment = new NewStockQueryFragment();
				bundle.putBoolean("filter", hasConvertibleBond);
				bundle.putInt("category", 11148);
			} else {
				fragment = new NewStockQueryFragment();
				bundle.putBoolean("filter", hasConvertibleBond);
				bundle.putInt("category", 12510);
			}
			fragment.setArguments(bundle);

			break;
		case 3:

			if (TradeManager.marketType == 0) {
				fragment = new NewStockGiveup();
				bundle.putInt("category", 12924);
			} else {
				fragment = new NewStockGiveup();
				bundle.putInt("category", 12938);
			}
			fragment.setArguments(bundle);

			break;
		// The batch, other-menu and convertible-bond fragments get no arguments bundle.
		case 5:// 批量申购fragment
			fragment = new NewStockBatchEntrust();
			break;
		case 7:// 其他fragment
			fragment = new NewStockOtherMenu();
			break;
		case 8:// 配售查询fragment
			if (TradeManager.marketType == 0) {
				fragment = new NewStockQueryFragment();
				bundle.putInt("category", 12556);
			} else {
				// 查询
				fragment = new NewStockQueryFragment();
				bundle.putInt("category", 12558);
			}
			fragment.setArguments(bundle);
			break;
		case 9:
			fragment = ConvertibleBondFactory.newInstance();
			break;
		}
		
		return fragment;
		
	}

	/**
	 * 显示指定下标的Fragment，可带切换动画
	 */
	private void showFragment(int index, boolean animation) {
		
		// selectedIndex and the tab highlight change even when fragmentManager is still null.
		selectedIndex = index;
		updateTabs();
		BaseFragment oldFragment = currentFragment;
		
		if(fragmentManager == null) {
			return;
		}
		
		//找到已创建的fragment
		BaseFragment userFragment = findOrCreateFragment(fragmentManager, index);
		currentFragment = userFragment;
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		
		if (animation) {
			// Moving to a lower index slides right; equal or higher slides left.
			if (lastIndex > index) {
				transaction.setCustomAnimations(
						R.anim.slide_right_enter,
						R.anim.slide_right_exit);
			} else {
				transaction.setCustomAnimations(
						R.anim.slide_left_enter,
						R.anim.slide_left_exit);
			}
		}

		// The old child is hidden rather than removed, so it keeps its state and is found again by
		// tag.
		if (oldFragment != null) {
			oldFragment.stopRequests();
			transaction.hide(oldFragment);
		}

		if (!userFragment.isAdded()) {
			// The tag is the index as a string, which is what findOrCreateFragment looks up.
			transaction.add(R.id.trade_content, userFragment, ""
					+ index);
		} else {
			transaction.show(userFragment);
		}
		
		lastIndex = index;
		
		// Resuming happens before the commit, while the transaction is still pending.
		if(currentFragment != null){
			// A newly shown query fragment queries automatically, unlike the resume path in onResume().
			if (currentFragment instanceof NewStockQueryFragment) {
				((NewStockQueryFragment) currentFragment).setAutoQuery(true);
			}
			currentFragment.resumeRequests();
		}

		// Allowing state loss lets a switch from onResume or a click commit even after the
		// instance state has been saved.
		transaction.commitAllowingStateLoss();
	}

	public BaseFragment getCurrentFragment() {
		return currentFragment;
	}

	/**
	 * 根据下标查找已存在的Fragment，存在则直接返回，不存在就新创建
	 * @param fm
	 * @param position 下标编号
	 * @return
	 */
	private BaseFragment findOrCreateFragment(FragmentManager fm, int position){
		// A tag match returns the existing child with its state; otherwise createFragment builds a
		// new one, which the caller must add.
		BaseFragment fragment = (BaseFragment) fm.findFragmentByTag("" + position);
		if (fragment == null) {
			fragment = createFragment(position);
		} 
		return fragment;
	}
	
	/**
	 * 根据当前的下标求出菜单栏所对应的那个menu
	 * @param index 下标
	 * @return
	 */
	private String getMenuName(int index) {
		// An index with no case falls back to the first label, so indexOfMenu then resolves the
		// subscription entry.
		String str = getResources().getString(R.string.NewStockMenu_XGSG);
		switch (index) {
		case 0:
			str = getResources().getString(R.string.NewStockMenu_XGSG);
			break;
		case 1:
			str = getResources().getString(R.string.NewStockMenu_ZQCX);
			break;
		case 2:
			str = getResources().getString(R.string.NewStockMenu_PHCX);
			break;
		case 3:
			str = getResources().getString(R.string.NewStockMenu_ZQFQ);
			break;
		case 4:
			str = getResources().getString(R.string.NewStockMenu_RGXX);
			break;
		case 5:
			str = getResources().getString(R.string.NewStockMenu_PLSG);
			break;
		case 6:
			str = getResources().getString(R.string.NewStockMenu_YXJ);
			break;
		case 7:
			str = getResources().getString(R.string.NewStockMenu_Other);
			break;
		case 8:
			str = getResources().getString(R.string.NewStockMenu_PSQYCX);
			break;
		case 9:
			str = getResources().getString(R.string.ConvertibleBondMenu_KZZSG);
			break;
		}
		return str;
	}

	/**
	 * 求出menu在菜单中的下标，找不到返回-1
	 * @param menu 当前menu
	 * @return
	 */
	private int indexOfMenu(String menu) {
		// Exact string match, so labels must equal the resource strings character for character.
		for (int i = 0; i < menuNames.length; i++) {
			if (menu.equals(menuNames[i])) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * tab的点击事件
	 */
	class TabClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The clicked tab's current label decides the index, so one tab can open different
			// fragments under different market menus. showFragment runs even when the selection is
			// unchanged, which resumes the child again with auto-query on.
			int id = v.getId();
			if (id == R.id.tv_xgsg) {
				selectMenu(tabViews[0].getText().toString());
			} else if (id == R.id.tv_zqcx) {
				selectMenu(tabViews[1].getText().toString());
			} else if (id == R.id.tv_zqfq) {
				selectMenu(tabViews[2].getText().toString());
			} 
			showFragment(selectedIndex, false);
		}

	}
	
	
}
