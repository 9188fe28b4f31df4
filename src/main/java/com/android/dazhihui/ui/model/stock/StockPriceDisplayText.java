/*
 * Holds the strings a quote header displays, plus text derived for suspension and data delay.
 * refresh(String, String, String, String) stores the formatted price, increase, rate and time.
 * refresh(StockVo) then derives the increase/rate slot texts and the delay message from them, so
 * the string refresh must come first for the fallbacks to be current. setDrawTingPai decides
 * whether suspension text may take over those slots.
 */
package com.android.dazhihui.ui.model.stock;

import app.util.StockPredicates;

import java.util.Locale;

public class StockPriceDisplayText {
  public final boolean drawDelay;

  private static final String FAKE_SUSPENSION_TIME = "13:20-13:30";

  private static final String DELAY_MSG_FORMAT = "行情数据延时%d分钟或以上";

  private boolean drawTingPai;

  private String price;
  private String increase;
  private String rate;
  private String time;
  private String suspensionResumption;
  private String suspensionTime;
  private String increasePositionText;
  private String ratePositionText;
  private String delay;

  public StockPriceDisplayText(boolean drawDelay) {
    this.drawDelay = drawDelay;
  }

  public String getDelay() {
    return delay;
  }

  public String getIncrease() {
    return increase;
  }

  public String getIncreasePositionText() {
    return increasePositionText;
  }

  public String getPrice() {
    return price;
  }

  public String getRate() {
    return rate;
  }

  public String getRatePositionText() {
    return ratePositionText;
  }

  public String getSuspensionResumption() {
    return suspensionResumption;
  }

  public String getSuspensionTime() {
    return suspensionTime;
  }

  public String getTime() {
    return time;
  }

  public boolean isDrawTingPai() {
    return drawTingPai;
  }

  public StockPriceDisplayText refresh(String price, String increase, String rate, String time) {
    this.price = price;
    this.increase = increase;
    this.rate = rate;
    this.time = time;
    return this;
  }

  public StockPriceDisplayText setDrawTingPai(boolean drawTingPai) {
    this.drawTingPai = drawTingPai;
    return this;
  }

  /**
   * When drawTingPai is set and Stock3344Vo reports a suspension, the increase slot shows that
   * text and the rate slot shows FAKE_SUSPENSION_TIME. Otherwise the slots show increase and rate.
   * On the non-drawTingPai path, suspensionResumption and suspensionTime keep whatever earlier
   * values they had.
   */
  public StockPriceDisplayText refresh(StockVo stockVo) {
    if (drawTingPai) {
      Stock3344Vo stock3344Vo = stockVo != null ? stockVo.getStock3344Vo() : null;
      suspensionResumption = stock3344Vo != null ? stock3344Vo.getSuspension() : null;
      suspensionTime = suspensionResumption != null ? stock3344Vo.getTemporarySuspensionTime() : "";
      increasePositionText = suspensionResumption != null ? suspensionResumption : increase;
      ratePositionText = suspensionResumption != null ? FAKE_SUSPENSION_TIME : rate;
    } else {
      increasePositionText = increase;
      ratePositionText = rate;
    }

    // 判断是否显示延时的文字提示
    boolean showDelay = stockVo != null && StockPredicates.isType0Side3(stockVo.getType(), stockVo.getMarketType())
      && stockVo.getDelayMinutes() > 0;
    // Shown only for stocks that StockPredicates.isType0Side3 accepts and that have a positive
    // delay. getDelayMinutes() fills the %d, so 15 minutes puts 15 into the message. In every
    // other case the result is an empty string.
    delay = showDelay ? String.format(Locale.CHINESE, DELAY_MSG_FORMAT, stockVo.getDelayMinutes()) : "";
    return this;
  }
}
