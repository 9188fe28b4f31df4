/*
 * Holds average bid and ask prices and total bid and ask volumes for one stock. When the stock has
 * the level-2 permission it returns values set from outside; otherwise it returns values computed
 * from the stock's five-level quote. The constructor computes the level-1 figures once, and
 * onFiveRangeChange must be called again whenever the quote changes. The level-2 fields stay zero
 * until their setters run, and every getter re-checks the permission, so a change in permission
 * switches the returned figures at once.
 */
package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.ui.screen.stock.StockChartFragment;

/**
 * 买卖盘平均价格和总量。有Level2权限时使用Level2设置的数值；
 * 否则使用五档行情计算的数值。五档变化时清零重新计算。
 *
 */
public class BuySellPriceVolume {
    /**
     * Level-2 figures, written only through the setters below.
     */
    private int level2AverageBuyPrice, level2AverageSellPrice;
    private long level2TotalBuyVolume, level2TotalSellVolume;

    /** 由五档行情计算的平均价格 */
    private int level1AverageBuyPrice, level1AverageSellPrice;
    /** 由五档行情计算的总量 */
    private long level1TotalBuyVolume, level1TotalSellVolume;

    private final StockVo stockVo;

    public BuySellPriceVolume(StockVo stockVo) {
        this.stockVo = stockVo;
        onFiveRangeChange();
    }

    private boolean haveLevel2Limit() {
        return StockChartFragment.hasLimitRight(stockVo);
    }

    public int getAverageBuyPrice() {
        return haveLevel2Limit() ? level2AverageBuyPrice : level1AverageBuyPrice;
    }

    public int getAverageSellPrice() {
        return haveLevel2Limit() ? level2AverageSellPrice : level1AverageSellPrice;
    }

    public long getTotalBuyVolume() {
        return haveLevel2Limit() ? level2TotalBuyVolume : level1TotalBuyVolume;
    }

    public long getTotalSellVolume() {
        return haveLevel2Limit() ? level2TotalSellVolume : level1TotalSellVolume;
    }

    /**
     * 根据五档行情重新计算平均价格和总量。
     */
    public void onFiveRangeChange() {
        // Each row is read as {price, volume}: the first half of the rows are sell levels and the
        // rest are buy levels.
        int[][] fiveRange = stockVo.getMinFiveRange();
        // Reset first so that a null or empty quote leaves every level-1 figure at zero rather
        // than keeping the previous values.
        this.level1TotalBuyVolume = 0;
        this.level1TotalSellVolume = 0;
        this.level1AverageBuyPrice = 0;
        this.level1AverageSellPrice = 0;

        if (fiveRange != null && fiveRange.length > 0) {

            //先计算卖盘
            final int midIndex = fiveRange.length / 2;
            long totalPrice = 0;
            for (int i = 0; i < midIndex; i++) {
                level1TotalSellVolume += fiveRange[i][1];
                // Widened to long before multiplying so that price times volume does not overflow
                // int.
                totalPrice += (long) fiveRange[i][0] * fiveRange[i][1];
            }
            if (level1TotalSellVolume > 0) {
                // Volume-weighted average, rounded to the nearest integer: prices 1000 and 1010
                // with volumes 2 and 3 give 5030 / 5 = 1006. When the side's volume is zero this
                // step is skipped and the price stays 0.
                level1AverageSellPrice = Math.round(totalPrice * 1.0f / level1TotalSellVolume);
            }

            //再计算买盘
            totalPrice = 0;
            for (int i = midIndex; i < fiveRange.length; i++) {
                level1TotalBuyVolume += fiveRange[i][1];
                totalPrice += (long) fiveRange[i][0] * fiveRange[i][1];
            }
            if (level1TotalBuyVolume > 0) {
                level1AverageBuyPrice = Math.round(totalPrice * 1.0f / level1TotalBuyVolume);
            }
        }
    }

    public void setAverageBuyPrice(int averageBuyPrice) {
        this.level2AverageBuyPrice = averageBuyPrice;
    }

    public void setAverageSellPrice(int averageSellPrice) {
        this.level2AverageSellPrice = averageSellPrice;
    }

    /**
     * Takes an int but stores it into a long field.
     */
    public void setTotalBuyVolume(int totalBuyVolume) {
        this.level2TotalBuyVolume = totalBuyVolume;
    }

    public void setTotalSellVolume(int totalSellVolume) {
        this.level2TotalSellVolume = totalSellVolume;
    }
}
