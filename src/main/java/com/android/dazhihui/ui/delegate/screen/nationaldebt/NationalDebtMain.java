/*
 * Hosts three trade screens in one activity and swaps between them by index: 0 is a
 * BondCacheFragment, 1 a CancelOrderScreen and 2 a TradeQueryMenuFragment. init sets the layout
 * and binds the header view. initData then reads the query style, creates the header with this
 * activity as both callbacks, gets the fragment manager and shows the current tab. Tab changes
 * from the tab callback, the back key and header clicks all go through switchTab, which hides the
 * previous fragment, adds or re-shows the new one under its index tag, and refreshes the bond
 * screen. The header's right image follows the query style kept in ThemeManager, and header tag 3
 * toggles that style on tab 1.
 */
package com.android.dazhihui.ui.delegate.screen.nationaldebt;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.ui.widget.DzhHeader;

import app.ThemeManager;
import app.ui.base.BaseFragment;
import app.trade.delegate.main.BaseTradeFragment;
import app.common.core.ui.delegate.trade.bond.BondCacheFragment;
import app.trade.cancel.CancelOrderScreen;
import app.trade.cancel.TradeQueryMenuFragment;
import app.util.DeviceConfig;

public class NationalDebtMain extends DelegateBaseActivity implements DzhHeader.HeaderCallback, DzhHeader.HeaderButtonListener, BondCacheFragment.MarginEntrustPresenterBase {
    /**
     * The fragment now on screen; switchTab keeps it as the outgoing fragment to hide before it
     * replaces it.
     */
    public BaseFragment currentFragment;
    public FragmentManager fragmentManager;
    public DzhHeader header;
    public Bundle extras;
    /**
     * Index of the shown tab, from 0 to 2; back actions return to 0 from any other tab and finish
     * the activity only from 0.
     */
    public int tabIndex = 0;
    public QueryStyle queryStyle;
    /**
     * Index of the tab last switched to, compared with the new index to choose the slide direction
     * when switching is animated.
     */
    public int lastIndex;

    @Override
    public void changeLookFace(LookFace paramLookFace) {
        super.changeLookFace(paramLookFace);
        header.refreshLookFace();
    }

    /**
     * Builds a new fragment for a tab index; any index other than 0, 1 or 2 yields null. Tab 1
     * gets a "category" argument that depends on the app code, and tab 2 gets "type" 1.
     */
    public final BaseFragment createFragment(int index) {
        BaseTradeFragment fragment = null;
        switch (index) {
            case 0:
                fragment = new BondCacheFragment();
                break;
            case 1:
                fragment = new CancelOrderScreen();
                Bundle bundle = new Bundle();
                // The two listed app codes get category 1, and every other app code gets 11132.
                if (DeviceConfig.getAppCode() == 8677 || DeviceConfig.getAppCode() == 8639) {
                    bundle.putInt("category", 1);
                } else {
                    bundle.putInt("category", 11132);
                }
                fragment.setArguments(bundle);
                break;
            case 2:
                fragment = new TradeQueryMenuFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putInt("type", 1);
                fragment.setArguments(bundle1);
                break;
            default:
                break;
        }
        return fragment;
    }

    /**
     * The header id depends on DeviceConfig.isCustomHeaderStyle(), and the right image follows
     * queryStyle: card for ORIGINAL, list for NEW, and nothing for any other value.
     */
    @Override
    public void createTitleObj(Context paramContext, DzhHeader.HeaderTitleInfo paramHeaderTitleInfo) {
        if(DeviceConfig.isCustomHeaderStyle()){
            paramHeaderTitleInfo.id = 8232;
        }else{
            paramHeaderTitleInfo.id = 40;
        }
        paramHeaderTitleInfo.listener = this;
        paramHeaderTitleInfo.title = getResources().getString(R.string.TradeMenu_NationalDebtReverseRepurchase);

        if (queryStyle == QueryStyle.ORIGINAL) {
            paramHeaderTitleInfo.rightImage = getResources().getDrawable(R.drawable.card);
        } else if (queryStyle == QueryStyle.NEW) {
            paramHeaderTitleInfo.rightImage = getResources().getDrawable(R.drawable.list);
        }
    }

    /**
     * Reuses a fragment already registered under the tag index+"", the same tag switchTab adds it
     * with, so revisiting a tab shows the existing instance instead of building a new one.
     */
    public final BaseFragment findOrCreateFragment(FragmentManager manager, int index) {
        BaseFragment fragment = (BaseFragment) manager.findFragmentByTag(index + "");
        if (null == fragment) {
            fragment = createFragment(index);
        }
        return fragment;
    }

    @Override
    public void getTitle(DzhHeader paramDzhHeader) {
        header = paramDzhHeader;
    }

    /**
     * queryStyle is read before header.create, and fragmentManager is set before switchTab,
     * because switchTab returns early while the manager is null.
     */
    public final void initData() {
        queryStyle = ThemeManager.getInstance().getQueryStyle();
        header.create(this, this);
        fragmentManager = getSupportFragmentManager();
        switchTab(tabIndex, false);
    }

    public final void initHeader() {
        header = findViewById(R.id.trade_header);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.trade_nationaldebt_main);
        extras = getIntent().getExtras();
        initHeader();
        initData();
    }

    @Override
    public void onTabChanged(int index) {
        switchTab(index, false);
    }

    /**
     * Back goes to tab 0 from tab 1 or 2 and finishes from tab 0; false is returned for every key.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (tabIndex == 0) {
                finish();
            } else {
                switchTab(0, false);
            }
        }
        return false;
    }

    public final void switchTab(int index, boolean isAnime) {
        tabIndex = index;
        updateTitle();


        // Holds the outgoing fragment before currentFragment is reassigned, so it can be hidden in
        // the same transaction.
        BaseFragment fragment = currentFragment;
        if ((null == fragmentManager)) {
            return;
        }
        this.currentFragment = findOrCreateFragment(fragmentManager, index);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (isAnime) {
            // Moving to a lower index slides right, otherwise left; for example, going from tab 2
            // to tab 0 (lastIndex 2 > 0) uses slide_right.
            if (lastIndex > index) {
                transaction.setCustomAnimations(R.anim.slide_right_enter, R.anim.slide_right_exit);
            } else {
                transaction.setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit);
            }
        }
        if (null != fragment) {
            fragment.beforeHidden();
            transaction.hide(fragment);
        }

        // The first visit adds the fragment under tag index+"" so findOrCreateFragment finds it
        // later; later visits only show it.
        if (!currentFragment.isAdded()) {
            transaction.add(R.id.trade_content, currentFragment, index + "");
        } else {
            transaction.show(currentFragment);
        }
        lastIndex = index;
        if (currentFragment != null) {
            currentFragment.show();
        }

        // The bond screen is refreshed every time it becomes current, and again in onResume.
        if (currentFragment instanceof BondCacheFragment) {
            ((BondCacheFragment) currentFragment).refresh();
        }
        // commitAllowingStateLoss lets the switch commit even after the activity state is saved,
        // accepting that the change may be missing after a restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (currentFragment instanceof BondCacheFragment) {
            ((BondCacheFragment) currentFragment).refresh();
        }
    }

    /**
     * Tag 0 acts as back, the same as onKeyUp; tag 3 toggles the list style only while tab 1 is
     * shown; other tags do nothing. The click is always reported as handled.
     */
    @Override
    public boolean OnChildClick(View paramView) {
        int i = (int) paramView.getTag();
        if (i != 0) {
            // Tag 3 on the cancel tab toggles the list style
            if (i == 3) {
                if (tabIndex == 1) {
                    // Flips the stored style value: 1 - 0 = 1 selects NEW and 1 - 1 = 0 selects
                    // ORIGINAL; any other value matches no case and leaves queryStyle unchanged.
                    int iTemp = 1 - ThemeManager.getInstance().getQueryStyle().getValue();
                    switch (iTemp) {
                        case 0:
                            queryStyle = QueryStyle.ORIGINAL;
                            break;
                        case 1:
                            queryStyle = QueryStyle.NEW;
                            break;
                    }
                    // Saving the style to ThemeManager lets updateTitle and later screens read it;
                    // the header icon and the cancel screen's visibility are then updated to
                    // match.
                    ThemeManager.getInstance().setQueryStyle(queryStyle);
                    if (queryStyle == QueryStyle.ORIGINAL) {
                        header.setRightImage(getResources().getDrawable(R.drawable.card));
                    } else if (queryStyle == QueryStyle.NEW) {
                        header.setRightImage(getResources().getDrawable(R.drawable.list));
                    }
                    ((CancelOrderScreen) currentFragment).applyStyleVisibility(queryStyle);
                }
            }
        } else {
            if (tabIndex == 0) {
                finish();
            } else {
                switchTab(0, false);
            }
        }
        return true;
    }

    /**
     * Sets the header for the current tab; only tab 1 shows a right image, re-read from
     * ThemeManager so it matches a style toggled earlier.
     */
    public void updateTitle() {
        switch (tabIndex) {
            case 0:
                header.setTitle(getResources().getString(R.string.TradeMenu_NationalDebtReverseRepurchase));
                header.setRightImage(null);
                break;
            case 1:
                header.setTitle("撤单");
                queryStyle = ThemeManager.getInstance().getQueryStyle();
                if (queryStyle == QueryStyle.ORIGINAL) {
                    header.setRightImage(getResources().getDrawable(R.drawable.card));
                } else if (queryStyle == QueryStyle.NEW) {
                    header.setRightImage(getResources().getDrawable(R.drawable.list));
                }
                break;
            case 2:
                header.setTitle("查询");
                header.setRightImage(null);
                break;
        }
    }

}
