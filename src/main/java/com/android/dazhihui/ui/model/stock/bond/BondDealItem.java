package com.android.dazhihui.ui.model.stock.bond;

/**
 * One deal (成交) of the 3353 replies. price and limitPrice carry priceDecimal decimals, rate is
 * the yield scaled by 1e6, time is in seconds; orderType is 48 for a deal and 67 for a revoke.
 */
public class BondDealItem {
    public int key;
    public int time;
    public long price;
    public int priceDecimal;
    public long volume;
    public int rate;
    public int dealType;
    public int biddingDealType;
    public long period;
    public int settlement;
    public byte orderType;
    public String sessionCode;
    public long limitPrice;

    @Override
    public String toString() {
        return "BondDealItem{key=" + key + ", time=" + time + ", price=" + price + ", volume=" + volume + '}';
    }
}
