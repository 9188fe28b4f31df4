/*
 * A plain holder of one row's text values. Every field has a getter and a setter, and nothing is
 * parsed, checked or converted on the way in or out.
 */
package com.android.dazhihui.ui.model;

/**
 * One row of the new-stock queries: 中签 (date, stock, lots won, price) and 配号 (first number,
 * count of numbers, date).
 */
public class NewStockQueryModel {
    /**
     * Every field starts null and stays null until its setter is called, so a getter can hand back
     * null for any value never filled.
     */
    private String stockName;
    private String stockCode;
    private String zqDate;
    private String zqNum;
    private String zqPrice;
    /**
     * Counts and numbers are kept as the text they were set to; a reader that needs arithmetic
     * must parse them itself.
     */
    private String beginPh;
    private String phNum;
    private String finishDate;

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

    public String getZqPrice() {
        return zqPrice;
    }

    public void setZqPrice(String zqPrice) {
        this.zqPrice = zqPrice;
    }

    public String getBeginPh() {
        return beginPh;
    }

    public void setBeginPh(String beginPh) {
        this.beginPh = beginPh;
    }

    public String getPhNum() {
        return phNum;
    }

    public void setPhNum(String phNum) {
        this.phNum = phNum;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }
}
