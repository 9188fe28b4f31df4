package com.android.dazhihui.ui.delegate.screen.fund;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;

/**
 * Host of the fund pages. "mark_type" picks the page: 1 the fund query table of category
 * "id_Mark"; 35 (split) and 36 (merge) hand over to the fund split/merge screen. The extras go on
 * to the page as its arguments.
 */
public class FundFragmentActivity extends TradeBaseFragmentActivity {

    @Override
    public void init(Bundle savedInstanceState) {
        int markType = getIntent().getIntExtra("mark_type", 1);
        if (markType == 35 || markType == 36) {
            Intent intent = new Intent(this, FundMS.class);
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            intent.putExtra("mark", markType == 36 ? 71 : 70);
            startActivity(intent);
            finish();
            return;
        }
        super.init(savedInstanceState);
    }

    @Override
    public Fragment createFragment(int type) {
        if (type != 1) {
            return null;
        }
        Bundle args = new Bundle(bundle);
        args.putInt("category", category);
        Fragment fragment = new FundTableFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
