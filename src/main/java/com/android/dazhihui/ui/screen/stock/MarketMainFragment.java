/*
 * A market screen that keeps two child fragments in one container under a header and switches
 * between them by showing and hiding them rather than replacing them. Header check events reach
 * onTabChanged, which shows the checked tab and hides the unchecked one, creating tab 1 the first
 * time it is checked. Visibility and screen events are passed on to the active child. An offset
 * jump set through onSizeChanged is held in currentTab and pendingPosition until that tab is next
 * checked, and a plate jump that arrives before onActivityCreated() is held in pendingPlateJump
 * and pendingPlateType.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.ScreenEvent;
import com.android.dazhihui.ui.screen.stock.market.MarketThreeBanFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketXinSanBanFragment;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.R;

import java.util.Arrays;

/**
 * Hosts two tabs, each tagged through tabTag(): tab 0 is added in onActivityCreated(), and tab 1 is created the
 * first time it is checked.
 */
public class MarketMainFragment extends BaseFragment implements DzhHeader.HeaderCheckedListener,
DzhHeader.HeaderClickListener, DzhHeader.OnHeaderActionListener{
	private static final String[] tabNames = new String[] {"股票", "新三板"};
	/**
	 * Index of the active tab, set when a tab is checked and by onSizeChanged before the header
	 * selects.
	 */
	private int currentTab;
	/**
	 * Offset waiting for delivery to tab currentTab; -1 means nothing is pending, and it is reset
	 * to -1 once forwarded.
	 */
	private int pendingPosition = -1;
	private DzhHeader header;
	
	/**
	 * Stays null until onActivityCreated(), and onPageSelected uses that to tell whether the tabs
	 * exist yet.
	 */
	FragmentManager fragmentManager = null;
	private boolean pendingPlateJump;
	private int pendingPlateType = -1;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Cloning the inflater with a themed context makes the inflated views pick up the
		// MarketPageIndicator style.
		inflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.MarketPageIndicator));
		View view = inflater.inflate(R.layout.market_main_layout, container,
				false);
		header = (DzhHeader) view.findViewById(R.id.main_header);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
		Arrays.asList(tabNames);
		header.init(getActivity(), this);
		fragmentManager = getChildFragmentManager();
		Fragment initialFragment = createTabFragment(0);
		// A plate jump requested before the fragment manager existed is handed to the stock tab as arguments
		if (pendingPlateJump) {
			if (initialFragment instanceof MarketStockFragment) {
				pendingPlateJump = false;
				Bundle pendingArguments = new Bundle();
				pendingArguments.putBoolean("plateOrHS", true);
				pendingArguments.putInt("plateOrHSType", pendingPlateType);
				initialFragment.setArguments(pendingArguments);
				pendingPlateType = -1;
			}
		}
		// The transaction runs asynchronously, and allowing state loss lets it go through even
		// after state has been saved.
		fragmentManager.beginTransaction().add(R.id.fragmentContent, initialFragment, tabTag(0))
				.commitAllowingStateLoss();
	}
	
	@Override
	public void onShow() {
		super.onShow();
		if (header != null) {
			header.refresh();
			// The tab is found from the header's position here, while onScreenEvent uses
			// currentTab.
			Fragment fragment = fragmentManager.findFragmentByTag(tabTag(header.getCurrentPostion()));
			if (fragment != null) {
				((BaseFragment) fragment).onShow();
			}
		}
	}
	
	@Override
	public void onHide() {
		super.onHide();
		if (header != null) {
			int tabIndex = header.getCurrentPostion();
			Fragment fragment = fragmentManager.findFragmentByTag(tabTag(tabIndex));
			if (fragment != null) {
				((BaseFragment) fragment).onHide();
			}
		}
	}
	
	@Override
	public void onScreenEvent(ScreenEvent event) {
		if (header != null) {
			header.refresh();
			Fragment fragment = fragmentManager.findFragmentByTag(tabTag(currentTab));
			// isAdded() skips a child whose add transaction has not run yet.
			if (fragment != null && fragment instanceof BaseFragment && fragment.isAdded()) {
				((BaseFragment) fragment).onScreenEvent(event);
			}
		}
	}
	
	private Fragment createTabFragment(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = new MarketStockFragment();
			break;
		case 1:
			// The class used for tab 1 is chosen at creation time; any position other than 0 or 1
			// gives null.
			if (Functions.useXinSanBan()) {
				fragment = new MarketXinSanBanFragment();
			} else {
				fragment = new MarketThreeBanFragment();
			}
			
			break;
		}
		return fragment;
	}
	
	private String tabTag(int position){
		return "dzh:Tab:" + position;
	}

	@Override
	public void onTabChanged(CompoundButton checkbox, int index, boolean checked) {
		Fragment fragment = fragmentManager.findFragmentByTag(tabTag(index));
		if (fragment != null) {
			if (checked) {
				fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
				if(fragment instanceof BaseFragment){
					((BaseFragment)fragment).onShow();
					// Example: onSizeChanged(1, 3) stores currentTab 1 and pendingPosition 3; when
					// tab 1 is checked, the child gets onSizeChanged(3, 0) and pendingPosition
					// returns to -1.
					if(currentTab == index && pendingPosition!=-1){
						((BaseFragment)fragment).onSizeChanged(pendingPosition, 0);
						pendingPosition = -1;
					}
				}
				currentTab = index;
			} else {
				// Unchecking only hides the child, so its state and its tag lookup survive for the
				// next check.
				fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
				if(fragment instanceof BaseFragment){
					((BaseFragment)fragment).onHide();
				}
			}
		} else {
			if (checked) {
				Fragment newFragment = createTabFragment(index);
				fragmentManager.beginTransaction().add(R.id.fragmentContent, newFragment, tabTag(index)).commitAllowingStateLoss();
				// The add is committed asynchronously, so the pending offset can reach the new
				// child before it is attached.
				if(currentTab == index && pendingPosition!=-1){
					((BaseFragment)newFragment).onSizeChanged(pendingPosition, 0);
					pendingPosition = -1;
				}
				currentTab = index;
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		// These five positions map to plate types 2455→1, 2456→0, 2454→2, 2453→3, 2452→4. They are
		// recorded only before onActivityCreated() has run; afterwards the position goes straight to tab 0.
		if (position == 2455
				|| position == 2456 || position == 2454
				|| position == 2453 || position == 2452) {
				if (fragmentManager == null) {
					if (position == 2455) {
						pendingPlateType = 1;
					} else if (position == 2456) {
						pendingPlateType = 0;
					} else if (position == 2454) {
						pendingPlateType = 2;
					} else if (position == 2453) {
						pendingPlateType = 3;
					} else if (position == 2452) {
						pendingPlateType = 4;
					}
					pendingPlateJump = true;
				}
		}
		// Every position, plate code or not, is forwarded to the stock tab once the manager
		// exists.
		if (fragmentManager != null) {
			Fragment fragment = fragmentManager.findFragmentByTag(tabTag(0));
			if (fragment != null) {
				((BaseFragment)fragment).onPageSelected(position);
			}
		}
	}

	@Override
	public void onSizeChanged(final int currentPosition, int offsetPosition) {
		// If either value is -1, the call is ignored and the stored tab and offset are left
		// unchanged.
		if (currentPosition == -1 || offsetPosition == -1) {
			return;
		}
		currentTab = currentPosition;
		pendingPosition = offsetPosition;
		if(header!=null){
			// Both fields are stored before the header is asked to select, so the offset is
			// already in place if the selection reports a check back through onTabChanged.
			header.select(currentPosition, offsetPosition);
		}
	}

	/*****************************HeaderListener******************************/
	@Override
	public void configureHeader(Context context, DzhHeader.HeaderConfig config) {
		config.mode = 8228;
		config.icon = context.getResources().getDrawable(R.drawable.icon_search);
		config.title = getResources().getString(R.string.hangqing_page);
		// Registering this fragment as the listener routes header clicks to onHeaderClick.
		config.listener = this;
	}

	@Override
	public void setHeader(DzhHeader header) {
		this.header = header;
	}



	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}



	@Override
	public boolean onHeaderClick(View view) {
		// The view's tag must be an Integer. Tag 0 requires the host activity to be a MainScreen
		// and switches it to its first tab, and tag 3 opens stock search. Other tags do nothing,
		// but every click still returns true.
		int id = (Integer) view.getTag();
		switch (id) {
		case 0:
			MainScreen screen = (MainScreen) getActivity();
			screen.switchTab(0);
			break;
		case 3:
			Intent intent = new Intent(getActivity(), SearchStockScreen.class);
			startActivity(intent);
			break;
		}
		return true;
	}
}
