/*
 * Declares a static method taking a kline listener, view, event string and item index.
 */
package app.chart.event.kline;

import android.view.View;

public final class ClickDispatcher {

    public static void dispatchClick(KlineClickListener ls, View view, String event, int index) {
    }
}
