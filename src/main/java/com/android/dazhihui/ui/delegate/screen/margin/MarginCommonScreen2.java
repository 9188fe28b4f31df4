package com.android.dazhihui.ui.delegate.screen.margin;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Margin repay/short screen of two pages: 0 the entrust page, 1 the list to pick from (12154 the
 * lendable securities for mode 1, 12252 the debts for mode 3). "mode", "type" and "scode" go on to
 * the entrust page; a row picked in the list presets the code and value, then page 0 shows again.
 */
public class MarginCommonScreen2 extends com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity {
    public String presetCode;
    public String presetValue;
    public String stockCode;
    public String defaultPrice;
    public String pendingPrice;
    public String carryOverValue;

    @Override
    public void init(Bundle savedInstanceState) {
        if (!getIntent().hasExtra("mark_type")) {
            getIntent().putExtra("mark_type", 0);
        }
        stockCode = getIntent().getStringExtra("scode");
        super.init(savedInstanceState);
    }

    /** Shows a page; a preset row becomes the entrust page's stock. */
    public void switchPage(int page) {
        if (page == 0 && presetCode != null) {
            stockCode = presetCode;
            defaultPrice = presetValue;
            presetCode = presetValue = null;
        }
        createAndShow(page);
    }

    @Override
    public Fragment createFragment(int page) {
        Bundle args = new Bundle(bundle);
        Fragment fragment;
        int mode = bundle.getInt("mode");
        if (page == 0) {
            // mode 0 融资买入, 1 融券卖出, 2 还款 (type 0 现金, 1 卖券), 3 还券 (type 0 现券, 1 买券)
            boolean direct = mode >= 2 && bundle.getInt("type") == 0;
            fragment = direct ? new app.trade.margin.entrust.MarginRepayFragment() : new MarginGeneralEntrust();
            args.putInt("type", direct ? mode - 2 : new int[] {2, 3, 5, 4}[mode]);
            if (direct && mode == 3) {
                // 现券还券 lists the securities owed (12370)
                args.putInt("category", 12370);
            }
        } else {
            if (mode != 1 && mode != 3) {
                return null;
            }
            args.putInt("category", mode == 1 ? 12154 : 12252);
            args.putBoolean("gotoFlag", true);
            fragment = new MarginQueryFragment();
        }
        fragment.setArguments(args);
        return fragment;
    }
}
