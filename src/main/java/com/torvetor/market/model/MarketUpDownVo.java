package com.torvetor.market.model;

/**
 * 涨跌分布 (one entry of the 3019 sub-packet 101 JSON "data"): the count of stocks in each of 11 change buckets,
 * one array per size class (big, medium, small, micro cap); the market page sums the four.
 */
public class MarketUpDownVo {
    private int[] big = new int[0];
    private int[] medium = new int[0];
    private int[] small = new int[0];
    private int[] micro = new int[0];

    public int[] getBig() {
        return big;
    }

    public int[] getMedium() {
        return medium;
    }

    public int[] getSmall() {
        return small;
    }

    public int[] getMicro() {
        return micro;
    }
}
