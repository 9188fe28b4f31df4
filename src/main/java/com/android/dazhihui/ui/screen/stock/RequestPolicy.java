package com.android.dazhihui.ui.screen.stock;

import android.text.TextUtils;

import com.android.dazhihui.ui.model.stock.StockVo;

/** Whether the chart screen may send the 3017 announcement request for a stock: one with a code. */
public final class RequestPolicy {
    private static final RequestPolicy INSTANCE = new RequestPolicy();

    public static RequestPolicy getInstance() {
        return INSTANCE;
    }

    public boolean allows(StockVo stockVo) {
        return stockVo != null && !TextUtils.isEmpty(stockVo.getCode());
    }
}
