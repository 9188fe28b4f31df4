/*
 * Builds a tabbed query screen in code: a header whose tabs come from the names a subclass fills
 * in, above a frame that holds one fragment at a time. init reads the title from the intent
 * extras, asks the hooks for the names, lays out the views and shows tab 0. Each later tab check
 * replaces the frame's fragment with a new one from createFragment.
 */
package com.android.dazhihui.ui.delegate.model.screen;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.util.Arrays;

import app.ThemeManager;

/**
 * Base of the trade query screens with tabs in the header: the screen fills its tab names from
 * the title it was opened with ("name_Mark"), and the checked tab's fragment (createFragment, with
 * the tab index in currentIndex) is shown below.
 */
public abstract class TradeBaseNewFragmentActivity extends DelegateBaseActivity
        implements DzhHeader.HeaderCallback, DzhHeader.HeaderButtonListener, DzhHeader.HeaderCheckedListener {
    protected Resources context;
    protected Resources res;
    protected Resources resources;
    protected Bundle extraBundle;
    protected String menuName;
    protected String titleName;
    protected String[] menuItems;
    protected String[] tabNames;
    protected QueryStyle showStyle;
    protected int currentIndex;
    protected int selectedIndex;
    protected int currentTab;
    protected DzhHeader header;
    private int contentId;

    @Override
    public void init(Bundle savedInstanceState) {
        // The three fields hold the same Resources object, so subclasses may read any of them.
        context = res = resources = getResources();
        extraBundle = getIntent().getExtras();
        // With no extras both names are empty strings, so a subclass's initTabNames then sees an
        // empty menuName.
        menuName = titleName = extraBundle != null ? extraBundle.getString("name_Mark", "") : "";
        showStyle = ThemeManager.getInstance().getQueryStyle();
        // Must run before getNames and the header, since the names it fills decide which tabs
        // createWithTabs makes.
        loadMenuItems();
        String[] names = getNames();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        header = new DzhHeader(this);
        header.setId(R.id.mainmenu_upbar);
        root.addView(header);
        FrameLayout content = new FrameLayout(this);
        // A generated id, so the fragment transactions in showTab can target this frame.
        contentId = View.generateViewId();
        content.setId(contentId);
        // Height 0 with weight 1 lets the frame take all the height the header leaves.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        header.createWithTabs(this, this, names != null ? Arrays.asList(names) : null);
        header.setOnCheckedChangeListener(this);
        // Tab 0 is marked only when there are names; showTab(0) below still runs, so a screen
        // without tabs still shows its first fragment.
        if (names != null && names.length > 0) {
            header.selectTab(0, -1);
        }
        showTab(0);
    }

    private String[] getNames() {
        return menuItems != null ? menuItems : tabNames;
    }

    /** Fills the tab names (menuItems or tabNames) from menuName. */
    public void loadMenuItems() {
        loadQueryMenu();
    }

    public void loadQueryMenu() {
        initTabNames();
    }

    public void initTabNames() {
    }

    public Fragment createFragment(int index) {
        return createTabFragment(index);
    }

    public Fragment createTabFragment(int index) {
        return null;
    }

    private void showTab(int index) {
        // The three index fields always hold the same value, for subclasses that read any one of
        // them.
        currentIndex = selectedIndex = currentTab = index;
        Fragment fragment = createFragment(index);
        // A null fragment leaves the frame as it was; commitAllowingStateLoss lets the swap go
        // through even after the state was saved.
        if (fragment != null && !isFinishing()) {
            getSupportFragmentManager().beginTransaction().replace(contentId, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, int index, boolean checked) {
        // Ignores the unchecked half of a switch and a re-check of the shown tab, so the fragment
        // is not rebuilt for nothing.
        if (checked && index != currentIndex) {
            showTab(index);
        }
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo info) {
        info.style = DzhHeader.STYLE_BACK | DzhHeader.STYLE_TITLE | DzhHeader.STYLE_TABS;
        info.title = titleName;
        info.listener = this;
    }

    /** Header buttons by tag: 0 is back. */
    @Override
    public boolean OnChildClick(View view) {
        // A null or non-Integer tag does not match and falls through to false.
        if (Integer.valueOf(0).equals(view.getTag())) {
            finish();
            return true;
        }
        return false;
    }
}
