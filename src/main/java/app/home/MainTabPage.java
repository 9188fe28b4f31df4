package app.home;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torvetor.home.home.bean.HomeBottomBean;
import com.torvetor.home.home.view.HomeBottomLayout;

import app.news.HomeTabManager;
import app.ui.base.BaseFragment;

/**
 * The tab pages of MainScreen above its bottom bar. HomeTabManager makes each page once (the lite
 * ones in elder mode); a tap on the bar shows the tapped tab's page and hides the one before.
 */
public class MainTabPage implements HomeBottomLayout.OnTabClickListener {
    private static final String TAG_PREFIX = "tab_";

    public final FragmentManager fragmentManager;
    public final int containerId;
    public final HomeBottomLayout tabBar;
    public HomeTabManager tabManager;
    public BaseFragment currentFragment;
    public int currentTabId = -1;

    public MainTabPage(FragmentManager fragmentManager, int containerId, HomeBottomLayout tabBar) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.tabBar = tabBar;
        tabBar.setOnTabClickListener(this);
        // Pages the system restored after a recreation are dropped, so each tab is built anew.
        reset();
    }

    public HomeBottomLayout getTabBar() {
        return tabBar;
    }

    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Shows the page of an internal tab id (10 home ... 60 web). A tab missing from the bar shows
     * nothing and returns false. Extras reach a new page as its bundle, a page already made
     * through setSubFragmentIndex (fragment_index, fragment_sub_index).
     */
    public boolean showTab(int tabId, Bundle extras) {
        fragmentManager.executePendingTransactions(); // a reset's removals
        BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(TAG_PREFIX + tabId);
        if (fragment == null) {
            fragment = tabManager.getTab(tabId);
        }
        if (fragment == null) {
            return false;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment != null && currentFragment != fragment) {
            currentFragment.beforeHidden();
            transaction.hide(currentFragment);
        }
        boolean shownAgain = fragment.isAdded();
        if (shownAgain) {
            transaction.show(fragment);
            if (extras != null) {
                fragment.setSubFragmentIndex(extras.getInt("fragment_index", -1), extras.getInt("fragment_sub_index", 0));
            }
        } else {
            if (extras != null) {
                fragment.setBundle(extras);
            }
            transaction.add(containerId, fragment, TAG_PREFIX + tabId);
        }
        transaction.commitNowAllowingStateLoss();
        currentFragment = fragment;
        currentTabId = tabId;
        tabBar.setCurrentIndex(tabId);
        if (shownAgain) {
            fragment.show();
        }
        return true;
    }

    /**
     * Removes every tab page; the next showTab builds the page again. The removal runs with that showTab, so a page
     * that asks for the reset still has its activity until then.
     */
    public void reset() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment.getTag() != null && fragment.getTag().startsWith(TAG_PREFIX)) {
                transaction.remove(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
        tabManager = new HomeTabManager();
        currentFragment = null;
    }

    /** The look changed: each tab page made so far takes it. */
    public void setLookFace() {
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment.getTag() != null && fragment.getTag().startsWith(TAG_PREFIX) && fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).setLookFace();
            }
        }
    }

    @Override
    public void onTabClick(int position, HomeBottomBean data) {
        showTab(data.getTabId(), null);
    }
}
