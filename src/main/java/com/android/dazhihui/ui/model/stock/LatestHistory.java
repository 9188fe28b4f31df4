/*
 * Merges K-line data received after a reconnect into one key-sorted SparseArray and finds the
 * highest gap between consecutive keys. From that gap it exposes the key where the newest run
 * starts, how many keys are missing before it, and a valid-data count.
 */
package com.android.dazhihui.ui.model.stock;

import android.util.SparseArray;

/**
 * K线重联之后解析处理.
 */
public class LatestHistory<E> {

    /** 被重联的数据 */
    private final SparseArray<E> array;
    /** 重联成功后，推送的Key */
    private int start;
    /** 重联成功后，有效数据的位置 */
    private int count;
    /** 请求的数量 */
    private int requestCount;

    /**
     * @param array
     *            重联的数据
     */
    public LatestHistory(final SparseArray<E> array) {
        // keyAt(0) reads the smallest key, so the array needs at least one entry. The request
        // count stays at 100 until update finds a gap.
        this.array = array;
        start = array.keyAt(0);
        count = array.size();
        requestCount = 100;
    }

    public SparseArray<E> getArray() {
        return array;
    }

    /**
     * 请求的数量
     */
    public int getCount() {
        return requestCount;
    }

    /**
     * 推送的Key
     */
    public int getStart() {
        return start;
    }
    
    public int getValidDataCount(){
        return count;
    }

    /**
     * 解析数据
     * 
     * @param temp
     *            新收到的数据
     */
    public void update(SparseArray<E> temp) {
        if (temp == null || temp.size() == 0)
            return;

        final int newDataSize = temp.size();
        
        for (int i = 0; i < newDataSize; i++) {
            array.put(temp.keyAt(i), temp.valueAt(i));
        }
        
        // Example: keys 1..5 and 9..11 give the gap between 5 and 9, so start becomes 9,
        // requestCount becomes 3 (keys 6 to 8) and count becomes 11 - 9 = 2. If no gap is found,
        // all three keep their previous values.
        int end = array.size() - 1;
        // 定位本次数据的开始位置
        for (int index = end; index > 0; index--) {
            int former = array.keyAt(index - 1);
            int latter = array.keyAt(index);
            
            // 两个相邻的Key之间不连续
            if (former + 1 < latter) {
                start = latter;
                requestCount = latter - 1 - former;
                count = array.keyAt(end) - latter;
                break;
            }
        }
    }

}
