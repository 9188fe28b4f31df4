/*
 * Gives the bottom list the quote declaration rows of the latest 3356 reply, or null when the bond
 * data or that reply is absent.
 */
package com.android.dazhihui.ui.model.stock.bond;

import android.util.SparseArray;

/**
 * 申报信息: the quote declarations (3356).
 */
public class BottomQuoteData extends BaseBottomData<BondQuoteItem> {
  @Override
  public SparseArray<BondQuoteItem> getDataArray() {
    BondArrayModel<BondQuoteItem> model = bondVo != null ? bondVo.getLatestBond3356() : null;
    return model != null ? model.items : null;
  }
}
