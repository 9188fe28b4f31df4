/*
 * Shows one of two margin menus, chosen by the mark_type extra: a repayment list or a settings
 * list. When trade settings are enabled, the settings list gets an extra trade-setting entry.
 * Tapping an item matches its label against resource strings and starts the matching screen.
 * Repayment items open MarginCommonScreen2 with mode and type, or MarginCommonStockCopy with
 * trade_type and tab_index, depending on isMarketNewStyleSupported. The title comes from the
 * name_Mark extra.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.AppropriatenessMenu;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.RiskAbilityQuery;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.trade.TradeSettingActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.torvetor.trade.entrust.margin.MarginCommonStockCopy;
import com.torvetor.trade.pswchange.PswChangeActivity;

import com.android.dazhihui.ui.delegate.adapter.MenuAdapter;
import app.trade.TradeHelper;
import app.util.FeatureConfig;
import com.blankj.utilcode.util.ArrayUtils;

import torvetor.util.constant.TradeBussinessTypeEnum;

public class MarginHKHQMenu extends DelegateBaseActivity implements DzhHeader.HeaderCallback, DzhHeader.HeaderButtonListener {
    public DzhHeader header;
    public ListView listView;
    public String[] menuItems;
    /**
     * Defaults to the repayment menu when no extras arrive.
     */
    public String markType = "0";
    public String title;

    public class MenuItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
            String charSequence = ((TextView) view.findViewById(R.id.child_tv)).getText().toString();
            Bundle bundle = new Bundle();
            // The first pair of labels maps to mode 2 or trade_type 2, and the second pair to mode
            // 3 or trade_type 3. On the old screen, type 0 and 1 pick the first or second variant;
            // the new screen expresses this with tab_index absent or set to 1. For example, MQHK
            // on the new style sends trade_type 2 and tab_index 1.
            if (charSequence.equals(MarginHKHQMenu.this.getResources().getString(R.string.MarginMenuMain_XJHK))) {
                if (!FeatureConfig.isMarketNewStyleSupported()) {
                    bundle.putInt("mode", 2);
                    bundle.putInt("type", 0);
                    MarginHKHQMenu.this.startActivity(MarginCommonScreen2.class, bundle);
                } else {
                    bundle.putInt("trade_type", 2);
                    MarginHKHQMenu.this.startActivity(MarginCommonStockCopy.class, bundle);
                }
            } else if (charSequence.equals(MarginHKHQMenu.this.getResources().getString(R.string.MarginMenuMain_MQHK))) {
                if (!FeatureConfig.isMarketNewStyleSupported()) {
                    bundle.putInt("mode", 2);
                    bundle.putInt("type", 1);
                    MarginHKHQMenu.this.startActivity(MarginCommonScreen2.class, bundle);
                } else {
                    bundle.putInt("trade_type", 2);
                    bundle.putInt("tab_index", 1);
                    MarginHKHQMenu.this.startActivity(MarginCommonStockCopy.class, bundle);
                }
            } else if (charSequence.equals(MarginHKHQMenu.this.getResources().getString(R.string.MarginMenuMain_XQHH))) {
                if (!FeatureConfig.isMarketNewStyleSupported()) {
                    bundle.putInt("mode", 3);
                    bundle.putInt("type", 0);
                    MarginHKHQMenu.this.startActivity(MarginCommonScreen2.class, bundle);
                } else {
                    bundle.putInt("trade_type", 3);
                    MarginHKHQMenu.this.startActivity(MarginCommonStockCopy.class, bundle);
                }
            } else if (charSequence.equals(MarginHKHQMenu.this.getResources().getString(R.string.MarginMenuMain_MQHQ))) {
                if (!FeatureConfig.isMarketNewStyleSupported()) {
                    bundle.putInt("mode", 3);
                    bundle.putInt("type", 1);
                    MarginHKHQMenu.this.startActivity(MarginCommonScreen2.class, bundle);
                } else {
                    bundle.putInt("trade_type", 3);
                    bundle.putInt("tab_index", 1);
                    MarginHKHQMenu.this.startActivity(MarginCommonStockCopy.class, bundle);
                }
            } else if (charSequence.equals(MarginHKHQMenu.this.getResources().getString(R.string.TradeMenu_Appropriateness))) {
                // Flag 8650 opens the risk-ability query directly; every other flag opens the
                // appropriateness menu.
                if (FeatureConfig.getFlag() == 8650) {
                    MarginHKHQMenu.this.startActivity(RiskAbilityQuery.class);
                } else {
                    MarginHKHQMenu.this.startActivity(AppropriatenessMenu.class);
                }
            } else if (charSequence.equals(MarginHKHQMenu.this.getResources().getString(R.string.MarginMenuMain_XGZJMM))) {
                bundle.putSerializable("type", TradeBussinessTypeEnum.PSW_CHANGE_TYPE.PSW_CHANGE_TYPE_CAPTIAL);
                MarginHKHQMenu.this.startActivity(PswChangeActivity.class, bundle);
            } else if (charSequence.equals(MarginHKHQMenu.this.getResources().getString(R.string.TradeMenu_Trade_Setting))) {
                MarginHKHQMenu.this.startActivity(TradeSettingActivity.class);
            }
        }
    }

    public final void initViews() {
        this.header = (DzhHeader) findViewById(R.id.header);
        this.listView = (ListView) findViewById(R.id.listview);
    }

    public final void setupMenu() {
        // Extras are read before header.create is called, and createTitleObj reads title. With no
        // extras, title stays null and markType stays "0".
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.title = extras.getString("name_Mark", getString(R.string.MarginMenuMain_HKHQ));
            this.markType = extras.getString("mark_type", "0");
        }
        this.header.create(this, this);
        // "0": repayment menu, "1": settings menu
        if (this.markType.equals("0")) {
            if (this.menuItems == null) {
                this.menuItems = getResources().getStringArray(R.array.MarginHKHQMenu);
            }
        } else if (this.markType.equals("1")) {
            // With trade settings enabled, the list is rebuilt on every call by appending the
            // trade-setting label to the settings array. Otherwise the array is loaded once and
            // cached.
            if (TradeHelper.isTradeSettingEnabled()) {
                String[] stringArray = getResources().getStringArray(R.array.MarginSettingsMenu);
                if (stringArray != null) {
                    this.menuItems = ArrayUtils.add(stringArray, new String[]{getResources().getString(R.string.TradeMenu_Trade_Setting)});
                }
            } else if (this.menuItems == null) {
                this.menuItems = getResources().getStringArray(R.array.MarginSettingsMenu);
            }
        }
        // A markType other than "0" or "1" leaves menuItems as it was, which is null on the first
        // call.
        this.listView.setAdapter(new MenuAdapter(this, this.menuItems));
        this.listView.setOnItemClickListener(new MenuItemClickListener());
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        this.header.applyLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo headerTitleInfo) {
        headerTitleInfo.flags = 40;
        headerTitleInfo.title = this.title;
        headerTitleInfo.listener = this;
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
        this.header = dzhHeader;
    }

    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
        // The layout is set before initViews so its findViewById calls can resolve.
        setContentView(R.layout.trade_margin_special_menu);
        initViews();
        setupMenu();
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
