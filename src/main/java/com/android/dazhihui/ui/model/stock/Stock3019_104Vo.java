/*
 * Holds one tracked stock's code, flag value, concept tags and an optional Stock3413Vo that
 * supplies its price and rate; setters fill it and the getters feed display code.
 */
package com.android.dazhihui.ui.model.stock;

import java.util.List;

/**
 * 3019-104 用户跟踪股
 */

public class Stock3019_104Vo {
    //股票代码
    private String code;
    //负面信息标记 溢价/贴现
    private int lzg;
    //是否是自选股
    private boolean isSelfStock;
    //概念
    private List<String> tag;

    //最新价/涨幅
    private Stock3413Vo holderStock;

    public String getCode() {
        return code;
    }

    public Stock3413Vo getHolderStock() {
        return holderStock;
    }

    public int getLzg() {
        return lzg;
    }

    /**
     * True when the stored flag is set or SelfSelectedStockManager's exitSelfStock reports the
     * code, so a stock added elsewhere reads as selected without a call to setSelfStock.
     */
    public boolean isSelfStock() {
        return isSelfStock || SelfSelectedStockManager.getInstance().exitSelfStock(code);
    }

    public List<String> getTag() {
        return tag;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setHolderStock(Stock3413Vo holderStock) {
        this.holderStock = holderStock;
    }

    public void setLzg(int lzg) {
        this.lzg = lzg;
    }

    public void setSelfStock(boolean selfStock) {
        isSelfStock = selfStock;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }



    /**
     * Falls back to "--" when no holder stock is attached; getStockZf does the same for the rate.
     */
    public String getStockPrice() {
        if (holderStock == null) {
            return "--";
        }
        return holderStock.getStockPrice();
    }

    public String getStockZf() {
        if (holderStock == null) {
            return "--";
        }
        return holderStock.getStockRate();
    }


}
