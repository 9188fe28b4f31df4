package com.android.dazhihui.ui.model.stock.bond;

import android.util.SparseArray;

import com.android.dazhihui.ui.model.stock.DetailDisplayData;
import com.android.dazhihui.ui.widget.stockchart.bond.BondListViewDrawer;

import java.util.Arrays;

/**
 * The rows of one list of the bond bottom panel, read from the BondVo given to update: the newest
 * MAX_DISPLAY_COUNT rows of getDataArray, newest first. The title's right side has no pairs by
 * default, so it shows only the arrow that opens the full list.
 */
public abstract class BaseBottomData<T> implements BondListViewDrawer.BondListViewData<T> {
    protected BondVo bondVo;
    protected final DetailDisplayData rightData = new DetailDisplayData();

    protected BaseBottomData() {
        rightData.names = new String[0];
        rightData.details = new String[0];
        rightData.detailColors = new int[0];
    }

    /** The loaded rows keyed by their index in the whole list, or null. */
    public abstract SparseArray<T> getDataArray();

    @Override
    public void update(BondVo data) {
        this.bondVo = data;
    }

    @Override
    public void clear() {
        bondVo = null;
    }

    @Override
    public int getItemCount() {
        SparseArray<T> array = getDataArray();
        return array != null ? Math.min(array.size(), MAX_DISPLAY_COUNT) : 0;
    }

    @Override
    public T getItemData(int position) {
        SparseArray<T> array = getDataArray();
        if (array == null || position < 0 || position >= Math.min(array.size(), MAX_DISPLAY_COUNT)) {
            return null;
        }
        return array.valueAt(array.size() - 1 - position);
    }

    @Override
    public DetailDisplayData getRightDetailData() {
        return rightData;
    }

    @Override
    public void updateRightDetailData(int normalTextColor, int sellColor, int buyColor) {
        rightData.nameColor = normalTextColor;
        if (rightData.detailColors.length != rightData.details.length) {
            rightData.detailColors = new int[rightData.details.length];
        }
        Arrays.fill(rightData.detailColors, normalTextColor);
    }
}
