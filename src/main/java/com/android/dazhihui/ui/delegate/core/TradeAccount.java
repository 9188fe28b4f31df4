package com.android.dazhihui.ui.delegate.core;

/** A stored trade account: its account id and the entrust mode it logs in with. */
public class TradeAccount implements Cloneable {
    private String accountId = "";
    private int entrustMode;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public int getEntrustMode() {
        return entrustMode;
    }

    public void setEntrustMode(int entrustMode) {
        this.entrustMode = entrustMode;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
