/*
 * Shows the fund market as tabs in a ViewPager, with one BaseFragment page per tab. loadMenu uses
 * a cached menu config when it is from the same day and error-free; otherwise it requests a fresh
 * one and shows a fixed four-page default set until the reply arrives. updateTabs rebuilds the
 * shared pages and tabTitles arrays, which the inner adapter reads directly, then rewires the
 * page-change listener, the tab tags and any pending jump. currentPageIndex carries a tab
 * requested through onPageSelected before the pager exists, with 2457 meaning the index page.
 * onCreate must read the ignore flag before onActivityCreated builds the adapter and calls
 * loadMenu.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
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
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.Navigator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.android.dazhihui.R;

import java.util.List;

/**
 * 基金主页面
 * 
 */

public class MarketFundFragment extends BaseFragment implements
		NetworkManager.PushListener,DzhHeader.HeaderClickListener,DzhHeader.OnHeaderActionListener {

	private MyViewPager viewPager;
	private MarketFundPagerAdapter pagerAdapter;
	/**
	 * Replaced as a whole on every updateTabs call, after clearFragments has removed the previous
	 * pages from the child fragment manager.
	 */
	private BaseFragment[] pages;
	/**
	 * These initial titles are never displayed: getCount is 0 while pages is null, and updateTabs
	 * assigns tabTitles whenever it assigns pages.
	 */
	private String[] tabTitles = { "自选", "板块", "沪深", "股指", "全球", "其他" };
	private TabPageIndicator tabIndicator;
	private FragmentManager fragmentManager;
	private HttpRequest menuRequest;
	private MarketMenuVo menuVo;
	private DzhHeader topHeader;
	private DzhHeader header;
	private View searchButton;
	private List<MenuItem> menuItems;//http配置文件中内容
	/**
	 * May hold an out-of-range value or 2457; updateTabs applies it only when it is within pages
	 * or equals 2457.
	 */
	private int currentPageIndex = 0;//用于外来跳转时确定显示tab的坐标
	private int defaultPageIndex = 0;//用于外来跳转时异常情况调整显示页面
	private boolean ignoreServerMenu = false;//是否忽略服务器配置，使用本地默认配置
	private View.OnClickListener searchClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (getActivity() == null) {
				return;
			}
			Intent intent = new Intent(getActivity(),SearchStockScreen.class);
			startActivity(intent);
		}
	};
	private Handler marketTypeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MarketManager.get().sendMarketType();
		}
	};

	/**
	 * With ignoreServerMenu set, the default tabs are shown at once and neither the cache nor the
	 * network is used.
	 */
	public void loadMenu(Bundle bundle) {
		if (ignoreServerMenu) {
			updateTabs(null,true);
			return;
		}
		MarketMenuVo temp = DzhApplication.getApp().getCache().getObject(
				"MarketFundMenu",
				new TypeToken<MarketMenuVo>() {
				});
		// The cached value is published to AppManager even when it is null or stale.
		AppManager.getManager().setMarketMenu(temp);
		menuVo = temp;
		if (temp == null || !temp.isSameDay()
				|| temp.header == null || !"0".equals(temp.header.error)) {
			menuRequest = new HttpRequest();
			menuRequest
					.setUrl("https://news.example/wap/data/mobileconfig/navigation/navigat_jj_820.json");
			registRequestListener(menuRequest);
			sendRequest(menuRequest);
			// Defaults are shown immediately (isMemory true forces them) so the pager is not empty
			// while the request is outstanding; handleResponse rebuilds the tabs when the reply
			// arrives.
			updateTabs(null,true);
		} else {
			updateTabs(null,false);
		}
	}

	@Override
	public void netException(Request request, Exception ex) {
		super.netException(request, ex);
		// On failure the rebuild uses whatever menuVo holds; updateTabs does not check isSameDay,
		// so a cached menu from an earlier day that passed the other checks is used instead of the
		// defaults.
		if (menuRequest == request) {
			updateTabs(null,false);
		}
	}

	@Override
	public void handleTimeout(Request request) {
		super.handleTimeout(request);
		if (menuRequest == request) {
			updateTabs(null,false);
		}
	}

	@Override
	public void handleResponse(Request request, Response response) {
		// A reply arriving after the fragment has detached is dropped.
		if (getActivity() == null) {
			return;
		}
		if (request == menuRequest) {
			BinaryResponse resp = (BinaryResponse) response;
			byte[] bytes = resp.getData();
			// Decoded with the platform default charset before Gson parses it.
			String jsonString = new String(bytes);
			try {
				Gson gson = new Gson();
				MarketMenuVo temp = gson.fromJson(jsonString,
						MarketMenuVo.class);
				temp.time = System.currentTimeMillis();
				// Only a reply whose header error is "0" replaces the cached menu; otherwise the
				// tabs are rebuilt from the menuVo already loaded from the cache.
				if (temp != null && temp.header != null && "0".equals(temp.header.error)) {
					AppManager.getManager().setMarketMenu(temp);
					DzhApplication.getApp().getCache().putObject(
							"MarketFundMenu", temp);
					menuVo = AppManager.getManager().getMarketMenu();
					updateTabs(null,false);
				} else {
					updateTabs(null,false);
				}
			} catch (Exception e) {
				Functions.logException(e);
			}
		}
	}
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		Bundle bundle2 = getArguments();
		if(bundle2 != null) {
			// Read here, before onActivityCreated calls loadMenu, so the flag is known when the
			// menu is first loaded.
			ignoreServerMenu = bundle2.getBoolean("BUNDLE_KEY_MARKET_IGNORE_SERVER", false);
		}
	}
	@Override
	public View onCreateView(LayoutInflater _inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating through a themed context applies the MarketPageIndicator style to the tab
		// indicator in this layout.
		Context context = new ContextThemeWrapper(getActivity(),
				R.style.MarketPageIndicator);
		LayoutInflater inflater = _inflater.cloneInContext(context);
		View rootView = inflater.inflate(
				R.layout.market_layout,
				container, false);
		topHeader = (DzhHeader) rootView
				.findViewById(R.id.main_header);
		viewPager = (MyViewPager) rootView
				.findViewById(R.id.market_pager);

		searchButton = rootView
				.findViewById(R.id.search_button);
		searchButton.setOnClickListener(searchClickListener);
		searchButton.setVisibility(View.VISIBLE);
		tabIndicator = (TabPageIndicator) rootView
				.findViewById(R.id.market_tab);
		tabIndicator.setTabDisplayNumber(5);
		topHeader.setOnHeaderButtonClickListener(this);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
		fragmentManager = getChildFragmentManager();
		topHeader.init(getActivity(),this);
		pagerAdapter = new MarketFundPagerAdapter(
				fragmentManager);
		viewPager.setAdapter(pagerAdapter);

		tabIndicator.setViewPagerScrollSmooth(false);
		tabIndicator.setViewPager(viewPager);
		// After the view is recreated with pages still set, the menu is not reloaded and the new
		// adapter reads the existing pages.
		if (pages == null) {
			loadMenu(savedInstanceState);
		}

	}

	/**
	 * 更新各个tabTitle
	 */
	private void updateTabs(Bundle savedInstanceState,boolean isMemory) {
		// Skips the rebuild once the child manager is destroyed or the activity is gone, since
		// fragment transactions would follow.
		if (fragmentManager != null && fragmentManager.isDestroyed()) {
			return;
		}
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		// clearFragments runs the removals at once, so the new page instances can be added to the
		// same manager on notifyDataSetChanged.
		if (pages != null && fragmentManager != null
				&& pagerAdapter != null) {
			pagerAdapter.clearFragments();
		}
		// The default set is used when the menu is missing, has a non-"0" error or no indexdb, or
		// when isMemory or ignoreServerMenu is set.
		if (menuVo == null || menuVo.header == null || menuVo.data == null
				|| !"0".equals(menuVo.header.error)
				|| menuVo.data.indexdb == null
				|| isMemory || ignoreServerMenu) {// 使用缺省菜单
			tabTitles = new String[] { "分级", "沪深", "板块", "指数" };
			// The default set always starts on its first tab, overwriting any tab requested
			// earlier through onPageSelected.
			currentPageIndex = 0;
			defaultPageIndex = currentPageIndex;
			pages = new BaseFragment[tabTitles.length];
			// 第0页为分级基金
			Bundle bundle = new Bundle();
			MarketVo marketVo = MarketManager.get().getMarketVoByName("分级基金");
			bundle.putParcelable("market_vo", marketVo);
			pages[0] = MarketListScreenFragment.newInstance(bundle);
			pages[1] = new MarketHSFragment();
			pages[2] = new MarketPlateFragment();
			pages[3] = new MarketIndexFragment();
		} else {// 使用Http返回的数据
			menuItems = menuVo.data.indexdb;
			tabTitles = new String[menuItems.size()];
			for (int i = 0; i < menuItems.size(); i++) {
				tabTitles[i] = menuItems.get(i).getName();
				// The last item with type "1" and id 1 becomes the start tab; if none matches,
				// currentPageIndex keeps its earlier value.
				if ("1".equals(menuItems.get(i).getType()) && 1 == menuItems.get(i).getId()) {
					currentPageIndex = i;
					defaultPageIndex = currentPageIndex;
				}
			}
			// 生成fragment
			pages = new BaseFragment[tabTitles.length];
			for (int i = 0; i < pages.length; i++) {
				if (pages[i] == null) {
					if (menuItems != null && menuItems.size() > 0
							&& i < menuItems.size()
							&& menuItems.get(i) != null) {
						MenuItem menuItem = menuItems.get(i);
						// MarketManager chooses the page class from the menu item; a missing or
						// null item falls back to a list page built with no arguments.
						pages[i] = MarketManager.get().createFragmentByMarketType(menuItem);
					} else {
						// 配置项缺失时使用默认的列表页
						Functions.logError("GUH", "Market Config Menu ERROR");
						pages[i] = MarketListScreenFragment.newInstance(null);
					}

				}
			}
		}
		// The header received through setHeader is passed to every page that can use it; a header
		// set after this rebuild reaches the pages only on the next one.
		if (header != null && pages != null) {
			for (int i = 0; i < pages.length; i++) {
				if (pages[i] != null && pages[i] instanceof NewsListFragment) {
					((NewsListFragment)pages[i]).attachHeader(header);
				}else if(pages[i] != null && pages[i] instanceof DzhHeader.OnHeaderActionListener) {
					((DzhHeader.OnHeaderActionListener)pages[i]).setHeader(header);
				}
			}
		}
		if (pagerAdapter != null) {
			// Both listeners are set again on every rebuild, replacing the previous ones.
			tabIndicator
					.setOnTabReselectedListener(new TabPageIndicator.OnTabReselectedListener() {
						@Override
						public void onTabReselected(int tabIndex) {
						}
					});
			tabIndicator
					.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

						@Override
						public void onPageScrolled(int arg0, float arg1,
								int arg2) {

						}

						@Override
						public void onPageSelected(int arg0) {
							tabIndicator.setCurrentItem(arg0);
							// 刷新tab广告标记
							if (menuVo != null && menuItems != null && menuVo.header != null && arg0 < menuItems.size()) {
								String mVerSion = menuVo.header.vs + menuItems.get(arg0).getCountid() + menuItems.get(arg0).getName();
								if ("3".equals(menuItems.get(arg0).getMenuflag())) {// 广告的配置项
									AdvManager.markAdRead(15,mVerSion);
									tabIndicator.hideTabTag(arg0);
								}
							}
							// Known page classes log a fixed event id; other pages log the countid
							// of their menu item below.
							if (pages[arg0] instanceof MarketHSFragment) {
								Functions.countEvent("",
										1246);// 沪深
								
							} else if (pages[arg0] instanceof MarketPlateFragment) {

								Functions.countEvent("",
										1384);// 板块

								
							} else if (pages[arg0] instanceof MarketMoreFragment) {
								Functions.countEvent("",
										1250);

							} else if (pages[arg0] instanceof MarketGlobalFragment) {

								Functions.countEvent("",
										1249);

							} else if (pages[arg0] instanceof MarketIndexFragment) {
								Functions.countEvent("",
										20000);//指数

							} else if (pages[arg0] instanceof MarketUSFragment) {
								Functions.countEvent("",
										1248);

							} else if (pages[arg0] instanceof MarketHKFragment) {
								Functions.countEvent("",
										1247);

							} else if (pages[arg0] instanceof MarketHSPlateFragment) {
								// 沪深
								Functions.countEvent("",
										1246);
								
							} else {
								if (menuItems != null
										&& arg0 < menuItems.size()
										&& menuItems.get(arg0) != null) {
									MenuItem menuItem = menuItems.get(arg0);
									
									// Type "3" opens the item's URL; type "2" opens it only when
									// the first parsed URL part is "0" and otherwise loads the
									// page; any other type just loads the page.
									if ("3".equals(menuItem.getType())) {
										Navigator.openUrl(getActivity(), null, menuItem.getUrlPath(), null);
									} else if("2".equals(menuItem.getType())) {
										String[] params = Navigator.parseUrl(menuItem.getUrlPath(), "");
										if(params != null && params.length > 0 && "0".equals(params[0])) {
											Navigator.openUrl(getActivity(), null, menuItem.getUrlPath(), null);
										}else {
											pages[arg0].onLoadData();
										}
									}else{							
										pages[arg0].onLoadData();
									}
									Functions.countEvent("",
											menuItems.get(arg0).getCountid());
								}
							}

							// Only the selected page keeps its requests running; all others are
							// stopped.
							for (int i = 0; i < pages.length; i++) {
								if (i == arg0) {
									pages[i].resumeRequests();
								} else {
									pages[i].stopRequests();
								}
							}
						}

						@Override
						public void onPageScrollStateChanged(int arg0) {

						}

					});
		}
		if (pagerAdapter != null) {
			// Because getItemPosition returns POSITION_NONE, this makes the pager re-instantiate
			// every page from the new pages array.
			pagerAdapter.notifyDataSetChanged();
		}
		viewPager.requestLayout();
		viewPager.postInvalidate();
		if(tabIndicator != null){
			tabIndicator.refreshTabs();
		}
		if (menuItems != null && tabIndicator != null) {
			for (int i = 0; i < menuItems.size(); i++) {
				// 更新TAG样式
				if ("2".equals(menuItems.get(i).getMenuflag())) {
					tabIndicator.showTabTag(i, 2);
				} else if ("3".equals(menuItems.get(i).getMenuflag())) {
					if(!AdvManager.isAdRead(15, menuVo.header.vs + menuItems.get(i).getCountid() + menuItems.get(i).getName())) {
						tabIndicator.showTabTag(i, 3);
					} else{
						tabIndicator.hideTabTag(i);
					}
				}
			}
		}
		
		// 切换到指定的tab
		if (currentPageIndex != viewPager.getCurrentItem() && pages != null) {
			if (currentPageIndex >= 0 && currentPageIndex < pages.length) {//支持指定条目
				viewPager.setCurrentItem(currentPageIndex, false);
			}else if (2457 == currentPageIndex) {
				jumpToMarketIndex();
			}
		
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered only while resumed, so onPush is not called between onPause and the next
		// onResume.
		NetworkManager.getInstance().addListener(this);
        // The current page reloads here unless it is a BrowserFragment. The push listener added
        // above is removed in onPause().
        if (isVisible() && viewPager != null && pages != null) {
            int curPos = viewPager.getCurrentItem();
            BaseFragment curPage = pages[curPos];
            if (curPage != null && !(curPage instanceof BrowserFragment)) {
                curPage.onLoadData();
            }
        }
	}

	@Override
	public void onPause() {
		super.onPause();
		NetworkManager.getInstance().removeListener(this);
	}
	/**
	 * Refreshes only the current page, choosing the call by page type; an out-of-range pager
	 * position does nothing.
	 */
	@Override
	public void onLoadData() {
		super.onLoadData();
		if (viewPager != null && pagerAdapter != null && pages != null) {
			int pos = viewPager.getCurrentItem();
			if (pos < 0 || pos >= pages.length) {
				return;
			}
			BaseFragment bf = pages[pos];
			if (bf instanceof SelfStockHomeFragment) {
				((SelfStockHomeFragment) bf).refreshData();
			} else if (bf instanceof MarketBaseFragment) {
				((MarketBaseFragment) bf).reload(false);
			} else if (bf instanceof BaseFragment) {
				bf.onLoadData();
			}
		}
	}
	
	/**
	 * 跳转某个tab（外来跳转）
	 * @param page 目标tab的下标，2457表示股指页
	 */
	@Override
	public void onPageSelected(int page) {
		if (viewPager == null || pages == null) {
			currentPageIndex = page;
		}else{
			if (2457 == page) {
				jumpToMarketIndex();
			}else{
				if (page < 0 || page >= pages.length) {
					if (page < 0) {
						currentPageIndex = defaultPageIndex;
						viewPager.setCurrentItem(currentPageIndex, false);
					}
					return;
				}
				currentPageIndex = page;
				viewPager.setCurrentItem(currentPageIndex, false);
			}
		}
	}
	// 切换到指数页，没有指数页时打开独立的股指列表页
	private void jumpToMarketIndex() {
		// The first MarketIndexFragment among the pages is selected; when there is none, a
		// separate list screen for "股指" is started instead.
		if (viewPager == null || pages == null || getActivity() == null) {
			return;
		}
		boolean hasIndexFragment = false;
		for (int i = 0; i < pages.length; i++) {
			if (pages[i] != null && pages[i] instanceof MarketIndexFragment) {
				hasIndexFragment = true;
				currentPageIndex = i;
				viewPager.setCurrentItem(currentPageIndex, false);
				break;
			}
		}
		if (!hasIndexFragment) {//启动独立的股指页面
			Bundle bundle = new Bundle();
			MarketVo marketVo = new MarketVo("股指", false, false, -100);
			bundle.putParcelable("market_vo", marketVo);
			Intent intent = new Intent(getActivity(),MarketListScreenActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	

	/**
	 * Reads the outer pages and tabTitles arrays directly, so it always reflects the last
	 * updateTabs call.
	 */
	private class MarketFundPagerAdapter extends FragmentPagerAdapter
	implements FragmentProvider {
		private FragmentManager fragmentManager;

		public MarketFundPagerAdapter(FragmentManager fm) {
			super(fm);
			fragmentManager = fm;
		}

		@Override
		public Fragment getItem(int position) {
			return pages[position];
		}

		@Override
		public int getCount() {
			if (pages == null) {
				return 0;
			} else {
				return pages.length;
			}
		}

		/**
		 * Pages are hidden rather than destroyed, so off-screen pages keep their state and
		 * instantiateItem shows them again; SelfStockHomeFragment and null cases take the default
		 * destroy path.
		 */
		@Override
		public void destroyItem(ViewGroup v, int position, Object object) {
			if(fragmentManager == null || object == null || object instanceof SelfStockHomeFragment) {
				super.destroyItem(v, position, object);
			}else {
				fragmentManager.beginTransaction().hide((Fragment)object).commitAllowingStateLoss();
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment f = (Fragment) super.instantiateItem(container, position);
			f.getTag();
			if(f != null&& fragmentManager != null
					&& f.isHidden()) {
				// The self-stock page is left hidden here.
				if (f instanceof SelfStockHomeFragment) {// 自选页保持原样

				} else{
					fragmentManager.beginTransaction().show(f).commitAllowingStateLoss();
				}			
			}
			return f;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE，数据变化时重新创建所有页面
			return -2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}

		// 最后一个tab显示“更多”图标
		@Override
		public int getPageIconResId(int position) {
			if (pages != null && position == (pages.length - 1)) {
				// 判断股指展开页不展示展开菜单
				if (tabTitles != null && "指数".equals(tabTitles[position])) {
					return 0;
				}
				return R.drawable.market_more;
			}
			return 0;
		}

		// 遍历移除所有Fragment
		public void clearFragments() {
			if (pages != null && fragmentManager != null) {
				FragmentTransaction ft = fragmentManager.beginTransaction();
				for (int i = 0; i < pages.length; i++) {
					if (pages[i] != null) {
						ft.remove(pages[i]);
					}
				}
		        ft.commitAllowingStateLoss();
		        // Executing at once means the removed fragments are gone before updateTabs builds
		        // the new pages.
		        fragmentManager.executePendingTransactions();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Unlike resumeRequests, this stops every page, not just the current one.
	 */
	@Override
	public void stopRequests() {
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
		if (viewPager != null && pages != null) {
			int curPos = viewPager.getCurrentItem();
			pages[curPos].resumeRequests();
		}
	}

	@Override
    public void onPush() {
        // A push reloads only the current page, and only when isVisible() holds.
        if (isVisible() && viewPager != null && pages != null) {
            int curPos = viewPager.getCurrentItem();
            pages[curPos].onLoadData();
        }
    }
	
	/**
	 * Handles only the search tag 3 on the top header; every click is reported as handled.
	 */
	@Override
	public boolean onHeaderButtonClick(View v) {
		switch ((Integer) v.getTag()) {
		case 3:
			Intent intent = new Intent(getActivity(),SearchStockScreen.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void onConfigHeader(Context ctx, DzhHeader.HeaderConfig config) {
		// The config's own click listener handles decision (5), refresh (2) and search (3), and
		// returns false for any other tag so the click stays unhandled.
		config.flags = 272417;
		config.title = "行情通";
		config.iconDrawable = ctx.getResources().getDrawable(R.drawable.icon_refresh);
		config.backgroundDrawable = ctx.getResources().getDrawable(R.drawable.decision_bg);
		config.clickListener = new DzhHeader.HeaderClickListener() {
			
			@Override
			public boolean onHeaderButtonClick(View v) {
				if ((Integer)v.getTag() == 5) {//决策
					// Without getActivity() nothing is started and the click returns false.
					if (getActivity() == null) {
						return false;
					}
					Intent intent3 = new Intent(getActivity(),DecisionScreen.class);
					startActivity(intent3);
					Functions.countEvent("",1237);
					return true;
				}else if ((Integer)v.getTag() == 2) {//刷新
					onLoadData();
					return true;
				}else if((Integer)v.getTag() == 3){//搜索
					if (getActivity() == null) {
						return false;
					}
					Intent intent3 = new Intent(getActivity(),SearchStockScreen.class);
					startActivity(intent3);
					Functions.countEvent("",1209);
					return true;
				}
				return false;
			}
		};
	}

	/**
	 * Stored apart from topHeader and handed to the pages only when updateTabs next runs.
	 */
	@Override
	public void setHeader(DzhHeader header2) {
		this.header = header2;
	}

}
