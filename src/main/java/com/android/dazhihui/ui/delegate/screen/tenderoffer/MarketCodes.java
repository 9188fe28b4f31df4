/*
 * Tells whether a market code string is Shanghai or Shenzhen by converting it to an int and
 * comparing TradeHelper's market prefix with "SH" or "SZ".
 */
package com.android.dazhihui.ui.delegate.screen.tenderoffer;

import com.android.dazhihui.util.Functions;

import app.trade.TradeHelper;

/** The exchange a trade market code (field 1021) stands for. */
final class MarketCodes {
    private MarketCodes() {
    }

    static boolean isShanghaiMarket(String market) {
        return "SH".equals(TradeHelper.getMarketPrefix(Functions.toInt(market)));
    }

    static boolean isShenzhenMarket(String market) {
        return "SZ".equals(TradeHelper.getMarketPrefix(Functions.toInt(market)));
    }
}
