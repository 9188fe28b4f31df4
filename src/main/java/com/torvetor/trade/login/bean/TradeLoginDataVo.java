/*
 * Holds the data of one trade login as a serializable, cloneable value object: phone credentials,
 * account and department details, verification mode, PIN, token and local-check flags. Most string
 * fields start as empty strings. Most of their setters ignore null, so the getter keeps returning
 * the previous value, while a few setters store null as given. toXlAuthAccount copies a subset of
 * the fields, plus FeatureConfig.getFlag(), into an XlAuthAccount.
 */
package com.torvetor.trade.login.bean;

import com.torvetor.trade.xiaolei.bean.XlAuthAccount;

import app.util.FeatureConfig;

import java.io.Serializable;

public class TradeLoginDataVo implements Cloneable, Serializable
{

    /**
     * Empty defaults mean these getters return "" rather than null until something is set.
     */
    private String mMobilePhone = "";
    private String mMobilePassword = "";
    /**
     * Defaults to 0 until setTradeMode is called.
     */
    private int mTradeMode;
    private String mAccount = "";
    private String mAccountName = "";
    private String mAccountPassword = "";
    private String mEntrustName = "";
    private String mAccountType = "";
    private String mVerifyMode = "";
    private String mVerifyModeName = "";
    private String mVerifyEXPassword = "";
    private String mDepart = "";
    private String mDepart_H5 = "";
    private String mDepartCNName = "";
    private String mAccountTypeCNName = "";
    private String mPin = "";
    private String mAccountNameFromXlauth = "";
    /**
     * Starts true, so it reads as passed until a caller sets it false.
     */
    private boolean isLocalVerifyRight = true;
    private boolean isLocalInputEmpty = false;
    private boolean isOpenFinger = false;
    /**
     * Has no initializer, so getTicketFromXlauth returns null until setTicketFromXlauth runs.
     */
    private String mTicketFromXlanth;//小雷认证返回来的Ticket
    private String mToken = "";

    public String getAccount()
    {
        return mAccount;
    }

    public String getAccountName()
    {
        return mAccountName;
    }

    public String getAccountPassword()
    {
        return mAccountPassword;
    }

    public String getAccountType()
    {
        return mAccountType;
    }

    public String getAccountTypeCNName()
    {
        return mAccountTypeCNName;
    }

    public String getDepart()
    {
        return mDepart;
    }

    public String getDepartCNName()
    {
        return mDepartCNName;
    }

    public String getEntrustName()
    {
        return mEntrustName;
    }

    public String getmDepart_H5()
    {
        return mDepart_H5;
    }

    public String getMobilePassword()
    {
        return mMobilePassword;
    }

    /**
     * A null argument is ignored and the previous value is kept; the other null-checked setters
     * below follow the same rule.
     */
    public void setMobilePassword(String mobilePassword)
    {
        if (mobilePassword != null)
            mMobilePassword = mobilePassword;
    }

    public String getMobilePhone()
    {
        return mMobilePhone;
    }

    public void setMobilePhone(String mobilePhone)
    {
        if (mobilePhone != null)
            mMobilePhone = mobilePhone;
    }

    public String getPin()
    {
        return mPin;
    }

    /**
     * No null guard: setPin(null) makes getPin return null, and toXlAuthAccount then passes null
     * on.
     */
    public void setPin(String pin)
    {
        mPin = pin;
    }

    public String getAccountNameFromXlauth()
    {
        return mAccountNameFromXlauth;
    }

    public void setAccountNameFromXlauth(String accountNameFromXlauth)
    {
        mAccountNameFromXlauth = accountNameFromXlauth;
    }

    public String getTicketFromXlauth()
    {
        return mTicketFromXlanth;
    }

    public void setTicketFromXlauth(String ticketFromSLEI)
    {
        mTicketFromXlanth = ticketFromSLEI;
    }

    public boolean isLocalVerifyRight()
    {
        return isLocalVerifyRight;
    }

    public void setLocalVerifyRight(boolean localVerifyRight)
    {
        isLocalVerifyRight = localVerifyRight;
    }

    public boolean isLocalInputEmpty()
    {
        return isLocalInputEmpty;
    }

    public void setLocalInputEmpty(boolean localInputEmpty)
    {
        isLocalInputEmpty = localInputEmpty;
    }

    public void setAccount(String account)
    {
        if (account != null)
            mAccount = account;
    }

    /**
     * Unlike setAccount, this stores null as given.
     */
    public void setAccountName(String accountName)
    {
        mAccountName = accountName;
    }

    public void setAccountPassword(String accountPassword)
    {
        if (accountPassword != null)
            mAccountPassword = accountPassword;
    }

    public void setAccountType(String accountType)
    {
        if (accountType != null)
            mAccountType = accountType;
    }

    public void setAccountTypeCNName(String accountTypeCNName)
    {
        if (accountTypeCNName != null)
            mAccountTypeCNName = accountTypeCNName;
    }

    public void setDepart(String depart)
    {
        if (depart != null)
            mDepart = depart;
    }

    public void setDepartCNName(String departCNName)
    {
        if (departCNName != null)
            mDepartCNName = departCNName;
    }

    public void setEntrustName(String entrustName)
    {
        if (entrustName != null)
            mEntrustName = entrustName;
    }

    /**
     * Stores null as given, unlike setDepart.
     */
    public void setmDepart_H5(String mDepart_H5)
    {
        this.mDepart_H5 = mDepart_H5;
    }

    public boolean isOpenFinger()
    {
        return isOpenFinger;
    }

    public void setOpenFinger(boolean openFinger)
    {
        isOpenFinger = openFinger;
    }

    public String getVerifyModeName()
    {
        return mVerifyModeName;
    }

    public void setVerifyModeName(String verifyModeName)
    {
        mVerifyModeName = verifyModeName;
    }

    public String getToken()
    {
        return mToken;
    }

    public void setToken(String token)
    {
        mToken = token;
    }

    public int getTradeMode()
    {
        return mTradeMode;
    }

    public void setTradeMode(int tradeMode)
    {
        mTradeMode = tradeMode;
    }

    public String getVerifyEXPassword()
    {
        return mVerifyEXPassword;
    }

    public void setVerifyEXPassword(String verifyEXPassword)
    {
        if (verifyEXPassword != null)
            mVerifyEXPassword = verifyEXPassword;
    }

    public String getVerifyMode()
    {
        return mVerifyMode;
    }

    public void setVerifyMode(String verifyMode)
    {
        if (verifyMode != null)
            mVerifyMode = verifyMode;
    }

    /**
     * Object.clone copies every field one by one; all fields are strings or primitives, so
     * changing a field on the copy does not change the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

    /**
     * Arguments are positional, so their order must match the XlAuthAccount constructor. It passes
     * mAccountNameFromXlauth, not mAccountName, and leaves out the passwords, token and ticket.
     */
    public XlAuthAccount toXlAuthAccount() {
        return new XlAuthAccount(FeatureConfig.getFlag(),
                mTradeMode,
                mDepart,
                mDepartCNName,
                mAccount,
                mAccountType,
                mAccountNameFromXlauth,
                mPin);
    }
}
