/*
 * Feeds the left-side bidding chart from the vo's Bond3374 object, whose items sit in a sparse
 * array read by position. While calc is false, getItemCount runs calcMaxAndMin over all getCount
 * items, passing each item's price, rate and amount to checkItemMaxAndMin. updateMoveDetail hands
 * kind 3 items to fillBiddingDetails and returns the item's formatted time.
 */
package com.android.dazhihui.ui.model.stock.bond;

import com.android.dazhihui.ui.model.stock.DetailDisplayData;
import com.android.dazhihui.util.BondConst;

import app.util.BondFormatKt;

/**
 * 招标 左部数据
 */
public class LeftBiddingData extends BaseIntermittentLeftData<BondBiddingItem> {
  public LeftBiddingData(BondVo vo) {
    super(vo, BondConst.BondDeal.BIDDING, BondConst.BondMode.DEAL, new int[] { 3 });
  }

  @Override
  public int getTotalCount() {
    Bond3374 bond = vo.getBond3374();
    return bond != null ? bond.getTotal() : 0;
  }

  @Override
  public int getItemCount() {
    if (!calc) {
      Bond3374 bond = vo.getBond3374();
      calcMaxAndMin(0, bond != null ? bond.getCount() : 0);
    }
    return count;
  }

  @Override
  public String formatPrice(long price) {
    Bond3374 bond = vo.getBond3374();
    // Without a Bond3374, every price shows "--".
    return bond != null ? BondVo.formatPrice(price, bond.getDecimal()) : "--";
  }

  @Override
  public long getPrice(int index, int kind) {
    BondBiddingItem item = data.valueAt(index);
    return item == null ? 0 : item.getPrice();
  }

  @Override
  public long getTime(int index) {
    return data.valueAt(index).getTime();
  }

  @Override
  public void calcMaxAndMin(int start, int length) {
    clear();
    Bond3374 bond = vo.getBond3374();
    if (bond != null) {
      // The scan end is capped by getTotal: start 0, length 10 and total 6 stop at position 6.
      int days = Math.min(bond.getTotal(), start + length);
      data = bond.getItems();
      count = bond.getCount();

      if (days > 0) {
        for(int i = start; i < days; i++) {
          BondBiddingItem item = data.valueAt(i);

          checkItemMaxAndMin(item.getPrice(), item.getRate(), item.getAmount());
        }
        updateTexts();
      }
      // calc is set even when nothing was scanned; only a missing bond leaves it false and causes
      // a rescan.
      calc = true;
    } else {
      data = null;
      count = 0;
    }
  }

  @Override
  public String updateMoveDetail(int index, DetailDisplayData detail, int kind) {
    BondBiddingItem item = getItem(index);
    if (item == null) {
      return null;
    }
    // For other kinds detail is left untouched, but the time is still returned.
    if (kind == 3) {
      BondFormatKt.fillBiddingDetails(item, detail.names, detail.details, detail.detailColors,
              vo.stockVo.getCp(), vo.stockVo.getmDecimalLen());
    }
    return BondVo.formatTime(item.getTime());
  }
}
