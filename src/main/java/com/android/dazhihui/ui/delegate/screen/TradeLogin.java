package com.android.dazhihui.ui.delegate.screen;

/**
 * Login state is kept in static fields shared across screens; OneKeyMobileLogin clears relogin
 * before it opens trading.
 */
public class TradeLogin {

    public static int loginType = 0;

    /** Set when the trade menus should query again once shown. */
    public static boolean refreshFlag = false;

    public static int accountIndex = 0;

    public static int entrustType = 0;

    public static int marketType = 1;

    public static int loginCount = 0;

    public static int brokerIndex = 0;

    public static int loginStep = 1;

    public static int retryTimes = 0;

    public static boolean loggedIn = false;

    public static boolean locked = false;

    public static String lastAccount;

    public static boolean rememberPassword = false;

    public static boolean relogin = false;

    public static boolean switching = false;

    public static boolean presetAccountMatched = false;
}
