package com.android.dazhihui.ui.widget.stockchart.bond;

import com.android.dazhihui.util.BondConst;

/** The bond chart's tab state: the bond mode (quote or deal) chosen before, null until one is. */
public class TabSelection {
    public BondConst.BondMode previousBondMode;

    public BondConst.BondMode getPreviousBondMode() {
        return previousBondMode;
    }
}
