/*
 * Shows the market screen as a row of tabs over a pager, with one child fragment per tab. The tabs
 * come from the market menu configuration when that configuration is usable, and otherwise from a
 * fixed set of four pages. onCreateView wires the indicator and the pager. onActivityCreated then
 * calls initMenu, which registers for configuration changes and runs refreshTabs to fill the
 * titles and fragments arrays that the inner adapter reads. Lifecycle, theme and font calls are
 * passed on to the page the adapter last marked as primary. setSubFragmentIndex and the launch
 * arguments pick a page by its fragment class rather than by position, because positions depend on
 * the configuration.
 */
package app.market.elder;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketMenuVo;
import com.android.dazhihui.ui.model.stock.MarketSubMenuConfigManager;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.SelfStockHomeFragment;
import com.android.dazhihui.ui.widget.MyViewPager;
import com.android.dazhihui.util.Functions;
import com.torvetor.market.widget.MarketTabPageIndicator;

import app.ThemeManager;
import app.ui.base.BaseFragment;
import app.ui.base.ChartBrowserFragment;
import app.core.common.ui.base.home.market.FundFlowFragment;
import app.core.common.ui.base.home.market.IndexFragmentFactory;
import app.util.FeatureConfig;
import app.market.fragment.BaseMarketFragment;
import app.market.fragment.BondPageFragment;
import app.market.fragment.EmptyMarketFragment;
import app.market.fragment.HkMarketFragment;
import app.market.fragment.MarketPlateFragment;
import app.ui.font.TypeFaceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 适老版行情主界面，标签页由行情菜单配置生成
 */
public class MarketMainFragment extends BaseFragment implements MarketSubMenuConfigManager.OnMenuConfigChangeListener {

    private boolean isFirstShow = true;
    /**
     * Pending request to open a page by its class, taken from the launch arguments or from
     * setSubFragmentIndex; selectFragmentByType clears it on a match and refreshTabs clears it
     * after trying.
     */
    private boolean plateOrHs = false;
    /**
     * Page kind for that request, 0 to 5 as matched in selectFragmentByType; -1 means no request,
     * which selectFragmentByType ignores.
     */
    private int plateOrHsType = -1;
    /**
     * Page the pager should show; refreshTabs moves the pager here after rebuilding the tabs.
     */
    private int currentPosition = 0;

    /**
     * Placeholder only: fragments is null until refreshTabs runs, so getCount is 0 and these
     * titles are never read; refreshTabs replaces titles and fragments together, so both always
     * have the same length.
     */
    private String[] titles = {"自选","板块","沪深","股指","全球","其他"};
    /**
     * Pages indexed by tab position; getItem hands these to the pager.
     */
    private BaseFragment[] fragments;
    private MarketMenuVo menuVo;
    /**
     * Menu items kept for the configured layout, in tab order; refreshTabs reads names, ids and
     * flags from it using the same index as titles.
     */
    private List<MarketMenuVo.MenuItem>elderMenuItems=new ArrayList<>();
    private MarketPagerAdapter pagerAdapter;
    private MyViewPager viewPager;
    private MarketTabPageIndicator tabIndicator;
    private View rootView;
    private FragmentManager fragmentManager;
    /**
     * Theme indexes recorded in initViews and updated in onConfigurationChanged; comparing against
     * them detects a font change.
     */
    private int savedTypeIndex;
    private int savedFontIndex;

    /**
     * Runs once, 5 seconds after each onCreateView, on the looper of the thread that created the
     * fragment.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MarketManager.get().sendMarketType();
        }
    };

    public MarketMainFragment() {
        super();
    }


    /**
     * Reads the initial page request under the keys plateOrHS and plateOrHSType; missing values
     * leave no request.
     */
    private void initBundle() {
        final Bundle bundle = getArguments();
        if (bundle != null) {
            plateOrHs = bundle.getBoolean("plateOrHS", false);
            plateOrHsType = bundle.getInt("plateOrHSType", -1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBundle();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Wraps the activity in the page indicator style so that the cloned inflater applies it to
        // the tab indicator in the layout.
        Context myContext = new ContextThemeWrapper(getActivity(), R.style.ZhiXunPageIndicator);
        LayoutInflater mInflater = inflater.cloneInContext(myContext);
        rootView = mInflater.inflate(R.layout.torvetor_fragment_elder_market_main, container, false);
        initViews();
        // The handler has a single action, so message code 0 is never checked.
        messageHandler.sendEmptyMessageDelayed(0, 5 * 1000);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Builds the tabs only the first time. The views exist by now, which refreshTabs needs
        // because it calls the pager without a null check. A recreated view keeps the old
        // fragments array and so skips initMenu.
        if (fragments == null) {
            initMenu();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes only the page at the pager's current item, and only while this fragment is
        // visible; chart browser pages are left as they are.
        if (isVisible()) {
            if (viewPager != null && fragments != null) {
                int pos = viewPager.getCurrentItem();
                if (fragments[pos] != null) {
                    if (!(fragments[pos] instanceof ChartBrowserFragment)) {
                        ((BaseFragment) fragments[pos]).refresh();
                    }
                }
            }
        }
    }

    @Override
    public void show() {
        if (getActivity() == null) {
            return;
        }
        if (viewPager == null) {
            return;
        }
        // Uses the adapter's primary page rather than fragments at the current item, so the call
        // reaches the fragment the pager actually shows.
        Fragment f = ((MarketPagerAdapter) viewPager.getAdapter()).getCurrentFragment();
        if (f != null && f instanceof BaseFragment) {
            ((BaseFragment) f).show();
        }
        super.show();
    }

    @Override
    public void beforeHidden() {
        if (viewPager == null) {
            return;
        }
        // Tells the shown page before this fragment itself handles being hidden.
        Fragment f = ((MarketPagerAdapter) viewPager.getAdapter()).getCurrentFragment();
        if (f != null && f instanceof BaseFragment) {
            ((BaseFragment) f).beforeHidden();
        }
        super.beforeHidden();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Not at onDestroyView: a view created again keeps this registration, since initMenu
        // does not run again.
        MarketSubMenuConfigManager.getInstance().removeOnMenuConfigChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int fontPos = ThemeManager.getInstance().getFontIndex();
        int typePos = ThemeManager.getInstance().getTypeIndex();
        // Example: the saved font is 1 and the saved type is 0. A change arrives with font 2 and
        // type 0, so savedFontIndex becomes 2 and the layouts below are redone. A change to font 2
        // and type 1 instead updates both saved values and redoes nothing.
        boolean isUpdate = false;
        // Relayout happens only when the font index changes while the type index stays the same. A
        // type change updates both saved indexes without a relayout.
        if (savedTypeIndex == typePos) {
            if (savedFontIndex != fontPos) {
                savedFontIndex = fontPos;
                // 更换字体
                isUpdate = true;
            }
        } else {
            savedTypeIndex = typePos;
            savedFontIndex = fontPos;
        }
        if (isUpdate) {
            if (rootView == null) {
                return;
            }
            if (viewPager != null && viewPager.getAdapter() != null) {
                if (viewPager.getAdapter() instanceof MarketPagerAdapter) {
                    Fragment f = ((MarketPagerAdapter) viewPager.getAdapter()).getCurrentFragment();
                    if (f != null && f.getView() != null) {
                        View pager = f.getView();
                        if (pager != null) {
                            // forceLayout drops the cached measurement, so requestLayout measures
                            // the view again with the new font sizes instead of reusing its old
                            // size.
                            pager.forceLayout();
                            pager.requestLayout();
                        }
                    }

                    viewPager.forceLayout();
                    viewPager.requestLayout();
                }
            }

            if (tabIndicator != null) {
                tabIndicator.forceLayout();
                tabIndicator.requestLayout();
            }
        }
    }

    @Override
    public void changeLookFace(LookFace theme) {
        if (rootView == null) {
            return;
        }
        if (tabIndicator != null) {
            tabIndicator.applyLookFace();
        }
        if (viewPager != null && viewPager.getAdapter() != null) {
            if (viewPager.getAdapter() instanceof MarketPagerAdapter) {
                // The current page gets changeLookFace only when it reports itself hidden.
                Fragment f = ((MarketPagerAdapter) viewPager.getAdapter()).getCurrentFragment();
                if (f != null && f instanceof BaseFragment) {
                    if (((BaseFragment) f).isHidden()) {
                        ((BaseFragment) f).changeLookFace(theme);
                    }
                }
                // Every BaseFragment held by the child manager, shown or not, gets setLookFace, so
                // pages created earlier also follow the new theme.
                List<Fragment> mIPageFragmentList = getChildFragmentManager().getFragments();
                if (mIPageFragmentList != null) {
                    for (Fragment fragment : mIPageFragmentList) {
                        if (fragment instanceof BaseFragment) {
                            ((BaseFragment) fragment).setLookFace();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void changeDzhFont() {
        if (rootView == null) {
            return;
        }
        if (tabIndicator != null) {
            tabIndicator.applyFont();
        }
        if (viewPager != null && viewPager.getAdapter() != null) {
            if (viewPager.getAdapter() instanceof MarketPagerAdapter) {
                Fragment f = ((MarketPagerAdapter) viewPager.getAdapter()).getCurrentFragment();
                if (f != null && f instanceof BaseFragment) {
                    // The indicator applies the new font first; of the pages, only the current
                    // one, and only while it is shown, applies it now.
                    if (((BaseFragment) f).isFragmentIsShow()) {
                        ((BaseFragment) f).changeDzhFont();
                    }
                }
            }
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // These guards cover the states before initViews or refreshTabs has run, and a pager
        // position outside the current array.
        if (viewPager == null || pagerAdapter == null || fragments == null) {
            return;
        }
        int pos = viewPager.getCurrentItem();
        if (pos < 0 || pos >= fragments.length) {
            return;
        }
        BaseFragment f = fragments[pos];
        // Market pages reload through refreshData(false); any other page uses its own refresh.
        if (f instanceof BaseMarketFragment) {
            ((BaseMarketFragment)f).refreshData(false);
        } else if (f instanceof BaseFragment) {
            f.refresh();
        }
    }

    @Override
    public void setSubFragmentIndex(int index) {
        // Maps outside codes to a page. 70006 looks for the index page. Each other listed code
        // sets a pending request with a page kind from 0 to 5, so if no such page exists yet the
        // request stays set and the next refreshTabs that builds the configured tabs tries it
        // again. Codes not listed do nothing.
        if (viewPager == null || fragments == null) {
            return;
        }
        if (70006 == index) {
            showIndexPage();
        } else if (70000 == index) {
            plateOrHs = true;
            plateOrHsType = 0;
            selectFragmentByType(0);
        } else if (index == 70005) {
            plateOrHs = true;
            plateOrHsType = 1;
            selectFragmentByType(1);
        } else if (index == 70501) {
            plateOrHs = true;
            plateOrHsType = 2;
            selectFragmentByType(2);
        }else if (index == 70002) {
            plateOrHs = true;
            plateOrHsType = 3;
            selectFragmentByType(3);
        } else if (index == 70001) {
            plateOrHs = true;
            plateOrHsType = 4;
            selectFragmentByType(4);
        } else if (index == 70300) {
            plateOrHs = true;
            plateOrHsType = 5;
            selectFragmentByType(5);
        }
    }

    public void initMenu() {
        // A missing menu starts a load, and the tabs are built for now from the fixed fallback
        // set; onMenuConfigChange calls this method again, which rebuilds the tabs from the menu
        // then held.
        menuVo = MarketSubMenuConfigManager.getInstance().getMarketMenu();
        if (menuVo == null) {
            MarketSubMenuConfigManager.getInstance().loadMenuConfig();
        }
        // Runs on every call, including calls from onMenuConfigChange.
        MarketSubMenuConfigManager.getInstance().addOnMenuConfigChangeListener(this);
        refreshTabs();
    }

    private void initViews() {
        tabIndicator = (MarketTabPageIndicator)rootView.findViewById(R.id.market_tab);
        // Shows 10 tabs at once when the display is wider than 1500 pixels, and 6 otherwise.
        if (getDisplay().getWidth() > 1500) {
            tabIndicator.setTabDisplayNumber(10);
        } else {
            tabIndicator.setTabDisplayNumber(6);
        }
        tabIndicator.setIndicatorWidthFitText(true);
        viewPager = (MyViewPager)rootView.findViewById(R.id.vp_market_main);
        fragmentManager = getChildFragmentManager();
        pagerAdapter = new MarketPagerAdapter(fragmentManager);
        tabIndicator.setChangeSelectedTextSize(true);
        // The pager starts empty because fragments is still null; refreshTabs fills it later.
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.postInvalidate();
        // The listener is given to the indicator, so page changes reach pageChangeListener through
        // it.
        tabIndicator.setOnPageChangeListener(pageChangeListener);
        tabIndicator.setOnTabReselectedListener(new MarketTabPageIndicator.OnTabReselectedListener() {
            @Override
            public void onTabReselected(int position) {
            }
        });
        tabIndicator.setMclickUserAction(true);
        // Baseline for onConfigurationChanged, taken when the view is built so that only later
        // changes count.
        savedFontIndex = ThemeManager.getInstance().getFontIndex();
        savedTypeIndex = ThemeManager.getInstance().getTypeIndex();
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int i, float v, int i2) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            // Skips positions that the current array does not cover.
            if (fragments == null || fragments.length == 0 || fragments.length <= position) {
                return;
            }
            tabIndicator.setCurrentItem(position);
            currentPosition = position;
        }

    };

    /**
     * Selects the first MarketIndexScreen page without animation; when no tab holds one, it opens
     * a separate market screen with a MarketVo under the key market_vo.
     */
    private void showIndexPage() {
        if (viewPager == null || fragments == null || getActivity() == null) {
            return;
        }
        boolean hasFragment = false;
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] != null && fragments[i] instanceof MarketIndexScreen) {
                currentPosition = i;
                viewPager.setCurrentItem(i, false);
                hasFragment = true;
                break;
            }
        }
        if (!hasFragment) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("market_vo", new MarketVo("股指",false, false, -100));
            Intent intent = Functions.createMarketIntent(getActivity());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Selects the first page whose class matches indexType: 0 HsMarketFragment, 1
     * FundFlowFragment, 2 HkMarketFragment, 3 StockListFragment, 4 ChiNextRankFragment, 5
     * BondPageFragment. Only a match clears plateOrHs and moves the pager; -1 or no match changes
     * nothing.
     */
    private void selectFragmentByType(int indexType) {
        if (indexType == -1) {
            return;
        }
        if (viewPager == null || fragments == null || getActivity() == null) {
            return;
        }
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] != null) {
                if (indexType == 0 && fragments[i] instanceof HsMarketFragment) {
                    currentPosition = i;
                    plateOrHs = false;
                    viewPager.setCurrentItem(i, false);
                    break;
                } else if (indexType == 1 && fragments[i] instanceof FundFlowFragment) {
                    currentPosition = i;
                    plateOrHs = false;
                    viewPager.setCurrentItem(i, false);
                    break;
                } else if (indexType == 2 && fragments[i] instanceof HkMarketFragment) {
                    currentPosition = i;
                    plateOrHs = false;
                    viewPager.setCurrentItem(i, false);
                    break;
                } else if (indexType == 3 && fragments[i] instanceof StockListFragment) {
                    currentPosition = i;
                    plateOrHs = false;
                    viewPager.setCurrentItem(i, false);
                    break;
                } else if (indexType == 4 && fragments[i] instanceof ChiNextRankFragment) {
                    currentPosition = i;
                    plateOrHs = false;
                    viewPager.setCurrentItem(i, false);
                    break;
                } else if (indexType == 5 && fragments[i] instanceof BondPageFragment) {
                    currentPosition = i;
                    plateOrHs = false;
                    viewPager.setCurrentItem(i, false);
                    break;
                }
            }
        }
    }

    /**
     * Keeps every page attached once it is added. instantiateItem adds a fragment under a position
     * tag only when the child manager has none with that tag, destroyItem removes nothing, and
     * finishUpdate commits the single transaction opened by either call. getItemPosition returns
     * POSITION_NONE, so notifyDataSetChanged makes the pager instantiate every page again; this is
     * why refreshTabs removes the old fragments first.
     */
    private class MarketPagerAdapter extends FragmentPagerAdapter {
        private FragmentManager fragmentManager;
        private FragmentTransaction transaction = null;
        private Fragment currentFragment = null;

        public MarketPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
        }

        @SuppressWarnings("deprecation")
        @Override
        public void startUpdate(ViewGroup container) {
        }

        public Fragment getCurrentFragment() {
            return currentFragment;
        }

        @SuppressWarnings("deprecation")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (transaction == null) {
                transaction = fragmentManager.beginTransaction();
            }
            // Do we already have this fragment?
            String name = getItemTag(position);
            Fragment fragment = fragmentManager.findFragmentByTag(name);
            if (fragment == null) {
                fragment = getItem(position);
                if (fragment != null) {
                    fragment.setMenuVisibility(false);
                    // A new page starts invisible; setPrimaryItem turns these flags on for the
                    // page the pager selects.
                    fragment.setUserVisibleHint(false);
                }
                transaction.add(container.getId(), fragment, name);
            } else if (fragment instanceof ChartBrowserFragment) {
            }
            return fragment;
        }

        @SuppressWarnings("deprecation")
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (transaction == null) {
                transaction = fragmentManager.beginTransaction();
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public void finishUpdate(ViewGroup container) {
            if (transaction != null) {
                // Commits allowing state loss, so an update made after the state is saved does not
                // throw; executePendingTransactions then runs the adds at once rather than later.
                transaction.commitAllowingStateLoss();
                transaction = null;
                fragmentManager.executePendingTransactions();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            // Zero until refreshTabs builds the array.
            return fragments == null ? 0 : fragments.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return ((Fragment) object).getView() == view;
        }

        @Override
        public Parcelable saveState() {
            // Returning null here and ignoring restoreState means the pager keeps no page state
            // across recreation.
            return null;
        }

        @SuppressWarnings("deprecation")
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        private String getItemTag(int position) {
            return "dzh:market:" + position;
        }

        @Override
        public long getItemId(int position) {
            return getChildFragmentManager().getFragments().hashCode();
        }

        /**
         * Removes every page in the current array in one transaction and runs it at once, so the
         * position tags are free before refreshTabs adds new pages at the same positions.
         */
        public void detachAllFragments() {
            if (fragments == null) {
                return;
            }
            if (fragmentManager == null) {
                return;
            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (int i = 0; i < fragments.length; i++) {
                if (fragments[i] == null) {
                    continue;
                }
                if (fragments[i] instanceof SelfStockHomeFragment) {
                }
                transaction.remove(fragments[i]);
            }
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }

        @Override
        public Fragment getItem(int index) {
            // A missing array or an out-of-range index yields a new empty page rather than null,
            // so instantiateItem always has a fragment to add.
            if (fragments == null || index >= fragments.length || index < 0) {
                return EmptyMarketFragment.newInstance(null);
            }
            return fragments[index];
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            Fragment fragment = (Fragment) object;
            // Moves menu visibility and the user-visible hint from the old primary page to the new
            // one; getCurrentFragment reports the result.
            if (fragment != currentFragment) {
                if (currentFragment != null) {
                    currentFragment.setMenuVisibility(false);
                    currentFragment.setUserVisibleHint(false);
                }
                if (fragment != null) {
                    fragment.setMenuVisibility(true);
                    fragment.setUserVisibleHint(true);
                }
                currentFragment = fragment;
                if (currentFragment instanceof ChartBrowserFragment) {
                }
            }
        }
    }

    private void refreshTabs() {
        // Skips the rebuild when the child manager or the activity is going away, because the
        // transactions below would run against it.
        if (fragmentManager != null && fragmentManager.isDestroyed()) {
            return;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (fragments != null && fragmentManager != null && pagerAdapter != null) {
            pagerAdapter.detachAllFragments();
        }

        boolean isOpenElder = true;
        // The configured layout needs a header error of "0" and a non-empty indexdb list; anything
        // else gives the four fixed tabs.
        if (menuVo == null || menuVo.header == null || menuVo.data == null || !"0".equals(menuVo.header.error)
                || menuVo.data.indexdb == null || menuVo.data.indexdb.size() <= 0) {
            isOpenElder = false;
        }
        // 处理tab
        if (isOpenElder) {
            List<MarketMenuVo.MenuItem> tmpList;
            elderMenuItems.clear();
            tmpList = menuVo.data.indexdb;
            // Keeps only items whose elder flag is "1", and only in elder mode; outside elder mode
            // the list stays empty and the method returns without building tabs.
            if (TypeFaceManager.isElder()){
                for ( int i=0;i<tmpList.size();i++){
                    if ("1".equals(tmpList.get(i).getElder())){
                        elderMenuItems.add(tmpList.get(i));
                    }
                }
            }
            if (elderMenuItems.size()==0){
                return;
            }

            // Under this feature flag value, the first item named 新三板 is dropped before the titles
            // are built.
            if (FeatureConfig.getFlag() == 8623) {
                int index = -1;
                for (int i = 0; i < elderMenuItems.size(); i++) {
                    if (elderMenuItems.get(i).getName().equals("新三板")) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    elderMenuItems.remove(index);
                }
            }

            // At most 7 tabs: with 9 elder items, titles and fragments get 7 entries and items 8
            // and 9 get no page.
            int size = elderMenuItems.size() > 7 ? 7 : elderMenuItems.size();
            titles = new String[size];
            for (int i = 0; i < size; i++) {
                titles[i] = elderMenuItems.get(i).getName();
                // The item with type "1" and id 1 becomes the starting page. If several items
                // match, the last one wins; if none match, currentPosition keeps its earlier
                // value.
                if ("1".equals(elderMenuItems.get(i).getType()) && 1 == elderMenuItems.get(i).getId()) {
                    currentPosition = i;
                }
            }
            fragments = new BaseFragment[titles.length];
            for (int i = 0; i < fragments.length; i++) {
                if (fragments[i] == null) {
                    if (elderMenuItems != null && elderMenuItems.size() > 0) {
                        if (i < elderMenuItems.size()) {
                            if (elderMenuItems.get(i) != null) {
                                MarketMenuVo.MenuItem bt = elderMenuItems.get(i);
                                // The market manager picks the page class from the menu item; a
                                // null item gets a default index page instead.
                                fragments[i] = MarketManager.get().createFragmentByMarketType(bt);
                                continue;
                            }
                        }
                    }
                    fragments[i] = IndexFragmentFactory.newInstance(null);
                }
            }
        } else {
            // Fixed layout used when the menu is unusable, starting on the first tab.
            titles = new String[] {"沪深", "北交所", "板块", "指数"};
            currentPosition = 0;
            fragments = new BaseFragment[titles.length];
            fragments[0] = new HsMarketFragment();
            fragments[1] = new BjMarketFragment();
            fragments[2] = new MarketPlateFragment();
            fragments[3] = new MarketIndexScreen();
        }
        if (pagerAdapter != null) {
            // Runs after the arrays are replaced, so the pager rebuilds every page from the new
            // fragments.
            pagerAdapter.notifyDataSetChanged();
        }
        viewPager.requestLayout();
        viewPager.postInvalidate();
        if (tabIndicator != null) {
            tabIndicator.notifyDataSetChanged();
        }
        if (isOpenElder) {
            if (elderMenuItems != null && elderMenuItems.size() > 0 && tabIndicator != null) {
                for (int i = 0; i < titles.length; i++) {
                    // Flag "2" puts mark 2 on the tab and flag "3" shows a badge; titles.length is
                    // at most the item count, so each index is valid.
                    if ("2".equals(elderMenuItems.get(i).getMenuflag())) {
                        tabIndicator.setTabMark(i, 2);
                    } else if ("3".equals(elderMenuItems.get(i).getMenuflag())) {
                        String url = menuVo.header.vs + elderMenuItems.get(i).getCountid() + elderMenuItems.get(i).getName();
                        tabIndicator.showTabBadge(i);
                    }
                }
            }
        }
        // Moves without animation to the start page chosen above; a stored 70006 opens the index
        // page instead.
        if (currentPosition != viewPager.getCurrentItem()) {
            if (fragments != null && currentPosition >= 0 && currentPosition < fragments.length) {
                viewPager.setCurrentItem(currentPosition, false);
            } else if (70006 == currentPosition) {
                showIndexPage();
            }
        }

        // A pending request is applied only after the configured tabs exist, and it is cleared
        // here whether or not a page matched.
        if (plateOrHs && isOpenElder) {
            plateOrHs = false;
            selectFragmentByType(plateOrHsType);
            plateOrHsType = -1;
        }
    }

    /**
     * 配置有修改，需要刷新界面
     */
    @Override
    public void onMenuConfigChange() {
        // Reloads the menu and rebuilds all tabs from it.
        initMenu();
    }
}
