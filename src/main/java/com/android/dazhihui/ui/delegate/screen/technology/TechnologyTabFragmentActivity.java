package com.android.dazhihui.ui.delegate.screen.technology;

import com.android.dazhihui.ui.delegate.screen.nationaldebt.NationalDebtTabFragmentActivity;

import app.ui.base.BaseFragment;

/**
 * 当日查询 / 历史查询 of the STAR-market (or Beijing) trading: the same query tabs, each page told
 * the "special_flag" market the screen was opened with.
 */
public class TechnologyTabFragmentActivity extends NationalDebtTabFragmentActivity {

    @Override
    public BaseFragment createFragment(int index) {
        BaseFragment fragment = super.createFragment(index);
        if (fragment != null && fragment.getArguments() != null) {
            fragment.getArguments().putInt("special_flag", getIntent().getIntExtra("special_flag", 2));
        }
        return fragment;
    }
}
