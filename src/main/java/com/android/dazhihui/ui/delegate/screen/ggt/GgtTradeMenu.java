package com.android.dazhihui.ui.delegate.screen.ggt;

/**
 * 港股通交易菜单. Keeps the price-type menus (12678 rows: 1175, 1174, 6027, 6028) for the two Stock
 * Connect tabs, Normal (沪港通) and Hz (深港通), for stocks and for ETFs, so every quick trade page
 * reuses the last reply.
 */
public class GgtTradeMenu {
    public static String[][] stockMenuNormal;
    public static String[][] stockMenuHz;
    public static String[][] etfMenuNormal;
    public static String[][] etfMenuHz;
}
