/*
 * Supplies the left-side time-share chart of net price, volume and average straight from the
 * StockVo minute arrays. Each row of data holds time at index 0, price at 1 and average at 2, plus
 * a rate at 4 when rows are five wide; volumes sit in a parallel array. While calc is false,
 * getItemCount runs calcMaxAndMin, which caches both arrays and records price and volume extremes.
 * It then calls fitClosePrice(true) and updateTexts.
 */
package com.android.dazhihui.ui.model.stock.bond;

import com.android.dazhihui.ui.model.stock.DealTime;
import com.android.dazhihui.ui.model.stock.DetailDisplayData;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.BondConst;

import app.util.PriceFormatter;
import app.util.PriceFormat;

/**
 * 分时均价 左部数据
 */
public class LeftAllDealData extends BaseSuccessiveLeftData {
  /**
   * Parallel to data: tradeVolume[i] is the volume of row i.
   */
  private long[] tradeVolume;

  public LeftAllDealData(BondVo vo, BondConst.BondDeal type) {
    super(vo, type, BondConst.BondMode.DEAL, new int[] { 0 });
  }

  @Override
  public long getPrice(int index, int kind) {
    return data[index][1];
  }

  @Override
  public long getVolume(int index) {
    return tradeVolume[index];
  }

  @Override
  public long getTime(int index) {
    return data[index][0];
  }

  @Override
  public int getAverage(int index) {
    return data[index][2];
  }

  @Override
  public int getTotalCount() {
    return vo.stockVo.getMinTotalPoint();
  }

  @Override
  public int getItemCount() {
    // calc becomes true only when rows exist, so an empty chart is rescanned on every call.
    if (!calc) {
      calcMaxAndMin(0, vo.stockVo.getMinLength());
    }
    return count;
  }

  @Override
  public void calcMaxAndMin(int start, int length) {
    clear();
    StockVo stockVo = vo.stockVo;
    int days = stockVo.getMinLength();
    count = days;
    data = stockVo.getMinData();
    tradeVolume = stockVo.getTradeVolume();
    if (days > 0) {
      // Rate presence is judged from the first row alone; if that row is five wide, every row is
      // read at index 4.
      haveRate = data[0].length >= 5;
      // Only the first min(days, length) rows enter the extremes, while count stays at days.
      length = Math.min(days, length);

      long price;
      for (int i = 0; i < length; i++) {
        price = data[i][1];
        maxVolume = Math.max(maxVolume, tradeVolume[i]);

        // The rate is taken from the row holding the price extreme, so rateMaxPrice is the rate at
        // the highest price, not the highest rate.
        if (price > maxPriceValue) {
          maxPriceValue = price;
          if (haveRate) {
            rateMaxPrice = data[i][4];
          }
        }

        if (price < minPriceValue) {
          minPriceValue = price;
          if (haveRate) {
            rateMinPrice = data[i][4];
          }
        }
      }
      calc = true;
    } else {
      data = null;
      tradeVolume = null;
      haveRate = false;
    }
    // Runs on both the empty and the filled branch, unlike LeftMatchDealData, which fits only when
    // rows exist.
    fitClosePrice(true);
    updateTexts();
  }

  @Override
  public String updateMoveDetail(int index, DetailDisplayData detail, int kind) {
    if (data != null) {
      for (int i = 0; i < detail.names.length; i++) {
        String name = detail.names[i];
        // An out-of-range index writes nothing, so values from an earlier call stay in place.
        if (index >= count || index < 0) {
          continue;
        }
        switch (name) {
          case "时间":
            detail.details[i] = PriceFormatter.formatTime(data[index][0]);
            break;
          case "净价":
            detail.details[i] = formatPrice(data[index][1]);
            detail.detailColors[i] = PriceFormat.colorOf(data[index][1], vo.stockVo.getCp());
            break;
          case "收益率":
            // Checks this row's own width rather than haveRate.
            if (data[index].length >= 5) {
              detail.details[i] = BondVo.formatYieldRate(data[index][1], data[index][4]);
              detail.detailColors[i] = PriceFormat.rateColor(data[index][4]);
            }
            break;
          case "成交量":
            detail.details[i] = String.valueOf(tradeVolume[index]);
            detail.detailColors[i] = PriceFormat.colorOf(data[index][1], vo.stockVo.getCp());
            break;
          case "均价":
            detail.details[i] = formatPrice(data[index][2]);
            detail.detailColors[i] = PriceFormat.colorOf(data[index][2], vo.stockVo.getCp());
            break;
          default:
            detail.details[i] = "--";
            break;
        }
      }
    }
    // Always null; results go only into detail.
    return null;
  }


  @Override
  public DealTime getDealTime() {
    return vo.stockVo.getDealTime();
  }
}
