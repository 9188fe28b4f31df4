package com.android.dazhihui.ui.model.stock.market;

/** 行情列表项点击: 打开第 position 只股票的分时 */
public interface MarketAdapterItmeOnClickListener {
    void gotoMinute(int position, int type);
}
