/*
 * Hosts the convertible-bond subscription screen: a row of up to three text tabs above a container
 * that shows one child fragment at a time. Tab titles come from a string array picked by
 * TradeManager.marginType. Clicking a tab maps its text to a fixed selection code via selectTab,
 * then showFragment restyles the tabs, stops and hides the previous child, and adds or shows the
 * child for that code. Children are stored in the child FragmentManager with their code as tag, so
 * each is created once and reused. onCreateView must run bindViews before setTabClickListeners and
 * initData, since both use the tabs array.
 */
package com.android.dazhihui.ui.delegate.screen.newstock.convertiblebond;

import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.newstock.ConvertibleBondFactory;
import com.android.dazhihui.ui.delegate.screen.newstock.NewStockQueryFragment;
import com.android.dazhihui.ui.delegate.screen.newstock.NewStockZqcxNew;
import com.android.dazhihui.ui.screen.BaseFragment;

/**
 * Description: 可转债申购主界面fragment
 */
public class ConBondFragmentMain extends DelegateBaseFragment {
    /**
     * Child fragment manager, set in initData; while it is null, showFragment only restyles the
     * tabs.
     */
    private FragmentManager fragmentManager;

    /**
     * The three tab views in layout order; tab i shows menuItems[i], so a tab position is not the
     * same number as selectedIndex.
     */
    private TextView tabs[];
    private View menuLayout;

    /**
     * Titles of the current menu, reloaded on every updateTabs call from the array for marginType
     * 0 or 1.
     */
    private String[] menuItems;
    private BaseFragment currentFragment;//当前显示的fragment
    /**
     * Code last passed to showFragment; it is compared with the next code to pick the slide
     * direction.
     */
    private int currentIndex;//当前显示的fragment的菜单index
    /**
     * Selection code set by selectTab (0 to 4, 6, 7 or 8), also used as the child fragment's tag;
     * it is not a tab position.
     */
    private int selectedIndex = 0; //选择index

    /**
     * True only between view creation and the next onResume, so that single onResume skips
     * resuming the child.
     */
    private boolean pendingRefresh = false;//是否需要刷新
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v =inflater.inflate(R.layout.trade_newstock_layout, container,false);

        bindViews(v);
        setTabClickListeners();
        initData();

        // Set last so the first onResume() after view creation does not resume the child a second time.
        // initData has already resumed it through showFragment.
        pendingRefresh = true;
        return v;
    }

    /**
     * pendingRefresh 避免创建视图后紧接着再刷新一次
     */
    @Override
    public void onResume() {
        super.onResume();
        // Apart from that first onResume, the visible child is resumed only when this fragment is
        // not hidden and a trade session is logged in; the flag is cleared either way.
        if (!isHidden() && !pendingRefresh) {
            if (currentFragment != null && TradeManager.isLoggedIn()) {
                currentFragment.resumeRequests();
            }
        }
        pendingRefresh = false;
    }

    @Override
    public void resumeRequests() {
        // Forwards the resume to the child currently shown, again only while logged in.
        super.resumeRequests();
        if (currentFragment != null && TradeManager.isLoggedIn()) {
            currentFragment.resumeRequests();
        }
    }

    /**
     * @Description:绑定视图
     * @param v
     */
    private void bindViews(View v) {
        menuLayout = (View) v.findViewById(R.id.ll_festmenu);
        // Fixed at three, so a longer menu shows only its first three titles.
        tabs = new TextView[3];
        tabs[0] = (TextView) v.findViewById(R.id.tv_xgsg);
        tabs[1] = (TextView) v.findViewById(R.id.tv_zqcx);
        tabs[2] = (TextView) v.findViewById(R.id.tv_zqfq);
    }

    /**
     * @Description:更新视图
     */
    public void updateTabs() {
        // Rebuilds the titles for the current margin type; any other marginType value keeps the
        // previous array.
        if (TradeManager.marginType == 0) {
            menuItems = getResources().getStringArray(R.array.ConvertibleBondMenu);
        } else if (TradeManager.marginType == 1) {
            menuItems = getResources().getStringArray(R.array.MarginConvertibleBondMenu);
        }

        // Turns the selection code back into its title and finds that title's tab; e.g. code 8
        // maps to the PSQYCX title, which may sit at any position in the current array.
        int index = indexOfMenu(getMenuTitle(selectedIndex));
        // If the selected title is not in the current menu, no tab text or colour changes.
        if (index == -1)
            return;

        // Tabs past the menu length are hidden, e.g. a two-item menu hides tabs[2]; the selected
        // tab is coloured blue and the others black.
        for (int i = 0; i < tabs.length; i++) {
            if (i < menuItems.length) {
                tabs[i].setText(menuItems[i]);
                tabs[i].setTextColor(Color.BLACK);
                if (index == i) {
                    tabs[i].setTextColor(0xFF3572F1);
                }
            } else {
                tabs[i].setVisibility(View.GONE);
            }
        }

    }

    /**
     * @Description:初始化数据
     */
    private void initData() {

        // Must be set before showFragment runs, since showFragment returns early while it is null.
        fragmentManager = this.getChildFragmentManager();

        if (TradeManager.marginType == 0) {
            menuItems = getResources().getStringArray(R.array.ConvertibleBondMenu);
        } else if (TradeManager.marginType == 1) {
            menuItems = getResources().getStringArray(R.array.MarginConvertibleBondMenu);
        }

        // 顶部Menu有且只有一个选项的时隐藏
        if (menuItems.length == 1)
            menuLayout.setVisibility(View.GONE);

        // 默认
        selectTab(menuItems[0]);

        // The first menu title has already chosen the initial code through selectTab
        // (selectedIndex starts at 0, so an unrecognised title keeps code 0), and that child is
        // now shown without animation.
        showFragment(selectedIndex, false);
    }

    /**
     * @Description:设置监听
     */
    private void setTabClickListeners() {
        TabClickListener clickListener = new TabClickListener();
        // One listener serves all three tabs and tells them apart by view id.
        for (int i = 0; i < tabs.length; i++)
            tabs[i].setOnClickListener(clickListener);
    }

    class TabClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Tabs are resolved by their current text, so a click maps to whatever menu item
            // updateTabs last wrote on that tab.
            int id = v.getId();
            if (id == R.id.tv_xgsg) {
                selectTab(tabs[0].getText().toString());
            } else if (id == R.id.tv_zqcx) {
                selectTab(tabs[1].getText().toString());
            } else if (id == R.id.tv_zqfq) {
                selectTab(tabs[2].getText().toString());
            }
            // Runs even when the selection did not change, so clicking the current tab stops,
            // re-shows and resumes that same child.
            showFragment(selectedIndex, false);
        }
    }

    /**
     * @Description:选择状态
     * @param title
     */
    private void selectTab(String title) {
        // Maps a title to a fixed code: KZZSG 0, ZQCX 1, PHCX 2, onekey 3, RGXX 4, YXJ 6, Other 7,
        // PSQYCX 8. Code 5 is never assigned, and a title matching none leaves selectedIndex
        // unchanged; the early returns only skip reassigning the same value.
        if (title.equals(getResources().getString(R.string.ConvertibleBondMenu_KZZSG))) {
            if (selectedIndex == 0)
                return;
            selectedIndex = 0;
        } else if (title.equals(getResources().getString(R.string.ConvertibleBondMenu_ZQCX))) {
            if (selectedIndex == 1)
                return;
            selectedIndex = 1;
        } else if (title.equals(getResources().getString(R.string.ConvertibleBondMenu_PHCX))) {
            if (selectedIndex == 2)
                return;
            selectedIndex = 2;
        } else if (title.equals(getResources().getString(R.string.ConvertibleBondMenu_onekey))) {
            if (selectedIndex == 3)
                return;
            selectedIndex = 3;
        } else if (title.equals(getResources().getString(R.string.ConvertibleBondMenu_RGXX))) {
            if (selectedIndex == 4)
                return;
            selectedIndex = 4;
        } else if (title.equals(getResources().getString(R.string.ConvertibleBondMenu_YXJ))) {
            if (selectedIndex == 6)
                return;
            selectedIndex = 6;
        } else if (title.equals(getResources().getString(R.string.NewStockMenu_Other))) {
            if (selectedIndex == 7)
                return;
            selectedIndex = 7;
        } else if (title.equals(getResources().getString(R.string.ConvertibleBondMenu_PSQYCX))) {
            if (selectedIndex == 8)
                return;
            selectedIndex = 8;
        }
    }

    /**
     * Builds the child for a code: 0 and 3 share the factory-made fragment, 1 and 7 get fixed
     * fragments, 2 and 8 get a query fragment whose category argument depends on marginType; codes
     * with no case, such as 4 and 6, give null.
     */
    private BaseFragment createFragment(int i) {
        BaseFragment fragment = null;
        switch (i) {
            case 0:
            case 3:
                fragment = ConvertibleBondFactory.create();
                break;
            case 1:
                fragment = new NewStockZqcxNew();
                break;
            case 2:
                // The two branches differ only in the category number sent with the fixed type
                // 8192.
                if (TradeManager.marginType == 0) {
                    fragment = new NewStockQueryFragment();
                    Bundle data = new Bundle();
                    data.putInt("type", 8192);
                    data.putInt("category", 11148);
                    fragment.setArguments(data);
                } else {
                    fragment = new NewStockQueryFragment();
                    Bundle data = new Bundle();
                    data.putInt("type", 8192);
                    data.putInt("category", 12510);
                    fragment.setArguments(data);
                }

                break;
            case 7:// 可转债其他
                fragment = new ConBondOtherMenu();
                break;
            case 8:
                if (TradeManager.marginType == 0) {
                    fragment = new NewStockQueryFragment();
                    Bundle data = new Bundle();
                    data.putInt("type", 8192);
                    data.putInt("category", 12556);
                    fragment.setArguments(data);
                } else {
                    fragment = new NewStockQueryFragment();
                    Bundle data = new Bundle();
                    data.putInt("type", 8192);
                    data.putInt("category", 12558);
                    fragment.setArguments(data);
                }
                break;
        }
        return fragment;
    }

    /**
     * @Description: 显示子Fragment
     */
    private void showFragment(int index, boolean animation) {
        // Stored before updateTabs, which reads selectedIndex to choose the highlighted tab.
        this.selectedIndex = index;

        updateTabs();

        BaseFragment previous = this.currentFragment;

        if (fragmentManager == null)
            return;

        // Reuses the child already registered under this code's tag, or builds a new one.
        BaseFragment current = obtainFragment(fragmentManager, selectedIndex);

        currentFragment = current;

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Moving to a lower code slides right, otherwise left; e.g. going from code 2 to code 0
        // uses the right-slide animations. Every call in this class passes false.
        if (animation) {
            if (currentIndex > index) {
                transaction.setCustomAnimations(R.anim.slide_right_enter, R.anim.slide_right_exit);
            } else {
                transaction.setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit);
            }
        }
        // 切走上一个Fragment
        if (previous != null) {
            // The outgoing child stops its requests before being hidden; when it is the same child
            // as the incoming one, the same transaction shows it again.
            previous.stopRequests();
            transaction.hide(previous);
        }
        if (!current.isAdded()) {
            // The tag is the code as text, e.g. "7" for the other-menu child, which is how
            // obtainFragment finds it next time.
            transaction.add(R.id.trade_content, current, index+"");
        } else {
            transaction.show(current);
        }
        currentIndex = index;
        if (currentFragment != null) {
            // Requests resume before the transaction is committed.
            currentFragment.resumeRequests();
        }
        // Allows the commit even after the host state has been saved, at the cost of this change
        // possibly not being restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 获取当前显示的Fragment
     *
     * @return
     */
    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    private BaseFragment obtainFragment(FragmentManager fragmentManager, int index) {
        BaseFragment targetFragment = (BaseFragment) fragmentManager
                .findFragmentByTag(index+"");
        if (targetFragment == null) {
            targetFragment = createFragment(index);
        }
        return targetFragment;
    }

    private String getMenuTitle(int index) {
        // Reverses selectTab's mapping; codes with no case, such as 5, fall back to the KZZSG
        // title.
        String title = getResources().getString(
                R.string.ConvertibleBondMenu_KZZSG);
        switch (index) {
            case 0: // 可转债申购
                title = getResources().getString(
                        R.string.ConvertibleBondMenu_KZZSG);
                break;
            case 1:
                title = getResources()
                        .getString(R.string.ConvertibleBondMenu_ZQCX);
                break;
            case 2:
                title = getResources()
                        .getString(R.string.ConvertibleBondMenu_PHCX);
                break;
            case 3:
                title = getResources()
                        .getString(R.string.ConvertibleBondMenu_onekey);
                break;
            case 4:
                title = getResources()
                        .getString(R.string.ConvertibleBondMenu_RGXX);
                break;
            case 6:
                title = getResources()
                        .getString(R.string.ConvertibleBondMenu_YXJ);
                break;
            case 7:
                title = getResources()
                        .getString(R.string.NewStockMenu_Other);
                break;
            case 8:
                title = getResources()
                        .getString(R.string.ConvertibleBondMenu_PSQYCX);
                break;
        }
        return title;
    }

    private int indexOfMenu(String title) {
        // Exact-text linear search; returns -1 when the title is not in the current menu.
        for (int i = 0; i < menuItems.length; i++) {
            if (title.equals(menuItems[i])) {
                return i;
            }

        }
        return -1;

    }
}
