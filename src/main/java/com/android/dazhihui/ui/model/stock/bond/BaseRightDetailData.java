package com.android.dazhihui.ui.model.stock.bond;

import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.BondConst;

/**
 * The rows of the bond detail panel's right list, read from the BondVo: format fills one row's
 * cells (result) and their colours (colors), one cell per column.
 */
public abstract class BaseRightDetailData<T> implements IBondDetailSwitchView.IRefreshData<T> {
    protected final BondConst.BondDeal bondDeal;
    protected final BondVo bondVo;
    protected final String[] result;
    protected final int[] colors;

    protected BaseRightDetailData(BondConst.BondDeal bondDeal, BondVo vo, int columns) {
        this.bondDeal = bondDeal;
        this.bondVo = vo;
        this.result = new String[columns];
        this.colors = new int[columns];
    }

    public abstract String[] format(T item);

    public abstract T getItemSource(int index);
}
