/*
 * Shows the debt query menu as a list of labels from a string array. Tapping an item strips its
 * numbered prefix and maps the remaining label to a query id. It then opens MarginQueryActivity
 * with id_Mark, mark_type 1 and the label as name_Mark. A header click with tag 0 finishes the
 * screen.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

import com.android.dazhihui.ui.delegate.adapter.MenuAdapter;

public class MarginDebtQueryMenu extends DelegateBaseActivity implements DzhHeader.HeaderCallback, DzhHeader.HeaderButtonListener {
    public DzhHeader header;
    public String[] menuItems;

    /**
     * Reads the tapped row's label text and forwards it without its prefix.
     */
    public class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
            String charSequence = ((TextView) view.findViewById(R.id.child_tv)).getText().toString();
            // The text after the first dot is kept: for "3.abc", indexOf gives 1 and substring(2)
            // gives "abc". With no dot, indexOf returns -1, so substring(0) keeps the whole label.
            MarginDebtQueryMenu marginDebtQueryMenu = MarginDebtQueryMenu.this;
            // Items are shown with a numbered prefix like "1."
            marginDebtQueryMenu.openQueryPage(charSequence.substring(charSequence.indexOf(".") + 1));
        }
    }

    /**
     * The array is loaded on the first call and then reused from the field for the rest of this
     * instance.
     */
    public final String[] getMenuItems() {
        if (this.menuItems == null) {
            this.menuItems = getResources().getStringArray(R.array.MarginDebtQueryMenu);
        }
        return this.menuItems;
    }

    /**
     * Compares the label with resource strings, so menu entries (after their prefix) must match
     * these strings exactly. Only the first match starts a screen; each match sends its own
     * id_Mark. A label matching nothing starts nothing.
     */
    public void openQueryPage(String str) {
        Bundle bundle = new Bundle();
        if (str.equals(getString(R.string.MarginDebtQueryMenu_WLJRZFZ))) {
            bundle.putInt("id_Mark", 12126);
            bundle.putInt("mark_type", 1);
            bundle.putString("name_Mark", str);
            startActivity(MarginQueryActivity.class, bundle);
        } else if (str.equals(getString(R.string.MarginDebtQueryMenu_WLJRQFZ))) {
            bundle.putInt("id_Mark", 12028);
            bundle.putInt("mark_type", 1);
            bundle.putString("name_Mark", str);
            startActivity(MarginQueryActivity.class, bundle);
        } else if (str.equals(getString(R.string.MarginDebtQueryMenu_YLJRZFZ))) {
            bundle.putInt("id_Mark", 12322);
            bundle.putInt("mark_type", 1);
            bundle.putString("name_Mark", str);
            startActivity(MarginQueryActivity.class, bundle);
        } else if (str.equals(getString(R.string.MarginDebtQueryMenu_YLJRQFZ))) {
            bundle.putInt("id_Mark", 12324);
            bundle.putInt("mark_type", 1);
            bundle.putString("name_Mark", str);
            startActivity(MarginQueryActivity.class, bundle);
        } else if (str.equals(getString(R.string.MarginCommonQueryMenu_FZBDLS))) {
            bundle.putInt("id_Mark", 12320);
            bundle.putInt("mark_type", 1);
            bundle.putString("name_Mark", str);
            startActivity(MarginQueryActivity.class, bundle);
        } else if (str.equals(getString(R.string.MarginCommonQueryMenu_DRFZCX))) {
            bundle.putInt("id_Mark", 12240);
            bundle.putInt("mark_type", 1);
            bundle.putString("name_Mark", str);
            startActivity(MarginQueryActivity.class, bundle);
        }
    }

    public void setupViews() {
        // The layout must be set before findViewById. The header is created with this activity as
        // both its callback and listener.
        setContentView(R.layout.trade_margin_debt_menu);
        this.header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        this.header.create(this, this);
        ListView listView = (ListView) findViewById(R.id.lv);
        listView.setAdapter(new MenuAdapter(this, getMenuItems()));
        listView.setOnItemClickListener(new ItemClickListener());
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        this.header.applyLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo headerTitleInfo) {
        String string = getString(R.string.MarginCommonQueryMenu_HYCX);
        headerTitleInfo.flags = 40;
        headerTitleInfo.title = string;
        headerTitleInfo.listener = this;
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
        this.header = dzhHeader;
    }

    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
        setupViews();
    }

    @Override
    public boolean OnChildClick(View view) {
        // Only tag 0 finishes the screen; both paths return false.
        if (((Integer) view.getTag()).intValue() != 0) {
            return false;
        }
        finish();
        return false;
    }
}
