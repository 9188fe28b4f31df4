/*
 * Builds a plain list of three fund kinds in code, with no layout, and opens the menu screen of
 * the row tapped. The names array and MENUS share one order, so a row's position picks its screen.
 */
package com.android.dazhihui.ui.delegate.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.fund.ETFFundMenu;
import com.android.dazhihui.ui.delegate.screen.fund.LOFFundMenu;

/** The trade tab's fund page (page 31200): 开放式基金, ETF and LOF, each opening its fund menu. */
public class FundTabFragment extends DelegateBaseFragment {

    /**
     * Same order as the names in onCreateView: position 0 is the open-fund menu, 1 is ETF and 2 is
     * LOF.
     */
    private static final Class<?>[] MENUS = {FundActivity.class, ETFFundMenu.class, LOFFundMenu.class};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        String[] names = {getString(R.string.TradeMenu_OpenFund), getString(R.string.TradeMenu_ETFFund),
                getString(R.string.TradeMenu_LOFFund)};
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // startScreen opens the class with no extras, and does nothing once the page is
                // detached from its host.
                startScreen(MENUS[position]);
            }
        });
        return list;
    }
}
