package com.android.dazhihui.ui.delegate.screen.threetrade;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;

/**
 * Host of the third-board (新三板) trade pages. "mark_type" picks the page: 1 the query table of
 * category "id_Mark", 2 the entrust page, 9 the new entrust page; the other extras ("screenId",
 * "scode", "saccount") go on to it. The entrust pages bind their keyboards to contentView.
 */
public class ThreeTradeFragmentActivity extends TradeBaseFragmentActivity {
    public View contentView;
    public View rootView;
    public View rootLayout;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        contentView = rootView = rootLayout = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

    @Override
    public Fragment createFragment(int type) {
        Fragment fragment;
        switch (type) {
            case 1:
                fragment = new ThreeTradeTableFragment();
                break;
            case 2:
                fragment = new ThreeTradeEntrust();
                break;
            case 9:
                fragment = new ThreeTradeEntrustNew();
                break;
            default:
                return null;
        }
        Bundle args = new Bundle(bundle);
        args.putInt("category", category);
        fragment.setArguments(args);
        return fragment;
    }
}
