package com.android.dazhihui.ui.screen.stock;

/**
 * How the chart screen gets its live quotes: 0 from the quote SDK's push (market listeners),
 * 1 from nothing more than the fast 2940 request, any other mode by registering 2978 pushes.
 */
public final class QuoteModeState {
    public static int currentMode = 0;

    private QuoteModeState() {
    }
}
