/*
 * Holds one certificate-bound trade account, which the certificate screens pass to each other as
 * the Serializable extra KEY_XLAUTHACCOUNT. The identifying fields are fixed at construction. The
 * name, the PIN and its digest can be changed later, and two flags record whether the default-PIN
 * or the no-default-PIN dialog should be shown.
 */
package com.torvetor.trade.xiaolei.bean;

import java.io.Serializable;

/**
 * 证书认证账户：a trade account bound to a certificate, by broker (qsId), trade mode, account and
 * account type, with the name the certificate service knows it by and its PIN (plain, and as a
 * digest).
 */
public class XlAuthAccount implements Serializable {
    private final int qsId;
    private final int mode;
    private final String depart;
    private final String departCn;
    private final String account;
    private final String accountType;
    private String accountName;
    private String pin;
    /**
     * No constructor sets this, so it stays null until setShaPin is called.
     */
    private String shaPin;
    /**
     * Fixed at construction; the two shorter constructors set it to false.
     */
    private final boolean defaultPin;
    /**
     * Both dialog flags start false and change only through their setters.
     */
    private boolean showDefaultPinDialog;
    private boolean showNoDefaultPinDialog;

    public XlAuthAccount(int qsId, int mode, String depart, String departCn, String account, String accountType,
                         String accountName, String pin, boolean defaultPin) {
        this.qsId = qsId;
        this.mode = mode;
        this.depart = depart;
        this.departCn = departCn;
        this.account = account;
        this.accountType = accountType;
        this.accountName = accountName;
        this.pin = pin;
        this.defaultPin = defaultPin;
    }

    /**
     * Same as the full constructor, with defaultPin false.
     */
    public XlAuthAccount(int qsId, int mode, String depart, String departCn, String account, String accountType,
                         String accountName, String pin) {
        this(qsId, mode, depart, departCn, account, accountType, accountName, pin, false);
    }

    public XlAuthAccount(int qsId, int mode, String depart, String departCn, String account, String accountType,
                         String accountName) {
        // Uses an empty PIN rather than null, so getPin returns "" until setPin is called.
        this(qsId, mode, depart, departCn, account, accountType, accountName, "", false);
    }

    public int getQsId() {
        return qsId;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Returns the depart field; getDepartName returns its display form, departCn.
     */
    public String getDepartId() {
        return depart;
    }

    public String getDepartName() {
        return departCn;
    }

    public String getAccount() {
        return account;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getShaPin() {
        return shaPin;
    }

    public void setShaPin(String shaPin) {
        this.shaPin = shaPin;
    }

    public boolean isDefaultPin() {
        return defaultPin;
    }

    public boolean isShowDefaultPinDialog() {
        return showDefaultPinDialog;
    }

    public void setShowDefaultPinDialog(boolean show) {
        showDefaultPinDialog = show;
    }

    public boolean isShowNoDefaultPinDialog() {
        return showNoDefaultPinDialog;
    }

    public void setShowNoDefaultPinDialog(boolean show) {
        showNoDefaultPinDialog = show;
    }
}
