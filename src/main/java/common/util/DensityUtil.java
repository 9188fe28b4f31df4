/*
 * Static dp-to-pixel conversions: every overload, whatever its name or argument type, returns
 * DensityUtil2.dpToPx of the given dp.
 */
package common.util;

import app.util.DensityUtil2;

/**
 * dp to pixels, as DensityUtil2 computes them.
 */
public class DensityUtil {
    public static int dpToPx(float dp) { return DensityUtil2.dpToPx(dp); }
    public static int dpToPx(int dp) { return DensityUtil2.dpToPx(dp); }
    public static int dipToPx(float dp) { return DensityUtil2.dpToPx(dp); }
    public static int dp2px(int dp) { return DensityUtil2.dpToPx(dp); }
}
