package com.torvetor.market.model;

/**
 * The minute series of a plate: points (time, price) with their volumes, the trading sessions they
 * fall in, the previous close, and the price range the abnormal change chart draws.
 */
public class PlateMinData {
    public int minIndex;
    public int decLen;
    public int closePrice = -1;
    /** Points of the whole trading day; 240 for the usual 9:30-11:30, 13:00-15:00 day. */
    public int totalPoint = 240;
    public int dataLength;
    public int[][] minData;
    public long[] totalVolume;
    public int maxPrice;
    public int minPrice;
    /** Trading sessions as hhmm pairs: start, end. */
    public int[][] tradeTime;
    public int market;

    public void clean() {
        minIndex = 0;
        dataLength = 0;
        minData = null;
        totalVolume = null;
        maxPrice = 0;
        minPrice = 0;
    }

    public void createTradeTime(int span, int market) {
        this.market = market;
        tradeTime = new int[span][2];
    }

    public void fill(int index, int start, int end) {
        tradeTime[index][0] = start;
        tradeTime[index][1] = end;
    }

    /** Total points from the sessions' lengths in minutes, plus the opening minute (9:30 to 15:00 is 241). */
    public void calcTotalPoint() {
        if (tradeTime == null || tradeTime.length == 0) {
            return;
        }
        int total = 0;
        for (int[] session : tradeTime) {
            int minutes = (session[1] / 100 * 60 + session[1] % 100) - (session[0] / 100 * 60 + session[0] % 100);
            total += minutes < 0 ? minutes + 24 * 60 : minutes;
        }
        totalPoint = total + 1;
    }

    /** Allocates the series for size points, keeping what is there if it is already that large. */
    public void createMinDataIfNeed(int size) {
        if (minData == null || minData.length < size) {
            int[][] data = new int[size][2];
            long[] volume = new long[size];
            if (minData != null) {
                System.arraycopy(minData, 0, data, 0, dataLength);
                System.arraycopy(totalVolume, 0, volume, 0, dataLength);
            }
            minData = data;
            totalVolume = volume;
        }
    }

    /** Price range for the chart: symmetric around the previous close so that it sits in the middle. */
    public void updateForPalteAbnormalChange() {
        if (minData == null || dataLength == 0) {
            return;
        }
        int max = Integer.MIN_VALUE;
        int min = Integer.MAX_VALUE;
        for (int i = 0; i < dataLength; i++) {
            max = Math.max(max, minData[i][1]);
            min = Math.min(min, minData[i][1]);
        }
        if (closePrice > 0) {
            int range = Math.max(Math.abs(max - closePrice), Math.abs(closePrice - min));
            if (range == 0) {
                range = Math.max(closePrice / 100, 1);
            }
            maxPrice = closePrice + range;
            minPrice = closePrice - range;
        } else {
            maxPrice = max;
            minPrice = min;
        }
    }
}
