/*
 * Shows the market home as a ViewPager of market pages, with one tab per page. Tabs come from a
 * server menu that is cached per day, or from a fixed four-page default. loadMenu either uses the
 * cached menu or shows the defaults at once while fetching a fresh menu. The response, a network
 * failure and a timeout all rebuild the pages through applyMenu, which replaces the shared pages
 * array, updates the adapter and indicator, and wires page selection. On selection the page's data
 * is loaded or its URL opened, and requests stop on every other page. Push updates are listened to
 * only between onResume and onPause.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.BinaryResponse;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.ui.manager.AppManager;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketMenuVo;
import com.android.dazhihui.ui.model.stock.MarketMenuVo.MenuItem;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.BrowserFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketBaseFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketGlobalFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketHKFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketHSFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketHSPlateFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketIndexFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketPlateFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketUSFragment;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.FragmentProvider;
import com.android.dazhihui.ui.widget.MyViewPager;
import com.android.dazhihui.ui.widget.TabPageIndicator;
import com.android.dazhihui.ui.widget.adv.AdvManager;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.Navigator;
import com.android.dazhihui.R;

import java.util.List;

public class MarketHomeFragment extends BaseFragment implements
		NetworkManager.PushListener, DzhHeader.HeaderClickListener,
		DzhHeader.OnHeaderActionListener {

	private DzhHeader mainHeader;
	private MyViewPager viewPager;
	private View searchButton;

	private FragmentManager childManager;
	private DzhHeader parentHeader;

	private MarketPagerAdapter pagerAdapter;
	/**
	 * Pages shown by the pager; the adapter reads this array directly, and applyMenu replaces it
	 * wholesale each time the menu is rebuilt.
	 */
	private BaseFragment[] pages;

	private TabPageIndicator tabIndicator;
	/**
	 * Initial titles only; applyMenu overwrites them with the default or server titles before the
	 * adapter is refreshed.
	 */
	private String[] tabTitles = { "自选", "板块", "沪深", "股指", "全球", "其他" };

	private HttpRequest menuRequest;
	private MarketMenuVo menuVo;
	private List<MenuItem> menuItems;
	/**
	 * Tab to show after the next rebuild. It may hold an out-of-range request, such as 2457, set
	 * by onPageSelected before the pages exist.
	 */
	private int currentIndex = 0;
	/**
	 * Tab used when onPageSelected receives a negative position.
	 */
	private int defaultIndex = 0;

	/**
	 * Set from the fragment arguments; when true, the server menu is never fetched and the default
	 * pages are always built.
	 */
	private boolean ignoreServerMenu = false;

	/**
	 * Any message asks MarketManager to send the market type; onActivityCreated posts one message
	 * 5.5 seconds after the view is ready.
	 */
	private Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MarketManager.get().sendMarketType();
		}
	};

	public void loadMenu(Bundle savedInstanceState) {
		// A cached menu from the same day with error code "0" is used without a request. Otherwise
		// the default pages are shown at once and rebuilt when the request finishes.
		if (!ignoreServerMenu) {
			MarketMenuVo menu = DzhApplication.getInstance().getDataCache()
					.get("MarketMenu",
							new com.google.gson.reflect.TypeToken<MarketMenuVo>() {
							});
			AppManager.getInstance().setMarketMenu(menu);
			// Kept even when stale or invalid, so a later failure or bad response can still fall
			// back to it in applyMenu.
			menuVo = menu;
			if (menu != null && menu.isSameDay() && menu.header != null
					&& "0".equals(menu.header.error)) {
				applyMenu(null, false);
			} else {
				menuRequest = new HttpRequest();
				menuRequest.setUrl(AppConfig.getMarketMenuUrl());
				registRequestListener(menuRequest);
				sendRequest(menuRequest);
				applyMenu(null, true);
			}
		} else {
			applyMenu(null, true);
		}
	}

	@Override
	public void netException(Request request, Exception exception) {
		super.netException(request, exception);
		// On failure the tabs are rebuilt from menuVo, which may be the stale cached menu; if that
		// is unusable, applyMenu falls back to the default pages.
		if (menuRequest == request) {
			applyMenu(null, false);
		}
	}

	@Override
	public void handleTimeout(Request request) {
		super.handleTimeout(request);
		if (menuRequest == request) {
			applyMenu(null, false);
		}
	}

	@Override
	public void handleResponse(Request request, Response response) {
		// Ignores responses that arrive after the fragment has left its activity.
		if (getActivity() == null) {
			return;
		}

		if (request == menuRequest) {
			BinaryResponse binaryResponse = (BinaryResponse) response;
			// The bytes are decoded with the platform default charset.
			String menuJSON = new String(binaryResponse.getData());

			try {
				com.google.gson.Gson gson = new com.google.gson.Gson();
				MarketMenuVo menu = gson.fromJson(menuJSON, MarketMenuVo.class);
				if (menu != null) {
					// Stamps the download time on the menu before it is cached.
					menu.time = System.currentTimeMillis();
				}
				if (menu != null && menu.header != null
						&& "0".equals(menu.header.error)) {
					AppManager.getInstance().setMarketMenu(menu);
					DzhApplication.getInstance().getDataCache().put("MarketMenu", menu);

					// menuVo is read back from AppManager after the store, so the fragment and
					// AppManager hold the same menu object.
					menuVo = AppManager.getInstance().getMarketMenu();
					applyMenu(null, false);
				} else {
					// An invalid menu is neither stored nor cached; the tabs are rebuilt from the
					// earlier menuVo instead.
					applyMenu(null, false);
				}
			} catch (Exception e) {
				// A parse failure logs and rebuilds from menuVo, as on a network failure.
				Functions.logException(e);
				applyMenu(null, false);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle arguments = getArguments();
		if (arguments != null) {
			ignoreServerMenu = arguments.getBoolean(
					"BUNDLE_KEY_MARKET_IGNORE_SERVER", false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates with the MarketPageIndicator theme so the tab indicator in the layout takes
		// that style.
		LayoutInflater localInflater = inflater.cloneInContext(new ContextThemeWrapper(
				getActivity(), R.style.MarketPageIndicator));
		View rootView = localInflater.inflate(R.layout.market_layout, container, false);
		mainHeader = (DzhHeader) rootView.findViewById(R.id.main_header);
		viewPager = (MyViewPager) rootView.findViewById(R.id.market_pager);
		searchButton = rootView.findViewById(R.id.search_button);
		searchButton.setOnClickListener(searchClickListener);
		searchButton.setVisibility(View.VISIBLE);
		tabIndicator = (TabPageIndicator) rootView.findViewById(R.id.market_tab);
		tabIndicator.setTabDisplayNumber(5);
		mainHeader.setOnHeaderButtonClickListener(this);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setHasOptionsMenu(true);

		childManager = getChildFragmentManager();

		mainHeader.create(getActivity(), this);

		pagerAdapter = new MarketPagerAdapter(childManager);
		viewPager.setAdapter(pagerAdapter);

		tabIndicator.setViewPagerScrollSmooth(false);
		tabIndicator.setViewPager(viewPager);

		// When the view is rebuilt while pages already exist, the existing pages are kept and the
		// menu is not reloaded.
		if (pages == null) {
			loadMenu(savedInstanceState);
		}

		refreshHandler.sendEmptyMessageDelayed(0, 5500);
	}

	private void applyMenu(Bundle menu, boolean defaultMenu) {
		// Stops a rebuild arriving after the child manager is destroyed or the activity has gone,
		// for example from a late network callback.
		if ((childManager != null && childManager.isDestroyed()) || getActivity() == null
				|| getActivity().isFinishing()) {
			return;
		}

		// Old pages are removed before the array is replaced; otherwise the manager would still
		// hold fragments the adapter no longer returns.
		if (pages != null && childManager != null && pagerAdapter != null) {
			pagerAdapter.detachAllPages();
		}

		// Any missing or failed part of the menu, an explicit request for defaults, or
		// ignoreServerMenu selects the four fixed pages.
		if (menuVo == null || menuVo.header == null || menuVo.data == null
				|| !"0".equals(menuVo.header.error)
				|| menuVo.data.indexdb == null || defaultMenu
				|| ignoreServerMenu) {
			tabTitles = new String[] { "综合", "沪深", "板块", "指数" };
			// A rebuild resets the selection to the first tab, but the first build keeps any
			// position requested earlier through onPageSelected.
			if (pages != null) {
				currentIndex = 0;
			}
			defaultIndex = 0;

			pages = new BaseFragment[tabTitles.length];
			pages[0] = new MarketHSPlateFragment();
			pages[1] = new MarketHSFragment();
			pages[2] = new MarketPlateFragment();
			pages[3] = new MarketIndexFragment();

		} else {
			menuItems = menuVo.data.indexdb;
			int size = menuItems.size();
			tabTitles = new String[size];
			for (int i = 0; i < size; i++) {
				tabTitles[i] = menuItems.get(i).getName();

				// A menu item of type "1" with id 1 becomes both the current and the default tab;
				// if several match, the last one wins.
				if ("1".equals(menuItems.get(i).getType()) && 1 == menuItems.get(i).getId()) {
					currentIndex = i;
					defaultIndex = currentIndex;
				}
			}
			pages = new BaseFragment[tabTitles.length];
			for (int i = 0; i < pages.length; i++) {
				if (pages[i] == null) {
					// A missing menu entry still gets a list page, so no slot in pages is left
					// null for the adapter and selection loop.
					if (menuItems != null && menuItems.size() > 0 && i < menuItems.size() && menuItems.get(i) != null) {
						MenuItem item = menuItems.get(i);
						pages[i] = MarketManager.get().createFragmentByMarketType(item);
					} else {
						Functions.logError("MarketDebug", "Market Config Menu ERROR");
						pages[i] = MarketListScreenFragment.newInstance(null);
					}
				}
			}
		}

		// parentHeader is only known once onHeaderReady has run. News pages get it through
		// setHeader, and other header-aware pages get onHeaderReady.
		if (parentHeader != null && pages != null) {
			for (int i = 0; i < pages.length; i++) {
				if (pages[i] != null && pages[i] instanceof NewsListFragment) {
					NewsListFragment newsFragment = (NewsListFragment) pages[i];
					newsFragment.setHeader(parentHeader);
				} else if (pages[i] != null && pages[i] instanceof DzhHeader.OnHeaderActionListener) {
					((DzhHeader.OnHeaderActionListener) pages[i]).onHeaderReady(parentHeader);
				}
			}
		}

		if (pagerAdapter != null) {
			tabIndicator.setOnTabReselectedListener(new TabPageIndicator.OnTabReselectedListener() {
				@Override
				public void onTabReselected(int position) {

				}
			});
			tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int arg0) {
					tabIndicator.setCurrentItem(arg0);
					// Ad tabs, with menuflag "3", are marked viewed under the key menu version +
					// count id + name. This is the key applyMenu checks, so the tag stays hidden
					// after later rebuilds.
					if (menuVo != null && menuItems != null && menuVo.header != null) {
						if (arg0 < menuItems.size()) {
							String value = menuVo.header.vs + menuItems.get(arg0).getCountid()
									+ menuItems.get(arg0).getName();
							if ("3".equals(menuItems.get(arg0).getMenuflag())) {
								AdvManager.markViewed(15, value);
								// 界面Tag标记去除
								tabIndicator.hideTabTag(arg0);
							}
						}
					}

					// Known page types record a fixed event. Other server-menu pages are handled
					// by their item type below and record the item's own count id.
					if (pages[arg0] instanceof MarketHSFragment) {// 沪深
						Functions.recordEvent("", 1246);
					} else if (pages[arg0] instanceof MarketPlateFragment) {// 板块
						Functions.recordEvent("", 1384);
					} else if (pages[arg0] instanceof MarketMoreFragment) {// 更多
						Functions.recordEvent("", 1250);
					} else if (pages[arg0] instanceof MarketGlobalFragment) {// 全球
						Functions.recordEvent("", 1249);
					} else if (pages[arg0] instanceof MarketIndexFragment) {// 指数
						Functions.recordEvent("", 20000);
					} else if (pages[arg0] instanceof MarketUSFragment) {// 美股
						Functions.recordEvent("", 1248);
					} else if (pages[arg0] instanceof MarketHKFragment) {// 港股
						Functions.recordEvent("", 1247);
					} else if (pages[arg0] instanceof MarketHSPlateFragment) { // 板块沪深
						Functions.recordEvent("", 1246);
					} else if (menuItems != null && arg0 < menuItems.size() && menuItems.get(arg0) != null) {
						MenuItem root = menuItems.get(arg0);
						// Type "3" always opens the item URL; type "2" opens it only when its
						// first URL parameter is "0", and otherwise loads the page data.
						if ("3".equals(root.getType())) {
							Navigator.openUrl(getActivity(), null, root.getUrlPath(), null);
						} else if ("2".equals(root.getType())) {
							String params[] = Navigator.parseUrlParams(root.getUrlPath(), "");
							if (params != null && params.length > 0 && "0".equals(params[0])) {
								Navigator.openUrl(getActivity(), null, root.getUrlPath(), null);
							} else {
								pages[arg0].onLoadData();
							}
						} else {
							pages[arg0].onLoadData();
						}

						Functions.recordEvent("", root.getCountid());
					}

					// Only the selected page keeps its requests running; this loop assumes every
					// slot in pages is filled.
					for (int i = 0; i < pages.length; i++) {
						if (i != arg0) {
							pages[i].stopRequests();
						} else {
							pages[i].resumeRequests();
						}
					}
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
			});
		}

		if (pagerAdapter != null) {
			// Since getItemPosition reports every page as gone, this makes the pager drop its old
			// items and fetch the new pages.
			pagerAdapter.notifyDataSetChanged();
		}
		viewPager.requestLayout();
		viewPager.postInvalidate();
		if (tabIndicator != null)
			tabIndicator.notifyDataSetChanged();
		if (menuItems != null && tabIndicator != null) {
			for (int i = 0; i < menuItems.size(); i++) {
				// menuflag "2" always shows tag style 2; menuflag "3" shows style 3 until the ad
				// has been marked viewed.
				if ("2".equals(menuItems.get(i).getMenuflag())) {
					tabIndicator.showTabTag(i, 2);
				} else if ("3".equals(menuItems.get(i).getMenuflag())) {// 广告
					String value = menuVo.header.vs + menuItems.get(i).getCountid() + menuItems.get(i).getName();
					if (!AdvManager.isViewed(15, value)) {
						tabIndicator.showTabTag(i, 3);
					} else {
						tabIndicator.hideTabTag(i);
					}
				}
			}
		}

		if (currentIndex != viewPager.getCurrentItem() && pages != null) {
			if (currentIndex >= 0 && currentIndex < pages.length) {
				viewPager.setCurrentItem(currentIndex, false);
			} else {
				// 2457 is the only out-of-range value that is acted on; any other out-of-range
				// index leaves the pager where it is.
				if (2457 == currentIndex) {
					selectIndexTab();
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Added here and removed in onPause(), so push updates arrive only between these two calls.
		NetworkManager.getInstance().addPushListener(this);

		if (isVisible() && viewPager != null && pages != null && viewPager.getCurrentItem() < pages.length) {
			int pos = viewPager.getCurrentItem();
			// Browser pages are not reloaded on resume.
			if (pages[pos] != null && !(pages[pos] instanceof BrowserFragment)) {
				pages[pos].onLoadData();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		NetworkManager.getInstance().removePushListener(this);
	}

	@Override
	public void onLoadData() {
		super.onLoadData();

		if (viewPager != null && pagerAdapter != null) {
			if (pages != null) {
				int pos = viewPager.getCurrentItem();
				if (pos >= 0 && pos < pages.length) {
					BaseFragment fragment = pages[pos];
					// Self-stock pages use refreshData, market pages refresh(false), and any other
					// page onLoadData.
					if (fragment instanceof SelfStockHomeFragment) {
						SelfStockHomeFragment selfStockFragment = (SelfStockHomeFragment) fragment;
						selfStockFragment.refreshData();
					} else if (fragment instanceof MarketBaseFragment) {
						((MarketBaseFragment) fragment).refresh(false);
					} else if(fragment instanceof BaseFragment){
						fragment.onLoadData();
					}
				}
			}
		}
	}

	private void selectIndexTab() {
		if (viewPager == null) {
			return;
		}

		if (pages == null) {
			return;
		}

		if (getActivity() == null) {
			return;
		}

		boolean isOK = false;
		// Selects the first MarketIndexFragment page, if any.
		for (int i = 0; i < pages.length; i++) {
			if (pages[i] != null && pages[i] instanceof MarketIndexFragment) {
				currentIndex = i;
				viewPager.setCurrentItem(currentIndex, false);
				isOK = true;
				break;
			}
		}

		// With no index tab in the pager, a separate market list screen opens instead, taking a
		// MarketVo under the "market_vo" extra.
		if (!isOK) {
			Bundle args = new Bundle();
			MarketVo marketVo = new MarketVo("股指", false, false, -100);
			args.putParcelable("market_vo", marketVo);
			Intent it = new Intent(getActivity(), MarketListScreenActivity.class);
			it.putExtras(args);
			startActivity(it);
		}
	}

	@Override
	public void onPageSelected(int pos) {
		// Before the pager and pages exist, the position is only stored; applyMenu applies it, or
		// routes 2457 to selectIndexTab, after building the pages.
		if (viewPager == null || pages == null) {
			currentIndex = pos;
			return;
		}
		// 2457 asks for the index tab
		if (2457 == pos) {
			selectIndexTab();
		} else if (pos >= 0 && pos < pages.length) {
			currentIndex = pos;
			viewPager.setCurrentItem(currentIndex, false);
		} else if (pos < 0) {
			currentIndex = defaultIndex;
			viewPager.setCurrentItem(currentIndex, false);
		}
	}

	/** 搜索响应 **/
	private View.OnClickListener searchClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (getActivity() == null) {
				return;
			}
			Intent intent = new Intent(getActivity(), SearchStockScreen.class);
			startActivity(intent);
		}
	};

	private class MarketPagerAdapter extends FragmentPagerAdapter implements
			FragmentProvider {
		private FragmentManager fragmentManager;

		public MarketPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);

			this.fragmentManager = fragmentManager;
		}

		@Override
		public Fragment getItem(int pos) {
			return pages[pos];
		}

		@Override
		public int getCount() {
			return (pages == null) ? 0 : pages.length;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (fragmentManager != null && object != null
					&& !(object instanceof SelfStockHomeFragment)) {
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.hide((Fragment) object).commitAllowingStateLoss();
			} else {
				super.destroyItem(container, position, object);
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super
					.instantiateItem(container, position);

			fragment.getTag();

			// Re-shows a page that destroyItem hid earlier.
			if (fragment != null && fragmentManager != null
					&& fragment.isHidden()
					&& !(fragment instanceof SelfStockHomeFragment)) {
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.show(fragment).commitAllowingStateLoss();
			}

			return fragment;
		}

		@Override
		public int getItemPosition(Object object) {
			// -2 is PagerAdapter.POSITION_NONE, so every page is treated as removed whenever
			// notifyDataSetChanged runs.
			return -2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}

		@Override
		public int getIconResId(int position) {
			// Only the last tab gets the "more" icon, and not when its title is "指数". So the
			// default menu, whose last title is "指数", shows no icon.
			if (pages != null && position == pages.length - 1) {
				if (tabTitles != null && "指数".equals(tabTitles[position])) {
					return 0;
				}
				return R.drawable.market_more;
			}
			return 0;
		}

		public void detachAllPages() {
			// Removes every current page in one transaction and runs it at once, so the removal is
			// finished before applyMenu adds the new pages.
			if (pages == null || fragmentManager == null) {
				return;
			}
			FragmentTransaction ft = fragmentManager.beginTransaction();
			for (int i = 0; i < pages.length; i++) {
				if (pages[i] != null) {
					boolean isSelfStock = pages[i] instanceof SelfStockHomeFragment;
					ft.remove(pages[i]);
				}
			}
			ft.commitAllowingStateLoss();
			fragmentManager.executePendingTransactions();
		}
	}

	@Override
	public void configureHeader(Context context, DzhHeader.HeaderConfig config) {
		config.style = 272417;
		config.title = "示例应用";

		config.iconDrawable = context.getResources().getDrawable(R.drawable.icon_refresh);
		config.backgroundDrawable = context.getResources().getDrawable(R.drawable.decision_bg);
		// Tag 5 opens the decision screen and tag 2 reloads the current page. Tag 3 opens search,
		// and any other tag is reported as not handled.
		config.clickListener = new DzhHeader.HeaderClickListener() {
			@Override
			public boolean onHeaderButtonClick(View view) {

				if (((Integer) view.getTag()).intValue() == 5) {
					if (getActivity() == null) {
						return false;
					}
					Intent intent = new Intent(
							getActivity(),
							DecisionScreen.class);
					startActivity(intent);
					Functions.recordEvent("", SHOME_DECISION_CLICK);
					return true;
				} else if (((Integer) view.getTag()).intValue() == 2) {
					MarketHomeFragment.this.onLoadData();
					return true;
				} else if (((Integer) view.getTag()).intValue() == 3) {
					if (getActivity() == null) {
						return false;
					}
					Intent intent = new Intent(
							getActivity(),
							SearchStockScreen.class);
					startActivity(intent);
					Functions.recordEvent("", SHOME_SEARCH_CLICK);
					return true;
				}
				return false;
			}
		};
	}

	@Override
	public void onHeaderReady(DzhHeader header) {
		// Stored for applyMenu, which passes it to pages only when it is already set at rebuild
		// time.
		parentHeader = header;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void stopRequests() {
		// Stops every page, while resumeRequests restarts only the one on screen.
		super.stopRequests();
		if (viewPager != null && pages != null) {
			for (int i = 0; i < pages.length; i++) {
				if (pages[i] != null) {
					pages[i].stopRequests();
				}
			}
		}
	}

	@Override
	public void resumeRequests() {
		super.resumeRequests();
		if (viewPager != null && pages != null && viewPager.getCurrentItem() < pages.length) {
			int pos = viewPager.getCurrentItem();
			pages[pos].resumeRequests();
		}
	}

	@Override
	public void refreshPage() {
		// Nothing reloads while the fragment is not visible.
		if(!isVisible()){
			return;
		}
		if (viewPager != null && pages != null && viewPager.getCurrentItem() < pages.length) {
			int pos = viewPager.getCurrentItem();
			pages[pos].onLoadData();
		}
	}

	private static final int SHOME_DECISION_CLICK = 1237;
	private static final int SHOME_SEARCH_CLICK = 1209;

	@Override
	public boolean onHeaderButtonClick(View view) {
		// Handles the fragment's own header; only tag 3, search, does anything, yet every click is
		// reported as handled.
		int id = ((Integer) view.getTag()).intValue();
		switch (id) {
		case 3:
			Intent intent = new Intent(getActivity(), SearchStockScreen.class);
			startActivity(intent);
			break;
		}
		return true;
	}
}
