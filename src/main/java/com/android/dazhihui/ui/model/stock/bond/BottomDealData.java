/*
 * Hands the bottom list the deal rows of the latest 3353 reply, or null when either is absent.
 */
package com.android.dazhihui.ui.model.stock.bond;

import android.util.SparseArray;

/**
 * 成交信息: the deals (3353).
 */
public class BottomDealData extends BaseBottomData<BondDealItem> {
  @Override
  public SparseArray<BondDealItem> getDataArray() {
    BondArrayModel<BondDealItem> model = bondVo != null ? bondVo.getLatestBond3353() : null;
    return model != null ? model.items : null;
  }
}
