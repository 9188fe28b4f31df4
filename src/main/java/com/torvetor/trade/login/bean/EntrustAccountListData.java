package com.torvetor.trade.login.bean;

import java.util.ArrayList;

/**
 * The trade accounts of one account mode, with their account numbers in the same order for the
 * account drop-down. A null list leaves both lists null.
 */
public class EntrustAccountListData {
    private final ArrayList<EntrustAccount> entrustAccountList;
    private ArrayList<String> accountList;

    public EntrustAccountListData(ArrayList<EntrustAccount> entrustAccountList) {
        this.entrustAccountList = entrustAccountList;
        if (entrustAccountList != null) {
            accountList = new ArrayList<>();
            for (EntrustAccount account : entrustAccountList) {
                accountList.add(account.getAccount());
            }
        }
    }

    public ArrayList<EntrustAccount> getEntrustAccountList() {
        return entrustAccountList;
    }

    public ArrayList<String> getAccountList() {
        return accountList;
    }
}
