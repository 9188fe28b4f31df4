package com.android.dazhihui.ui.screen.stock.linkage;

import android.content.Context;
import android.text.TextUtils;

import com.android.dazhihui.ui.model.stock.StockVo;

import app.util.StockNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 股债联动: a convertible bond and its stock opened together in the chart screen, the bond first;
 * the chart pages between the two as it does through any stock list.
 */
public final class StockBondLinkageScreen {
    private StockBondLinkageScreen() {
    }

    public static void startScreen(Context context, String bondCode, String stockCode) {
        List<StockVo> stocks = new ArrayList<StockVo>();
        if (!TextUtils.isEmpty(bondCode)) {
            stocks.add(new StockVo("", bondCode, 1, false));
        }
        if (!TextUtils.isEmpty(stockCode)) {
            stocks.add(new StockVo("", stockCode, 1, false));
        }
        StockNavigator.openStockList(context, stocks, 0, null);
    }
}
