/*
 * Static helpers that route parameter-list events into a ParamCallback. Only onItemSwap and
 * onItemChanged on the callback are ever reached. The swap and changed helpers end in onItemSwap,
 * the bound helpers end in onItemChanged, and the noop helpers do nothing, so no helper calls
 * onItemBound.
 */
package app.kchart.param;

import com.android.dazhihui.ui.widget.stockchart.KChartContainer;

public final class ParamCallbackUtil {

    /**
     * The raw ParamCallback accepts any Object pair; a callback typed for another element type
     * fails with ClassCastException only once its own method runs.
     */
    @SuppressWarnings("unchecked")
    public static void notifySwap(ParamCallback callback, Object first, Object second, int position) {
        callback.onItemSwap(first, second);
    }

    @SuppressWarnings("unchecked")
    public static void notifyChanged(ParamCallback callback, Object first, Object second, KChartContainer container, int position) {
        callback.onItemChanged(first, second, position);
    }

    @SuppressWarnings("unchecked")
    public static void swapNoop(ParamCallback callback, Object first, Object second) {
    }

    // The interface's default bodies, which callbacks not interested in an event delegate to: a
    // bound pair goes on as notifyChanged does (container dropped), a changed one as notifySwap
    // does (position dropped); a swap goes no further.

    public static void onItemChanged(ParamCallback callback, Object first, Object second, int position) {
        notifySwap(callback, first, second, position);
    }

    public static void dispatchItemChanged(ParamCallback callback, Object first, Object second, int position) {
        notifySwap(callback, first, second, position);
    }

    public static void onItemBound(ParamCallback callback, Object first, Object second, KChartContainer container, int position) {
        notifyChanged(callback, first, second, container, position);
    }

    public static void dispatchItemBound(ParamCallback callback, Object first, Object second, KChartContainer container, int position) {
        notifyChanged(callback, first, second, container, position);
    }

    public static void invokeA(ParamCallback callback, Object first, Object second, KChartContainer container, int position) {
        notifyChanged(callback, first, second, container, position);
    }

    public static void onItemSwap(ParamCallback callback, Object first, Object second) {
    }

    public static void invokeNoop(ParamCallback callback, Object first, Object second) {
    }
}
