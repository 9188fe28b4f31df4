package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * Margin repay/short screen of two pages: 0 the entrust page, 1 the list to pick from (12154 the
 * lendable securities for mode 1, 12252 the debts for mode 3). "mode", "type" and "scode" go on to
 * the entrust page; a row picked in the list presets the code and value, then page 0 shows again.
 */
public class MarginCommonScreen2 extends com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity {
    /** The titles by mode and type, as the menus name the entries (their callers pass no "name_Mark"). */
    private static final String[][] TITLES = {{"融资买入"}, {"融券卖出"}, {"现金还款", "卖券还款"}, {"现券还券", "买券还券"}};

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

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo info) {
        super.createTitleObj(context, info);
        int mode = bundle.getInt("mode"), type = bundle.getInt("type");
        if (TextUtils.isEmpty(info.title) && mode >= 0 && mode < TITLES.length) {
            info.title = TITLES[mode][type == 1 ? TITLES[mode].length - 1 : 0];
        }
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
    public void createAndShow(int page) {
        super.createAndShow(page);
        // shown as a tab host shows its page (TradeTabBaseActivity): the entrust page's show() asks for its list (the
        // holdings under 融资买入, 融券卖出 and 卖券还款, the borrowed shares under 买券还券)
        if (currentFragment instanceof MarginGeneralEntrust) {
            MarginGeneralEntrust entrust = (MarginGeneralEntrust) currentFragment;
            getWindow().getDecorView().post(() -> {
                if (entrust.isAdded() && entrust.getView() != null) {
                    entrust.show();
                }
            });
        }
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
