/*
 * Holds one futures series response: the point count, the data values, the spread bounds, the
 * previous close, the first open and last close times, and the decimal length. clear resets every
 * numeric field to zero and drops the data array so the object can be filled again.
 */
package com.android.dazhihui.ui.model.stock;

import java.util.Arrays;

/**
 * 期货返回序列数据
 *
 */
public class FutureGraphicData {
    public int totalPoint;// 总点数
    public int[] data;// 数据序列

    public int minSpread
            , maxSpread
            , zsjc // 昨收盘
            , firstOpen // 第一个开盘时间
            , latestClose;// 最后一个收盘时间
    public int mDecLen;// 决定小数位

    public void clear() {
        data = null;
        totalPoint = 0;
        maxSpread = 0;
        minSpread = 0;
        zsjc = 0;
        mDecLen = 0;
        firstOpen = 0;
        latestClose = 0;
    }

    @Override
    public String toString() {
        return "FutureGraphicData{" + "data=" + Arrays.toString(data) + ", maxSpread=" + maxSpread + ", minSpread="
                + minSpread + ", totalPoint=" + totalPoint + ", zsjc=" + zsjc + ", mDecLen=" + mDecLen + ", firstOpen="
                + firstOpen + ", latestClose=" + latestClose + '}';
    }
}
