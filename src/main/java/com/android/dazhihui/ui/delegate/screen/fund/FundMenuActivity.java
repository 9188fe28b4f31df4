package com.android.dazhihui.ui.delegate.screen.fund;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.util.ArrayList;
import java.util.Arrays;

import app.trade.delegate.main.FundMenuFragment;

/**
 * A fund menu screen: the entries of one menu array in a FundMenuFragment, which opens the page of
 * the entry tapped. "title" (or "name_Mark") overrides the default title.
 */
public abstract class FundMenuActivity extends TradeBaseFragmentActivity {

    protected abstract int getMenuArray();

    /** FundMenuFragment's type: 1 ETF, 2 LOF, 0 other. */
    protected abstract int getMenuType();

    protected abstract int getDefaultTitle();

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo info) {
        super.createTitleObj(context, info);
        String title = getIntent().getStringExtra("title");
        info.title = !TextUtils.isEmpty(title) ? title : TextUtils.isEmpty(info.title) ? getString(getDefaultTitle()) : info.title;
    }

    @Override
    public Fragment createFragment(int type) {
        Bundle args = new Bundle();
        args.putStringArrayList("moremenu", new ArrayList<String>(Arrays.asList(getResources().getStringArray(getMenuArray()))));
        args.putInt("type", getMenuType());
        Fragment fragment = new FundMenuFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
