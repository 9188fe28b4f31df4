package com.android.dazhihui.ui.model.stock.bond;

import com.android.dazhihui.util.BondConst;

/**
 * A left source with a point for every minute of the session, held as rows: time in column 0,
 * price in 1, then the source's own columns (average, yield rate).
 */
public abstract class BaseSuccessiveLeftData extends BaseLeftData {
    protected int[][] data;

    protected BaseSuccessiveLeftData(BondVo vo, BondConst.BondDeal dealType, BondConst.BondMode bondMode, int[] priceType) {
        super(vo, dealType, bondMode, priceType);
    }
}
