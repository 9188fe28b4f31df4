/*
 * Shows a list of margin-account query entries and turns a tap on one into the launch of the
 * matching query screen. The labels come from one of two string arrays, picked by the integer
 * "type" argument that loadArguments stores and getMenuItems reads the first time onCreateView
 * builds the list adapter. The click listener identifies a row by its displayed text and compares
 * it against string resources in a fixed order. For most rows it fills a Bundle with a numeric
 * query code, then starts either MarginQueryActivity or MarginQuery depending on
 * AppConfig.getQueryMode().
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.ui.delegate.adapter.MenuAdapter;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.newstocktwo.NewStockPhcx;
import com.android.dazhihui.ui.delegate.screen.newstocktwo.NewStockZqcx;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.R;

/**
 * Navigation goes through the startActivity overloads this class inherits, called both with and
 * without a Bundle.
 */
public class MarginCommonQueryMenu extends DelegateBaseFragment {
    /**
     * Once non-null, this array is never reloaded, so a later change to type does not change the
     * list already built.
     */
    public String[] menuItems;
    public ListView listView;
    public MenuAdapter adapter;
    /**
     * 0 selects the common query array and 1 the refinancing array; any other value leaves
     * menuItems null.
     */
    private int type;
    private View rootView;

    // Menu entries are loaded lazily; type 0 is the common query menu, type 1 the refinancing menu.
    private String[] getMenuItems() {
        // The array is chosen from whatever type holds on the first call. For a type outside 0 and
        // 1 nothing is assigned and null is returned, and the lookup is repeated on every later
        // call.
        if (this.menuItems == null) {
            if (this.type == 0) {
                this.menuItems = getResources().getStringArray(R.array.MarginCommonQueryMenu);
            } else if (this.type == 1) {
                this.menuItems = getResources().getStringArray(R.array.MarginRefinancingQueryMenu);
            }
        }
        return this.menuItems;
    }

    @Override
    public void loadArguments() {
        Bundle arguments = getArguments();
        // Bundle.getInt returns 0 for a missing key, and with no arguments at all type keeps its
        // field default of 0, so either way the common query menu is chosen.
        if (arguments != null) {
            this.type = arguments.getInt("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment framework attaches the returned
        // view to the container itself.
        this.rootView = inflater.inflate(R.layout.trade_query_menu_layout, container, false);
        this.listView = (ListView) this.rootView.findViewById(R.id.lv);
        // getMenuItems runs here and caches its result, so type must already be set before the
        // view is created, or the type 0 list is the one kept.
        this.adapter = new MenuAdapter(getActivity(), getMenuItems());
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new ItemClickListener());
        return this.rootView;
    }

    /**
     * Declared as an inner class rather than a static one so it can call the outer fragment's
     * getString, getResources and startActivity.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The row is matched by the text of its child_tv view, not by position. The adapter's
            // row layout must therefore contain that id, and each label must equal one of the
            // string resources below exactly. A label that equals none of them does nothing.
            String name = ((TextView) view.findViewById(R.id.child_tv)).getText().toString();
            Bundle bundle = new Bundle();
            // Put before any branch, so every destination that receives this bundle also receives
            // the tapped label.
            bundle.putString("name_Mark", name);
            // Branches are tried top to bottom and the first equal string wins, so when two
            // resources share the same text, only the earlier branch can run.
            if (name.equals(MarginCommonQueryMenu.this.getString(R.string.MarginCommonQueryMenu_DRCJ))) {
                // Query mode 0 sends the code as id_Mark with mark_type 1 to MarginQueryActivity;
                // any other mode sends the same code as category to MarginQuery. For example, with
                // mode 2 a tap on this row starts MarginQuery with category 12142 and name_Mark
                // set to the label.
                if (AppConfig.getQueryMode() == 0) {
                    bundle.putInt("id_Mark", 12142);
                    bundle.putInt("mark_type", 1);
                    MarginCommonQueryMenu.this.startActivity(MarginQueryActivity.class, bundle);
                    // This return skips the MarginQuery launch below; without it, both screens
                    // would be started for one tap.
                    return;
                }
                bundle.putInt("category", 12142);
                MarginCommonQueryMenu.this.startActivity(MarginQuery.class, bundle);
            } else if (name.equals(MarginCommonQueryMenu.this.getString(R.string.MarginCommonQueryMenu_DRWT))) {
                if (AppConfig.getQueryMode() == 0) {
                    bundle.putInt("id_Mark", 12138);
                    bundle.putInt("mark_type", 1);
                    MarginCommonQueryMenu.this.startActivity(MarginQueryActivity.class, bundle);
                    return;
                }
                bundle.putInt("category", 12138);
                MarginCommonQueryMenu.this.startActivity(MarginQuery.class, bundle);
            } else if (name.equals(MarginCommonQueryMenu.this.getString(R.string.MarginMenuMain_ZCFZCX))) {
                // Started without the bundle, so the name_Mark prepared above is not passed on.
                MarginCommonQueryMenu.this.startActivity(MarginCaptialDebtQuiry.class);
            } else if (name.equals(MarginCommonQueryMenu.this.getString(R.string.MarginCommonQueryMenu_LSCJ))) {
                if (AppConfig.getQueryMode() == 0) {
                    bundle.putInt("id_Mark", 12146);
                    bundle.putInt("mark_type", 1);
                    MarginCommonQueryMenu.this.startActivity(MarginQueryActivity.class, bundle);
                    return;
                }
                bundle.putInt("category", 12146);
                MarginCommonQueryMenu.this.startActivity(MarginQuery.class, bundle);
            } else if (name.equals(MarginCommonQueryMenu.this.getString(R.string.MarginCommonQueryMenu_LSWT))) {
                if (AppConfig.getQueryMode() == 0) {
                    bundle.putInt("id_Mark", 12144);
                    bundle.putInt("mark_type", 1);
                    MarginCommonQueryMenu.this.startActivity(MarginQueryActivity.class, bundle);
                    return;
                }
                bundle.putInt("category", 12144);
                MarginCommonQueryMenu.this.startActivity(MarginQuery.class, bundle);
            } else if (name.equals(MarginCommonQueryMenu.this.getString(R.string.MarginCommonQueryMenu_XGPH))) {
                // The SUPPORT_NEW_NEWSTOCK boolean resource takes precedence over the query mode.
                // When it is true, the new-stock screen opens with no bundle and getQueryMode is
                // never consulted.
                if (MarginCommonQueryMenu.this.getResources().getBoolean(R.bool.SUPPORT_NEW_NEWSTOCK)) {
                    MarginCommonQueryMenu.this.startActivity(NewStockPhcx.class);
                } else if (AppConfig.getQueryMode() == 0) {
                    bundle.putInt("id_Mark", 12510);
                    bundle.putInt("mark_type", 1);
                    MarginCommonQueryMenu.this.startActivity(MarginQueryActivity.class, bundle);
                } else {
                    bundle.putInt("category", 12510);
                    MarginCommonQueryMenu.this.startActivity(MarginQuery.class, bundle);
                }
            } else if (name.equals(MarginCommonQueryMenu.this.getString(R.string.MarginCommonQueryMenu_XGZQ))) {
                // Same precedence as the row above: the boolean resource first, then the query
                // mode, here with code 12522.
                if (MarginCommonQueryMenu.this.getResources().getBoolean(R.bool.SUPPORT_NEW_NEWSTOCK)) {
                    MarginCommonQueryMenu.this.startActivity(NewStockZqcx.class);
                    return;
                } else if (AppConfig.getQueryMode() == 0) {
                    bundle.putInt("id_Mark", 12522);
                    bundle.putInt("mark_type", 1);
                    bundle.putString("name_Mark", name);
                    MarginCommonQueryMenu.this.startActivity(MarginQueryActivity.class, bundle);
                    return;
                } else {
                    bundle.putInt("category", 12522);
                    MarginCommonQueryMenu.this.startActivity(MarginQuery.class, bundle);
                }
            } else if (name.equals(MarginCommonQueryMenu.this.getString(R.string.MarginCommonQueryMenu_ZJLS))) {
                // From this row on, every branch that sets id_Mark goes straight to
                // MarginQueryActivity, whatever the query mode, because none of them checks
                // getQueryMode.
                bundle.putInt("id_Mark", 12148);
                bundle.putInt("mark_type", 1);
                MarginCommonQueryMenu.this.startActivity(MarginQueryActivity.class, bundle);
            } else if (name.equals(MarginCommonQueryMenu.this.getString(R.string.MarginCommonQueryMenu_JGD))) {
                // This row goes only to MarginQuery, using a category code, and ignores the query
                // mode.
                bundle.putInt("category", 12412);
                MarginCommonQueryMenu.this.startActivity(MarginQuery.class, bundle);
            } else if (name.equals(MarginCommonQueryMenu.this.getString(R.string.MarginCommonQueryMenu_HYCX))) {
                // Opens a further menu screen without a bundle, so the label is not forwarded.
                MarginCommonQueryMenu.this.startActivity(MarginDebtQueryMenu.class);
            } else if (name.equals(MarginCommonQueryMenu.this.getString(R.string.MarginDebtQueryMenu_WLJRZFZ))) {
                // The debt rows from here to the next group each differ only in the id_Mark code
                // they send with mark_type 1.
                bundle.putInt("id_Mark", 12126);
                bundle.putInt("mark_type", 1);
                MarginCommonQueryMenu.this.startActivity(MarginQueryActivity.class, bundle);
            } else if (name.equals(MarginCommonQueryMenu.this.getString(R.string.MarginDebtQueryMenu_WLJRQFZ))) {
                bundle.putInt("id_Mark", 12028);
                bundle.putInt("mark_type", 1);
                MarginCommonQueryMenu.this.startActivity(MarginQueryActivity.class, bundle);
            } else if (name.equals(MarginCommonQueryMenu.this.getString(R.string.MarginDebtQueryMenu_YLJRZFZ))) {
                bundle.putInt("id_Mark", 12322);
                bundle.putInt("mark_type", 1);
                MarginCommonQueryMenu.this.startActivity(MarginQueryActivity.class, bundle);
            } else if (name.equals(MarginCommonQueryMenu.this.getString(R.string.MarginDebtQueryMenu_YLJRQFZ))) {
                bundle.putInt("id_Mark", 12324);
                bundle.putInt("mark_type", 1);
                MarginCommonQueryMenu.this.startActivity(MarginQueryActivity.class, bundle);
            } else if (name.equals(MarginCommonQueryMenu.this.getString(R.string.MarginCommonQueryMenu_DBPZQCX))) {
                bundle.putInt("id_Mark", 12152);
                bundle.putInt("mark_type", 1);
                MarginCommonQueryMenu.this.startActivity(MarginQueryActivity.class, bundle);
            } else if (name.equals(MarginCommonQueryMenu.this.getString(R.string.MarginCommonQueryMenu_RQQYCX))) {
                bundle.putInt("id_Mark", 12154);
                bundle.putInt("mark_type", 1);
                MarginCommonQueryMenu.this.startActivity(MarginQueryActivity.class, bundle);
            } else if (name.equals(MarginCommonQueryMenu.this.getString(R.string.MarginCommonQueryMenu_KRQBD))) {
                bundle.putInt("id_Mark", 12254);
                bundle.putInt("mark_type", 1);
                MarginCommonQueryMenu.this.startActivity(MarginQueryActivity.class, bundle);
            } else if (name.equals(MarginCommonQueryMenu.this.getString(R.string.MarginCommonQueryMenu_FZBDLS))) {
                bundle.putInt("id_Mark", 12320);
                bundle.putInt("mark_type", 1);
                MarginCommonQueryMenu.this.startActivity(MarginQueryActivity.class, bundle);
            } else if (name.equals(MarginCommonQueryMenu.this.getString(R.string.MarginCommonQueryMenu_PTGFCX))) {
                bundle.putInt("id_Mark", 12972);
                bundle.putInt("mark_type", 1);
                MarginCommonQueryMenu.this.startActivity(MarginQueryActivity.class, bundle);
            } else if (name.equals(MarginCommonQueryMenu.this.getString(R.string.MarginCommonQueryMenu_XYGFCX))) {
                bundle.putInt("id_Mark", 12974);
                bundle.putInt("mark_type", 1);
                MarginCommonQueryMenu.this.startActivity(MarginQueryActivity.class, bundle);
            } else if (name.equals(MarginCommonQueryMenu.this.getString(R.string.MarginCommonQueryMenu_XYSXCX))) {
                // Like the sub-menu entry above, this opens its own screen and forwards nothing.
                MarginCommonQueryMenu.this.startActivity(CreditLimitQuiry.class);
            } else if (name.equals(MarginCommonQueryMenu.this.getString(R.string.MarginCommonQueryMenu_BDZQCX))) {
                bundle.putString("name_Mark", name);
                // The only destination here that gets a bundle holding just the label, with no
                // numeric code.
                MarginCommonQueryMenu.this.startActivity(MarginBdzqQuery.class, bundle);
            } else if (name.equals(MarginCommonQueryMenu.this.getString(R.string.MarginMenuMain_ZCFZCX))) {
                MarginCommonQueryMenu.this.startActivity(MarginCaptialDebtQuiry.class);
            } else if (name.equals(MarginCommonQueryMenu.this.getString(R.string.MarginCommonQueryMenu_HTCX))) {
                bundle.putInt("id_Mark", 12242);
                bundle.putInt("mark_type", 1);
                MarginCommonQueryMenu.this.startActivity(MarginQueryActivity.class, bundle);
            } else if (name.equals(MarginCommonQueryMenu.this.getString(R.string.MarginCommonQueryMenu_WLJHYCX))) {
                // These credit-related rows reuse the MarginQueryActivity path, and only the
                // five-digit id_Mark value tells them apart.
                bundle.putInt("id_Mark", 22054);
                bundle.putInt("mark_type", 1);
                MarginCommonQueryMenu.this.startActivity(MarginQueryActivity.class, bundle);
            } else if (name.equals(MarginCommonQueryMenu.this.getString(R.string.MarginCommonQueryMenu_YLJHYCX))) {
                bundle.putInt("id_Mark", 22106);
                bundle.putInt("mark_type", 1);
                MarginCommonQueryMenu.this.startActivity(MarginQueryActivity.class, bundle);
            } else if (name.equals(MarginCommonQueryMenu.this.getString(R.string.MarginCommonQueryMenu_DRJRWTCX))) {
                bundle.putInt("id_Mark", 22052);
                bundle.putInt("mark_type", 1);
                MarginCommonQueryMenu.this.startActivity(MarginQueryActivity.class, bundle);
            } else if (name.equals(MarginCommonQueryMenu.this.getString(R.string.MarginCommonQueryMenu_LSJRWTCX))) {
                bundle.putInt("id_Mark", 1);
                bundle.putInt("mark_type", 1);
                MarginCommonQueryMenu.this.startActivity(MarginQueryActivity.class, bundle);
            } else if (name.equals(MarginCommonQueryMenu.this.getString(R.string.MarginCommonQueryMenu_KYYJRBDCX))) {
                // Last branch; there is no final else, so after this comparison the listener
                // returns without starting anything.
                bundle.putInt("id_Mark", 22110);
                bundle.putInt("mark_type", 1);
                MarginCommonQueryMenu.this.startActivity(MarginQueryActivity.class, bundle);
            }
        }
    }
}
