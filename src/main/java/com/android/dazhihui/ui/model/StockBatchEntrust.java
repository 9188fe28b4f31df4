package com.android.dazhihui.ui.model;

/**
 * One row of a one-key (batch) subscription: the stock, its price and account type, the quantity
 * available and the quantity to subscribe, its price limits, whether it is ticked, and its row in the
 * reply it came from.
 */
public class StockBatchEntrust {
    private int index;
    private String name;
    private String code;
    private String price;
    private String accountType;
    private String avanum;
    private String num;
    private String upperLimit;
    private String lowerLimit;
    private boolean ischecked;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAvanum() {
        return avanum;
    }

    public void setAvanum(String avanum) {
        this.avanum = avanum;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setUpperLimit(String upperLimit) {
        this.upperLimit = upperLimit;
    }

    public void setLowerLimit(String lowerLimit) {
        this.lowerLimit = lowerLimit;
    }

    public boolean ischecked() {
        return ischecked;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }
}
