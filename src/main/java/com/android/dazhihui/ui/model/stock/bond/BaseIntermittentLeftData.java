package com.android.dazhihui.ui.model.stock.bond;

import android.util.SparseArray;

import com.android.dazhihui.util.BondConst;

/**
 * A left source whose points come only when something happened (a quote, a deal, a bid), held as
 * the items of its packet in time order.
 */
public abstract class BaseIntermittentLeftData<T> extends BaseLeftData {
    protected SparseArray<T> data;

    protected BaseIntermittentLeftData(BondVo vo, BondConst.BondDeal dealType, BondConst.BondMode bondMode, int[] priceType) {
        super(vo, dealType, bondMode, priceType);
    }

    /** The item at position index, or null outside the items. */
    public T getItem(int index) {
        return data != null && index >= 0 && index < data.size() ? data.valueAt(index) : null;
    }
}
