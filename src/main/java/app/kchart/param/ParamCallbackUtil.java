package app.kchart.param;

import com.android.dazhihui.ui.widget.stockchart.KChartContainer;

public final class ParamCallbackUtil {

    /**
     * Calls through the raw type. An argument of the wrong type surfaces as a ClassCastException
     * inside the implementation.
     */
    @SuppressWarnings("unchecked")
    public static void notifySwap(ParamCallback callback, Object first, Object second, int position) {
        // position is not passed on.
        callback.onItemSwap(first, second);
    }

    @SuppressWarnings("unchecked")
    public static void notifyChanged(ParamCallback callback, Object first, Object second, KChartContainer container, int position) {
        // container is not passed on.
        callback.onItemChanged(first, second, position);
    }

    @SuppressWarnings("unchecked")
    public static void swapNoop(ParamCallback callback, Object first, Object second) {
    }
}
