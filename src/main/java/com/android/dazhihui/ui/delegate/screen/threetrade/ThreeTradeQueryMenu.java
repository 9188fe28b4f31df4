/*
 * Shows a menu of query titles picked by the fragment's "type" argument and opens a query screen
 * for the row the user taps. loadArguments stores the type, and onCreateView later passes the
 * array from loadMenuItems to a MenuAdapter, so the type must be set before the view is built. A
 * tap is matched by the row's visible text against four string resources. On a match,
 * ThreeTradeFragmentActivity is started with a bundle holding a numeric id, mark_type 1 and the
 * title.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.ui.delegate.adapter.MenuAdapter;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.R;

public class ThreeTradeQueryMenu extends DelegateBaseFragment {

    /**
     * Cached after the first load, so a later change to type does not change the titles.
     */
    private String[] menuItems;
    public ListView listView;
    public MenuAdapter adapter;
    private int type;
    private View root;


    /**
     * Only type 0 has a string array; any other type leaves menuItems null, and that null is what
     * MenuAdapter receives.
     */
    private String[] loadMenuItems() {

        if (menuItems == null) {
            switch (type) {
                case 0:
                    menuItems = getResources().getStringArray(R.array.ThreeTradePurchaseQuery);
                    break;
                default:
                    break;
            }
        }
        return menuItems;
    }

    @Override
    public void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing "type" key yields 0, and with no bundle type keeps its field default of 0,
            // so both cases load the purchase query list.
            type = bundle.getInt("type", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.trade_query_menu_layout, container, false);
        listView = (ListView) root.findViewById(R.id.lv);
        adapter = new MenuAdapter(getActivity(), loadMenuItems());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MenuItemClickListener());
        return root;
    }

    class MenuItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Branches compare the text shown in child_tv, so the array entries must equal these
            // string resources exactly; a row matching none of them does nothing.
            String title = ((TextView) view.findViewById(R.id.child_tv)).getText().toString();
            // Every matching branch replaces this bundle with a new one, so this first instance is
            // never sent.
            Bundle bundle = new Bundle();
            Resources resources = getResources();
            if (title.equals(resources.getString(R.string.ThreeTradeMenu_DRXJCX))) {
                bundle = new Bundle();
                // For example, a row whose text equals ThreeTradeMenu_DRXJCX sends id_Mark 22078,
                // the same number ThreeTradeTableFragment switches on as a category.
                bundle.putInt("id_Mark", 22078);
                bundle.putInt("mark_type", 1);
                bundle.putString("name_Mark", title);
                startActivity(ThreeTradeFragmentActivity.class, bundle);
            }
            else if (title.equals(resources.getString(R.string.ThreeTradeMenu_LSXJCX))) {
                bundle = new Bundle();
                // Same bundle layout as the branch above, differing only in id_Mark (22079 here,
                // then 22096 and 22097 below).
                bundle.putInt("id_Mark", 22079);
                bundle.putInt("mark_type", 1);
                bundle.putString("name_Mark", title);
                startActivity(ThreeTradeFragmentActivity.class, bundle);
            }
            //当日中签查询
            else if (title.equals(resources.getString(R.string.ThreeTradeMenu_DRZQCX))) {
                bundle = new Bundle();
                bundle.putInt("id_Mark", 22096);
                bundle.putInt("mark_type", 1);
                bundle.putString("name_Mark", title);
                startActivity(ThreeTradeFragmentActivity.class, bundle);
            }
            //历史中签查询
            else if (title.equals(resources.getString(R.string.ThreeTradeMenu_LSZQCX))) {
                bundle = new Bundle();
                bundle.putInt("id_Mark", 22097);
                bundle.putInt("mark_type", 1);
                bundle.putString("name_Mark", title);
                startActivity(ThreeTradeFragmentActivity.class, bundle);
            }
        }
    }
}
