/*
 * Lists the remaining convertible-bond functions and opens a separate screen for the one tapped.
 * The list titles come from one of two string arrays chosen by TradeManager.marginType and are
 * cached on first use. A tap reads the row's text, matches it against string resources and builds
 * a Bundle that tells the launched activity what to query.
 */
package com.android.dazhihui.ui.delegate.screen.newstock.convertiblebond;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.adapter.MenuAdapter;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.newstock.NewStockFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.newstocktwo.ReSaleActivity;

public class ConBondOtherMenu extends DelegateBaseFragment {
    public ListView listView;
    public MenuAdapter adapter;
    private View rootView;
    private String[] menuItems;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.trade_query_menu_layout,container,false);
        listView = (ListView) rootView.findViewById(R.id.lv);
        // The adapter receives the cached title array, and the click listener later relies on each
        // row showing its title in child_tv.
        adapter = new MenuAdapter(this.getActivity(), getMenuItems());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener());
        return rootView;
    }
    /**
     * listview的监听事件
     *
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, final View view,
                                int position, long id) {
            // Rows are identified by displayed text, not position, so reordering the array does
            // not change which branch runs.
            String name = ((TextView) view.findViewById(R.id.child_tv)).getText()
                    .toString();

            Bundle bundle = new Bundle();
            Resources r = getResources();
            // Every branch starts from type 8192; the ZG and HS branches overwrite it with 0 or 1
            // for ReSaleActivity.
            bundle.putInt("type", 8192);
            // 认购信息
            if (name.equals(r.getString(R.string.ConvertibleBondMenu_RGXX))) {
                // For marginType 0 the first id_Mark is used; any other value selects the second.
                if (TradeManager.marginType == 0) {
                    bundle.putInt("id_Mark", 12926);
                } else {
                    bundle.putInt("id_Mark", 12940);
                }
                bundle.putInt("mark_type", 1);
                bundle.putString("name_Mark", name);
                startActivity(NewStockFragmentActivity.class, bundle);
            }
            // 中签查询
            else if (name.equals(r.getString(R.string.ConvertibleBondMenu_ZQCX))) {
                // Unlike the other query branches, this one sends no id_Mark, only mark_type and
                // the title.
                bundle.putInt("mark_type", 4662);
                bundle.putString("name_Mark", name);
                startActivity(NewStockFragmentActivity.class, bundle);
            }
            else if (name.equals(r.getString(R.string.ConvertibleBondMenu_YXJ))) {
                if (TradeManager.marginType == 0) {
                    bundle.putInt("id_Mark", 18406);
                } else {
                    bundle.putInt("id_Mark", 18408);
                }
                bundle.putInt("mark_type", 2);
                bundle.putString("name_Mark", name);
                startActivity(NewStockFragmentActivity.class, bundle);
            }
            // 配号查询
            else if (name.equals(r.getString(R.string.ConvertibleBondMenu_PHCX))) {
                // These id_Mark numbers match the category arguments ConBondFragmentMain gives its
                // code-2 query tab; the PSQYCX pair below matches its code-8 tab.
                if (TradeManager.marginType == 0) {
                    bundle.putInt("id_Mark", 11148);
                } else {
                    bundle.putInt("id_Mark", 12510);
                }
                bundle.putInt("mark_type", 1);
                bundle.putString("name_Mark", name);
                startActivity(NewStockFragmentActivity.class, bundle);
            }
            else if (name.equals(r.getString(R.string.ConvertibleBondMenu_PSQYCX))) {
                if (TradeManager.marginType == 0) {
                    bundle.putInt("id_Mark", 12556);
                } else {
                    bundle.putInt("id_Mark", 12558);
                }
                bundle.putInt("mark_type", 1);
                bundle.putString("name_Mark", name);
                startActivity(NewStockFragmentActivity.class, bundle);
            }
            //转股
            else if(name.equals(r.getString(R.string.ConvertibleBondMenu_ZG))){
                // Conversion and resale filing open the same activity and are told apart only by
                // type: 0 here, 1 below.
                bundle.putInt("type", 0);
                startActivity(ReSaleActivity.class, bundle);
            }
            //回售申报
            else if(name.equals(r.getString(R.string.ConvertibleBondMenu_HS))){
                // A title that matches none of these branches launches nothing.
                bundle.putInt("type", 1);
                startActivity(ReSaleActivity.class, bundle);
            }
        }
    }

    private String[] getMenuItems() {
        // Cached after the first call, so a later marginType change does not alter this fragment's
        // list; any nonzero margin type selects the margin array.
        if (menuItems == null) {
            if (TradeManager.marginType == 0) {
                menuItems = getResources().getStringArray(
                        R.array.ConvertibleBondOtherMenu);
            } else {
                menuItems = getResources().getStringArray(
                        R.array.MarginConvertibleBondOtherMenu);
            }
        }
        return menuItems;
    }
}
