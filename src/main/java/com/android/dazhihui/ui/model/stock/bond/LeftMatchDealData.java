/*
 * Supplies the left-side matched-deal chart from the vo's Bond3358 object. Rows hold time at index
 * 0, price at 1 and average at 2, plus a rate at 3 when haveRate is true; volumes sit in the
 * parallel tradeVolume array. While calc is false, getItemCount runs calcMaxAndMin over all rows,
 * which records price and volume extremes, then fits the close price and updates texts.
 * getTotalCount and getDealTime read the same Bond3358.
 */
package com.android.dazhihui.ui.model.stock.bond;

import com.android.dazhihui.ui.model.stock.DealTime;
import com.android.dazhihui.ui.model.stock.DetailDisplayData;
import com.android.dazhihui.util.BondConst;

import app.util.PriceFormatter;
import app.util.PriceFormat;

/**
 * 分时成交 左部数据
 */
public class LeftMatchDealData extends BaseSuccessiveLeftData {
  private long[] volume;

  public LeftMatchDealData(BondVo vo, BondConst.BondDeal type) {
    super(vo, type, BondConst.BondMode.DEAL, new int[] { 0 });
  }

  @Override
  public long getPrice(int index, int kind) {
    return data[index][1];
  }

  @Override
  public long getVolume(int index) {
    return volume[index];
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
    Bond3358 bond = vo.getBond3358();
    // Without a Bond3358 the chart still reports 241 total points.
    return bond != null ? bond.getTotalCount() : 241;
  }

  @Override
  public int getItemCount() {
    if (!calc) {
      Bond3358 bond = vo.getBond3358();
      calcMaxAndMin(0, bond != null ? bond.count : 0);
    }
    return count;
  }

  @Override
  public void calcMaxAndMin(int start, int length) {
    clear();
    Bond3358 bond = vo.getBond3358();
    // count is assigned inside the condition, so a missing bond leaves it 0. The start and length
    // arguments are ignored: all bond.count rows are scanned.
    if ((count = bond != null ? bond.count : 0) > 0) {
      data = bond.getData();
      volume = bond.tradeVolume;
      long price;
      // The rate flag comes from the bond rather than from the row width, unlike LeftAllDealData.
      haveRate = bond.haveRate();
      for (int i = 0; i < count; i++) {
        price = data[i][1];
        maxVolume = Math.max(maxVolume, volume[i]);

        // The rate at index 3 is taken from the highest-price and lowest-price rows, not from the
        // rate extremes.
        if (price > maxPriceValue) {
          maxPriceValue = price;
          if (haveRate) {
            rateMaxPrice = data[i][3];
          }
        }

        if (price < minPriceValue) {
          minPriceValue = price;
          if (haveRate) {
            rateMinPrice = data[i][3];
          }
        }
      }

      fitClosePrice(false);
      updateTexts();
      // Set only when rows exist, so an empty or missing Bond3358 is rescanned on each
      // getItemCount.
      calc = true;
    } else {
      data = null;
      volume = null;
      haveRate = false;
    }
  }

  @Override
  public String updateMoveDetail(int index, DetailDisplayData detail, int kind) {
    if (data != null) {
      for (int i = 0; i < detail.names.length; i++) {
        String name = detail.names[i];
        // An out-of-range index writes nothing, leaving earlier detail values in place.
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
            if (haveRate) {
              detail.details[i] = BondVo.formatYieldRate(data[index][1], data[index][3]);
              detail.detailColors[i] = PriceFormat.rateColor(data[index][3]);
            }
            break;
          case "成交量":
            detail.details[i] = String.valueOf(volume[index]);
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
    // Returns null; output goes only into detail.
    return null;
  }

  @Override
  public DealTime getDealTime() {
    Bond3358 bond = vo.getBond3358();
    return bond != null ? bond.dealTime : null;
  }
}
