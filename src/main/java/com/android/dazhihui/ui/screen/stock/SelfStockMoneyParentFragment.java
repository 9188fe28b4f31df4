/*
 * Hosts four list pages under a tab strip, one per entry of tabTitles, inside a ViewPager driven
 * by MoneyPagerAdapter. firstMenuType picks the family of pages when onActivityCreated() calls
 * loadFragments(), which fills the fragments array that the adapter's getCount and getItem read.
 * onLoadData, stopRequests, resumeRequests and onThemeChanged are passed on only to the page the
 * ViewPager currently shows. The adapter adds pages to the child fragment manager under tags built
 * from container id, position and menu type, and batches the adds into one transaction per update
 * pass.
 */
package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.screen.AdvertBaseFragment;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.ScreenEvent;
import com.android.dazhihui.ui.screen.stock.market.MarketBaseFragment;
import com.android.dazhihui.ui.screen.stock.market.SelfStockMoreListFragment;
import com.android.dazhihui.ui.widget.FragmentProvider;
import com.android.dazhihui.ui.widget.MyViewPager;
import com.android.dazhihui.ui.widget.TabPageIndicatorNew;
import com.android.dazhihui.R;

public class SelfStockMoneyParentFragment extends BaseFragment {

    private View rootView;
    private MyViewPager viewPager;
    /**
     * Null until loadFragments() gets past its guard; index i holds the page for tabTitles[i], and
     * the adapter's getCount() returns 0 while it is null.
     */
    private BaseFragment[] fragments;
    private final static String[] tabTitles = new String[]{"自选", "沪深", "行业", "概念"};
    private MoneyPagerAdapter pagerAdapter;
    private TabPageIndicatorNew tabIndicator;
    /**
     * Page that loadFragments() jumps to once the pages are built; values outside the fragments
     * range are ignored there.
     */
    private int selectedTab = 0;
    /**
     * Child fragment manager of this fragment, fetched in onActivityCreated(); loadFragments()
     * returns early if it has been destroyed.
     */
    private FragmentManager fragmentManager;

    /**
     * Must be set through setFirstMenuType before onActivityCreated() builds the pages. Later changes alter only
     * the tag lookups, not the pages already built.
     */
    private int firstMenuType = 0;
    /**
     * Last index reported by the ViewPager's onPageSelected callback.
     */
    private int currentPage3 = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is cloned with the MarketPageIndicator theme, so the layout, tab strip
        // included, resolves its styled attributes from that theme rather than from the
        // activity's.
        final ContextThemeWrapper contextWrapper2 = new ContextThemeWrapper(getActivity(), R.style.MarketPageIndicator);
        inflater = inflater.cloneInContext(contextWrapper2);
        rootView = inflater.inflate(R.layout.money_parent_layout, container, false);
        viewPager = (MyViewPager) rootView.findViewById(R.id.market_pager);
        viewPager.setIsCanScroll(false);
        tabIndicator = (TabPageIndicatorNew) rootView.findViewById(R.id.market_tab);
        // Four matches the number of entries in tabTitles.
        tabIndicator.setTabDisplayNumber(4);
        // Applies the stored theme now that rootView and tabIndicator exist; fragments is still
        // null at this point, so no page is notified.
        onThemeChanged(currentPage);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pages live in the child manager, so their lifecycle is tied to this fragment rather than
        // to the activity.
        fragmentManager = getChildFragmentManager();
        pagerAdapter = new MoneyPagerAdapter(fragmentManager);

        viewPager.setAdapter(pagerAdapter);
        // The limit counts pages on each side of the current one, so 4 keeps all four pages
        // created while any one of them is shown.
        viewPager.setOffscreenPageLimit(4);
        tabIndicator.setViewPagerScrollSmooth(false);
        tabIndicator.setViewPager(viewPager);
        // Pages are built once. A later onActivityCreated() call only retries if an earlier loadFragments bailed
        // out.
        if (fragments == null) {
            loadFragments();
        }
    }

    private void loadFragments() {
        // && binds tighter than ||, so this reads (manager exists and is destroyed) or (no
        // activity) or (activity finishing). Returning here leaves fragments null, which lets a
        // later onActivityCreated() try again.
        if (fragmentManager != null && fragmentManager.isDestroyed() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        fragments = new BaseFragment[tabTitles.length];
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] == null) {
                com.android.dazhihui.util.Functions.log("guquan---mFirstMenuType = " +
                        firstMenuType);
                // Example: with firstMenuType 1004, i = 2 yields a ZijinSecondPlateFragment for
                // the 行业板块 MarketVo; a menu type outside 1002 to 1004 leaves every slot null.
                fragments[i] = createFragment(firstMenuType, i);
            }
        }

        if (pagerAdapter != null) {
            // Registered once, because onActivityCreated() only reaches this code while fragments
            // is still null.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }

                @Override
                public void onPageSelected(int i) {
                    currentPage3 = i;

                }

            });
        }
        // getCount() was 0 until now, so both the adapter and the tab strip must be told the page
        // count changed; because getItemPosition returns POSITION_NONE, this also runs
        // instantiateItem again for every page.
        if (pagerAdapter != null)
            pagerAdapter.notifyDataSetChanged();
        viewPager.requestLayout();
        viewPager.postInvalidate();
        if (tabIndicator != null) {
            tabIndicator.notifyDataSetChanged();
        }
        // Jumps only when selectedTab names a valid page other than the current one; false skips
        // the scroll animation.
        if (selectedTab != viewPager.getCurrentItem() && fragments != null && selectedTab >= 0 && selectedTab < fragments.length) {
            viewPager.setCurrentItem(selectedTab, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        // Only the visible page reloads, and the cast requires the page at that index to be a
        // MarketBaseFragment.
        if (viewPager != null && pagerAdapter != null && fragments != null) {
            int curIndex = viewPager.getCurrentItem();
            if (curIndex >= 0 && curIndex < fragments.length && fragments[curIndex] != null) {
                MarketBaseFragment fragment = (MarketBaseFragment) fragments[curIndex];
                fragment.loadData(false);
            }
        }
    }

    @Override
    public void stopRequests() {
        super.stopRequests();
        // Stops requests only on the page being shown; the other pages are not touched here.
        if (viewPager != null && fragments != null) {
            int curIndex = viewPager.getCurrentItem();
            if (curIndex >= 0 && curIndex < fragments.length && fragments[curIndex] != null) {
                fragments[curIndex].stopRequests();
            }
        }
    }

    @Override
    public void resumeRequests() {
        super.resumeRequests();
        // Mirrors stopRequests: only the shown page resumes.
        if (viewPager != null && fragments != null) {
            int curIndex = viewPager.getCurrentItem();
            if (curIndex >= 0 && curIndex < fragments.length && fragments[curIndex] != null) {
                fragments[curIndex].resumeRequests();
            }
        }
    }

    @Override
    public void onThemeChanged(ScreenEvent event) {
        super.onThemeChanged(event);
        if (event == null || getActivity() == null) {
            return;
        }
        if (tabIndicator != null) {
            tabIndicator.updateTheme();
        }
        // Only BLACK and WHITE update currentPage and the background; any other event still
        // reaches the tab strip above and the current page below.
        switch (event) {
            case BLACK:
                currentPage = event;
                if (rootView != null) {
                    rootView.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_black_market_bg));
                }
                break;
            case WHITE:
                currentPage = event;
                if (rootView != null) {
                    rootView.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_white_market_bg));
                }
                break;
        }
        if (viewPager != null && fragments != null) {
            int curIndex = viewPager.getCurrentItem();
            if (curIndex >= 0 && curIndex < fragments.length && fragments[curIndex] != null) {
                fragments[curIndex].onThemeChanged(event);
                // Advert pages also get onVisibilityChanged() after the theme change.
                if ((fragments[curIndex] instanceof AdvertBaseFragment)) {
                    fragments[curIndex].onVisibilityChanged();
                }
            }
        }
    }

    // The menu type selects the family of list pages; the position selects the tab within it.
    private BaseFragment createFragment(int firstMenuType, int position) {
        // Stays null for a menu type other than 1002, 1003 or 1004, or for a position outside
        // 0..3; getItem then returns null and instantiateItem adds nothing.
        BaseFragment detailFragment = null;
        if (firstMenuType == 1002) {
            switch (position) {
                case 0:
                    detailFragment = new SelfStockMoreListFragment();
                    ((SelfStockMoreListFragment) detailFragment).listType = 101;
                    break;
                case 1:
                    Bundle bundle1 = new Bundle();
                    // Positions 1 to 3 differ only in the MarketVo name; each bundle carries it
                    // under market_vo together with plate_list_sequence 1.
                    final MarketVo marketVo1 = new MarketVo("沪深A股", false, false, -100);
                    bundle1.putParcelable("market_vo", marketVo1);
                    bundle1.putInt("plate_list_sequence", 1);
                    detailFragment = StockSecondFragment.newInstance(bundle1);

                    break;
                case 2:
                    Bundle bundle2 = new Bundle();
                    final MarketVo marketVo2 = new MarketVo("行业板块", false, false, -100);
                    bundle2.putParcelable("market_vo", marketVo2);
                    bundle2.putInt("plate_list_sequence", 1);
                    detailFragment = StockSecondFragment.newInstance(bundle2);
                    break;
                case 3:
                    Bundle bundle3 = new Bundle();
                    final MarketVo marketVo3 = new MarketVo("概念板块", false, false, -100);
                    bundle3.putParcelable("market_vo", marketVo3);
                    bundle3.putInt("plate_list_sequence", 1);
                    detailFragment = StockSecondFragment.newInstance(bundle3);
                    break;
            }
        } else if (firstMenuType == 1003) {
            switch (position) {
                case 0:
                    detailFragment = new SelfStockMoreListFragment();
                    ((SelfStockMoreListFragment) detailFragment).listType = 106;
                    break;
                case 1:
                    Bundle bundle1 = new Bundle();
                    final MarketVo marketVo1 = new MarketVo("沪深A股", false, false, -100);
                    bundle1.putParcelable("market_vo", marketVo1);
                    bundle1.putInt("plate_list_sequence", 1);
                    // The 1003 family uses the same bundles as 1002 but builds DDESecondFragment
                    // pages.
                    detailFragment = DDESecondFragment.newInstance(bundle1);

                    break;
                case 2:
                    Bundle bundle2 = new Bundle();
                    final MarketVo marketVo2 = new MarketVo("行业板块", false, false, -100);
                    bundle2.putParcelable("market_vo", marketVo2);
                    bundle2.putInt("plate_list_sequence", 1);
                    detailFragment = DDESecondFragment.newInstance(bundle2);
                    break;
                case 3:
                    Bundle bundle3 = new Bundle();
                    final MarketVo marketVo3 = new MarketVo("概念板块", false, false, -100);
                    bundle3.putParcelable("market_vo", marketVo3);
                    bundle3.putInt("plate_list_sequence", 1);
                    detailFragment = DDESecondFragment.newInstance(bundle3);
                    break;
            }
        } else if (firstMenuType == 1004) {
            switch (position) {
                case 0:
                    detailFragment = new SelfStockMoreListFragment();
                    ((SelfStockMoreListFragment) detailFragment).listType = 107;
                    break;
                case 1:
                    Bundle bundle1 = new Bundle();
                    final MarketVo marketVo1 = new MarketVo("沪深A股", false, false, -100);
                    bundle1.putParcelable("market_vo", marketVo1);
                    bundle1.putInt("plate_list_sequence", 1);
                    // Only this page of the 1004 family adds KEY_TYPE set to TYPE_STOCK; positions
                    // 2 and 3 use ZijinSecondPlateFragment without it.
                    bundle1.putInt(ZiJinSecondFragment.KEY_TYPE, ZiJinSecondFragment.TYPE_STOCK);
                    detailFragment = ZiJinSecondFragment.newInstance(bundle1);
                    break;
                case 2:
                    Bundle bundle2 = new Bundle();
                    final MarketVo marketVo2 = new MarketVo("行业板块", false, false, -100);
                    bundle2.putParcelable("market_vo", marketVo2);
                    bundle2.putInt("plate_list_sequence", 1);
                    detailFragment = ZijinSecondPlateFragment.newInstance(bundle2);

                    break;
                case 3:
                    Bundle bundle3 = new Bundle();
                    final MarketVo marketVo3 = new MarketVo("概念板块", false, false, -100);
                    bundle3.putParcelable("market_vo", marketVo3);
                    bundle3.putInt("plate_list_sequence", 1);
                    detailFragment = ZijinSecondPlateFragment.newInstance(bundle3);
                    break;

            }
        }
        return detailFragment;
    }

    /**
     * The adapter reads this field every time it builds a tag, so a change also changes which
     * stored pages instantiateItem can find.
     */
    public void setFirstMenuType(int firstMenuType) {
        this.firstMenuType = firstMenuType;
    }

    /**
     * Takes over FragmentPagerAdapter's page handling: pages come from the outer fragments array,
     * are found again by tag, and are never detached or removed.
     */
    private class MoneyPagerAdapter extends FragmentPagerAdapter implements FragmentProvider {


        /**
         * Shared by instantiateItem and destroyItem during one update pass; finishUpdate commits
         * it and clears it.
         */
        private FragmentTransaction transaction = null;

        /**
         * Page that setPrimaryItem last made primary; it is the only page left with menu
         * visibility and the user-visible hint set to true.
         */
        private Fragment currentFragment = null;

        private FragmentManager fragmentManager;


        public MoneyPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
        }


        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt page; callers must stay below getCount(), which is the array
            // length.
            return fragments[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (transaction == null) {
                transaction = fragmentManager.beginTransaction();
            }
            if (transaction == null) {
                return null;
            }

            final long itemId = getItemId(position);
            // Do we already have this fragment?
            String name = makeFragmentName(container.getId(), itemId, firstMenuType);
            // A hit reuses the page already held by the manager. This happens when POSITION_NONE
            // makes the ViewPager instantiate every page again after notifyDataSetChanged().
            Fragment fragment = fragmentManager.findFragmentByTag(name);
            if (fragment == null) {
                fragment = getItem(position);
                if (fragment == null) {
                    return null;
                }
                // The add is only queued; finishUpdate() commits it.
                transaction.add(container.getId(), fragment,
                        makeFragmentName(container.getId(), itemId, firstMenuType));
            }
            if (fragment != currentFragment) {
                // Every page other than the current primary starts hidden; setPrimaryItem later
                // marks the page being shown.
                fragment.setMenuVisibility(false);
                fragment.setUserVisibleHint(false);
            }

            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Opens a transaction but queues nothing, so a page the ViewPager drops stays attached
            // and is found by its tag when it is instantiated again.
            if (transaction == null) {
                transaction = fragmentManager.beginTransaction();
            }
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            Fragment fragment = (Fragment) object;
            // Visibility moves only when the primary page actually changes: the old page is hidden
            // before the new one is shown.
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
            }
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            if (transaction != null) {
                // Allowing state loss stops the commit from throwing after the host's state is
                // saved. executePendingTransactions then runs the queued adds at once, so page
                // views exist before the ViewPager matches them in isViewFromObject.
                transaction.commitAllowingStateLoss();
                transaction = null;
                fragmentManager.executePendingTransactions();
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            if (object == null) {
                return false;
            }
            // A page matches a view only once its fragment view has been created; null objects
            // from instantiateItem never match.
            return ((Fragment) object).getView() == view;
        }

        /**
         * Builds the tag under which a page fragment is stored; the menu type keeps
         * pages of different menu types apart.
         */
        private String makeFragmentName(int viewId, long index, int menuType) {
            // Example: container id C, position 2 and menu type 1003 give
            // android:zijin:switcher:C:2:1003.
            return "android:zijin:switcher:" + viewId + ":" + index + ":" + menuType;
        }

        @Override
        public void startUpdate(ViewGroup container) {
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // The adapter saves no state of its own, and restoreState likewise ignores whatever it
            // is given.
            return null;
        }


        @Override
        public int getCount() {
            if (fragments == null) {
                return 0;
            }
            return fragments.length;
        }

        @Override
        public int getItemPosition(Object object) {

            // Reporting every page as changed makes notifyDataSetChanged() rebuild all pages
            // through instantiateItem, which then finds them by tag.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Out-of-range positions yield an empty title instead of throwing.
            if (tabTitles == null || tabTitles.length == 0 || position < 0 || position >= tabTitles.length) {
                return "";
            }

            return tabTitles[position];
        }

        @Override
        public int getIconResId(int position) {
            if (fragments != null) {
                int total = fragments.length;
            }
            return 0;
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, so the tags from makeFragmentName depend only on container,
            // position and menu type.
            return (long) position;
        }


    }
}
