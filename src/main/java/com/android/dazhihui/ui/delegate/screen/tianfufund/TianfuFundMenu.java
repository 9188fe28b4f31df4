/*
 * Builds the money-fund screen as two TianfuFundEntrustFragment tabs, purchase then redeem, and
 * opens on the redeem tab only when the "name" extra equals the redeem string.
 */
package com.android.dazhihui.ui.delegate.screen.tianfufund;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;

import java.util.ArrayList;

import trade.tianfu.entrust.TianfuFundEntrustFragment;

/**
 * 货币基金: purchase and redeem of money funds, one tab each (mark_id 0 and 1); the "name" extra
 * (货币基金申购 / 货币基金赎回) picks the tab it opens on.
 */
public class TianfuFundMenu extends TradeTabBaseActivity {

    @Override
    public String getTitleName() {
        return "货币基金";
    }

    @Override
    public String[] getMenuNames() {
        return new String[]{getString(R.string.HZ_HBJJSG), getString(R.string.HZ_HBJJSH)};
    }

    @Override
    public int getDefaultTabIndex() {
        // Any other name, or none, opens the purchase tab at index 0.
        return getString(R.string.HZ_HBJJSH).equals(getIntent().getStringExtra("name")) ? 1 : 0;
    }

    @Override
    public void addFragments(ArrayList<Fragment> list) {
        String[] names = getMenuNames();
        for (int i = 0; i < names.length; i++) {
            Bundle args = new Bundle();
            // Each tab's position becomes its mark_id, so purchase gets 0 and redeem gets 1;
            // reordering getMenuNames would swap them.
            args.putInt("mark_id", i);
            args.putString("mark_name", names[i]);
            Fragment fragment = new TianfuFundEntrustFragment();
            fragment.setArguments(args);
            list.add(fragment);
        }
    }
}
