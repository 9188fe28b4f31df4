/*
 * Hosts two tabs in a header: tab 0 shows an AddWarningFragment and tab 1 a WarnListFragment. The
 * header's checked-change callback calls switchFragment. That method hides the previous fragment
 * and shows the chosen one, or creates and adds it the first time, under a tag built from the tab
 * index. currentFragment records the fragment last chosen, and both touch dispatch and
 * refreshWarnList act on it by type.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

import app.ui.base.BaseFragment;
import app.home.AddWarningFragment;
import app.home.WarnListFragment;

import java.util.ArrayList;
import java.util.List;

public class MessageWarnScreen extends BaseActivity implements DzhHeader.HeaderCallback, DzhHeader.HeaderButtonListener, DzhHeader.OnHeaderClickListener {
    public Fragment currentFragment;
    public DzhHeader header;
    /**
     * Index of the tab last passed to switchFragment. It starts at 0, which is the tab initHeader
     * checks first.
     */
    public int selectedIndex = 0;

    /**
     * For example, index 1 gives "dzh:messageWarn:1". The same tag is used both to add a fragment
     * and to find it again, so each tab's fragment is created once and then reused.
     */
    public final String tagFor(int index) {
        return "dzh:messageWarn:" + index;
    }

    public final void switchFragment(int index, boolean checked) {
        // The previous fragment is looked up by tag rather than taken from the field. It is hidden
        // only if it is visible, with beforeHidden called first when it is a BaseFragment. For
        // example, the first check of tab 1 while tab 0 is showing hides tab 0, finds no fragment
        // for tab 1, then creates a WarnListFragment and adds it under tag 1.
        FragmentManager fm = getSupportFragmentManager();
        this.currentFragment = fm.findFragmentByTag(tagFor(this.selectedIndex));
        Fragment fragment = fm.findFragmentByTag(tagFor(index));
        if (this.currentFragment != null && this.currentFragment.isVisible()) {
            Fragment fragment2 = this.currentFragment;
            if (fragment2 instanceof BaseFragment) {
                ((BaseFragment) fragment2).beforeHidden();
            }
            fm.beginTransaction().hide(this.currentFragment).commitAllowingStateLoss();
        }
        if (fragment != null) {
            if (checked) {
                fm.beginTransaction().show(fragment).commitAllowingStateLoss();
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).show();
                } else {
                    if (fragment instanceof BaseFragment) {
                        ((BaseFragment) fragment).beforeHidden();
                    }
                    fm.beginTransaction().hide(fragment).commitAllowingStateLoss();
                }
            } else {
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).beforeHidden();
                }
                fm.beginTransaction().hide(fragment).commitAllowingStateLoss();
            }
        } else if (checked) {
            fragment = createFragment(index);
            fm.beginTransaction().add(R.id.frame, fragment, tagFor(index)).commitAllowingStateLoss();
        }
        // Both fields are updated on every path, including the uncheck path.
        this.selectedIndex = index;
        this.currentFragment = fragment;
    }

    @Override
    public boolean OnChildClick(View backView) {
        int type = ((Integer) backView.getTag()).intValue();
        if (type == 0) {
            finish();
            return true;
        }
        return true;
    }

    /**
     * Passes the index to the header with a second argument of -1, the same way initHeader checks
     * the first tab.
     */
    public void selectTab(int index) {
        this.header.checkTab(index, -1);
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        if (lookFace != null) {
            switch (lookFace) {
                case BLACK:
                    if (this.header != null) {
                        this.header.refreshLookFace();
                        return;
                    }
                    return;
                case WHITE:
                    if (this.header != null) {
                        this.header.refreshLookFace();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo info) {
        // The header uses type 200 and reports tab changes back to this screen through the
        // callback.
        info.type = 200;
        info.callback = this;
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Fragment fragment = this.currentFragment;
        if (fragment != null && (fragment instanceof AddWarningFragment)) {
            ((AddWarningFragment) fragment).dismissOnTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, int index, boolean checked) {
        switchFragment(index, checked);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        getIntent().getExtras();
        setContentView(R.layout.message_warn_screen);
        initHeader();
        changeLookFace(this.mLookFace);
    }

    public void initHeader() {
        // The checked-change listener is registered before setupWithTabs and the first checkTab.
        // This way, any change those calls raise reaches switchFragment.
        this.header = (DzhHeader) findViewById(R.id.dzhHeader);
        List<String> mTabs = new ArrayList<>();
        mTabs.add("添加预警");
        mTabs.add("我的预警");
        this.header.setOnCheckedChangeListener(this);
        this.header.setupWithTabs(this, this, mTabs);
        this.header.checkTab(0, -1);
    }

    /**
     * Maps index 0 to the add-warning fragment and index 1 to the warning list. Any other index
     * gives null.
     */
    public final Fragment createFragment(int index) {
        switch (index) {
            case 0:
                return new AddWarningFragment();
            case 1:
                return new WarnListFragment();
            default:
                return null;
        }
    }

    /**
     * Does nothing unless the warning-list tab is the current fragment.
     */
    public void refreshWarnList() {
        Fragment fragment = this.currentFragment;
        if (fragment != null && (fragment instanceof WarnListFragment)) {
            ((WarnListFragment) fragment).refreshList();
        }
    }
}
