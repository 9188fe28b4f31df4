/*
 * Shows a numbered list of quotation transfer trades and routes a tapped item to the matching
 * trade screen. initViews loads the titles from a string array, rewrites them in place with a
 * position prefix, and hands that same array to OrderTransferAdapter for display. When an item is
 * tapped, MenuItemClickListener reads the label back, strips the prefix and passes the plain title
 * to openTradeScreen. openTradeScreen compares the title with string resources to pick the target
 * activity and screenId. The bjs_type flag from the launching extras is forwarded to every target
 * screen.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

import app.util.DeviceConfig;

public class OrderTransferMenu extends DelegateBaseActivity implements DzhHeader.HeaderCallback, DzhHeader.HeaderButtonListener {
    /**
     * Copied from the launching extras in initViews; stays false when no extras were passed, and
     * is put into every bundle that openTradeScreen builds.
     */
    public boolean bjsType = false;
    public DzhHeader header;
    /**
     * Cached titles; after initViews the entries carry their numbered prefix, so any later reader
     * sees the prefixed form.
     */
    public String[] menuItems;

    /**
     * Loads the string array once and returns the same array on later calls, so in-place edits to
     * it persist.
     */
    public final String[] getMenuItems() {
        if (this.menuItems == null) {
            this.menuItems = getResources().getStringArray(R.array.OrderTransferMenu);
        }
        return this.menuItems;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        this.header.refreshLookFace();
    }

    /**
     * setContentView is done inside initViews rather than here, so the layout and header exist
     * only after that call.
     */
    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
        initViews();
    }

    /**
     * A header button tagged 0 closes the screen; any other tag is ignored, and false is returned
     * either way.
     */
    @Override // com.android.dazhihui.ui.widget.DzhHeader.HeaderButtonListener
    public boolean OnChildClick(View view) {
        if (((Integer) view.getTag()).intValue() == 0) {
            finish();
            return false;
        }
        return false;
    }

    /**
     * Called by the header through the callback registered in setup; it replaces the field with
     * the header instance passed in.
     */
    @Override // com.android.dazhihui.ui.widget.DzhHeader.HeaderCallback
    public void getTitle(DzhHeader dzhHeader) {
        this.header = dzhHeader;
    }

    /**
     * The title is a fixed literal rather than a resource, and this activity becomes the listener
     * for header button clicks.
     */
    @Override // com.android.dazhihui.ui.widget.DzhHeader.HeaderCallback
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo headerTitleInfo) {
        headerTitleInfo.style = 40;
        headerTitleInfo.listener = this;
        headerTitleInfo.title = "优先股报价转让";
    }

    public void initViews() {
        setContentView(R.layout.trademenu_layout);
        this.header = (DzhHeader) findViewById(R.id.addTitle);
        this.header.setup(this, this);
        ListView listView = (ListView) findViewById(R.id.TradeMenu_ListView);
        // The list and the adapter share this one array, so the numbering written below is what
        // each row displays.
        this.menuItems = getMenuItems();
        // Prefix each menu item with its 1-based position
        int i = 0;
        while (true) {
            String[] strArr = this.menuItems;
            if (i >= strArr.length) {
                break;
            }
            // For example, an entry at index 2 titled T becomes "3.T".
            strArr[i] = (i + 1) + "." + this.menuItems[i];
            i++;
        }
        OrderTransferAdapter orderTransferAdapter = new OrderTransferAdapter(this, this.menuItems);
        listView.setAdapter(orderTransferAdapter);
        listView.setOnItemClickListener(new MenuItemClickListener());
        // Bundle.getBoolean yields false when the key is absent, so bjsType is true only if the
        // caller put true under bjs_type.
        if (getIntent().getExtras() != null) {
            this.bjsType = getIntent().getExtras().getBoolean("bjs_type");
        }
    }

    public class MenuItemClickListener implements AdapterView.OnItemClickListener {
        @Override // android.widget.AdapterView.OnItemClickListener
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The title is read from the row's label rather than looked up by position, so it
            // depends on the text getView set.
            String keyword = ((TextView) view.findViewById(R.id.child_tv)).getText().toString();
            // Strip the position prefix to get the plain menu title
            String tradeTitle = keyword.substring(keyword.indexOf(".") + 1);
            // The prefix is digits followed by the first dot, so everything after it is kept
            // whole: "3.T" yields "T", even if T itself contains a dot.
            OrderTransferMenu.this.openTradeScreen(tradeTitle);
        }
    }

    /**
     * Compares the title with six string resources and launches the first match with screenId 2 to
     * 7; a title that matches none starts nothing.
     */
    public void openTradeScreen(String tradeTitle) {
        Resources mRes = getResources();
        Bundle bundle = new Bundle();
        bundle.putString("name", tradeTitle);
        // The DJMR and DJMC entries (screenId 2 and 3) open ThreeTradeFragmentActivity and also
        // carry id_Mark, mark_type 2 and the title as name_Mark.
        if (tradeTitle.equals(mRes.getString(R.string.ThreeTradeMenu_DJMR))) {
            bundle.putInt("screenId", 2);
            // The id_Mark value depends on the DeviceConfig support check; the DJMC branch below
            // repeats the same choice.
            if (DeviceConfig.isNewThreeMarket20180501Supported()) {
                bundle.putInt("id_Mark", 22032);
            } else {
                bundle.putInt("id_Mark", 11146);
            }
            bundle.putInt("mark_type", 2);
            bundle.putString("name_Mark", tradeTitle);
            bundle.putBoolean("bjs_type", this.bjsType);
            startActivity(ThreeTradeFragmentActivity.class, bundle);
        } else if (tradeTitle.equals(mRes.getString(R.string.ThreeTradeMenu_DJMC))) {
            bundle.putInt("screenId", 3);
            if (DeviceConfig.isNewThreeMarket20180501Supported()) {
                bundle.putInt("id_Mark", 22032);
            } else {
                bundle.putInt("id_Mark", 11146);
            }
            bundle.putInt("mark_type", 2);
            bundle.putString("name_Mark", tradeTitle);
            bundle.putBoolean("bjs_type", this.bjsType);
            startActivity(ThreeTradeFragmentActivity.class, bundle);
        } else if (tradeTitle.equals(mRes.getString(R.string.ThreeTradeMenu_CJQRMR))) {
            bundle.putInt("screenId", 4);
            bundle.putBoolean("bjs_type", this.bjsType);
            startActivity(OrderConfirmEntrust.class, bundle);
        } else if (tradeTitle.equals(mRes.getString(R.string.ThreeTradeMenu_CJQRMC))) {
            bundle.putInt("screenId", 5);
            bundle.putBoolean("bjs_type", this.bjsType);
            startActivity(OrderConfirmEntrust.class, bundle);
        } else if (tradeTitle.equals(mRes.getString(R.string.ThreeTradeMenu_HBCJQRMR))) {
            bundle.putInt("screenId", 6);
            bundle.putBoolean("bjs_type", this.bjsType);
            startActivity(OrderWithEachOtherEntrust.class, bundle);
        } else if (tradeTitle.equals(mRes.getString(R.string.ThreeTradeMenu_HBCJQRMC))) {
            bundle.putInt("screenId", 7);
            bundle.putBoolean("bjs_type", this.bjsType);
            startActivity(OrderWithEachOtherEntrust.class, bundle);
        }
    }

    /**
     * Plain list adapter over the prefixed title array; getItemId simply returns the position.
     */
    public class OrderTransferAdapter extends BaseAdapter {
        public LayoutInflater inflater;
        public String[] items;

        public OrderTransferAdapter(Context context, String[] items) {
            this.inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override // android.widget.Adapter
        public int getCount() {
            return this.items.length;
        }

        @Override // android.widget.Adapter
        public Object getItem(int position) {
            return this.items[position];
        }

        @Override // android.widget.Adapter
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles row views: a new row is inflated only when convertView is null, and its child
         * lookups are cached in a ViewHolder tag so reused rows skip findViewById.
         */
        @Override // android.widget.Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.ui_expandable_child3, null);
                holder = new ViewHolder();
                holder.label = (TextView) convertView.findViewById(R.id.child_tv);
                holder.icon = (ImageView) convertView.findViewById(R.id.iv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only the label is filled here; the icon keeps whatever the row layout defines.
            holder.label.setText(this.items[position]);
            return convertView;
        }

        /**
         * Holds a row's child views so each recycled row is bound without another lookup.
         */
        public class ViewHolder {
            public ImageView icon;
            public TextView label;
        }
    }
}
