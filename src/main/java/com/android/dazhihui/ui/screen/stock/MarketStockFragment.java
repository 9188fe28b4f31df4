/*
 * Shows market pages in a pager under a tab bar and decides which pages exist. onActivityCreated()
 * installs the adapter and calls requestMenu(), which builds a fixed tab set at once and fetches
 * the server menu. A reply, error or timeout for that request calls buildTabs() again, which
 * removes the old child fragments and builds either the fixed set or one page per server menu
 * item. buildTabs() also wires page-change handling, tab marks, the starting tab and any deferred
 * jump. Lifecycle calls are passed on to the pages: stop goes to every page, while resume and
 * reload go only to the page on screen.
 */
package com.android.dazhihui.ui.screen.stock;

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
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.BrowserFragment;
import com.android.dazhihui.ui.screen.ScreenEvent;
import com.android.dazhihui.ui.screen.stock.market.MarketBaseFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketChuangYeBanFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketGlobalFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketHKFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketHSFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketHSPlateFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketIndexFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketKCFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketPlateFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketUSFragment;
import com.android.dazhihui.ui.widget.FragmentProvider;
import com.android.dazhihui.ui.widget.MyViewPager;
import com.android.dazhihui.ui.widget.TabPageIndicatorNew;
import com.android.dazhihui.ui.widget.adv.AdvManager;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.Navigator;
import com.android.dazhihui.R;

import java.util.List;

/**
 * Hosts a tab bar over a pager of market pages. The tab set comes from a server menu, or from a
 * fixed four-tab set when that menu is missing, invalid or ignored. It receives pushes only
 * between onResume() and onPause().
 */
public class MarketStockFragment extends BaseFragment implements NetworkManager.PushListener {
    private FragmentManager fragmentManager;
    /**
     * Pages, one per tab, in the same order as tabTitles; the adapter reads this array directly,
     * and each buildTabs() replaces it with a new array.
     */
    private BaseFragment[] fragments;
    /**
     * Read from the fragment arguments in onCreate(); when true, requestMenu() skips the network
     * and buildTabs() always picks the fixed set.
     */
    private boolean ignoreServerMenu;
    /**
     * True while a jump to a plate tab is waiting; it is applied and cleared by a non-forced
     * buildTabs() or by a successful selectPlateTab().
     */
    private boolean jumpPending;
    /**
     * Server menu items, aligned index for index with the tabs when the server menu is in use;
     * page-change handling and tab marks look up items by tab position.
     */
    private List<MarketMenuVo.MenuItem> menuItems;
    private MarketMenuVo menuVo;
    private MarketPagerAdapter pagerAdapter;
    /**
     * Plate type to jump to, from 0 to 4 as selectPlateTab() maps them; -1 means no jump.
     */
    private int pendingJumpType;
    /**
     * Tab that buildTabs() moves the pager to after a rebuild.
     */
    private int selectedIndex;
    private String[] tabTitles;
    private TabPageIndicatorNew tabIndicator = null;
    private MyViewPager viewPager = null;
    private View rootView = null;
    /**
     * Kept so the network callbacks can tell the menu request apart from other requests by
     * identity.
     */
    private HttpRequest menuRequest = null;
    private int defaultIndex = 0;
    /**
     * Fires once, 5.5 s after onActivityCreated() runs (see the delayed send there), to send the market type.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MarketManager.get().sendMarketType();
        }
    };

    /**
     * The six titles set here are replaced by buildTabs() before any pages exist; the adapter
     * reports zero pages while fragments is null.
     */
    public MarketStockFragment() {
        this.tabTitles = new String[]{"自选", "板块", "沪深", "股指", "全球", "其他"};
        this.pendingJumpType = -1;
        this.selectedIndex = 0;
        this.ignoreServerMenu = false;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        setHasOptionsMenu(true);
        // Pages are children of this fragment, so they live and die with it rather than with the
        // activity.
        this.fragmentManager = getChildFragmentManager();
        this.pagerAdapter = new MarketPagerAdapter(this.fragmentManager);
        // The adapter must be on the pager before setViewPager(), because the indicator builds its
        // tabs from the pager's adapter.
        this.viewPager.setAdapter(this.pagerAdapter);
        this.tabIndicator.setViewPagerScrollSmooth(false);
        this.tabIndicator.setViewPager(this.viewPager);
        // The menu is requested only when no pages exist yet, so a later call to onActivityCreated() keeps the
        // current pages.
        if (this.fragments == null) {
            requestMenu(bundle);
        }
        // The market type is sent 5.5 s later, whether or not the menu has arrived by then.
        this.handler.sendEmptyMessageDelayed(0, 5500L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a clone of the inflater themed by MarketPageIndicator, so
        // the tab indicator picks up that style without the activity's theme changing.
        this.rootView = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.MarketPageIndicator)).inflate(R.layout.market_stock_layout, container, false);
        this.viewPager = (MyViewPager) this.rootView.findViewById(R.id.market_pager);
        this.tabIndicator = (TabPageIndicatorNew) this.rootView.findViewById(R.id.market_tab);
        // The tab bar is set to show five tabs at a time.
        this.tabIndicator.setTabDisplayNumber(5);
        return this.rootView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle args = getArguments();
        if (args != null) {
            // All three values default to off or to -1 when the arguments lack them, so a bare
            // fragment uses the server menu and makes no jump.
            this.ignoreServerMenu = args.getBoolean("BUNDLE_KEY_MARKET_IGNORE_SERVER", false);
            this.jumpPending = args.getBoolean("plateOrHS", false);
            this.pendingJumpType = args.getInt("plateOrHSType", -1);
        }
    }

    public void requestMenu(Bundle bundle) {
        // With the server menu ignored, the fixed set is built once and no request is sent, so no
        // later rebuild follows.
        if (this.ignoreServerMenu) {
            buildTabs(null, true, false);
            return;
        }
        // The cached menu, which may be null, is published and kept in menuVo so that a failed
        // request can still fall back to it in buildTabs().
        MarketMenuVo cachedMenu = DzhApplication.getInstance().getCacheManager().get("MarketMenu", new com.google.gson.reflect.TypeToken<MarketMenuVo>() {});
        AppManager.getInstance().setMarketMenu(cachedMenu);
        this.menuVo = cachedMenu;
        this.menuRequest = new HttpRequest();
        this.menuRequest.setUrl(AppConfig.getMarketMenuUrl());
        registRequestListener(this.menuRequest);
        sendRequest(this.menuRequest);
        // haveMenu=true forces the fixed set for now, and force=true keeps any pending jump for
        // the rebuild that follows the reply.
        buildTabs(null, true, true);
    }

    @Override
    public void applyTheme(ScreenEvent event) {
        super.applyTheme(event);
        if (event == null || getActivity() == null) {
            return;
        }
        // The tab bar is re-themed on every theme event, even one other than BLACK or WHITE.
        this.tabIndicator.changeTheme();
        switch (event) {
            case BLACK:
                this.currentPage = ScreenEvent.BLACK;
                if (this.rootView != null) {
                    this.rootView.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_black_market_bg));
                    break;
                }
                break;
            case WHITE:
                this.currentPage = ScreenEvent.WHITE;
                if (this.rootView != null) {
                    this.rootView.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_white_market_bg));
                    break;
                }
                break;
            default:
                break;
        }
        // Only the page on screen is told about the theme, and only if it is currently added to
        // the fragment manager.
        if (this.viewPager != null && this.fragments != null) {
            int index = this.viewPager.getCurrentItem();
            if (index >= 0 && index < this.fragments.length && this.fragments[index].isAdded()) {
                this.fragments[index].applyTheme(event);
            }
        }
    }

    @Override
    public void netException(Request request, Exception e) {
        super.netException(request, e);
        if (this.menuRequest == request) {
            buildTabs(null, false, false);
        }
    }

    @Override
    public void handleTimeout(Request request) {
        super.handleTimeout(request);
        if (this.menuRequest == request) {
            buildTabs(null, false, false);
        }
    }

    @Override
    public void handleResponse(Request request, Response response) {
        if (getActivity() == null) {
            return;
        }
        if (request == this.menuRequest) {
            BinaryResponse binaryResp = (BinaryResponse) response;
            // The body is decoded with the platform default charset and parsed with Gson as JSON.
            String str = new String(binaryResp.getData());
            try {
                com.google.gson.Gson parser = new com.google.gson.Gson();
                MarketMenuVo menuVo = parser.fromJson(str, MarketMenuVo.class);
                if (menuVo != null) {
                    // The parse time is stamped on the menu before it is cached, so a later reader
                    // can tell how old it is.
                    menuVo.time = System.currentTimeMillis();
                }
                // header.error "0" marks success. Only then is the cache overwritten; otherwise
                // the rebuild falls back to whatever menuVo already holds. A parse exception is
                // logged and takes the same fallback.
                if (menuVo != null && menuVo.header != null && "0".equals(menuVo.header.error)) {
                    AppManager.getInstance().setMarketMenu(menuVo);
                    DzhApplication app = DzhApplication.getInstance();
                    app.getCacheManager().put("MarketMenu", menuVo);
                    // menuVo is read back from AppManager so the field and the published menu
                    // refer to whatever AppManager now holds.
                    this.menuVo = AppManager.getInstance().getMarketMenu();
                    buildTabs(null, false, false);
                } else {
                    buildTabs(null, false, false);
                }
            } catch (Exception e) {
                Functions.logException(e);
                buildTabs(null, false, false);
            }
        }
    }

    /**
     * Rebuilds the tab set from menuVo. haveMenu=true forces the fixed four tabs, and force=true
     * suppresses the pending jump. For example, requestMenu() calls this with (true, true) to show
     * the fixed set while the reply is pending; the reply then calls it with (false, false) and
     * gets the server set.
     */
    private void buildTabs(Bundle bundle, boolean haveMenu, boolean force) {
        // The whole rebuild is skipped while fragmentManager.isDestroyed() is true, and when the activity is
        // gone or finishing.
        if (this.fragmentManager == null || !this.fragmentManager.isDestroyed()) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            // Old pages are removed from the child manager and the removal is executed before the
            // new array is built. Otherwise FragmentPagerAdapter would find the old instances by
            // their tags and reuse them in place of the new pages.
            if (this.fragments != null && this.fragmentManager != null && this.pagerAdapter != null) {
                this.pagerAdapter.refreshFragments();
            }
            // The fixed set is used when the menu is missing, has no header or data, has an error
            // other than "0", or has no index list, and also when haveMenu or ignoreServerMenu is
            // set.
            if (this.menuVo == null || this.menuVo.header == null || this.menuVo.data == null || !"0".equals(this.menuVo.header.error) || this.menuVo.data.indexdb == null || haveMenu || this.ignoreServerMenu) {
                this.tabTitles = new String[]{"综合", "沪深", "板块", "指数"};
                // The fixed set always starts on its first tab.
                this.selectedIndex = 0;
                this.defaultIndex = this.selectedIndex;
                this.fragments = new BaseFragment[this.tabTitles.length];
                this.fragments[0] = new MarketHSPlateFragment();
                this.fragments[1] = new MarketHSFragment();
                this.fragments[2] = new MarketPlateFragment();
                this.fragments[3] = new MarketIndexFragment();
            } else {
                this.menuItems = this.menuVo.data.indexdb;
                // For app code 8623, the first item named 新三板 is removed. The removal is made on
                // menuVo's own list, so a later rebuild finds nothing to remove.
                if (AppConfig.getAppCode() == 8623) {
                    int position = -1;
                    int i = 0;
                    while (true) {
                        if (i >= this.menuItems.size()) {
                            break;
                        } else if (!this.menuItems.get(i).getName().equals("新三板")) {
                            i++;
                        } else {
                            position = i;
                            break;
                        }
                    }
                    if (position != -1) {
                        this.menuItems.remove(position);
                    }
                }
                // One tab per remaining item, titled with its name.
                int size = this.menuItems.size();
                this.tabTitles = new String[size];
                for (int i2 = 0; i2 < size; i2++) {
                    this.tabTitles[i2] = this.menuItems.get(i2).getName();
                    // The start tab is the last item with type "1" and id 1. For example, with
                    // items of types "2", "1" (id 1) and "2", selectedIndex becomes 1. If no item
                    // matches, selectedIndex keeps its previous value.
                    if ("1".equals(this.menuItems.get(i2).getType()) && 1 == this.menuItems.get(i2).getId()) {
                        this.selectedIndex = i2;
                        this.defaultIndex = this.selectedIndex;
                    }
                }
                this.fragments = new BaseFragment[this.tabTitles.length];
                // Every slot of the new array starts empty, so each item gets a page from
                // MarketManager, and a null item gets a plain list page.
                for (int i3 = 0; i3 < this.fragments.length; i3++) {
                    if (this.fragments[i3] == null) {
                        if (this.menuItems != null && this.menuItems.size() > 0 && i3 < this.menuItems.size() && this.menuItems.get(i3) != null) {
                            MarketMenuVo.MenuItem menu = this.menuItems.get(i3);
                            BaseFragment fragment = MarketManager.get().createFragmentByMarketType(menu);
                            this.fragments[i3] = fragment;
                        } else {
                            Functions.logError("GUH", "Market Config Menu ERROR");
                            MarketListScreenFragment fragment2 = MarketListScreenFragment.newInstance(null);
                            this.fragments[i3] = fragment2;
                        }
                    }
                }
            }
            // The listeners are re-installed on every rebuild so that their callbacks read the
            // current fields.
            if (this.pagerAdapter != null) {
                this.tabIndicator.setOnTabReselectedListener(new TabPageIndicatorNew.OnTabReselectedListener() {
                    @Override
                    public void onTabReselected(int position) {
                    }
                });
                this.tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Keeps the tab bar in step with the pager.
                        MarketStockFragment.this.tabIndicator.setCurrentItem(position);
                        if (MarketStockFragment.this.menuVo != null && MarketStockFragment.this.menuItems != null && MarketStockFragment.this.menuVo.header != null && position < MarketStockFragment.this.menuItems.size()) {
                            // The read key is the menu header's vs, the item's countid and its
                            // name joined together, the same key the tab-mark loop below checks.
                            // So once a tab with menuflag "3" has been opened, its mark is not
                            // shown again.
                            String AdvName = MarketStockFragment.this.menuVo.header.vs + MarketStockFragment.this.menuItems.get(position).getCountid() + MarketStockFragment.this.menuItems.get(position).getName();
                            if ("3".equals(MarketStockFragment.this.menuItems.get(position).getMenuflag())) {
                                AdvManager.markRead(15, AdvName);
                                MarketStockFragment.this.tabIndicator.clearTabMark(position);
                            }
                        }
                        // Each known page type logs a fixed statistics event. Only other page
                        // types fall through to the menu item's own type handling below.
                        if (MarketStockFragment.this.fragments[position] instanceof MarketHSFragment) {
                            Functions.countEvent("", 1246);
                        } else if (MarketStockFragment.this.fragments[position] instanceof MarketPlateFragment) {
                            Functions.countEvent("", 1384);
                        } else if (MarketStockFragment.this.fragments[position] instanceof MarketMoreFragment) {
                            Functions.countEvent("", 1250);
                        } else if (MarketStockFragment.this.fragments[position] instanceof MarketGlobalFragment) {
                            Functions.countEvent("", 1249);
                        } else if (MarketStockFragment.this.fragments[position] instanceof MarketIndexFragment) {
                            Functions.countEvent("", 20000);
                        } else if (MarketStockFragment.this.fragments[position] instanceof MarketUSFragment) {
                            Functions.countEvent("", 1248);
                        } else if (MarketStockFragment.this.fragments[position] instanceof MarketHKFragment) {
                            Functions.countEvent("", 1247);
                        } else if (MarketStockFragment.this.fragments[position] instanceof MarketHSPlateFragment) {
                            Functions.countEvent("", 1246);
                        } else if (MarketStockFragment.this.menuItems != null && position < MarketStockFragment.this.menuItems.size() && MarketStockFragment.this.menuItems.get(position) != null) {
                            MarketMenuVo.MenuItem item = MarketStockFragment.this.menuItems.get(position);
                            // Type "3" items only open their URL. Type "2" items open their URL
                            // only when Navigator.parseUrl() returns "0" as its first element;
                            // otherwise the page loads its data as usual.
                            if ("3".equals(item.getType())) {
                                Navigator.openUrl(MarketStockFragment.this.getActivity(), null, item.getUrlPath(), null);
                            } else if ("2".equals(item.getType())) {
                                // When SUPPORT_NEW_MARKET is on and the countid is 20111,
                                // urlSpecificPath is used if it is non-null; otherwise urlPath is
                                // used. The same choice is repeated when opening the URL below.
                                String[] data = Navigator.parseUrl(DzhApplication.getInstance().getResources().getBoolean(R.bool.SUPPORT_NEW_MARKET) && 20111 == item.getCountid() ? item.getUrlSpecificPath() != null ? item.getUrlSpecificPath() : item.getUrlPath() : item.getUrlPath(), "");
                                if (data == null || data.length <= 0 || !"0".equals(data[0])) {
                                    MarketStockFragment.this.fragments[position].onLoadData();
                                } else {
                                    Navigator.openUrl(MarketStockFragment.this.getActivity(), null, DzhApplication.getInstance().getResources().getBoolean(R.bool.SUPPORT_NEW_MARKET) && 20111 == item.getCountid() ? item.getUrlSpecificPath() != null ? item.getUrlSpecificPath() : item.getUrlPath() : item.getUrlPath(), null);
                                }
                            } else {
                                MarketStockFragment.this.fragments[position].onLoadData();
                            }
                            // Generic items log their own countid as the event.
                            Functions.countEvent("", item.getCountid());
                        }
                        // Only the selected page keeps its requests running; every other page is
                        // stopped, so background tabs do not poll.
                        for (int i = 0; i < MarketStockFragment.this.fragments.length; i++) {
                            if (i != position) {
                                MarketStockFragment.this.fragments[i].stopRequests();
                            } else {
                                MarketStockFragment.this.fragments[i].resumeRequests();
                            }
                        }
                    }
                });
            }
            if (this.pagerAdapter != null) {
                // Because getItemPosition() returns POSITION_NONE, this makes the pager drop and
                // re-instantiate every page from the new array.
                this.pagerAdapter.notifyDataSetChanged();
            }
            this.viewPager.requestLayout();
            this.viewPager.postInvalidate();
            if (this.tabIndicator != null) {
                this.tabIndicator.notifyDataSetChanged();
            }
            // Items with menuflag "2" always get mark 2. Items with menuflag "3" get mark 3 until
            // they have been read under the same key that onPageSelected() records.
            if (this.menuItems != null && this.tabIndicator != null) {
                for (int i4 = 0; i4 < this.menuItems.size(); i4++) {
                    if ("2".equals(this.menuItems.get(i4).getMenuflag())) {
                        this.tabIndicator.setTabMark(i4, 2);
                    } else if ("3".equals(this.menuItems.get(i4).getMenuflag())) {
                        String AdvName2 = this.menuVo.header.vs + this.menuItems.get(i4).getCountid() + this.menuItems.get(i4).getName();
                        if (!AdvManager.hasRead(15, AdvName2)) {
                            this.tabIndicator.setTabMark(i4, 3);
                        } else {
                            this.tabIndicator.clearTabMark(i4);
                        }
                    }
                }
            }
            // The pager is moved without animation only when the start tab differs from the
            // current item and lies inside the new array. A value of 2457 opens the index tab
            // instead.
            if (this.selectedIndex != this.viewPager.getCurrentItem() && this.fragments != null) {
                if (this.selectedIndex >= 0 && this.selectedIndex < this.fragments.length) {
                    this.viewPager.setCurrentItem(this.selectedIndex, false);
                } else if (2457 == this.selectedIndex) {
                    showIndexTab();
                }
            }
            // A forced rebuild leaves the jump pending, so the jump lands on the server tab set
            // that follows rather than on the temporary fixed set. The type is cleared even when
            // no page matches it.
            if (this.jumpPending && !force) {
                this.jumpPending = false;
                selectPlateTab(this.pendingJumpType);
                this.pendingJumpType = -1;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pushes are listened for only while resumed; onPause() removes the listener.
        NetworkManager.getInstance().addPushListener(this);
        if (isVisible() && this.viewPager != null && this.fragments != null && this.viewPager.getCurrentItem() < this.fragments.length) {
            int index = this.viewPager.getCurrentItem();
            // The visible page reloads on each resume, except a BrowserFragment.
            if (this.fragments[index] != null && !(this.fragments[index] instanceof BrowserFragment)) {
                this.fragments[index].onLoadData();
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
        if (this.viewPager != null && this.pagerAdapter != null && this.fragments != null) {
            int index = this.viewPager.getCurrentItem();
            if (index >= 0 && index < this.fragments.length) {
                BaseFragment fragment = this.fragments[index];
                if (fragment instanceof OptionalStockHomeFragment) {
                    ((OptionalStockHomeFragment) fragment).refresh();
                } else if (fragment instanceof MarketBaseFragment) {
                    MarketBaseFragment f2 = (MarketBaseFragment) fragment;
                    f2.refresh(false);
                } else if (fragment instanceof BaseFragment) {
                    fragment.onLoadData();
                }
            }
        }
    }

    // 2457 opens the index tab; 2452-2456 select one of the plate tabs.
    @Override
    public void onPageSelected(int menu) {
        if (this.viewPager == null || this.fragments == null) {
            return;
        }
        if (2457 == menu) {
            showIndexTab();
            return;
        }
        // The codes map to plate types as follows: 2456→0, 2455→1, 2454→2, 2453→3, 2452→4.
        // jumpPending is set first, so if no page of that type exists yet the jump waits for the
        // next non-forced rebuild.
        if (2456 == menu) {
            this.jumpPending = true;
            this.pendingJumpType = 0;
            selectPlateTab(0);
            return;
        }
        if (menu == 2455) {
            this.jumpPending = true;
            this.pendingJumpType = 1;
            selectPlateTab(1);
            return;
        }
        if (menu == 2454) {
            this.jumpPending = true;
            this.pendingJumpType = 2;
            selectPlateTab(2);
            return;
        }
        if (menu == 2453) {
            this.jumpPending = true;
            this.pendingJumpType = 3;
            selectPlateTab(3);
            return;
        }
        if (menu == 2452) {
            this.jumpPending = true;
            this.pendingJumpType = 4;
            selectPlateTab(4);
        }
    }

    /**
     * Moves to the first MarketIndexFragment page. If no such page exists, it opens
     * MarketListScreenActivity with an index MarketVo instead.
     */
    private void showIndexTab() {
        if (this.viewPager == null || this.fragments == null || getActivity() == null) {
            return;
        }
        boolean isExists = false;
        int i = 0;
        while (true) {
            if (i < this.fragments.length) {
                if (this.fragments[i] == null || !(this.fragments[i] instanceof MarketIndexFragment)) {
                    i++;
                } else {
                    this.selectedIndex = i;
                    this.viewPager.setCurrentItem(this.selectedIndex, false);
                    isExists = true;
                    break;
                }
            } else {
                break;
            }
        }
        if (!isExists) {
            Bundle b = new Bundle();
            b.putParcelable("market_vo", new MarketVo("股指", false, false, -100));
            Intent i2 = new Intent(getActivity(), MarketListScreenActivity.class);
            i2.putExtras(b);
            startActivity(i2);
        }
    }

    /**
     * Moves to the first page of the class that matches type: 0 is MarketHSPlateFragment, 1
     * MarketPlateFragment, 2 MarketHKFragment, 3 MarketKCFragment and 4 MarketChuangYeBanFragment.
     * jumpPending is cleared only on a match; with no match, nothing moves.
     */
    private void selectPlateTab(int type) {
        if (type == -1) {
            return;
        }
        if (this.viewPager == null || this.fragments == null || getActivity() == null) {
            return;
        }
        int i = 0;
        while (true) {
            if (i < this.fragments.length) {
                if (this.fragments[i] != null && type == 0 && (this.fragments[i] instanceof MarketHSPlateFragment)) {
                    this.selectedIndex = i;
                    this.jumpPending = false;
                    this.viewPager.setCurrentItem(this.selectedIndex, false);
                    return;
                } else if (this.fragments[i] != null && type == 1 && (this.fragments[i] instanceof MarketPlateFragment)) {
                    this.selectedIndex = i;
                    this.jumpPending = false;
                    this.viewPager.setCurrentItem(this.selectedIndex, false);
                    return;
                } else if (this.fragments[i] != null && type == 2 && (this.fragments[i] instanceof MarketHKFragment)) {
                    this.selectedIndex = i;
                    this.jumpPending = false;
                    this.viewPager.setCurrentItem(this.selectedIndex, false);
                    return;
                } else if (this.fragments[i] != null && type == 3 && (this.fragments[i] instanceof MarketKCFragment)) {
                    this.selectedIndex = i;
                    this.jumpPending = false;
                    this.viewPager.setCurrentItem(this.selectedIndex, false);
                    return;
                } else if (this.fragments[i] == null || type != 4 || !(this.fragments[i] instanceof MarketChuangYeBanFragment)) {
                    i++;
                } else {
                    this.selectedIndex = i;
                    this.jumpPending = false;
                    this.viewPager.setCurrentItem(this.selectedIndex, false);
                    return;
                }
            } else {
                return;
            }
        }
    }

    @Override
    public void stopRequests() {
        super.stopRequests();
        if (this.viewPager == null || this.fragments == null) {
            return;
        }
        int size = this.fragments.length;
        // Every page is stopped, not only the visible one.
        for (int index = 0; index < size; index++) {
            if (this.fragments[index] != null) {
                this.fragments[index].stopRequests();
            }
        }
    }

    @Override
    public void resumeRequests() {
        super.resumeRequests();
        // Only the page on screen is resumed; the others stay stopped until they are selected.
        if (this.viewPager == null || this.fragments == null || this.viewPager.getCurrentItem() >= this.fragments.length) {
            return;
        }
        this.fragments[this.viewPager.getCurrentItem()].resumeRequests();
    }

    @Override
    public void refreshIfVisible() {
        // Reloads the current page only while this fragment is visible and the pager position is
        // inside the array.
        if (isVisible() && this.viewPager != null && this.fragments != null && this.viewPager.getCurrentItem() < this.fragments.length) {
            this.fragments[this.viewPager.getCurrentItem()].onLoadData();
        }
    }

    private class MarketPagerAdapter extends FragmentPagerAdapter implements FragmentProvider {
        private FragmentManager fragmentManager;

        public MarketPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentManager = fm;
        }

        @Override
        public Fragment getItem(int i) {
            // Returns the instance from the array. FragmentPagerAdapter calls this only when no
            // fragment with the page's tag is already in the manager.
            return MarketStockFragment.this.fragments[i];
        }

        @Override
        public int getCount() {
            if (MarketStockFragment.this.fragments == null) {
                return 0;
            }
            return MarketStockFragment.this.fragments.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are hidden rather than detached, keeping their views alive. A
            // SelfStockHomeFragment, a null object or a missing manager gets the default detach
            // instead.
            if (this.fragmentManager == null || object == null || (object instanceof SelfStockHomeFragment)) {
                super.destroyItem(container, position, object);
            } else {
                this.fragmentManager.beginTransaction().hide((Fragment) object).commitAllowingStateLoss();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The parent returns an existing fragment by tag if there is one, so a page hidden by
            // destroyItem() comes back hidden and must be shown here.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragment.getTag();
            if (fragment != null && this.fragmentManager != null && fragment.isHidden() && !(fragment instanceof SelfStockHomeFragment)) {
                this.fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return MarketStockFragment.this.tabTitles[position];
        }

        @Override
        public int getPageIcon(int position) {
            // Only the last tab gets the market_more icon, and not when its title is 指数, which is
            // the last tab of the fixed set.
            if (MarketStockFragment.this.fragments != null && position == MarketStockFragment.this.fragments.length - 1) {
                if (MarketStockFragment.this.tabTitles != null && "指数".equals(MarketStockFragment.this.tabTitles[position])) {
                    return 0;
                }
                return R.drawable.market_more;
            }
            return 0;
        }

        /**
         * Removes every current page from the child manager and runs the transaction at once, so
         * the next instantiateItem() calls find no old fragments by tag. The commit is allowed
         * after state has been saved, which means the removal may be lost on restore.
         */
        public void refreshFragments() {
            if (MarketStockFragment.this.fragments != null && this.fragmentManager != null) {
                FragmentTransaction transaction = this.fragmentManager.beginTransaction();
                for (int index = 0; index < MarketStockFragment.this.fragments.length; index++) {
                    if (MarketStockFragment.this.fragments[index] != null) {
                        boolean isSelf = MarketStockFragment.this.fragments[index] instanceof SelfStockHomeFragment;
                        transaction.remove(MarketStockFragment.this.fragments[index]);
                    }
                }
                transaction.commitAllowingStateLoss();
                this.fragmentManager.executePendingTransactions();
            }
        }

        // POSITION_NONE: every page is recreated when the data set changes.
        @Override
        public int getItemPosition(Object object) {
            return -2;
        }
    }
}
