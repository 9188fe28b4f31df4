/*
 * Runs a pager of tab fragments under a header and a row of text tabs. init first takes the
 * subclass's layout, or builds one when any of the three views is missing, then gathers the
 * fragments, wires the adapter and page listener, builds one tab per name that has a fragment, and
 * opens the start tab. The tab row, the header and currentTab are shared by the page listener, the
 * tab clicks and the public selectors. A page change recolours the tabs and tells the header, the
 * fragment and the subclass.
 */
package com.android.dazhihui.ui.delegate.model.screen;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Base of the trade screens made of tabs: a header with the screen's title, a row of tabs named
 * by the screen's menu array, and a pager with one fragment per tab (addFragments). With more
 * than five names the fifth tab is getMoreTitle() and the rest go to moreMenuList. The screens
 * name their hooks differently; each default passes on to the next name.
 */
public abstract class TradeTabBaseActivity extends DelegateBaseActivity
        implements DzhHeader.HeaderCallback, DzhHeader.HeaderButtonListener, DzhHeader.OnHeaderActionListener {
    /**
     * Most tabs shown at once; when there are more names, the last of them becomes the more tab.
     */
    private static final int MAX_TABS = 5;

    /**
     * Filled by getMenuNames with the fifth name onward when the menu has more than five names.
     */
    protected ArrayList<String> moreMenuList = new ArrayList<>();
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private DzhHeader header;
    private LinearLayout tabBar;
    private ViewPager pager;
    private String[] menuNames;
    private int currentTab;
    /**
     * -1 means setDefaultTab was not called, so init falls back to getDefaultTabIndex.
     */
    private int defaultTab = -1;
    private int tabMode;
    private boolean showHeader = true;
    private boolean showTabs = true;

    @Override
    public void init(Bundle savedInstanceState) {
        initContentView();
        header = findViewById(R.id.tradeTabBase_Header);
        tabBar = findViewById(R.id.rl_headers);
        pager = findViewById(R.id.tradeTabBase_ViewPage);
        // All three ids must be found; if any is missing, the built layout replaces whatever
        // initContentView set.
        if (header == null || tabBar == null || pager == null) {
            setContentView(buildContentView());
            header = findViewById(R.id.tradeTabBase_Header);
            tabBar = findViewById(R.id.rl_headers);
            pager = findViewById(R.id.tradeTabBase_ViewPage);
        }
        header.create(this, this);
        // Fragments are gathered before the adapter is set, because the adapter reads the list's
        // size.
        addFragments(fragments);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A recreated screen shows the tabs its fragment manager kept, not the new ones.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                fragments.set(position, fragment);
                return fragment;
            }
        });
        // A limit equal to the fragment count (at least 1) keeps every tab's page alive, so
        // switching tabs does not recreate fragments.
        pager.setOffscreenPageLimit(Math.max(1, fragments.size()));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                // The order matters to subclasses: tabs and header are updated, the fragment is
                // told it is shown, onTabChanged runs, and only then does a table fragment reload.
                markTab(position);
                header.refresh();
                updateHeaderImages();
                if (fragments.get(position) instanceof app.ui.base.BaseFragment) {
                    ((app.ui.base.BaseFragment<?>) fragments.get(position)).show();
                }
                onTabChanged();
                if (fragments.get(position) instanceof TradeTableBaseFragment) {
                    ((TradeTableBaseFragment) fragments.get(position)).refreshOnEnter();
                }
            }
        });
        buildTabs();
        // Clamps the start tab into the fragment range: with 3 fragments a default of 7 gives 2, a
        // defaultTab of -1 falls to getDefaultTabIndex, and with no fragments the result is 0.
        currentTab = Math.max(0, Math.min(defaultTab >= 0 ? defaultTab : getDefaultTabIndex(), fragments.size() - 1));
        // false skips the slide; when the start tab is 0 the pager is already there and no
        // page-selected call comes, so markTab runs here directly.
        pager.setCurrentItem(currentTab, false);
        markTab(currentTab);
        // Runs last because it counts the tab row's children, which buildTabs has just made.
        applyVisibility();
    }

    /** The screen's view; a screen may set its own holding the header, tab row and pager ids. */
    protected void initContentView() {
    }

    private View buildContentView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        DzhHeader bar = new DzhHeader(this);
        bar.setId(R.id.tradeTabBase_Header);
        root.addView(bar);
        HorizontalScrollView scroll = new HorizontalScrollView(this);
        scroll.setHorizontalScrollBarEnabled(false);
        LinearLayout tabs = new LinearLayout(this);
        tabs.setId(R.id.rl_headers);
        scroll.setFillViewport(true);
        // fillViewport with MATCH_PARENT lets weighted tabs spread across the full width, while a
        // wider row of wrapped tabs still scrolls.
        scroll.addView(tabs, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(scroll);
        ViewPager viewPager = new ViewPager(this);
        viewPager.setId(R.id.tradeTabBase_ViewPage);
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    private void buildTabs() {
        // Clears first so a rebuild from setTabMode does not add a second set of tabs.
        tabBar.removeAllViews();
        String[] names = getMenuNames();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        // Stops at the shorter of names and fragments, so a name without a fragment gets no tab
        // and tab i always opens pager page i.
        for (int i = 0; i < names.length && i < fragments.size(); i++) {
            final int index = i;
            TextView tab = new TextView(this);
            tab.setText(names[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, pad, pad, pad);
            tab.setOnClickListener(v -> pager.setCurrentItem(index));
            // Mode 1 gives each tab width 0 and weight 1 so they share the row equally; any other
            // mode sizes each tab to its text.
            tabBar.addView(tab, tabMode == 1
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void markTab(int position) {
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            ((TextView) tabBar.getChildAt(i)).setTextColor(i == position ? Color.rgb(0x1E, 0x6F, 0xD9) : Color.GRAY);
        }
    }

    private void applyVisibility() {
        if (header != null) {
            header.setVisibility(showHeader ? View.VISIBLE : View.GONE);
        }
        if (tabBar != null) {
            ((View) tabBar.getParent()).setVisibility(showTabs && tabBar.getChildCount() > 1 ? View.VISIBLE : View.GONE);
        }
    }

    /** The tab names, as shown: past five, the fifth is getMoreTitle() and the rest go to moreMenuList. */
    public String[] getMenuNames() {
        // Computed once and cached, so later changes in the resource hooks are not seen.
        if (menuNames == null) {
            int res = getMenuResId();
            // A resource id of 0 yields no names, so no tabs are built.
            String[] all = res != 0 ? getResources().getStringArray(res) : new String[0];
            moreMenuList.clear();
            // With seven names the result is the first four plus getMoreTitle(), and moreMenuList
            // gets names five to seven; five or fewer names are used as they are.
            if (all.length > MAX_TABS) {
                menuNames = Arrays.copyOf(all, MAX_TABS);
                menuNames[MAX_TABS - 1] = getMoreTitle();
                moreMenuList.addAll(Arrays.asList(all).subList(MAX_TABS - 1, all.length));
            } else {
                menuNames = all;
            }
        }
        return menuNames;
    }

    public String[] getTabNames() {
        return getMenuNames();
    }

    public String[] getTabTitles() {
        return getMenuNames();
    }

    public String getMoreTitle() {
        return getString(R.string.more);
    }

    /** The string array of tab names. */
    public int getMenuResId() {
        return getTabTitlesArrayId();
    }

    public int getTabTitlesArrayId() {
        return getMenuArrayId();
    }

    public int getMenuArrayId() {
        return getTitleResId();
    }

    public int getTitleResId() {
        return 0;
    }

    /** Adds one fragment per tab name, in order. */
    public void addFragments(ArrayList<Fragment> list) {
        createFragments(list);
    }

    public void createFragments(ArrayList<Fragment> list) {
    }

    /** The header's title. */
    public String getTitleText() {
        return getHeaderTitle();
    }

    public String getHeaderTitle() {
        return getPageTitle();
    }

    public String getPageTitle() {
        return getTitleName();
    }

    public String getTitleName() {
        return "";
    }

    public int getDefaultTabIndex() {
        return getTabPosition();
    }

    public int getTabPosition() {
        return 0;
    }

    /** How the screen's tabs are laid out: 1 shares the width, 0 lets them scroll. */
    public int getTabType() {
        return tabMode;
    }

    public void setTabMode(int mode) {
        // Before init the mode is only stored and used when the tabs are first built; after init
        // the row is rebuilt and the current tab recoloured.
        tabMode = mode;
        if (tabBar != null) {
            buildTabs();
            markTab(currentTab);
            applyVisibility();
        }
    }

    public void setDefaultTab(int tab) {
        // Only read in init, so it takes effect only when called before init.
        defaultTab = tab;
    }

    public void setShowHeader(boolean show) {
        showHeader = show;
        applyVisibility();
    }

    public void setShowTabs(boolean show) {
        showTabs = show;
        applyVisibility();
    }

    public void onTabChanged() {
    }

    /** The header's right images for the current tab. */
    public void updateHeaderImages() {
    }

    public DzhHeader getHeader() {
        return header;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public int getCurrentIndex() {
        return currentTab;
    }

    public int getCurrentTabIndex() {
        return currentTab;
    }

    /** The fragment of the current tab, as whatever fragment type the caller takes it for. */
    @SuppressWarnings("unchecked")
    public <T extends Fragment> T getCurrentFragment() {
        // The cast is unchecked: a caller that takes the fragment as the wrong type gets a
        // ClassCastException where it uses the result. An index past the list gives null.
        return currentTab < fragments.size() ? (T) fragments.get(currentTab) : null;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo info) {
        info.style = DzhHeader.STYLE_BACK | DzhHeader.STYLE_TITLE;
        info.title = getTitleText();
        info.listener = this;
    }

    /** Header buttons by tag: 0 is back. */
    @Override
    public boolean OnChildClick(View view) {
        // A null or non-Integer tag returns false, leaving the click to the header.
        if (Integer.valueOf(0).equals(view.getTag())) {
            finish();
            return true;
        }
        return false;
    }

    public void selectTab(int index) {
        // Goes through the pager, so for a new index the page listener updates the tabs and
        // notifies the fragment as for a swipe.
        pager.setCurrentItem(index);
    }

    /** The FM player bar of a screen whose layout holds one. */
    public com.pelnotra.ui.widget.FMPlayBottomLayout getPlayerBar() {
        // Null when the layout has no view with that id.
        return findViewById(R.id.fm_play_layout);
    }
}
