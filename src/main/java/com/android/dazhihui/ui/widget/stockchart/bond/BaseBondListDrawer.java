package com.android.dazhihui.ui.widget.stockchart.bond;

import android.view.View;

/**
 * A bond drawer made of rows: a tap is turned into a row index and given to the item click
 * listener.
 */
public abstract class BaseBondListDrawer extends BaseBondDrawer {
    public interface ListItemClickListener {
        /** Returns true if the tap on the row at index was taken. */
        boolean onItemClick(View view, int index);
    }

    private ListItemClickListener itemClickListener;

    public void setItemClickListener(ListItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** The row under x, y, or -1 when there is none. */
    public abstract int getIndex(int x, int y);

    @Override
    public boolean handleClick(View rootView, int x, int y) {
        if (itemClickListener == null) {
            return false;
        }
        int index = getIndex(x, y);
        return index >= 0 && itemClickListener.onItemClick(rootView, index);
    }
}
