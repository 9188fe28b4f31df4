package com.android.dazhihui.ui.delegate.screen.newstock;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;

/**
 * Host of the new-stock (新股) pages. "mark_type" picks the page: 1 the query table of category
 * "id_Mark", 2 the priority setting, 4 the allotment query, 4660 the new-stock main page, 4661 the
 * subscription entrust, 4662 the other menu; the extras go on to it as its arguments.
 */
public class NewStockFragmentActivity extends TradeBaseFragmentActivity {

    @Override
    public Fragment createFragment(int type) {
        Fragment fragment;
        switch (type) {
            case 1:
            case 5:
                fragment = new NewStockQueryFragment();
                break;
            case 2:
                fragment = new NewStockPrioritySetting();
                break;
            case 4:
                fragment = new NewStockZqcxNew();
                break;
            case 4660:
                fragment = new NewStockFragmentMain();
                break;
            case 4661:
                fragment = new NewStockEntrust();
                if (category == 0) {
                    // the menus' 可转债申购 names no category: the day's issues, as the new-stock page asks them
                    category = TradeManager.modeFlag == 1 ? 12938 : 12924;
                }
                break;
            case 4662:
                fragment = new NewStockOtherMenu();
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
