/*
 * Creates the fragment for a tab index: 1 gives a BondQueryFragment and 2 a BondEntrust. The
 * chosen fragment receives the launching Intent's extras unchanged as its arguments.
 */
package com.android.dazhihui.ui.delegate.screen.bondbusiness;

import android.os.Bundle;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;

import androidx.fragment.app.Fragment;

public class BondBusinessFragmentActivity extends TradeBaseFragmentActivity {
  @Override public Fragment createFragment(int index) {
    Fragment mBaseTradeFragment = null;
    Bundle mBundle = getIntent().getExtras();
    switch (index) {
      case 1:
        mBaseTradeFragment = new BondQueryFragment();
        break;
      case 2:
        mBaseTradeFragment = new BondEntrust();
        break;
    }
    mBaseTradeFragment.setArguments(mBundle);
    return mBaseTradeFragment;
  }
}
