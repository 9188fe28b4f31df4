package com.android.dazhihui.ui.delegate.domain;

import java.io.Serializable;

/**
 * The repo (国债逆回购) product a lending screen opens on: the code without market prefix and the name.
 */
public class NationalDebtStock implements Serializable {
    private String stockCode;
    private String stockName;

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }
}
