/*
 * Shows the bond business menu. init loads labels from a string array, numbers them, binds them to
 * a MenuAdapter and hooks up the header. A tap strips the number, and openMenuItem maps the bare
 * label to a launch of BondBusinessFragmentActivity with a bundle. Every matched entry opens that
 * same activity and differs only in its bundle values. applyScreenEvent refreshes the header on
 * each screen event.
 */
package com.android.dazhihui.ui.delegate.screen.bondbusiness;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.ui.delegate.adapter.MenuAdapter;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.ScreenEvent;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.R;

public class BondBusinessMenu extends DelegateBaseActivity implements DzhHeader.HeaderClickListener, DzhHeader.OnHeaderActionListener {
    private DzhHeader header;
    private String[] menuItems;

    class BondBusinessItemClickListener implements AdapterView.OnItemClickListener {
        BondBusinessItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            String menuName = ((TextView) view.findViewById(R.id.child_tv)).getText().toString();
            // strip the "n." numbering prefix
            BondBusinessMenu.this.openMenuItem(menuName.substring(menuName.indexOf(".") + 1));
        }
    }

    private String[] loadMenuItems() {
        // Cached so the resource is read once. The cached array is the one that init numbers in
        // place.
        if (this.menuItems == null) {
            this.menuItems = getResources().getStringArray(R.array.BondBusinessMenu);
        }
        return this.menuItems;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.trade_fundmenu);
        this.header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        this.header.setup(this, this);
        ListView listView = (ListView) findViewById(R.id.FundMenu_ListView);
        this.menuItems = loadMenuItems();
        // prefix each entry with its 1-based position
        for (int i = 0; i < this.menuItems.length; i++) {
            String[] strArr = this.menuItems;
            strArr[i] = (i + 1) + "." + this.menuItems[i];
        }
        MenuAdapter adapter = new MenuAdapter(this, this.menuItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new BondBusinessItemClickListener());
    }

    public void openMenuItem(String menuName) {
        Bundle bundle = new Bundle();
        Resources res = getResources();
        // name_Mark is set before matching, so every target gets the bare label. An unmatched
        // label fills the bundle but opens nothing.
        bundle.putString("name_Mark", menuName);
        if (menuName.equals(res.getString(R.string.BondBusinessMenu_ZQHG))) {
            // The first four entries use mark_type 2 and a type from 0 to 3, in the order of the
            // checks below: ZQHG 0, ZYRK 1, ZYCK 2, ZYNHG 3.
            bundle.putInt("type", 0);
            bundle.putInt("mark_type", 2);
            startScreen(BondBusinessFragmentActivity.class, bundle);
        } else if (menuName.equals(res.getString(R.string.BondBusinessMenu_ZYRK))) {
            bundle.putInt("type", 1);
            bundle.putInt("mark_type", 2);
            startScreen(BondBusinessFragmentActivity.class, bundle);
        } else if (menuName.equals(res.getString(R.string.BondBusinessMenu_ZYCK))) {
            bundle.putInt("type", 2);
            bundle.putInt("mark_type", 2);
            startScreen(BondBusinessFragmentActivity.class, bundle);
        } else if (menuName.equals(res.getString(R.string.BondBusinessMenu_ZYNHG))) {
            bundle.putInt("type", 3);
            bundle.putInt("mark_type", 2);
            startScreen(BondBusinessFragmentActivity.class, bundle);
        } else if (menuName.equals(res.getString(R.string.BondBusinessMenu_ZYKCX))) {
            // This entry differs from the others: mark_type 1 with category 12458, and no type
            // key.
            bundle.putInt("mark_type", 1);
            bundle.putInt("category", 12458);
            startScreen(BondBusinessFragmentActivity.class, bundle);
        }
    }

    @Override
    public boolean onHeaderLeftClick(View v) {
        // A non-Integer tag would throw here. Tag 0 finishes the activity, and false is returned
        // in every case.
        if (((Integer) v.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void configHeader(Context context, DzhHeader.HeaderConfig cfg) {
        // The title comes from a string resource, unlike the literal title in the bank menu.
        cfg.title = getResources().getString(R.string.TradeMenu_BondBusiness);
        cfg.type = 40;
        cfg.listener = this;
    }

    @Override
    public void bindHeader(DzhHeader header) {
        this.header = header;
    }

    @Override
    protected void applyScreenEvent(ScreenEvent screenEvent) {
        super.applyScreenEvent(screenEvent);
        // header must be set by init or bindHeader before events arrive; otherwise refresh is
        // called on null.
        this.header.refresh();
    }
}
