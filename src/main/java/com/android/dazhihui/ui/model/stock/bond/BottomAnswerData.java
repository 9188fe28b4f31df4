/*
 * Gives the answer rows from the bond view's latest 3374 page, or null when there is no view or no
 * page yet.
 */
package com.android.dazhihui.ui.model.stock.bond;

import android.util.SparseArray;

/**
 * 应价方: the answers to a bidding (3374).
 */
public class BottomAnswerData extends BaseBottomData<BondBiddingItem> {
  @Override
  public SparseArray<BondBiddingItem> getDataArray() {
    BondArrayModel<BondBiddingItem> model = bondVo != null ? bondVo.getLatestBond3374() : null;
    return model != null ? model.items : null;
  }
}
