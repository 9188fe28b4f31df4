/*
 * Holds the values of the trade login form as the page collects them. Setters fill each field and
 * getters hand the values to the login request. No validation is done, so every string stays null
 * until set and mode stays 0.
 */
package com.android.dazhihui.ui.delegate.core;

/** The login form of the trade login page: mobile binding, account, password, branch and verify code. */
public class AccountInfo {
    private String mobile;
    private String token;
    private String account;
    private String password;
    private String departCode;
    private String departName;
    private String accountTypeId;
    private String accountTypeName;
    /**
     * Plain int with no unset marker, so an unset mode reads as 0, the same as an explicit 0.
     */
    private int mode;
    private String version;
    /**
     * Kept separately from verifyCode, so the code alone does not say which kind of factor it
     * answers.
     */
    private String verifyType;
    private String verifyCode;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    /**
     * Stored as given; trimming or checking for empty input is left to the caller.
     */
    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDepartCode(String departCode) {
        this.departCode = departCode;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public void setAccountTypeId(String accountTypeId) {
        this.accountTypeId = accountTypeId;
    }

    public void setAccountTypeName(String accountTypeName) {
        this.accountTypeName = accountTypeName;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVerifyType(String verifyType) {
        this.verifyType = verifyType;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getDepartCode() {
        return departCode;
    }

    public String getDepartName() {
        return departName;
    }

    public String getAccountTypeId() {
        return accountTypeId;
    }

    public String getAccountTypeName() {
        return accountTypeName;
    }

    public String getVerifyType() {
        return verifyType;
    }

    public String getVerifyCode() {
        return verifyCode;
    }
}
