package com.android.dazhihui.ui.model.stock.bond;

import android.util.SparseArray;

/**
 * 竞买方: the buying orders of a bidding (3373 type 3).
 */
public class BottomBiddingData extends BaseBottomData<BondBiddingItem> {
  @Override
  public SparseArray<BondBiddingItem> getDataArray() {
    BondArrayModel<BondBiddingItem> model = bondVo != null ? bondVo.getBuy3373() : null;
    return model != null ? model.items : null;
  }
}
