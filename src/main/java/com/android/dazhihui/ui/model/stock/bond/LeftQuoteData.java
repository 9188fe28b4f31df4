/*
 * Feeds the left-side market-making quote chart from the vo's Bond3356 object, where each item has
 * a buy side and a sell side. Kind 1 reads the buy price and kind 2 the sell price. The extremes
 * scan passes both sides of each item to checkItemMaxAndMin, so one price range covers both lines.
 * updateMoveDetail fills the buy or sell labels according to kind and returns the declare time.
 */
package com.android.dazhihui.ui.model.stock.bond;

import com.android.dazhihui.ui.model.stock.DetailDisplayData;
import com.android.dazhihui.util.BondConst;

import app.chart.bond.helper.OffsetHelper;
import app.util.BondFormatKt;

/**
 * 做市，左部数据
 */
public class LeftQuoteData extends BaseIntermittentLeftData<BondQuoteItem> {
  /** 报买数据 */
  private static final String[] LABEL_BUY = { "报买价", "报买收益率", "买量"};
  /** 报卖数据 */
  private static final String[] LABEL_SELL = { "报卖价", "报卖收益率", "卖量"};

  public LeftQuoteData(BondVo vo, BondConst.BondDeal type) {
    super(vo, type, BondConst.BondMode.QUOTE, new int[] { 1, 2 });
  }

  @Override
  public int getTotalCount() {
    Bond3356 bond = vo.getBond3356();
    // Capped at getMaxCount, unlike LeftOtherDealData, which returns the raw total.
    return bond != null ? Math.min(bond.total, bond.getMaxCount()) : 0;
  }

  @Override
  public int getItemCount() {
    if (!calc) {
      Bond3356 bond = vo.getBond3356();
      if (bond != null) {
        int up = Math.min(bond.count, bond.getMaxCount());
        // Takes the newest min(count, max) items, starting at count − max when count exceeds max.
        calcMaxAndMin(Math.max(0, bond.count - bond.getMaxCount()), up);
      } else {
        calcMaxAndMin(0, 0);
      }
    }
    return count;
  }

  @Override
  public String formatPrice(long price) {
    Bond3356 bond = vo.getBond3356();
    return bond != null ? BondVo.formatPrice(price, bond.decimal) : "--";
  }

  @Override
  public int getLeftOffset() {
    // More than 1000 items leaves only the last 1000 visible; fewer defer to OffsetHelper.
    if (data != null && data.size() > 1000) {
      return data.size() - 1000;
    }
    return OffsetHelper.getOffset(this);
  }

  @Override
  public long getPrice(int index, int kind) {
    // Positions hidden by the offset read as price 0 on both sides.
    if (index < getLeftOffset()) {
      return 0;
    }
    BondQuoteItem item = data != null ? data.valueAt(index) : null;
    if (item == null) {
      return 0;
    }
    switch (kind) {
      case 1:
        return item.buyPrice;
      case 2:
        return item.sellPrice;
      default:
        return 0;
    }
  }

  @Override
  public long getTime(int index) {
    BondQuoteItem item = getItem(index);
    return item == null ? 0 : item.declareTime;
  }

  @Override
  public void calcMaxAndMin(int start, int length) {
    clear();
    Bond3356 bond = vo.getBond3356();
    if (bond != null) {
      count = Math.min(bond.count, bond.getMaxCount());
      start = Math.max(start, getLeftOffset());
      // Example: start 0, offset 0, length 50, count 50 and total 40 stop at position 40.
      int days = Math.min(bond.total, start + Math.min(length, count));
      data = bond.items;

      if (days > 0) {
        for(int i = start; i < days; i++) {
          BondQuoteItem item = data.valueAt(i);
          if (item != null) {
            checkItemMaxAndMin(item.buyPrice, item.buyYieldRate, item.buyVolume);
            checkItemMaxAndMin(item.sellPrice, item.sellYieldRate, item.sellVolume);
          }
        }
        // Texts are refreshed only when days is positive.
        updateTexts();
      }

      calc = true;
    } else {
      data = null;
      count = 0;
    }
  }

  @Override
  public String updateMoveDetail(int index, DetailDisplayData detail, int kind) {
    BondQuoteItem item = data != null ? data.valueAt(index) : null;
    if (item == null) {
      return null;
    }
    // Any kind other than 1 or 2 leaves detail untouched but still returns the time.
    if (kind == 1) {
      BondFormatKt.fillQuoteDetails(item, LABEL_BUY, detail.details, detail.detailColors,
              vo.stockVo.getCp(), vo.stockVo.getmDecimalLen());
    } else if (kind == 2) {
      BondFormatKt.fillQuoteDetails(item, LABEL_SELL, detail.details, detail.detailColors,
              vo.stockVo.getCp(), vo.stockVo.getmDecimalLen());
    }
    return BondVo.formatTime(item.declareTime);
  }
}
