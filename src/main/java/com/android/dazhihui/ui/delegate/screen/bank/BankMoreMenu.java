/*
 * Builds the bank-transfer "more" menu as a numbered list of entries loaded from a string array
 * resource, each opening a query, transfer or reservation screen. initViews, run from onInit,
 * loads the labels, prefixes them with their position and binds them to a MenuListAdapter. A tap
 * strips the number again, and openMenuItem matches the bare label against string resources to
 * pick the target screen and its bundle. The header is set up in initViews and refreshed on each
 * data update.
 */
package com.android.dazhihui.ui.delegate.screen.bank;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.ui.delegate.adapter.MenuListAdapter;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.cashbao.CashBaoAppointment;
import com.android.dazhihui.ui.delegate.screen.cashbao.CashBaoHandler;
import com.android.dazhihui.ui.delegate.screen.cashbao.CashBaoHandlerReservation;
import com.android.dazhihui.ui.delegate.screen.cashbao.CashBaoQuirys;
import com.android.dazhihui.ui.screen.ScreenEvent;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.R;

public class BankMoreMenu extends DelegateBaseActivity implements DzhHeader.HeaderClickListener, DzhHeader.OnHeaderActionListener {
    public static Integer defaultMark = Integer.valueOf(1);
    public static boolean enabled = false;
    private DzhHeader header;
    private String[] menuItems;

    class BankMoreItemClickListener implements AdapterView.OnItemClickListener {
        BankMoreItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Worked case: the third row shows "3.X", indexOf(".") is 1, and substring(2) yields
            // "X". For the tenth row, "10.X", the cut falls after index 2. Only the first dot is
            // used, so dots later in a label survive.
            String menuName = ((TextView) view.findViewById(R.id.child_tv)).getText().toString();
            // strip the "n." numbering prefix
            BankMoreMenu.this.openMenuItem(menuName.substring(menuName.indexOf(".") + 1));
        }
    }

    /**
     * Reads the array once and keeps it in menuItems, so later calls return that same array,
     * already prefixed.
     */
    private String[] loadMenuItems() {
        Resources res = getResources();
        if (this.menuItems == null) {
            this.menuItems = res.getStringArray(R.array.TradeYZZZ);
        }
        return this.menuItems;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        initViews();
    }

    public void initViews() {
        setContentView(R.layout.trade_fundmenu);
        this.header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        this.header.setup(this, this);
        ListView listView = (ListView) findViewById(R.id.FundMenu_ListView);
        this.menuItems = loadMenuItems();
        // prefix each entry with its 1-based position
        for (int i = 0; i < this.menuItems.length; i++) {
            String[] strArr = this.menuItems;
            // The array is edited in place, so menuItems itself holds the numbered labels that the
            // adapter shows.
            strArr[i] = (i + 1) + "." + this.menuItems[i];
        }
        MenuListAdapter adapter = new MenuListAdapter(this, this.menuItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new BankMoreItemClickListener());
    }

    /**
     * Labels are compared with string resources, so each entry of the menu array must equal one of
     * these resources exactly. An unmatched label starts nothing.
     */
    public void openMenuItem(String menuName) {
        Bundle bundle = new Bundle();
        Resources res = getResources();
        if (menuName.equals(res.getString(R.string.HZ_ZJZHMX))) {
            // The three history queries share BankQueryActivity and differ only in id_Mark (12092,
            // 12098, 12096). These are the same values that BankQueryFragment switches on.
            bundle.putInt("id_Mark", 12092);
            bundle.putInt("mark_type", 1);
            bundle.putString("name_Mark", res.getString(R.string.HZ_ZJZHMX));
            startScreen(BankQueryActivity.class, bundle);
        } else if (menuName.equals(res.getString(R.string.HZ_ZJGJ))) {
            startScreen(BankCapitalMerge.class);
        } else if (menuName.equals(res.getString(R.string.HZ_ZJDB))) {
            startScreen(BankCapitalTransfer.class);
        } else if (menuName.equals(res.getString(R.string.HZ_DRDBLS))) {
            bundle.putInt("id_Mark", 12098);
            bundle.putInt("mark_type", 1);
            bundle.putString("name_Mark", res.getString(R.string.HZ_DRDBLS));
            startScreen(BankQueryActivity.class, bundle);
        } else if (menuName.equals(res.getString(R.string.HZ_LSDBLS))) {
            bundle.putInt("id_Mark", 12096);
            bundle.putInt("mark_type", 1);
            bundle.putString("name_Mark", res.getString(R.string.HZ_LSDBLS));
            startScreen(BankQueryActivity.class, bundle);
        } else if (menuName.equals(res.getString(R.string.CashBaoMenu_YYQK))) {
            // This entry picks its screen by app code. 8601 and 8662 open CashBaoHandler with
            // query_Mark 12318, and 8624 opens CashBaoHandlerReservation with the same marks. The
            // five codes in the next branch open CashBaoHandler with query_Mark 12300, and any
            // other code opens CashBaoAppointment with no bundle.
            if (AppConfig.getAppCode() == 8601 || AppConfig.getAppCode() == 8662) {
                bundle.putInt("id_Mark", 12312);
                bundle.putInt("query_Mark", 12318);
                bundle.putString("name_Mark", menuName);
                startScreen(CashBaoHandler.class, bundle);
            } else if (AppConfig.getAppCode() == 8624) {
                bundle.putInt("id_Mark", 12312);
                bundle.putInt("query_Mark", 12318);
                bundle.putString("name_Mark", menuName);
                startScreen(CashBaoHandlerReservation.class, bundle);
            } else if (AppConfig.getAppCode() == 8659 || AppConfig.getAppCode() == 8660 || AppConfig.getAppCode() == 8665 || AppConfig.getAppCode() == 8675 || AppConfig.getAppCode() == 8626) {
                bundle.putInt("id_Mark", 12312);
                bundle.putInt("query_Mark", 12300);
                bundle.putString("name_Mark", menuName);
                startScreen(CashBaoHandler.class, bundle);
            } else {
                startScreen(CashBaoAppointment.class);
            }
        } else if (menuName.equals(res.getString(R.string.CashBaoMenu_YYQKCX))) {
            bundle.putInt("id_Mark", 12314);
            bundle.putString("name_Mark", menuName);
            bundle.putInt("mark_type", 0);
            startScreen(CashBaoQuirys.class, bundle);
        }
    }

    @Override
    public boolean onHeaderLeftClick(View v) {
        // The view tag must be an Integer, or the cast throws. Tag 0 closes the screen, other tags
        // do nothing here, and false is returned either way.
        if (((Integer) v.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void configHeader(Context context, DzhHeader.HeaderConfig cfg) {
        cfg.type = 40;
        cfg.title = "银证转账-更多";
        cfg.listener = this;
    }

    @Override
    public void bindHeader(DzhHeader header) {
        this.header = header;
    }

    @Override
    protected void onDataUpdate(ScreenEvent screenEvent) {
        super.onDataUpdate(screenEvent);
        // Refreshes the header after the parent has handled the event, so header must already be
        // set by initViews or bindHeader.
        this.header.refresh();
    }
}
