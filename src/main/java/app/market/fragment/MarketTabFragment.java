/*
 * Hosts two child fragments in flContent: a StockOptionFragment at index 0 and a
 * MarketMainFragment at index 1. Each is tagged with its index so it can be found again instead of
 * being recreated. A listed set of 7xxxx page codes, whether it comes from the bundle or from
 * setSubFragmentIndex, selects index 1 and is kept in pendingSubIndex. showTab then hands that
 * code to MarketMainFragment once and clears it. One delayed handler message asks MarketManager to
 * send the market type, and onDestroyView cancels that message. Look-face changes and show calls
 * are passed on to the current child.
 */
package app.market.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentTransaction;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.screen.LookFace;
import com.torvetor.market.option.StockOptionFragment;
import com.torvetor.market.widget.NewTabIndicatorLayout;

import app.jump.JumpHandler;
import app.ui.base.BaseFragment;
import app.ui.statusbar.StatusBarHelper;

import java.util.Arrays;

/**
 * 行情页Tab容器Fragment
 */
public class MarketTabFragment extends BaseFragment {

    public View rootView;
    /**
     * After initBundle this is always 0 or 1.
     */
    public int tabIndex;
    public int subIndex = -1;

    public NewTabIndicatorLayout tabIndicator;
    public CardView contentCard;
    public ImageView searchIcon;
    public FrameLayout contentFrame;
    public ImageView headerBg;

    public FragmentManager childManager;
    public BaseFragment currentFragment;
    /**
     * -1 means nothing to forward; showTab consumes and resets it.
     */
    public int pendingSubIndex = -1;

    /**
     * Title positions match the indexes handled by createFragment.
     */
    public String[] tabTitles = new String[]{"自选", "行情"};

    @Override
    public int getLayoutId() {
        return R.layout.torvetor_fragment_market_tab;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // Only the current child is recolored here.
        if (currentFragment != null) {
            currentFragment.changeLookFace(lookFace);
        }
    }

    public final void initBundle() {
        // Without a bundle, tabIndex keeps its default of 0.
        if (getBundle() != null) {
            tabIndex = getBundle().getInt("fragment_index", 0);
            subIndex = getBundle().getInt("fragment_sub_index", -1);
        }

        // 若传入的是行情子页面编号，切换到行情Tab并缓存该编号
        if (tabIndex == 70000
                || tabIndex == 70001
                || tabIndex == 70002
                || tabIndex == 70003
                || tabIndex == 70004
                || tabIndex == 70005
                || tabIndex == 70006
                || tabIndex == 70201
                || tabIndex == 70300
                || tabIndex == 70500
                || tabIndex == 70501) {
            // Example: fragment_index 70300 becomes pendingSubIndex 70300, and the 行情 tab (1) is
            // opened.
            pendingSubIndex = tabIndex;
            tabIndex = 1;
        }
        // Any other value outside 0..1, for example 5, falls back to tab 0.
        if (tabIndex > 1 || tabIndex < 0) {
            tabIndex = 0;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        childManager = getChildFragmentManager();

        tabIndicator = (NewTabIndicatorLayout) rootView.findViewById(R.id.tab_indicator);
        contentCard = (CardView) rootView.findViewById(R.id.flContent);
        searchIcon = (ImageView) rootView.findViewById(R.id.iv_search);
        contentFrame = (FrameLayout) rootView.findViewById(R.id.content);
        headerBg = (ImageView) rootView.findViewById(R.id.iv_head_bg);
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpHandler.Companion.openSearchStock(null);
            }
        });

        StatusBarHelper.fitStatusBar(this, contentFrame);

        // initBundle must run before setupTabs, which selects and shows tabIndex.
        initBundle();
        setupTabs();
        // A single message fires after 1000 ms and is handled by marketTypeHandler.
        marketTypeHandler.sendEmptyMessageDelayed(0, 1000);

        return rootView;
    }

    @Override
    public void setSubFragmentIndex(int indicator, int child) {
        // Either argument at -1 cancels the switch; child is only checked here and not passed on.
        if (indicator == -1 || child == -1) return;
        int index = indicator;
        if (index == 70000
                || index == 70001
                || index == 70002
                || index == 70003
                || index == 70004
                || index == 70005
                || index == 70006
                || index == 70201
                || index == 70300
                || index == 70500
                || index == 70501) {
            pendingSubIndex = indicator;
            subIndex = -1;
            index = 1;
        }
        // Same clamping as initBundle, so showTab only ever receives 0 or 1.
        if (index > 1 || index < 0) {
            index = 0;
        }
        tabIndicator.setCurrentItem(index);
        showTab(index);
    }

    public final void setupTabs() {
        tabIndicator.setChangeSelectedTextSize(true);
        tabIndicator.setTabTitles(Arrays.asList(tabTitles), tabIndex);
        // Reselecting the current tab shows it again through showTab.
        tabIndicator.setOnTabReselectedListener(new NewTabIndicatorLayout.OnTabReselectedListener() {
            @Override
            public void onTabReselected(int position) {
                showTab(position);
            }
        });
        showTab(tabIndex);
    }

    public final void showTab(int index) {
        // The previous child is captured before currentFragment is replaced, so it can be hidden
        // in the same transaction.
        BaseFragment oldFragment = currentFragment;
        // Before onCreateView sets childManager, nothing can be shown.
        if (childManager == null) return;
        BaseFragment target = findOrCreateFragment(childManager, index);
        currentFragment = target;

        FragmentTransaction ft = childManager.beginTransaction();
        if (oldFragment != null) {
            // The old child is told it is about to be hidden before the hide is queued.
            oldFragment.beforeHidden();
            ft.hide(oldFragment);
        }
        // A new child is added under its index as tag, which lets findOrCreateFragment find it
        // later. An existing child is shown and told so directly.
        if (!target.isAdded()) {
            ft.add(R.id.flContent, target, "" + index);
        } else {
            ft.show(target);
            currentFragment.show();
        }
        // commitAllowingStateLoss does not throw if the host state has already been saved.
        ft.commitAllowingStateLoss();

        // The pending code is forwarded only to MarketMainFragment, then reset so it is delivered
        // once.
        if (currentFragment instanceof MarketMainFragment && pendingSubIndex != -1) {
            ((MarketMainFragment) currentFragment).setSubFragmentIndex(pendingSubIndex);
            pendingSubIndex = -1;
        }
    }

    public final BaseFragment createFragment(int index) {
        switch (index) {
            case 0:
                return new StockOptionFragment();
            case 1:
                return new MarketMainFragment();
        }
        // Indexes other than 0 and 1 give null; the callers clamp to that range first.
        return null;
    }

    public final BaseFragment findOrCreateFragment(FragmentManager fm, int index) {
        String tag = "" + index;
        // Tags are "0" and "1", matching those set in showTab.
        BaseFragment fragment = (BaseFragment) fm.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = createFragment(index);
        }
        return fragment;
    }

    @Override
    public void show() {
        super.show();
        if (currentFragment != null) {
            currentFragment.show();
        }
    }

    @Override
    public void onDestroyView() {
        // Drops the delayed market-type message so it does not fire after the view is gone.
        marketTypeHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Each message received calls sendMarketType, whatever its what value.
     */
    public final Handler marketTypeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MarketManager.get().sendMarketType();
        }
    };
}
