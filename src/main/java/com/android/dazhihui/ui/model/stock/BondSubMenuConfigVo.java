package com.android.dazhihui.ui.model.stock;

/** Gson bean of the bond sub-menu config (assets/marketConfig.json); only its presence is read. */
public class BondSubMenuConfigVo {
    public MarketSubMenuConfigVo.Header header;
}
