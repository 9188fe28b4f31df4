package com.android.dazhihui.ui.widget.stockchart.bond;

/**
 * The rows a bond list draws.
 */
public interface IListData<Source> {
    int getItemCount();

    /** The row at position, or null when there is none. */
    Source getItemData(int position);

    void clear();
}
