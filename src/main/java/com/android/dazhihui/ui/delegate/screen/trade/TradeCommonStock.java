package com.android.dazhihui.ui.delegate.screen.trade;

/**
 * The stock trade screen as the query pages drive it: they set the code (stockCode), account and
 * price of a row and switch to its buy (0) or sell (1) page. Opened with "type" (the first page),
 * "scode" and "saccount".
 */
public class TradeCommonStock extends TradeCommonStock2 {
    public String account;
    public String price;

    public void switchTradePage(int page) {
        stockPrice = price;
        showFragment(page, stockCode, null, account);
    }
}
