package com.android.dazhihui.ui.delegate.screen.cashbao;

import java.io.Serializable;

/**
 * 现金宝 signing state of the account (reply of 12796, row 0): the product and the four steps that
 * must all be done before CashBaoMenu opens. The query's last two flags (6156, 1946) play no part in it.
 */
public class SignInfo implements Serializable {
    public final String productCode;
    public final String productName;
    public final String callArg;
    public final boolean isHTA;
    /** 电子合同 */
    public final boolean isElecContract;
    /** 电子签名 */
    public final boolean isElecSign;
    /** 现金宝协议 */
    public final boolean isCashBaoRegister;

    public SignInfo(String productCode, String productName, String callArg, boolean isHTA,
                    boolean isElecContract, boolean isElecSign, boolean isCashBaoRegister,
                    boolean flag6156, boolean flag1946) {
        this.productCode = productCode;
        this.productName = productName;
        this.callArg = callArg;
        this.isHTA = isHTA;
        this.isElecContract = isElecContract;
        this.isElecSign = isElecSign;
        this.isCashBaoRegister = isCashBaoRegister;
    }
}
