/*
 * Supplies the base tab host with a fixed title, two tab labels and two pages.
 */
package com.android.dazhihui.ui.delegate.screen.newstock;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;

import java.util.ArrayList;

/**
 * 打新机器人: the robot's subscription entrust and its cancel list, one tab each.
 */
public class NewRobotTabActivity extends TradeTabBaseActivity {
    private static final String[] TABS = {"机器人委托", "撤单"};

    @Override
    public String getTitleName() {
        return "打新机器人";
    }

    @Override
    public String[] getMenuNames() {
        return TABS;
    }

    @Override
    public void addFragments(ArrayList<Fragment> list) {
        // Pages are added in the order of TABS, so each label matches its page; adding a tab means
        // changing both.
        list.add(new NewRobotEntrust());
        list.add(new NewRobotCancel());
    }
}
