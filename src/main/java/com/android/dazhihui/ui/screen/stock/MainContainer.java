/*
 * Hosts the main screen: a bottom bar of buttons and a frame into which tab fragments from a
 * FragmentFactory are added, shown and hidden. Startup, switchTab and bar clicks all go through
 * showTab. showTab records the tab and page index, maps the tab to a bar index, hides the previous
 * fragment and stops its requests, then adds or shows the new one. The tab and index come from the
 * arguments, are saved with the instance state and are restored in onActivityCreated. Session open
 * and close events are forwarded as a login state to onLoginStateChanged.
 */
package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.dazhihui.connection.ConnectionManager;
import com.android.dazhihui.ui.delegate.screen.TradeMainFragment;
import com.android.dazhihui.ui.manager.AppManager;
import com.android.dazhihui.ui.screen.AdvertBaseFragment;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.FragmentFactory;
import com.android.dazhihui.ui.screen.ScreenEvent;
import com.android.dazhihui.ui.widget.DzhBottomLayout;
import com.android.dazhihui.ui.widget.PopupMenu;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.R;

public class MainContainer extends AdvertBaseFragment implements View.OnClickListener, ConnectionManager.NetworkStatusListener {
	private AppManager appManager = AppManager.getInstance();

	/**
	 * Holds a tab id, not a bar index. onClick stores 0, 0x10000000, 0x20000000, 0x30000000 or
	 * 0x40000000 here.
	 */
	protected int selectedTab = 0;
	/**
	 * Page index inside the tab, passed on to onPageSelected.
	 */
	protected int fragmentIndex;
	protected FragmentFactory fragmentFactory = new FragmentFactory();
	/**
	 * Each instance holds the bar that its own onCreateView inflated.
	 */
	private DzhBottomLayout bottomBar;
	private FrameLayout pageContainer;
	private FragmentManager fragmentManager;
	private BaseFragment currentFragment;
	
	private View rootView;

	private boolean isSpecialVersion;

	public interface OnTabSelectedListener {
		void onTabSelected(int tabId);
	}

	/**
	 * Notified at the end of every showTab with the button id from FragmentFactory, not with the
	 * raw tab id.
	 */
	private OnTabSelectedListener tabListener = null;
	public void setOnTabSelectedListener(OnTabSelectedListener listener) {
		tabListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.main_container, container, false);
		// When the version type is 8661, tab 0 uses the special black bottom bar style under the
		// black theme.
		isSpecialVersion = AppConfig.getVersionType() == 8661; 

		bottomBar = (DzhBottomLayout) rootView.findViewById(R.id.main_bottom_bar);
		pageContainer = (FrameLayout) rootView.findViewById(R.id.main_page);
		PopupMenu fullLayout = (PopupMenu) rootView.findViewById(R.id.popupMenu);
		bottomBar.setOnBottomClickListener(this);

		// The arguments supply the starting tab and page. Saved instance state, read later in
		// onActivityCreated, takes precedence over them.
		Bundle args = this.getArguments();
		if (args != null) {
			selectedTab = args.getInt("TAB_ID", 0);
			fragmentIndex = args.getInt("fragment_index", 0);
		}

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The listener added here is removed in onDestroy.
		ConnectionManager.getInstance().addListener(this);//注册监听
		bottomBar.init();
		
		fragmentManager = getFragmentManager();
		if (savedInstanceState != null) {
			selectedTab = savedInstanceState.getInt("currentSelected", 0);
			fragmentIndex = savedInstanceState.getInt("currentSelectedIndex", 0);
		}
		showTab(selectedTab, null, false, fragmentIndex);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// These keys differ from the argument keys TAB_ID and fragment_index and are read back
		// only in onActivityCreated.
		outState.putInt("currentSelected", selectedTab);
		outState.putInt("currentSelectedIndex", fragmentIndex);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		super.onResume();
		appManager.refresh();
		// Only the logged-in case is forwarded on resume. Both states are forwarded through the
		// session callbacks.
		if(ConnectionManager.getInstance().isLoggedIn()){
			onLoginStateChanged(true, 2);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		ConnectionManager.getInstance().removeListener(this);
		bottomBar.release();
		// fragmentFactory is null after this, so showTab and onBackPressed cannot run after
		// destroy.
		fragmentFactory = null;
		super.onDestroy();
	}

	/**
	 * True when there is no current fragment or it has no host fragment. onBackPressed uses the
	 * same test to decide whether to handle back itself.
	 */
	public boolean isCurrentFragmentEmpty() {
		return currentFragment == null || currentFragment.getHostFragment() == null;
	}

	@Override
	public void onBackPressed() {
		// With a host fragment present, back removes the current fragment and restores the tab's
		// root fragment from the factory, adding it if new or showing it if already added.
		// Otherwise the default back handling runs.
		if (currentFragment != null && currentFragment.getHostFragment() != null) {
			currentFragment.onBackPressed();

			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit);
			transaction.remove(currentFragment);
			currentFragment = fragmentFactory.getTabRootFragment(selectedTab);
			if (!currentFragment.isAdded()) {
				transaction.add(R.id.main_page, currentFragment);
			} else {
				transaction.show(currentFragment);
			}
			transaction.commitAllowingStateLoss();
		} else {
			super.onBackPressed();
		}
	}

	public int getSelectedTab() {
		return selectedTab;
	}

	public int getFragmentIndex() {
		return fragmentIndex;
	}

	public FragmentFactory getFragmentFactory() {
		return fragmentFactory;
	}

	public void switchTab(int tabId, Bundle args, int index) {
		showTab(tabId, args, false, index);
	}

	private void showTab(int tabId, Bundle payload, boolean animate, int index) {
		// The tab and index are recorded before the null check. A call made before
		// onActivityCreated therefore only records the tab, and onActivityCreated shows it later
		// unless saved state replaces it.
		selectedTab = tabId;
		fragmentIndex = index;
		// Captured before currentFragment changes so the old page can be hidden. If the same tab
		// is shown again, it is hidden and shown in one transaction, with its requests stopped and
		// then resumed.
		BaseFragment prevFragment = currentFragment;
		if (fragmentManager == null)
			return;
		final BaseFragment fragment = fragmentFactory.getFragment(tabId);
		int tabButtonId = FragmentFactory.getTabButtonId(tabId);
		int oldIndex = bottomBar.getCurrentIndex();
		int newIndex = 0;
		// Maps the button id to a bar index; for example, 0x30000000 gives 3. Any other id keeps
		// the current index, so the bar selection does not move.
		switch (tabButtonId) {
		case 0:
			newIndex = 0;
			break;
		case 0x10000000:
			newIndex = 1;
			break;
		case 0x20000000:
			newIndex = 2;
			break;
		case 0x30000000:
			newIndex = 3;
			break;
		case 0x40000000:
			newIndex = 4;
			break;
		default:
			newIndex = oldIndex;
			break;
		}
		if (currentFragment != fragment) {
			currentFragment = fragment;
		}
		bottomBar.setSelectedIndex(newIndex);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (animate) {
			// Moving to a lower index slides right and otherwise slides left; for example, going
			// from 3 to 1 uses slide_right.
			if (oldIndex > newIndex) {
				transaction.setCustomAnimations(R.anim.slide_right_enter, R.anim.slide_right_exit);
			} else {
				transaction.setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit);
			}
		}

		if (prevFragment != null) {
			prevFragment.stopRequests();
			transaction.hide(prevFragment);
		}
		// New arguments are set before onPageSelected and before the add, so the fragment sees
		// them when it starts or resumes.
		if(payload != null){
			fragment.setArgs(payload);
		}
		currentFragment.onPageSelected(index);
		if (!fragment.isAdded()) {
			transaction.add(R.id.main_page, fragment);//加入
		} else {
			transaction.show(fragment);
			fragment.resumeRequests();//继续上一个请求
		}
		// For version type 8618, every tab except TradeMainFragment clears FLAG_SECURE, the window
		// flag Android uses to block screenshots.
		if (!(fragment instanceof TradeMainFragment) && AppConfig.getVersionType() == 8618) {
			Window window = getActivity().getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
		// commitAllowingStateLoss lets a switch happen after the state is saved without throwing.
		// The change may then be lost if the activity is restored.
		transaction.commitAllowingStateLoss();
		showTabTip(tabButtonId);
		updateBottomBar(newIndex);
		if(tabListener != null){
			tabListener.onTabSelected(tabButtonId);
		}
	}

	/**
	 * Reports one event for each of the ids 0x10000000 to 0x30000000. The ids 0 and 0x40000000
	 * report nothing.
	 */
	private void showTabTip(int tabButtonId) {
		switch(tabButtonId) {
			case 0:
				break;
			case 0x10000000:
				Functions.reportEvent("", 1182);
				break;
			case 0x20000000:
				Functions.reportEvent("", 1183);
				break;
			case 0x30000000:
				Functions.reportEvent("", 1184);
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// A click on the already-selected button does not switch, but selectedTab is still set to
		// that button's tab id.
		int oldIndex = bottomBar.getCurrentIndex();
		int id = v.getId();
		if (id == R.id.bottom_menu_button1) {
			if (oldIndex != 0) switchTab(0, null, 0);
			selectedTab = 0;
		}else if (id == R.id.bottom_menu_button2) {
			if (oldIndex != 1) switchTab(0x10000000, null, 0);
			selectedTab = 0x10000000;
		}else if (id == R.id.bottom_menu_button3) {
			if (oldIndex != 2) switchTab(0x20000000, null, 0);
			selectedTab = 0x20000000;
		}else if (id == R.id.bottom_menu_button4) {
			if (oldIndex != 3) switchTab(0x30000000, null, 0);
			selectedTab = 0x30000000;
		}else if (id == R.id.bottom_menu_button5) {
			if (oldIndex != 4) switchTab(0x40000000, null, 0);
			selectedTab = 0x40000000;
		}
	}

	/**
	 * Opened and closed sessions both forward the current login state with login type 2.
	 */
	@Override
	public void onSessionOpened(byte type) {
		if(ConnectionManager.getInstance().isLoggedIn()){
			onLoginStateChanged(true, 2);
		}else{
			onLoginStateChanged(false, 2);
		}
	}

	@Override
	public void onSessionClosed(byte type) {
		if(ConnectionManager.getInstance().isLoggedIn()){
			onLoginStateChanged(true, 2);
		}else{
			onLoginStateChanged(false, 2);
		}
	}

	private void updateBottomBar(int newIndex) {
		// Applies only under the black theme in the special version: tab 0 gets the special black
		// style and other tabs get the normal theme.
		if(currentPage == ScreenEvent.BLACK && isSpecialVersion) {
			if(selectedTab != 0){
				bottomBar.applyTheme(currentPage);
			}else{
				bottomBar.applySpecialBlackStyle();
			}
		}
	}

	@Override
	public void applyTheme(ScreenEvent event) {
		super.applyTheme(event);
		// Returns before theming when there is no event or the fragment has no activity.
		if(event == null || getActivity() == null) { return; }
		switch(event) {
			case BLACK:
				if(bottomBar != null){
					if(selectedTab == 0 && isSpecialVersion){
						bottomBar.applySpecialBlackStyle();
					}else{
						bottomBar.applyTheme(event);
					}
				}
				// Only an added current fragment is asked to sync its page.
				if(currentFragment != null && currentFragment.isAdded()) {
					currentFragment.syncCurrentPage();
				}
				break;
			case WHITE:
				if(bottomBar != null){
					bottomBar.applyTheme(event);
				}
				if(currentFragment != null && currentFragment.isAdded()) {
					currentFragment.syncCurrentPage();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Does nothing in this class. onResume and the session callbacks call this hook.
	 */
	public void onLoginStateChanged(boolean loggedIn, int loginType) {
	}

}
