/*
 * Hosts a tab strip above a container and swaps one child fragment per tab. onCreateView picks the
 * tab titles from the self-grouping feature flag, firstMenuType (1006 gives two tabs, any other
 * value four) and the Beijing market flag. onActivityCreated gets the child FragmentManager,
 * builds a page per title through createPage and shows currentIndex. showPage hides the old page
 * and adds or shows the new one under a tag equal to its index, so findPage can reuse fragments
 * the manager already holds. show, beforeHidden, changeLookFace and refresh are forwarded to the
 * current page; the two setters only take effect before these lifecycle methods run.
 */
package app.market.fragment;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentTransaction;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.torvetor.market.widget.NewTitleIndicator;

import app.trade.TradeHelper;
import app.ui.base.BaseFragment;
import app.market.elder.StockListFragment;
import d.c.a.x.d.t.w3.RefreshableFragment;
import app.client.main.ui.screen.market.selfstock.group.GroupManager;
import app.util.FeatureConfig;

import java.util.Arrays;

public class MarketTabFragment2 extends BaseFragment {

    /**
     * createPage handles 1002, 1003, 1004 and 1006; for any other value it returns null for every
     * page.
     */
    public int firstMenuType = 0;

    /**
     * The length of the final title array sets the number of pages initPages builds.
     */
    public String[] tabTitles = {"自选", "沪深", "行业", "概念"};

    /**
     * Indexed by tab position; built once and kept while the view is recreated.
     */
    public BaseFragment[] pages;

    /**
     * Receives every forwarded call (show, beforeHidden, look face, refresh).
     */
    public BaseFragment currentPage;

    public int tabIndex = 0;
    public int currentIndex = 0;
    public FragmentManager fragmentManager;
    public View tabContainer;
    public NewTitleIndicator titleIndicator;
    /**
     * Read once when the fragment is constructed; it selects title and MarketVo variants.
     */
    public final boolean showBeijingMarket = TradeHelper.isBeijingMarketEnabled();

    /**
     * Reselecting a tab calls showPage for that position.
     */
    public class TabReselectedListener implements NewTitleIndicator.OnTabReselectedListener {
        public TabReselectedListener() {
        }

        @Override
        public void onTabReselected(int position) {
            MarketTabFragment2.this.showPage(position);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The child manager keeps the pages nested inside this fragment.
        this.fragmentManager = getChildFragmentManager();
        // Pages survive view recreation, so they are only built on the first activity creation.
        if (this.pages == null) {
            initPages();
        }
        showPage(this.currentIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The themed inflater gives the indicator the MarketPageIndicator style.
        LayoutInflater themedInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.MarketPageIndicator));
        // With self-grouping enabled, the first title comes from GroupManager; otherwise it is
        // fixed text. Example: grouping off, type 1006 and Beijing on give two titles, the fixed
        // first title and the Beijing variant.
        if (!FeatureConfig.isSelfGroupingEnabled()) {
            if (this.firstMenuType == 1006) {
                if (this.showBeijingMarket) {
                    this.tabTitles = new String[]{"自选", "沪深京"};
                } else {
                    this.tabTitles = new String[]{"自选", "沪深"};
                }
            } else if (this.showBeijingMarket) {
                this.tabTitles = new String[]{"自选", "沪深京", "行业", "概念"};
            } else {
                this.tabTitles = new String[]{"自选", "沪深", "行业", "概念"};
            }
        } else if (this.firstMenuType == 1006) {
            if (this.showBeijingMarket) {
                this.tabTitles = new String[]{GroupManager.getInstance().getSelfGroupName(), "沪深京"};
            } else {
                this.tabTitles = new String[]{GroupManager.getInstance().getSelfGroupName(), "沪深"};
            }
        } else if (this.showBeijingMarket) {
            this.tabTitles = new String[]{GroupManager.getInstance().getSelfGroupName(), "沪深京", "行业", "概念"};
        } else {
            this.tabTitles = new String[]{GroupManager.getInstance().getSelfGroupName(), "沪深", "行业", "概念"};
        }
        this.tabContainer = themedInflater.inflate(R.layout.new_money_parent_layout, container, false);
        NewTitleIndicator newTitleIndicator = (NewTitleIndicator) this.tabContainer.findViewById(R.id.market_tab);
        this.titleIndicator = newTitleIndicator;
        // The display count stays 4 even when only two titles are set.
        newTitleIndicator.setTabDisplayNumber(4);
        this.titleIndicator.setChangeSelectedTextSize(true);
        this.titleIndicator.setTitles(Arrays.asList(this.tabTitles), this.currentIndex);
        this.titleIndicator.setOnTabReselectedListener(new TabReselectedListener());
        // Applied after tabContainer and titleIndicator are assigned, since changeLookFace skips
        // whichever is still null.
        changeLookFace(this.mLookFace);
        return this.tabContainer;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void show() {
        super.show();
        BaseFragment baseFragment = this.currentPage;
        if (baseFragment != null) {
            baseFragment.show();
        }
    }

    @Override
    public void beforeHidden() {
        super.beforeHidden();
        BaseFragment baseFragment = this.currentPage;
        if (baseFragment != null) {
            baseFragment.beforeHidden();
        }
    }

    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        // The activity is needed to read the color resources.
        if (face != null && getActivity() != null) {
            NewTitleIndicator newTitleIndicator = this.titleIndicator;
            if (newTitleIndicator != null) {
                newTitleIndicator.updateLookFace();
            }
            switch (face) {
                case BLACK:
                    // mLookFace records the applied face so later calls such as onCreateView reuse
                    // it.
                    this.mLookFace = LookFace.BLACK;
                    View view = this.tabContainer;
                    if (view != null) {
                        view.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_black_market_bg));
                        break;
                    }
                    break;
                case WHITE:
                    this.mLookFace = LookFace.WHITE;
                    View view2 = this.tabContainer;
                    if (view2 != null) {
                        view2.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_white_market_bg));
                        break;
                    }
                    break;
                default:
                    break;
            }
            BaseFragment baseFragment = this.currentPage;
            if (baseFragment != null) {
                baseFragment.changeLookFace(face);
                // The current page gets the face first and is then told via
                // fragmentChanged(false).
                this.currentPage.fragmentChanged(false);
            }
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        BaseFragment baseFragment = this.currentPage;
        // Requires the current page to be a RefreshableFragment; any other page type makes the
        // cast throw ClassCastException.
        if (baseFragment != null) {
            ((RefreshableFragment) baseFragment).refreshData(false);
        }
    }

    /**
     * For types 1002, 1003 and 1004, index 0 is a StockListFragment (menuType 101, 106 or 107) and
     * indices 1 to 3 are MarketListFragments whose MarketVo title is picked per index, with
     * plate_list_sequence 1. Type 1006 builds only indices 0 and 1.
     */
    public final BaseFragment createPage(int type, int pageIndex) {
        // Remains null for any type and index pair not matched below.
        BaseFragment fragment = null;
        StockListFragment stockListFragment;
        if (type == 1002) {
            if (pageIndex != 0) {
                if (pageIndex != 1) {
                    if (pageIndex != 2) {
                        if (pageIndex == 3) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("market_vo", new MarketVo("概念板块", false, false, -100));
                            bundle.putInt("plate_list_sequence", 1);
                            fragment = MarketListFragment.newInstance(bundle);
                        }
                    } else {
                        Bundle bundle2 = new Bundle();
                        bundle2.putParcelable("market_vo", new MarketVo("行业板块", false, false, -100));
                        bundle2.putInt("plate_list_sequence", 1);
                        fragment = MarketListFragment.newInstance(bundle2);
                    }
                } else {
                    Bundle bundle3 = new Bundle();
                    if (this.showBeijingMarket) {
                        bundle3.putParcelable("market_vo", new MarketVo("沪深京A股", false, false, -100));
                    } else {
                        bundle3.putParcelable("market_vo", new MarketVo("沪深A股", false, false, -100));
                    }
                    bundle3.putInt("plate_list_sequence", 1);
                    fragment = MarketListFragment.newInstance(bundle3);
                }
            } else {
                stockListFragment = new StockListFragment();
                fragment = stockListFragment;
                stockListFragment.menuType = 101;
            }
        } else if (type == 1003) {
            if (pageIndex != 0) {
                if (pageIndex != 1) {
                    if (pageIndex != 2) {
                        if (pageIndex == 3) {
                            Bundle bundle4 = new Bundle();
                            bundle4.putParcelable("market_vo", new MarketVo("概念板块", false, false, -100));
                            bundle4.putInt("plate_list_sequence", 1);
                            fragment = MarketListFragment.newInstance(bundle4);
                        }
                    } else {
                        Bundle bundle5 = new Bundle();
                        bundle5.putParcelable("market_vo", new MarketVo("行业板块", false, false, -100));
                        bundle5.putInt("plate_list_sequence", 1);
                        fragment = MarketListFragment.newInstance(bundle5);
                    }
                } else {
                    Bundle bundle6 = new Bundle();
                    if (this.showBeijingMarket) {
                        bundle6.putParcelable("market_vo", new MarketVo("沪深京A股", false, false, -100));
                    } else {
                        bundle6.putParcelable("market_vo", new MarketVo("沪深A股", false, false, -100));
                    }
                    bundle6.putInt("plate_list_sequence", 1);
                    fragment = MarketListFragment.newInstance(bundle6);
                }
            } else {
                stockListFragment = new StockListFragment();
                fragment = stockListFragment;
                stockListFragment.menuType = 106;
            }
        } else if (type == 1004) {
            if (pageIndex != 0) {
                if (pageIndex != 1) {
                    if (pageIndex != 2) {
                        if (pageIndex == 3) {
                            Bundle bundle7 = new Bundle();
                            bundle7.putParcelable("market_vo", new MarketVo("概念板块", false, false, -100));
                            bundle7.putInt("plate_list_sequence", 1);
                            fragment = MarketListFragment.newInstance(bundle7);
                        }
                    } else {
                        Bundle bundle8 = new Bundle();
                        bundle8.putParcelable("market_vo", new MarketVo("行业板块", false, false, -100));
                        bundle8.putInt("plate_list_sequence", 1);
                        fragment = MarketListFragment.newInstance(bundle8);
                    }
                } else {
                    Bundle bundle9 = new Bundle();
                    if (this.showBeijingMarket) {
                        bundle9.putParcelable("market_vo", new MarketVo("沪深京A股", false, false, -100));
                    } else {
                        bundle9.putParcelable("market_vo", new MarketVo("沪深A股", false, false, -100));
                    }
                    bundle9.putInt("plate_list_sequence", 1);
                    // Only type 1004 adds the sort entry to its market-list page.
                    bundle9.putInt(MarketListFragment.SORT_KEY, MarketListFragment.SORT_VALUE);
                    fragment = MarketListFragment.newInstance(bundle9);
                }
            } else {
                stockListFragment = new StockListFragment();
                fragment = stockListFragment;
                stockListFragment.menuType = 107;
            }
        } else if (type == 1006) {
            if (pageIndex != 0) {
                if (pageIndex == 1) {
                    MarketVo vo;
                    if (this.showBeijingMarket) {
                        // The last MarketVo argument is 8192 when the Beijing market is on and 0
                        // otherwise.
                        vo = new MarketVo("财务", false, false, 8192);
                    } else {
                        vo = new MarketVo("财务", false, false, 0);
                    }
                    Bundle bundle10 = new Bundle();
                    bundle10.putParcelable("market_vo", vo);
                    // The fragment comes from MarketManager, and the same bundle is then also set
                    // on it directly.
                    fragment = MarketManager.get().createNewFragment(bundle10, vo);
                    fragment.setBundle(bundle10);
                }
            } else {
                stockListFragment = new StockListFragment();
                fragment = stockListFragment;
                stockListFragment.menuType = 1006;
            }
        }
        return fragment;
    }

    public final BaseFragment findPage(FragmentManager fragmentManager, int pageIndex) {
        // A fragment the manager already holds under the index tag, such as one restored after
        // recreation, takes priority over the array entry.
        BaseFragment page = (BaseFragment) fragmentManager.findFragmentByTag("" + pageIndex);
        return page == null ? this.pages[pageIndex] : page;
    }

    public final void showPage(int pageIndex) {
        BaseFragment fromPage = this.currentPage;
        FragmentManager fragmentManager = this.fragmentManager;
        // Before onActivityCreated sets the manager this does nothing, and currentPage keeps its
        // old value.
        if (fragmentManager == null) {
            return;
        }
        BaseFragment page = findPage(fragmentManager, pageIndex);
        this.currentPage = page;
        FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        if (fromPage != null) {
            // The old page is notified before it is hidden in the same transaction.
            fromPage.beforeHidden();
            transaction.hide(fromPage);
        }
        // A page added for the first time gets the index as its tag, so findPage can look it up;
        // show() is called only on pages that were already added.
        if (!page.isAdded()) {
            transaction.add(R.id.fragment_container, page, "" + pageIndex);
        } else {
            transaction.show(page);
            this.currentPage.show();
        }
        // Unlike commit, this does not throw once state has been saved, but then the change may be
        // lost on restore.
        transaction.commitAllowingStateLoss();
    }

    public final void initPages() {
        FragmentManager fragmentManager = this.fragmentManager;
        // Skipped when fragmentManager.isDestroyed() is true or the activity is missing or finishing; pages
        // then stays null.
        if ((fragmentManager == null || !fragmentManager.isDestroyed()) && getActivity() != null && !getActivity().isFinishing()) {
            // Sized from tabTitles, which onCreateView has already set, since it runs before
            // onActivityCreated.
            this.pages = new BaseFragment[this.tabTitles.length];
            int i = 0;
            while (true) {
                BaseFragment[] baseFragmentArr = this.pages;
                if (i >= baseFragmentArr.length) {
                    return;
                }
                // Only empty slots are filled, so existing entries are kept.
                if (baseFragmentArr[i] == null) {
                    System.out.println("guquan---mFirstMenuType = " + this.firstMenuType);
                    this.pages[i] = createPage(this.firstMenuType, i);
                }
                i++;
            }
        }
    }

    public void setCurrentIndex(int index) {
        this.currentIndex = index;
    }

    public void setFirstMenuType(int type) {
        this.firstMenuType = type;
    }
}
