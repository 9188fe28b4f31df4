/*
 * Hosts the bank query screen by creating its page fragments. Position 1 gets a BankQueryFragment
 * whose arguments carry this activity's category under the "category" key; every other position
 * returns null.
 */
package com.android.dazhihui.ui.delegate.screen.bank;

import android.os.Bundle;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseNormalFragmentActivity;

import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.delegate.screen.bank.BankQueryFragment;

public class BankQueryActivity extends TradeBaseNormalFragmentActivity {
    @Override
    public BaseFragment createFragment(int position) {
        BaseFragment fragment = null;
        switch (position) {
            case 1:
                fragment = new BankQueryFragment();
                Bundle args = new Bundle();
                args.putInt("category", this.category);
                fragment.setArguments(args);
                return fragment;
            default:
                return fragment;
        }
    }
}
