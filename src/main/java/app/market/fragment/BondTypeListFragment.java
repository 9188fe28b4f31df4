package app.market.fragment;

import android.os.Bundle;

import com.android.dazhihui.ui.model.stock.bond.BondFilterItem;

import java.util.HashMap;

/**
 * The bond list of one bond type: the screening list with its "债券类型" filter (filter type 3)
 * fixed to the type the screen was started with (BOND_TYPE_KEY), and the market (filter 8: 1 Shanghai, 2 Shenzhen)
 * to its MARKET_TYPE_KEY.
 */
public class BondTypeListFragment extends BondListFragment2 {

    public static BondTypeListFragment newInstance(Bundle bundle) {
        BondTypeListFragment f = new BondTypeListFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void initBundle() {
        super.initBundle();
        Bundle argument = getArguments();
        if (argument != null && argument.containsKey("BOND_TYPE_KEY")) {
            filters = new HashMap<>();
            filters.put(3, new BondFilterItem(argument.getInt("BOND_TYPE_KEY"), argument.getString("TITLE_KEY"), 1, 3));
            filters.put(8, new BondFilterItem(argument.getInt("MARKET_TYPE_KEY"), argument.getString("TITLE_KEY"), 1, 8));
        }
    }
}
