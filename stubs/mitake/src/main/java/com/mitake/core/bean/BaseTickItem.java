// Stand-in for the Mitake quote SDK (proprietary, not served by any registry), written from the app's callers.
package com.mitake.core.bean;

/**
 * One deal: time, price, volume and status ("S" for a sell).
 */
public class BaseTickItem {

    private String transactionTime;
    private String transactionPrice;
    private String singleVolume;
    private String transactionStatus;

    public String getTransactionTime() {
        return transactionTime;
    }

    public String getTransactionPrice() {
        return transactionPrice;
    }

    public String getSingleVolume() {
        return singleVolume;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }
}
