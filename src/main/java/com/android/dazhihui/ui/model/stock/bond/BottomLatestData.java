package com.android.dazhihui.ui.model.stock.bond;

import android.util.SparseArray;

import com.android.dazhihui.ui.model.stock.DetailDisplayData;

import java.util.List;

/**
 * 最新报价: the latest quotes (3354), newest first, at most five. Its title is not clicked, so it
 * has no right side.
 */
public class BottomLatestData extends BaseBottomData<BondQuoteItem> {

  @Override
  public SparseArray<BondQuoteItem> getDataArray() {
    return null;
  }

  @Override
  public int getItemCount() {
    Bond3354 bond3354 = bondVo != null ? bondVo.getBond3354(true) : null;
    return bond3354 != null && bond3354.items != null ? Math.min(bond3354.items.size(), MAX_DISPLAY_COUNT) : 0;
  }

  @Override
  public BondQuoteItem getItemData(int position) {
    int count = getItemCount();
    if (position < 0 || position >= count) {
      return null;
    }
    List<BondQuoteItem> items = bondVo.getBond3354(true).items;
    return items.get(items.size() - 1 - position);
  }

  @Override
  public DetailDisplayData getRightDetailData() {
    return null;
  }
}
