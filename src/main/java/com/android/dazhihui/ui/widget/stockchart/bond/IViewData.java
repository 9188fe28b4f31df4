package com.android.dazhihui.ui.widget.stockchart.bond;

/**
 * Data a view shows, refreshed from its source.
 */
public interface IViewData<T> {
    void update(T data);
}
