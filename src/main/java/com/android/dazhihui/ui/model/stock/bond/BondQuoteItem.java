package com.android.dazhihui.ui.model.stock.bond;

/**
 * One quote (申报) of the 3354/3356/3375 replies: the buy and the sell side of a declaration.
 * Prices carry priceDecimal decimals, yield rates are scaled by 1e6, times are seconds.
 */
public class BondQuoteItem {
    public int key;
    public int declareType;
    public int declareTime;
    public int priceDecimal;

    public long buyPrice;
    public int buyYieldRate;
    public long buyVolume;
    public long buyTime;
    public String buySubjectCode;
    public String buyTraderCode;
    public long buySettlementPeriod;
    public int buySettlementType;
    public byte buyDealDetail;
    public long buyDealVolume;
    public long buyRevokeVolume;

    public long sellPrice;
    public int sellYieldRate;
    public long sellVolume;
    public long sellTime;
    public String sellSubjectCode;
    public String sellTraderCode;
    public long sellSettlementPeriod;
    public int sellSettlementType;
    public byte sellDealDetail;
    public long sellDealVolume;
    public long sellRevokeVolume;

    @Override
    public String toString() {
        return "BondQuoteItem{key=" + key + ", declareType=" + declareType + ", buyPrice=" + buyPrice
                + ", sellPrice=" + sellPrice + '}';
    }
}
