/*
 * Runs a tabbed market screen: a ViewPager whose pages are child fragments built from a menu
 * configuration served by MarketSubMenuConfigManager, with a fixed four-page set used whenever
 * that configuration is missing or reports an error. onCreate reads arguments that may ask for a
 * particular page. onCreateView builds the indicator and pager, then refreshMenuConfig registers
 * this fragment as a listener and rebuildTabs fills pageFragments and tabTitles, which the inner
 * MarketPagerAdapter reads directly. Host calls such as show, beforeHidden, refresh, skin and font
 * changes are passed on to the adapter's primary page. Page requests by menu id go through
 * setSubFragmentIndex.
 */
package app.market.fragment;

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
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketMenuVo;
import com.android.dazhihui.ui.model.stock.MarketSubMenuConfigManager;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.MyViewPager;
import com.android.dazhihui.util.Functions;
import com.torvetor.market.widget.MarketTabPageIndicator;

import app.ThemeManager;
import app.util.FeatureConfig;
import app.ui.base.BaseFragment;
import app.ui.base.ChartBrowserFragment;
import app.market.fragment.EmptyMarketFragment;
import app.core.main.ui.base.stock.TabRefreshFragment;

import java.util.List;

public class MarketMainFragment extends BaseFragment implements MarketSubMenuConfigManager.OnMenuConfigChangeListener {
    private MyViewPager viewPager;
    private MarketTabPageIndicator tabIndicator;
    private MarketPagerAdapter pagerAdapter;
    private BaseFragment[] pageFragments;
    /**
     * Placeholder titles; rebuildTabs always replaces this array together with pageFragments, and
     * the adapter reports zero pages until then, so these are never shown.
     */
    private String[] tabTitles = {"自选", "板块", "沪深", "股指", "全球", "其他"};
    /**
     * Index of the page to show. It can also hold the menu id 70006 when setSubFragmentIndex runs
     * before pages exist; rebuildTabs then sees an out-of-range value and calls openIndexPage.
     */
    private int currentIndex = 0;
    /**
     * A pending page request and its type code (0 to 9, or -1 for none), set from the arguments or
     * setSubFragmentIndex and applied by selectTabByType once pages exist.
     */
    private boolean plateOrHs;
    private int plateOrHsType = -1;
    private boolean firstLoad = true;
    private View rootView;
    /**
     * Screen size captured in initTabs and compared in onConfigurationChanged to detect a
     * width-only change.
     */
    private int savedScreenHeight;
    private int savedScreenWidth;
    private MarketMenuVo menuVo;
    private List<MarketMenuVo.MenuItem> indexMenuItems;

    /**
     * The message content is ignored; the single delayed message sent from onCreateView only
     * triggers MarketManager.sendMarketType.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MarketManager.get().sendMarketType();
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before the view exists so that the first rebuildTabs, run from
        // onCreateView, already sees the pending page request.
        initBundle();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflating through a themed clone of the inflater applies that style's attributes to the
        // layout, including the tab indicator, without changing the activity theme.
        Context c = new ContextThemeWrapper(getActivity(), R.style.ZhiXunPageIndicator);
        LayoutInflater localInflater = inflater.cloneInContext(c);
        rootView = localInflater.inflate(R.layout.torvetor_fragment_market_main, container,
                false);
        // initTabs must come first: rebuildTabs, reached through refreshMenuConfig, uses viewPager
        // without a null check.
        initTabs();
        refreshMenuConfig();
        // Five seconds after the view is built, the handler sends the market type once.
        handler.sendEmptyMessageDelayed(0, 5000);
        return rootView;
    }

    private void initBundle() {
        Bundle b = getArguments();
        // Without arguments the request stays at false and -1, so no particular page is chosen.
        if (b != null) {
            plateOrHs = b.getBoolean("plateOrHS", false);
            plateOrHsType = b.getInt("plateOrHSType", -1);
        }
    }

    private void initTabs() {
        tabIndicator = (MarketTabPageIndicator) rootView.findViewById(R.id.market_tab);
        final int displayWidth = getResources().getDisplayMetrics().widthPixels;
        int tabDisplayNumber;
        // Screens wider than 1500 pixels fit 10 tabs per screen, others 6; for example, a
        // 1080-pixel-wide screen shows 6.
        if (displayWidth > 1500) {
            tabDisplayNumber = 10;
        } else {
            tabDisplayNumber = 6;
        }
        //设置一页显示多少个tab
        tabIndicator.setTabDisplayNumber(tabDisplayNumber);
        //设置点击背景选择器
        tabIndicator.setTabIndicatorBgRes(R.drawable.torvetor_3x_market_tab_selector);
        //重新设置，indicator的长度适应文字的宽度
        tabIndicator.setIndicatorWidthFitText(true);
        viewPager = (MyViewPager) rootView.findViewById(R.id.vp_market_main);
        // Pages are managed by the child fragment manager, so they belong to this fragment and can
        // be listed and removed through it.
        pagerAdapter = new MarketPagerAdapter(getChildFragmentManager());
        //设置选中tab是否改变大小
        tabIndicator.setChangeSelectedTextSize(true);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.postInvalidate();
        tabIndicator.setOnPageChangeListener(pageChangeListener);
        // Tapping the tab already selected refreshes that page when it is a TabRefreshFragment.
        tabIndicator.setOnTabReselectedListener(new MarketTabPageIndicator.OnTabReselectedListener() {
            @Override
            public void onTabReselected(int position) {
                refreshTab(position);
            }
        });
        tabIndicator.setMclickUserAction(true);
        savedScreenWidth = ThemeManager.getInstance().getScreenWidth();
        savedScreenHeight = ThemeManager.getInstance().getScreenHeight();
    }

    private ViewPager.OnPageChangeListener pageChangeListener =
            new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(final int position) {
                    // Positions outside the current page array are ignored, so this listener only
                    // records the index of an existing page.
                    if (null == pageFragments || 0 == pageFragments.length || pageFragments.length <= position) {
                        return;
                    }
                    currentIndex = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

            };


    @Override
    public void show() {
        // With no activity attached, nothing is passed on, not even to super.show.
        if (getActivity() == null) {
            String message = "getActivity() = " + getActivity();
            return;
        }
        if (viewPager == null) {
            return;
        }
        // Only the primary page is told to show; the cast holds because initTabs always installs a
        // MarketPagerAdapter.
        Fragment fragment = ((MarketPagerAdapter) viewPager.getAdapter())
                .getPrimaryFragment();

        if (fragment != null && fragment instanceof BaseFragment) {
            BaseFragment f = (BaseFragment) fragment;
            f.show();
        }
        super.show();
    }

    @Override
    public void beforeHidden() {
        if (viewPager == null) {
            return;
        }
        // Mirrors show: the primary page is told first, then this fragment's own handling runs.
        Fragment fragment = ((MarketPagerAdapter) viewPager.getAdapter())
                .getPrimaryFragment();

        if (fragment != null && fragment instanceof BaseFragment) {
            BaseFragment f = (BaseFragment) fragment;
            f.beforeHidden();
        }
        super.beforeHidden();
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        // Before the view is built there is nothing to restyle.
        if (rootView == null) {
            return;
        }
        if (tabIndicator != null) {
            tabIndicator.changeLookFace();
        }


        if (viewPager != null && viewPager.getAdapter() != null
                && viewPager.getAdapter() instanceof MarketPagerAdapter) {
            Fragment fragment = ((MarketPagerAdapter) viewPager.getAdapter())
                    .getPrimaryFragment();

            if (fragment != null && fragment instanceof BaseFragment) {
                BaseFragment f = (BaseFragment) fragment;
                // The primary page gets changeLookFace only when it reports itself hidden; every
                // page then gets setLookFace through the loop below.
                if (f.isHidden()) {
                    f.changeLookFace(lookFace);
                }
            }

            //扩散所有fragment的切换换肤
            List<Fragment> list = getChildFragmentManager().getFragments();

            if (list != null) {
                for (Fragment fragment1 : list) {
                    if (fragment1 instanceof BaseFragment) {
                        ((BaseFragment) fragment1).setLookFace();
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
            tabIndicator.changeFont();
        }

        if (viewPager == null) {
            return;
        }
        if (viewPager.getAdapter() == null) {
            return;
        }
        if (!(viewPager.getAdapter() instanceof MarketPagerAdapter)) {
            return;
        }
        Fragment fragment = ((MarketPagerAdapter) viewPager.getAdapter())
                .getPrimaryFragment();

        if (fragment != null && fragment instanceof BaseFragment) {
            BaseFragment f = (BaseFragment) fragment;
            // Only the primary page is updated, and only while it reports itself shown; other
            // pages are not told here.
            if (f.isFragmentIsShow()) {
                f.changeDzhFont();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // onCreateView registers again through refreshMenuConfig.
        MarketSubMenuConfigManager.getInstance().removeOnMenuConfigChangeListener(this);
        super.onDestroyView();
    }

    @Override
    public void refresh() {
        super.refresh();
        if (viewPager == null || pagerAdapter == null || pageFragments == null) {
            return;
        }
        // Uses the pager's current item, not currentIndex, so the page on screen is the one
        // refreshed.
        int index = viewPager.getCurrentItem();
        if (index < 0 || index >= pageFragments.length) {
            return;
        }
        BaseFragment f = pageFragments[index];
        // Market pages reload their data with refreshData(false); other pages get a plain refresh,
        // and a null slot fails both instanceof checks and is skipped.
        if (f instanceof BaseMarketFragment) {
            ((BaseMarketFragment) f).refreshData(false);
        } else if (f instanceof BaseFragment) {
            f.refresh();
        }

    }

    @Override
    public void setSubFragmentIndex(int menuId) {
        int id = menuId;
        if (70006 == id) {
            currentIndex = 70006;
            openIndexPage();
        } else if (70000 == id) {
            plateOrHs = true;
            plateOrHsType = 0;
            selectTabByType(0);
        } else if (70005 == id) {
            plateOrHs = true;
            plateOrHsType = 1;
            selectTabByType(1);
        } else if (70501 == id) {
            plateOrHs = true;
            plateOrHsType = 2;
            selectTabByType(2);
        } else if (70002 == id) {
            plateOrHs = true;
            plateOrHsType = 3;
            selectTabByType(3);
        } else if (70001 == id) {
            plateOrHs = true;
            plateOrHsType = 4;
            selectTabByType(4);
        } else if (70300 == id) {
            plateOrHs = true;
            plateOrHsType = 5;
            selectTabByType(5);
        } else if (70004 == id) {
            plateOrHs = true;
            plateOrHsType = 6;
            selectTabByType(6);
        } else if (70003 == id) {
            plateOrHs = true;
            plateOrHsType = 7;
            selectTabByType(7);
        } else if (70500 == id) {
            plateOrHs = true;
            plateOrHsType = 8;
            selectTabByType(8);
        } else if (70201 == id) {
            plateOrHs = true;
            plateOrHsType = 9;
            selectTabByType(9);
        }
    }

    /**
     * 按类型选中对应的tab
     */
    private void selectTabByType(int responseCode) {
        // Picks the first page whose class matches the type code, using instanceof, so subclasses
        // match as well. A match clears plateOrHs and jumps without animation; if nothing matches,
        // state is left unchanged.
        if (responseCode == -1) {
            return;
        }
        // Pages may not exist yet; the request then stays pending in the plate fields.
        if (viewPager == null || pageFragments == null || getActivity() == null) {
            return;
        }
        int index;
        for (index = 0; index < pageFragments.length; ++index) {
            BaseFragment fragment = pageFragments[index];
            if (fragment != null) {
                if (responseCode == 0 && fragment instanceof ComplexFragment) {
                    currentIndex = index;
                    plateOrHs = false;
                    viewPager.setCurrentItem(index, false);
                    return;
                }

                if (responseCode == 1 && fragment instanceof MarketPlateFragment) {
                    currentIndex = index;
                    plateOrHs = false;
                    viewPager.setCurrentItem(index, false);
                    return;
                }

                if (responseCode == 2 && fragment instanceof HkMarketFragment) {
                    currentIndex = index;
                    plateOrHs = false;
                    viewPager.setCurrentItem(index, false);
                    return;
                }

                if (responseCode == 3 && fragment instanceof MarketRankFragment) {
                    currentIndex = index;
                    plateOrHs = false;
                    viewPager.setCurrentItem(index, false);
                    return;
                }

                if (responseCode == 4 && fragment instanceof ChiNextFragment) {
                    currentIndex = index;
                    plateOrHs = false;
                    viewPager.setCurrentItem(index, false);
                    return;
                }

                if (responseCode == 5 && fragment instanceof BondPageFragment) {
                    currentIndex = index;
                    plateOrHs = false;
                    viewPager.setCurrentItem(index, false);
                    return;
                }

                if (responseCode == 6 && fragment instanceof MarketRankFragment2) {
                    currentIndex = index;
                    plateOrHs = false;
                    viewPager.setCurrentItem(index, false);
                    return;
                }

                if (responseCode == 7 && fragment instanceof ShanghaiShenzhenPageFragment) {
                    currentIndex = index;
                    plateOrHs = false;
                    viewPager.setCurrentItem(index, false);
                    return;
                }

                if (responseCode == 8 && fragment instanceof StockConnectFragment) {
                    currentIndex = index;
                    plateOrHs = false;
                    viewPager.setCurrentItem(index, false);
                    return;
                }

                if (responseCode == 9 && fragment instanceof NewsPageFragment) {
                    currentIndex = index;
                    plateOrHs = false;
                    viewPager.setCurrentItem(index, false);
                    return;
                }
            }
        }
    }

    public void refreshMenuConfig() {
        // The cached menu is used if present. If it is null, a load is started and rebuildTabs
        // runs now with the fallback pages; when the manager later calls onMenuConfigChange, this
        // method runs again with the new menu.
        menuVo = MarketSubMenuConfigManager.getInstance().getMarketMenu();
        if (menuVo == null) {
            MarketSubMenuConfigManager.getInstance().loadMenuConfig();
        }
        // Registration happens on every call, including each configuration change; onDestroyView
        // removes it.
        MarketSubMenuConfigManager.getInstance().addOnMenuConfigChangeListener(this);
        rebuildTabs();

    }

    @Override
    public void onMenuConfigChange() {
        refreshMenuConfig();
    }

    private void rebuildTabs() {
        // If the activity is gone or finishing, the old pages are kept as they are.
        if (getActivity() == null || getActivity().isFinishing())
            return;
        if (pageFragments != null && pagerAdapter != null) {
            // Old pages are removed from the child manager before the array is replaced; otherwise
            // instantiateItem would find the old fragment under the same position tag and reuse
            // it.
            pagerAdapter.removeAllFragments();
        }
        boolean hasError;
        // The configured menu is used only when the header error is "0" and indexdb has at least
        // one item.
        if (menuVo != null && menuVo.header != null && menuVo.data != null && "0".equals(menuVo.header.error)
                && menuVo.data.indexdb != null && menuVo.data.indexdb.size() > 0) {
            hasError = false;
            indexMenuItems = menuVo.data.indexdb;
            //删掉新三板菜单
            if (FeatureConfig.getFlag() == 8623) {
                int removePosition = -1;
                for (int m = 0; m < indexMenuItems.size(); m++) {
                    if (indexMenuItems.get(m).getName().equals("新三板")) {
                        removePosition = m;
                        break;
                    }
                }
                if (removePosition != -1) {
                    indexMenuItems.remove(removePosition);
                }
            }


            tabTitles = new String[indexMenuItems.size()];
            for (int i = 0; i < tabTitles.length; i++) {
                tabTitles[i] = indexMenuItems.get(i).getName();
                int val = 1;
                // currentIndex becomes the last item with type "1" and id 1; if none matches, the
                // previous index is kept.
                if ("1".equals(indexMenuItems.get(i).getType()) && val == indexMenuItems.get(i).getId()) {
                    currentIndex = i;
                }
            }
            pageFragments = new BaseFragment[tabTitles.length];
            // The array is new, so every slot is filled: a null item gets an EmptyMarketFragment,
            // and the others get a page from MarketManager based on that item.
            for (int i = 0; i < pageFragments.length; i++) {
                if (pageFragments[i] == null) {
                    if (indexMenuItems == null || indexMenuItems.size() <= 0 || i >= indexMenuItems.size()
                            || indexMenuItems.get(i) == null) {
                        pageFragments[i] = EmptyMarketFragment.newInstance(null);
                        continue;
                    }
                    MarketMenuVo.MenuItem marketMenuItem = indexMenuItems.get(i);
                    BaseFragment f = MarketManager.get().createFragmentByMarketType(marketMenuItem);
                    pageFragments[i] = f;
                }
            }
        } else {
            // Fallback set of four fixed pages. hasError keeps a pending page request from being
            // applied to these pages, so it waits for a later rebuild.
            hasError = true;
            tabTitles = new String[]{"沪深", "北交所", "板块", "指数"};
            indexMenuItems = null;
            currentIndex = 0;
            pageFragments = new BaseFragment[tabTitles.length];
            pageFragments[0] = new ComplexFragment();
            pageFragments[1] = new ShanghaiShenzhenPageFragment();
            pageFragments[2] = new MarketPlateFragment();
            pageFragments[3] = new MarketIndexFragment();
        }

        if (pagerAdapter != null) {
            // getItemPosition always reports the position as changed, so this makes the pager
            // instantiate every page again from the new array.
            pagerAdapter.notifyDataSetChanged();
        }
        viewPager.requestLayout();
        viewPager.postInvalidate();
        if (tabIndicator != null) {
            tabIndicator.notifyDataSetChanged();
        }

        // Menu flag "2" marks the tab with flag 2, and "3" shows a tip on the tab; this is skipped
        // for the fallback pages, which have no menu items.
        if (indexMenuItems != null && tabIndicator != null) {
            for (int i = 0; i < indexMenuItems.size(); i++) {
                if ("2".equals(indexMenuItems.get(i).getMenuflag())) {
                    tabIndicator.setTabFlag(i, 2);
                } else if ("3".equals(indexMenuItems.get(i).getMenuflag())) {
                    String title = menuVo.header.vs + indexMenuItems.get(i).getCountid() + indexMenuItems.get(i).getName();
                    tabIndicator.showTabTip(i);
                }
            }
        }
        // For example, currentIndex 70006 with four pages is out of range, so the index page is
        // opened instead of changing the pager position.
        if (currentIndex != viewPager.getCurrentItem()) {
            if (pageFragments != null && currentIndex >= 0 && currentIndex < pageFragments.length) {
                viewPager.setCurrentItem(currentIndex, false);
            } else if (70006 == currentIndex) {
                openIndexPage();
            }
        }
        // The pending request runs last, after pages and the default index are set, and is then
        // cleared so it is not applied again on the next rebuild.
        if (plateOrHs && !hasError) {
            plateOrHs = false;
            selectTabByType(plateOrHsType);
            plateOrHsType = -1;
        }


    }

    /**
     * 选中指数tab，没有则打开股指列表页面
     */
    private void openIndexPage() {
        // Selects the first MarketIndexFragment page. If there is none, currentIndex falls back to
        // 0 and the market list activity is started with a MarketVo under "market_vo".
        if (viewPager == null || pageFragments == null || getActivity() == null) {
            return;
        }
        boolean found = false;
        for (int i = 0; i < pageFragments.length; i++) {
            if (pageFragments[i] != null && pageFragments[i] instanceof MarketIndexFragment) {
                currentIndex = i;
                viewPager.setCurrentItem(i, false);
                found = true;
                break;
            }
        }
        if (!found) {
            currentIndex = 0;
            Bundle bundle = new Bundle();
            bundle.putParcelable("market_vo", new MarketVo("股指", false, false, -100));
            Intent intent = Functions.getMarketListIntent(getActivity());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a visible fragment refreshes its current page on resume, and chart browser pages
        // are left alone.
        if (isVisible()) {
            if (viewPager != null && pageFragments != null && pageFragments[viewPager.getCurrentItem()] != null) {
                if (!(pageFragments[viewPager.getCurrentItem()] instanceof ChartBrowserFragment)) {
                    pageFragments[viewPager.getCurrentItem()].refresh();
                }
            }
        }
    }

    /**
     * 刷新tab
     */
    public void refreshTab(int position) {
        // position comes from the indicator's reselect callback, so it indexes the same array the
        // adapter shows.
        if (pageFragments != null && pageFragments[position] != null && pageFragments[position] instanceof TabRefreshFragment) {
            ((TabRefreshFragment) pageFragments[position]).refresh();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A relayout is forced only when the height matches the saved value and the width differs;
        // for example, 1080x2340 becoming 1200x2340. Only the width is saved again, so the height
        // baseline stays the one from initTabs.
        int width = ThemeManager.getInstance().getScreenWidth();
        int height = ThemeManager.getInstance().getScreenHeight();
        boolean flag = false;
        if (savedScreenHeight == height && savedScreenWidth != width) {
            flag = true;
        }
        if (flag) {
            savedScreenWidth = width;
        }
        if (flag && rootView != null) {
            if (viewPager != null && viewPager.getAdapter() != null
                    && viewPager.getAdapter() instanceof MarketPagerAdapter) {
                Fragment fragment = ((MarketPagerAdapter) viewPager.getAdapter())
                        .getPrimaryFragment();

                if (fragment != null && fragment.getView() != null) {

                    View view = fragment.getView();
                    if (view != null) {
                        view.forceLayout();
                        view.requestLayout();
                    }
                }
                viewPager.forceLayout();
                viewPager.requestLayout();
            }
            if (tabIndicator != null) {
                tabIndicator.forceLayout();
                tabIndicator.requestLayout();
            }
        }
    }

    /**
     * Replaces the base adapter's transaction handling: pages are added under a tag made from
     * their position, destroyItem never detaches them, and removeAllFragments is the step that
     * clears them before a rebuild.
     */
    public class MarketPagerAdapter extends FragmentPagerAdapter {

        private FragmentManager fragmentManager;

        private FragmentTransaction transaction = null;
        private Fragment primaryFragment = null;

        public MarketPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
        }

        /**
         * Return the Fragment associated with a specified position.
         */

        @Override
        public Fragment getItem(int position) {
            // A position outside the array gets a fresh empty page rather than an exception.
            if (pageFragments == null || position >= pageFragments.length || position < 0) {
                return EmptyMarketFragment.newInstance(null);
            }
            return pageFragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // tabTitles and pageFragments are always replaced together in rebuildTabs, so a
            // position within getCount is within this array.
            return tabTitles[position];
        }

        private String makeTag(int index) {
            // Fixed prefix plus position, e.g. position 2 gives the prefix followed by "2"; the
            // same position always maps to the same tag.
            return "dzh:market:" + index;
        }

        @Override
        public long getItemId(int position) {
            // Every position gets the same id at a given moment: the hash of the child manager's
            // fragment list.
            return getChildFragmentManager().getFragments().hashCode();
        }

        @Override
        public int getCount() {
            return pageFragments == null ? 0 : pageFragments.length;
        }

        @Override
        public int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE, so every notifyDataSetChanged rebuilds all pages.
            return -2;
        }

        @Override
        public void startUpdate(ViewGroup container) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // One transaction is opened lazily and shared by all instantiateItem and destroyItem
            // calls in an update, then committed in finishUpdate.
            if (transaction == null) {
                transaction = fragmentManager.beginTransaction();
            }
            Fragment f = null;
            String tag = makeTag(position);
            f = fragmentManager.findFragmentByTag(tag);

            // A new page starts with menu and user-visible hints off; setPrimaryItem turns them on
            // when the page becomes current.
            if (f == null) {
                f = getItem(position);
                if (f != null) {
                    f.setMenuVisibility(false);
                    f.setUserVisibleHint(false);
                }
                transaction.add(container.getId(), f, tag);
            } else if (f.getView() != null) {
                // the page's view stayed in the pager, which lays out its items only: what changed meanwhile (换肤) is laid out now
                f.getView().requestLayout();
            }
            return f;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The fragment is neither removed nor detached, so the page keeps its view and state
            // when it scrolls away.
            if (transaction == null) {
                transaction = fragmentManager.beginTransaction();
            }
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            if (transaction != null) {
                // commitAllowingStateLoss avoids an exception if the update runs after state was
                // saved. executePendingTransactions creates the page views at once, so
                // isViewFromObject can match them.
                transaction.commitAllowingStateLoss();
                transaction = null;
                fragmentManager.executePendingTransactions();
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return ((Fragment) object).getView() == view;
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            Fragment fragment = (Fragment) object;
            // Hints are only changed when the primary page actually changes; the page stored here
            // is the one show, beforeHidden, changeLookFace and changeDzhFont use.
            if (fragment != primaryFragment) {
                if (primaryFragment != null) {
                    primaryFragment.setMenuVisibility(false);
                    primaryFragment.setUserVisibleHint(false);
                }
                if (fragment != null) {
                    fragment.setMenuVisibility(true);
                    fragment.setUserVisibleHint(true);
                }
                primaryFragment = fragment;
            }
        }

        public Fragment getPrimaryFragment() {
            return primaryFragment;
        }

        /**
         * 清除Fragment
         */
        public void removeAllFragments() {
            // Removes every page in the current array in a single transaction and runs it at once,
            // so the next instantiateItem finds no fragment under the old tags.
            if (pageFragments != null && fragmentManager != null) {
                FragmentTransaction removeTransaction = fragmentManager.beginTransaction();
                for (int i = 0; i < pageFragments.length; i++) {
                    if (pageFragments[i] != null) {
                        removeTransaction.remove(pageFragments[i]);
                    }
                }
                removeTransaction.commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
        }

    }
}
