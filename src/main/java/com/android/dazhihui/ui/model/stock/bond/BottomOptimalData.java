/*
 * Serves up to five quote rows from the object returned by getBond3375, keeping the last five when
 * there are more. getItemCount refreshes the cached bond3354 field, and getItemData calls it first
 * so that it reads fresh data.
 */
package com.android.dazhihui.ui.model.stock.bond;

import android.util.SparseArray;

import com.android.dazhihui.ui.model.stock.DetailDisplayData;

/**
 * 最优五档/ 最优买卖五档
 */
public class BottomOptimalData extends BaseBottomData<BondQuoteItem> {
  private Bond3354 bond3354;

  @Override
  public void clear() {
    super.clear();
    bond3354 = null;
  }

  @Override
  public SparseArray<BondQuoteItem> getDataArray() {
    return null;
  }

  @Override
  public int getItemCount() {
    bond3354 = bondVo != null ? bondVo.getBond3375() : null;
    return Math.min(bond3354 != null ? bond3354.count : 0, 5);
  }

  @Override
  public BondQuoteItem getItemData(int position) {
    int count = getItemCount();
    if (bond3354 == null || count == 0) {
      return null;
    }
    // Example: with count 8 the offset is 3, so positions 0–4 map to items 3–7.
    if (bond3354.count > 5) { // 最优五档，只显示五档
      position += (bond3354.count - 5);
    }
    return bond3354.items.get(position);
  }

  @Override
  public DetailDisplayData getRightDetailData() {
    return null;
  }
}
