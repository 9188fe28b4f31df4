/*
 * Receives changes, binds and swaps of paired items in parameter lists, with item positions.
 */
package app.kchart.param;

import com.android.dazhihui.ui.widget.stockchart.KChartContainer;

public interface ParamCallback<T> {
    void onItemChanged(T first, T second, int position);

    void onItemBound(T first, T second, KChartContainer container, int position);

    void onItemSwap(T first, T second);
}
