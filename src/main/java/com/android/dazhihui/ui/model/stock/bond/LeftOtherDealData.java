/*
 * Feeds the left-side deal chart from the vo's Bond3353 object, whose items are read by position
 * from a sparse array. While calc is false, getItemCount runs calcMaxAndMin over the newest items,
 * at most getMaxCount of them. getLeftOffset hides older positions, for which price and volume
 * read as 0.
 */
package com.android.dazhihui.ui.model.stock.bond;

import com.android.dazhihui.ui.model.stock.DetailDisplayData;
import com.android.dazhihui.util.BondConst;

import app.chart.bond.helper.OffsetHelper;
import app.util.BondFormatKt;

/**
 * 报价/买卖成交 左部数据
 */
public class LeftOtherDealData extends BaseIntermittentLeftData<BondDealItem> {
  public LeftOtherDealData(BondVo vo, BondConst.BondDeal type) {
    super(vo, type, BondConst.BondMode.DEAL, new int[] { 0 });
  }

  @Override
  public int getTotalCount() {
    Bond3353 bond = vo.getBond3353();
    return bond != null ? bond.total : 0;
  }

  @Override
  public int getItemCount() {
    if (!calc) {
      Bond3353 bond = vo.getBond3353();
      if (bond != null) {
        int up = Math.min(bond.count, bond.getMaxCount());
        // Example: count 1200 and max 500 give start 700 and length 500, so only the latest 500
        // items are scanned.
        calcMaxAndMin(Math.max(0, bond.count - bond.getMaxCount()), up);
      } else {
        calcMaxAndMin(0, 0);
      }
    }
    return count;
  }

  @Override
  public String formatPrice(long price) {
    Bond3353 bond = vo.getBond3353();
    return bond != null ? BondVo.formatPrice(price, bond.getPriceDecimal()) : "--";
  }

  @Override
  public int getLeftOffset() {
    // Beyond 1000 items only the last 1000 show: 1500 items give offset 500. Otherwise
    // OffsetHelper decides.
    if (data != null && data.size() > 1000) {
      return data.size() - 1000;
    }
    return OffsetHelper.getOffset(this);
  }

  @Override
  public long getPrice(int index, int kind) {
    if (index < getLeftOffset()) {
      return 0;
    }
    BondDealItem item = data != null ? data.valueAt(index) : null;
    return item != null ? item.price : 0;
  }

  @Override
  public long getVolume(int index) {
    if (index < getLeftOffset()) {
      return 0;
    }
    BondDealItem item = data != null ? data.valueAt(index) : null;
    return item != null ? item.volume : 0;
  }

  @Override
  public long getTime(int index) {
    BondDealItem item = getItem(index);
    return item != null ? item.time : 0;
  }

  @Override
  public void calcMaxAndMin(int start, int length) {
    clear();
    Bond3353 bond = vo.getBond3353();
    if (bond != null) {
      count = Math.min(bond.count, bond.getMaxCount());
      // The left offset can push start past the caller's value, and days is capped by total.
      // Example: start 0, offset 300, count 500 and total 900 scan positions 300 through 799.
      start = Math.max(start, getLeftOffset());
      int days = Math.min(bond.total, start + Math.min(length, count));
      data = bond.items;

      if (days > 0) {
        for(int i = start; i < days; i++) {
          BondDealItem item = data.valueAt(i);
          // Null items are skipped rather than counted.
          if (item != null) {
            checkItemMaxAndMin(item.price, item.rate, item.volume);
          }
        }
      }

      updateTexts();
      // Set whenever the bond exists, even if no items were scanned.
      calc = true;
    } else {
      data = null;
      count = 0;
    }
  }

  @Override
  public String updateMoveDetail(int index, DetailDisplayData detail, int kind) {
    BondDealItem item = data != null ? data.valueAt(index) : null;
    if (item == null) {
      return null;
    }
    for (int i = 0; i < detail.names.length; i++) {
      BondFormatKt.fillDealValues(item, detail.names, detail.details, detail.detailColors,
              vo.stockVo.getCp(), vo.stockVo.getmDecimalLen());
    }
    return null;
  }
}
