/*
 * Bond business tab screen: the base class gets the title and the BondBusinessMenu array from the
 * getters here, and addFragments supplies one fragment per recognised menu name. Each fragment
 * gets a fresh Bundle that holds the menu name under "name_Mark" and a key that tells its variant
 * apart. The starting tab comes from the "position" extra read in init.
 */
package com.android.dazhihui.ui.delegate.screen.bondbusiness;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;

import app.trade.delegate.main.FundMenuFragment;

import java.util.ArrayList;

public class BondBusinessTabActivity extends TradeTabBaseActivity {

  /**
   * Starts at 0 and is overwritten in init when extras exist; the base class reads it through
   * getTabPosition.
   */
  public int tabPosition = 0;

  @Override public int getTabPosition() {
    return tabPosition;
  }

  @Override public String getTitleName() {
    return getString(R.string.TradeMenu_BondBusiness);
  }

  @Override public int getMenuArrayId() {
    return R.array.BondBusinessMenu;
  }

  @Override public void init(Bundle savedInstanceState) {
    super.init(savedInstanceState);
    setTabMode(1);
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      // getInt returns 0 when "position" is absent, so the first tab is selected.
      tabPosition = extras.getInt("position");
    }
  }

  @Override public void addFragments(ArrayList<Fragment> fragments) {

    Resources res = getResources();
    // A name that matches no branch adds no fragment, so the list holds fragments only for
    // recognised names, in menu order.
    for (String name : getMenuNames()) {
      Bundle b = new Bundle();
      b.putString("name_Mark", name);
      if (name.equals(res.getString(R.string.BondBusinessMenu_ZQHG))) {
        // This BondEntrust is told apart by "id_Mark" 0 rather than a "type"; the next three
        // BondEntrust tabs use types 1, 2 and 3.
        b.putInt("id_Mark", 0);
        Fragment fragment = new BondEntrust();
        fragment.setArguments(b);
        fragments.add(fragment);
      } else if (name.equals(res.getString(R.string.BondBusinessMenu_ZYRK))) {
        b.putInt("type", 1);
        Fragment fragment = new BondEntrust();
        fragment.setArguments(b);
        fragments.add(fragment);
      } else if (name.equals(res.getString(R.string.BondBusinessMenu_ZYCK))) {
        b.putInt("type", 2);
        Fragment fragment = new BondEntrust();
        fragment.setArguments(b);
        fragments.add(fragment);
      } else if (name.equals(res.getString(R.string.BondBusinessMenu_ZYNHG))) {
        b.putInt("type", 3);
        Fragment fragment = new BondEntrust();
        fragment.setArguments(b);
        fragments.add(fragment);
      } else if (name.equals(res.getString(R.string.BondBusinessMenu_ZYKCX))) {
        // The query tab is configured by "category" 12458 instead of "type".
        b.putInt("category", 12458);
        Fragment fragment = new BondQueryFragment();
        fragment.setArguments(b);
        fragments.add(fragment);
      }
      else if (name.equals(getMoreTitle())) {
        Fragment fragment = new FundMenuFragment();
        // The overflow tab gets the base class's moreMenuList, so its FundMenuFragment can list
        // the remaining menu entries.
        b.putStringArrayList("moremenu", moreMenuList);
        fragment.setArguments(b);
        fragments.add(fragment);
      }
    }
  }
}
