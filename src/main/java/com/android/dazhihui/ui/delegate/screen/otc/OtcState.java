package com.android.dazhihui.ui.delegate.screen.otc;

/**
 * The account's OTC opening state from the trade reply's 1863 field: "1" opened, "0" not; null
 * until asked, and again after logout.
 */
public class OtcState {

    public static String status;
}
