package com.android.dazhihui.ui.delegate.domain;

/** A logged-in trade account as the quick-trade widget lists it: account, type, user name and password. */
public class TradeAccountInfo {
    private final String account;
    private final int accountType;
    private final String userName;
    private final String password;

    public TradeAccountInfo(String account, int accountType, String userName, String password) {
        this.account = account;
        this.accountType = accountType;
        this.userName = userName;
        this.password = password;
    }

    public String getAccount() {
        return account;
    }

    public int getAccountType() {
        return accountType;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }
}
