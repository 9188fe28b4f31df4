/*
 * Holds one contiguous window of paged records in a SparseArray keyed by absolute position,
 * described by position, count and total. When a newer page does not touch the loaded window,
 * update buffers it in latestHistory until later pages close the gap, and then merges it through
 * insertData. Older pages are merged only when they reach the window. When hasMaxCount is set, a
 * buffer with enough valid entries replaces the window. getRequestCount and getStartPosition steer
 * the next request to the buffer while a gap exists.
 */
package com.android.dazhihui.ui.model.stock.bond;

import android.util.SparseArray;

import com.android.dazhihui.ui.model.stock.LatestHistory;

public class BondArrayModel<E> {
    public static final int DEFAULT_REQUEST_SIZE = 100;

    private final int maxCount;
    public static final int MAX_DISPLAY_COUNT = 1000;

    private boolean hasMaxCount = false;

    public SparseArray<E> items;
    public int position = -1;
    public int count;

    public int total;

    public BondVo bond;

    public LatestHistory<E> latestHistory;

    public int getCount() {
        return count;
    }

    /**
     * 返回已加载的数据的最后一个序号。<br>
     */
    public int getEnd() {
        // SparseArray keeps keys in ascending order, so the last key is the highest loaded
        // position; the result is -1 when nothing is loaded.
        return items != null && items.size() > 0 ? items.keyAt(items.size() - 1) : -1;
    }

    public SparseArray<E> getItems() {
        return items;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public BondArrayModel() {
        this(0);
    }

    public BondArrayModel(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getRequestCount() {
        if (latestHistory != null) {
            return latestHistory.getCount();
        }
        return DEFAULT_REQUEST_SIZE;
    }

    public int getStartPosition() {
        if (latestHistory != null) {
            return latestHistory.getStart();
        }
        return position;
    }

    public int getTotal() {
        return total;
    }

    /**
     * With the no-argument constructor maxCount is 0, so the last check holds for any count that
     * is not negative.
     */
    public boolean hasEnoughDisplayData() {
        if (count == total) return true;
        if (latestHistory != null) {
            return latestHistory.getValidDataCount() >= getMaxCount();
        }
        return count >= getMaxCount();
    }

    public boolean hasGap() {
        return latestHistory != null;
    }

    /**
     * Does nothing on an empty model. Otherwise, entries with an existing key are overwritten, and
     * position and count are reset to the smallest key and the number of entries.
     */
    public void insertData(SparseArray<E> data) {
        if (items != null && items.size() != 0) {
            for (int i = 0; i < data.size(); i++) {
                items.put(data.keyAt(i), data.valueAt(i));
            }
            position = items.keyAt(0);
            count = items.size();
        }
    }

    public boolean isHasMaxCount() {
        return hasMaxCount;
    }

    public void setBond(BondVo bond) {
        this.bond = bond;
    }

    public void setHasMaxCount(boolean hasMaxCount) {
        this.hasMaxCount = hasMaxCount;
    }

    public void update(BondArrayModel<E> newModel) {
        String log = getClass().getSimpleName() + " update: old position:" + position + ",count:" +
                (items != null ? items.size() : 0) + ",new position:" + newModel.position + ",count:" +
                (newModel.items != null ? newModel.items.size() : 0);
        if (newModel.items == null || newModel.items.size() == 0) return;
        // A page whose total is smaller than the current one is dropped after bond.cleanMinData(),
        // and only when a bond is set.
        if (total > newModel.total && bond != null) {
            bond.cleanMinData();
            return;
        }

        if (position != -1 && items != null && items.size() != 0) { // 数据不为空
            if (newModel.position >= position) {
                if (latestHistory == null) {
                    latestHistory = new LatestHistory<>(newModel.items);
                    total = newModel.total;
                } else {
                    latestHistory.update(newModel.items);
                }
                int curEnd = getEnd();
                // Example: with keys 0 to 99 loaded (end 99), a buffer starting at 100 is merged
                // and cleared. A buffer starting at 150 stays pending.
                if (latestHistory.getStart() <= curEnd + 1) {
                    insertData(latestHistory.getArray());
                    latestHistory = null;
                }
                if (!hasMaxCount) return;
                // Only with hasMaxCount set does a pending buffer with at least maxCount valid
                // entries replace the whole window.
                if (latestHistory == null || latestHistory.getValidDataCount() < getMaxCount()) return;
                items = latestHistory.getArray();
                position = latestHistory.getStart();
                count = latestHistory.getValidDataCount();
                latestHistory = null;
                return;
            } else {
                // An older page is merged only if its last key reaches position - 1. With position
                // 100, a page ending at 98 is dropped and a page ending at 99 is inserted.
                if (newModel.getEnd() + 1 < position) return;
                insertData(newModel.items);
            }
        } else {
            // The first page is taken over by reference, along with its total.
            this.position = newModel.position;
            this.items = newModel.items;
            this.count = newModel.items.size();
            total = newModel.total;
        }
    }
}
