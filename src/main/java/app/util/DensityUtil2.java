/*
 * Converts dp values to whole pixels using the application's current display density.
 */
package app.util;

import com.android.dazhihui.DzhApplication;

/**
 * dp to pixels with the screen density of the app, rounded to the nearest pixel.
 */
public class DensityUtil2 {
    /**
     * Adding 0.5 before the int cast rounds positive results. For example, 10 dp at density 2.75
     * gives 27.5 + 0.5 = 28.0, which casts to 28.
     */
    private static int px(float dp) {
        return (int) (dp * DzhApplication.getApplicationInstance().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Every public name below routes here, and int arguments widen to float first.
     */
    public static int dp2px(float dp) { return px(dp); }
    public static int dp2px(int dp) { return px(dp); }
    public static int dpToPx(float dp) { return px(dp); }
    public static int dpToPx(int dp) { return px(dp); }
    public static int dip2px(float dp) { return px(dp); }
    public static int dipToPx(int dp) { return px(dp); }
    public static int dp(float dp) { return px(dp); }
    public static int dp(int dp) { return px(dp); }
    public static int convert(float dp) { return px(dp); }
}
