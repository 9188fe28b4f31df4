package com.android.dazhihui.ui.delegate.screen.fund;

/**
 * 基金 business of the trade account: fundFlag is the fund-business flag (1799) the trade login
 * answered; the fund pages read it.
 */
public class FundMenu {
    public static String fundFlag = "";
}
