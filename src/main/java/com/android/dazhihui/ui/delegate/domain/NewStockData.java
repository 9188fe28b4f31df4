/*
 * Carries one subscription record between the code that reads a lottery query reply and whatever
 * shows it. Every field is a String kept exactly as set: nothing is parsed, validated or
 * defaulted, so a getter returns null until its setter has run, and the class holds nothing beyond
 * its accessors.
 */
package com.android.dazhihui.ui.delegate.domain;

/**
 * A new-stock subscription record as the lottery queries list it: the stock, the subscription (time,
 * price, quantity, amount due and money usable), its allotted numbers (date, first number, count),
 * the lots won (date, count), and the status tip (6196) and trade-day flag (6197).
 */
public class NewStockData {
    private String stockName;
    private String stockCode;
    /**
     * The subscription time as text; no date or time format is enforced here, so any parsing or
     * comparison is up to the caller.
     */
    private String buyTime;
    private String buyPrice;
    private String buyNum;
    /**
     * needPay and canUseMoney stay text, so checking whether the usable money covers the amount
     * due means parsing both first.
     */
    private String needPay;
    private String canUseMoney;
    private String newStockTip;
    private String isTradeDay;
    /**
     * The allotment fields are independent of the subscription fields, so a record may carry one
     * group while the other is still null.
     */
    private String phTime;
    private String phBegin;
    private String phNum;
    /**
     * zqDate and zqNum hold the lots won; like every field they are null on a fresh instance.
     */
    private String zqDate;
    private String zqNum;

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(String buyTime) {
        this.buyTime = buyTime;
    }

    public String getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(String buyPrice) {
        this.buyPrice = buyPrice;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public String getNeedPay() {
        return needPay;
    }

    public void setNeedPay(String needPay) {
        this.needPay = needPay;
    }

    public void setCanUseMoney(String canUseMoney) {
        this.canUseMoney = canUseMoney;
    }

    public String getNewStockTip() {
        return newStockTip;
    }

    public void setNewStockTip(String newStockTip) {
        this.newStockTip = newStockTip;
    }

    public void setIsTradeDay(String isTradeDay) {
        this.isTradeDay = isTradeDay;
    }

    public String getPhTime() {
        return phTime;
    }

    public void setPhTime(String phTime) {
        this.phTime = phTime;
    }

    public String getPhBegin() {
        return phBegin;
    }

    public void setPhBegin(String phBegin) {
        this.phBegin = phBegin;
    }

    public String getPhNum() {
        return phNum;
    }

    public void setPhNum(String phNum) {
        this.phNum = phNum;
    }

    public String getZqDate() {
        return zqDate;
    }

    public void setZqDate(String zqDate) {
        this.zqDate = zqDate;
    }

    public String getZqNum() {
        return zqNum;
    }

    public void setZqNum(String zqNum) {
        this.zqNum = zqNum;
    }
}
