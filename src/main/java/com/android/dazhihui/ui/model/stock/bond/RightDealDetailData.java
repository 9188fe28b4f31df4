/*
 * Formats deal rows for the right-side detail list from the vo's latest Bond3353 object, using
 * five fixed labels. Each count and position getter re-reads getLatestBond3353 into the bond3353
 * field. getItemSource calls getItemCount first, so it reads items from that fresh copy.
 */
package com.android.dazhihui.ui.model.stock.bond;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.BondConst;

import app.util.BondFormatKt;

import java.util.Arrays;

/**
 * 交易成交明细 右部
 */
public class RightDealDetailData extends BaseRightDetailData<BondDealItem> {
  private static final String[] LABELS = { "时间", "成交价", "成交量", "交易类型", "成交单" };
  private Bond3353 bond3353;

  public RightDealDetailData(BondConst.BondDeal type, BondVo vo) {
    super(type, vo, LABELS.length);
  }

  @Override
  public String[] format(BondDealItem item) {
    if (item != null && bondVo != null) {
      StockVo stockVo = bondVo.stockVo;
      BondFormatKt.fillDealValues(item, LABELS, result, colors, stockVo.getCp(), stockVo.getmDecimalLen());
    } else {
      // With no item or no vo, every cell becomes an empty string, and colors keep their previous
      // values.
      Arrays.fill(result, "");
    }
    return result;
  }

  @Override
  public BondDealItem getItemSource(int index) {
    int count = getItemCount();
    if (bondVo == null || count == 0) {
      return null;
    }
    // A count above zero means bond3353 was just set to a non-null value.
    return bond3353.items.valueAt(index);
  }

  @Override
  public int getItemCount() {
    bond3353 = bondVo != null ? bondVo.getLatestBond3353() : null;
    return bond3353 != null ? bond3353.count : 0;
  }

  @Override
  public int getFirstPositionInTotal() {
    bond3353 = bondVo != null ? bondVo.getLatestBond3353() : null;
    return bond3353 != null ? bond3353.position : 0;
  }

  @Override
  public int getEndPositionInTotal() {
    bond3353 = bondVo != null ? bondVo.getLatestBond3353() : null;
    // The end is exclusive: position 20 and count 30 give 50.
    return bond3353 != null ? bond3353.position + bond3353.count : 0;
  }
}
