/*
 * Shows the special margin menu as a list filled from a string array and opens a screen for the
 * tapped row. Rows are matched by their displayed text against string resources, not by position.
 * Each bundle built here sets special_flag to true. The trade rows go to MarginCommonStockCopy
 * with trade_type, plus tab_index on some rows, when the new market style is supported, and
 * otherwise to MarginCommonScreen2 with mode and type. Two query rows open MarginQueryActivity,
 * and the vote row opens its screen with no bundle.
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
import com.android.dazhihui.ui.delegate.screen.vote.VoteShareholderMeetingChioceScreen;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.torvetor.trade.entrust.margin.MarginCommonStockCopy;

import com.android.dazhihui.ui.delegate.adapter.MenuAdapter;
import app.util.FeatureConfig;

public class MarginSpecialMenu extends DelegateBaseActivity implements DzhHeader.HeaderCallback, DzhHeader.HeaderButtonListener {
    /**
     * Taken from the layout in findViews and may be replaced when the header reports itself
     * through getTitle.
     */
    public DzhHeader header;
    public ListView listView;
    /**
     * Loaded from resources in initViews only while still null, so a value assigned earlier is
     * kept.
     */
    public String[] menuItems;

    @Override
    public void init(Bundle savedInstanceState) {
        // The order matters: initViews uses header and listView, so the layout must be set and
        // findViews run before it.
        super.init(savedInstanceState);
        setContentView(R.layout.trade_margin_special_menu);
        findViews();
        initViews();
    }

    public final void findViews() {
        this.header = (DzhHeader) findViewById(R.id.header);
        this.listView = (ListView) findViewById(R.id.listview);
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo info) {
        info.style = 40;
        info.title = "专项融资融券";
        info.listener = this;
    }

    @Override
    public void getTitle(DzhHeader title) {
        this.header = title;
    }

    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        // The header must already be set here, because it is refreshed right after the base class
        // applies the new look.
        this.header.refreshLookFace();
    }

    @Override
    public boolean OnChildClick(View v) {
        // Only tag 0, which closes the screen, is handled; the method always returns false.
        switch (((Integer) v.getTag()).intValue()) {
            case 0:
                finish();
                break;
        }
        return false;
    }

    public final void initViews() {
        // This activity acts as both the header callback and the button listener, which routes the
        // header to getTitle and its clicks to OnChildClick.
        this.header.setup(this, this);
        if (this.menuItems == null) {
            this.menuItems = getResources().getStringArray(R.array.MarginSprcialMenu);
        }
        this.listView.setAdapter(new MenuAdapter(this, this.menuItems));
        this.listView.setOnItemClickListener(new MenuItemClickListener());
    }

    public class MenuItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row's child_tv text is the key, so the rows built by MenuAdapter must contain
            // that view id and show exactly the resource strings compared below.
            String key = ((TextView) view.findViewById(R.id.child_tv)).getText().toString();
            Bundle bundle = new Bundle();
            // MarginQueryActivity.createFragment copies a special_flag from its own bundle into
            // the fragment's arguments, defaulting to false.
            bundle.putBoolean("special_flag", true);
            if (key.equals(MarginSpecialMenu.this.getResources().getString(R.string.MarginSprcialMenu_RZMR))) {
                // In every trade row below, the old-style mode equals the new-style trade_type,
                // and type 1 marks the rows that add tab_index 1 in the new style. For example,
                // this row sends trade_type 0, or mode 0 with type 0.
                if (FeatureConfig.isMarketNewStyleSupported()) {
                    bundle.putInt("trade_type", 0);
                    MarginSpecialMenu.this.startActivity(MarginCommonStockCopy.class, bundle);
                } else {
                    bundle.putInt("mode", 0);
                    bundle.putInt("type", 0);
                    MarginSpecialMenu.this.startActivity(MarginCommonScreen2.class, bundle);
                }
            } else if (key.equals(MarginSpecialMenu.this.getResources().getString(R.string.MarginSprcialMenu_RQMC))) {
                if (FeatureConfig.isMarketNewStyleSupported()) {
                    bundle.putInt("trade_type", 1);
                    MarginSpecialMenu.this.startActivity(MarginCommonStockCopy.class, bundle);
                } else {
                    bundle.putInt("mode", 1);
                    bundle.putInt("type", 0);
                    MarginSpecialMenu.this.startActivity(MarginCommonScreen2.class, bundle);
                }
            } else if (key.equals(MarginSpecialMenu.this.getResources().getString(R.string.MarginSprcialMenu_MQHQ))) {
                if (FeatureConfig.isMarketNewStyleSupported()) {
                    // This row and the next share trade_type 3 and differ only in tab_index 1,
                    // which the next row leaves out; the two trade_type 2 rows further down differ
                    // the same way.
                    bundle.putInt("trade_type", 3);
                    bundle.putInt("tab_index", 1);
                    MarginSpecialMenu.this.startActivity(MarginCommonStockCopy.class, bundle);
                } else {
                    bundle.putInt("mode", 3);
                    bundle.putInt("type", 1);
                    MarginSpecialMenu.this.startActivity(MarginCommonScreen2.class, bundle);
                }
            } else if (key.equals(MarginSpecialMenu.this.getResources().getString(R.string.MarginSprcialMenu_XQHQ))) {
                if (FeatureConfig.isMarketNewStyleSupported()) {
                    bundle.putInt("trade_type", 3);
                    MarginSpecialMenu.this.startActivity(MarginCommonStockCopy.class, bundle);
                } else {
                    bundle.putInt("mode", 3);
                    bundle.putInt("type", 0);
                    MarginSpecialMenu.this.startActivity(MarginCommonScreen2.class, bundle);
                }
            } else if (key.equals(MarginSpecialMenu.this.getResources().getString(R.string.MarginSprcialMenu_XJHK))) {
                if (FeatureConfig.isMarketNewStyleSupported()) {
                    bundle.putInt("trade_type", 2);
                    MarginSpecialMenu.this.startActivity(MarginCommonStockCopy.class, bundle);
                } else {
                    bundle.putInt("mode", 2);
                    bundle.putInt("type", 0);
                    MarginSpecialMenu.this.startActivity(MarginCommonScreen2.class, bundle);
                }
            } else if (key.equals(MarginSpecialMenu.this.getResources().getString(R.string.MarginSprcialMenu_MQHK))) {
                if (FeatureConfig.isMarketNewStyleSupported()) {
                    bundle.putInt("trade_type", 2);
                    bundle.putInt("tab_index", 1);
                    MarginSpecialMenu.this.startActivity(MarginCommonStockCopy.class, bundle);
                } else {
                    bundle.putInt("mode", 2);
                    bundle.putInt("type", 1);
                    MarginSpecialMenu.this.startActivity(MarginCommonScreen2.class, bundle);
                }
            } else if (key.equals(MarginSpecialMenu.this.getResources().getString(R.string.MarginSprcialMenu_GFCX))) {
                // Both query rows pass the row text as name_Mark with mark_type 1 and differ only
                // in id_Mark (22016 here, 22018 next).
                bundle.putString("name_Mark", key);
                bundle.putInt("id_Mark", 22016);
                bundle.putInt("mark_type", 1);
                MarginSpecialMenu.this.startActivity(MarginQueryActivity.class, bundle);
            } else if (key.equals(MarginSpecialMenu.this.getResources().getString(R.string.MarginSprcialMenu_ZJCX))) {
                bundle.putString("name_Mark", key);
                bundle.putInt("id_Mark", 22018);
                bundle.putInt("mark_type", 1);
                MarginSpecialMenu.this.startActivity(MarginQueryActivity.class, bundle);
            } else if (key.equals(MarginSpecialMenu.this.getResources().getString(R.string.TradeMenu_VoteShareholderMeeting))) {
                // This launch carries no bundle, so special_flag is not passed. A key that matches
                // no branch does nothing.
                MarginSpecialMenu.this.startActivity(VoteShareholderMeetingChioceScreen.class);
            }
        }
    }
}
