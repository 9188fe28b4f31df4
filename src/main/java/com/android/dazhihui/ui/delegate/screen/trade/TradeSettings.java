package com.android.dazhihui.ui.delegate.screen.trade;

/**
 * The broker's trade query switches: deliveryQueryMode "1" queries deliveries by date range,
 * queryFlag "1" the same for the three-board tables; marketFlag is the market scope sent as field 3369.
 */
public class TradeSettings {
    public static String deliveryQueryMode = "0";
    public static String queryFlag = "0";
    public static String marketFlag = "";
}
