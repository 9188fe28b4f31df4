/*
 * Menu of offer-repurchase entries read from a resource array. A tap either opens the product list
 * or reopens this activity with a "mark_type" and, for queries, a request category in "id_Mark".
 * createFragment then builds the matching page and hands it a copy of the bundle plus the current
 * category.
 */
package com.android.dazhihui.ui.delegate.screen.offerrepurchase;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.MenuListActivity;
import com.android.dazhihui.ui.delegate.screen.offerrepurchase.n.OfferRepurchaseMain;
import com.android.dazhihui.ui.delegate.screen.offerrepurchase.n.OfferRepurchaseQueryFragment;

/**
 * 报价回购 (R.array.OfferRepurchaseMenu): 回购申报 opens the product list (OfferRepurchaseMain);
 * the others open this screen again with a "mark_type": 3 提前购回 (OfferRepurchaseAdvance), 2 a
 * query of OfferRepurchaseQueryFragment: 持仓 and 合约查询 the open contracts (12284), 当日/历史成交
 * and 成交查询 12290, 查询 (cancellable orders) 12286.
 */
public class OfferRepurchaseMenu extends MenuListActivity {

    @Override
    protected String[] getMenuItems() {
        return getResources().getStringArray(R.array.OfferRepurchaseMenu);
    }

    @Override
    protected int getDefaultTitle() {
        return R.string.TradeMenu_OfferRepurchase;
    }

    @Override
    protected void onMenuItem(String name) {
        Bundle extras = new Bundle();
        extras.putString("name_Mark", name);
        // 回购申报 is the only entry that leaves this class, hence the early return before any
        // "mark_type" is set.
        if (name.equals(getString(R.string.OfferRepurchaseMenu_HGSB))) {
            startActivity(OfferRepurchaseMain.class, extras);
            return;
        }
        if (name.equals(getString(R.string.OfferRepurchaseMenu_TQGH))) {
            extras.putInt("mark_type", 3);
        } else {
            extras.putInt("mark_type", 2);
            // Chosen by label: 合约查询 or 持仓 give 12284, 查询 gives 12286, and any other label falls to
            // 12290. A new label added to the array would therefore be queried as 12290 unless it
            // is added here.
            extras.putInt("id_Mark", name.equals(getString(R.string.OfferRepurchaseMenu_HYCX))
                    || name.equals(getString(R.string.OfferRepurchaseMenu_CC)) ? 12284
                    : name.equals(getString(R.string.OfferRepurchaseMenu_CX)) ? 12286 : 12290);
        }
        startActivity(OfferRepurchaseMenu.class, extras);
    }

    @Override
    public Fragment createFragment(int type) {
        Fragment fragment;
        if (type == 2) {
            fragment = new OfferRepurchaseQueryFragment();
        } else if (type == 3) {
            fragment = new OfferRepurchaseAdvance();
        } else {
            return super.createFragment(type);
        }
        Bundle args = new Bundle(bundle);
        // category comes from the base class's field, not from the copied extras, and replaces any
        // "category" key they hold.
        args.putInt("category", category);
        fragment.setArguments(args);
        return fragment;
    }
}
