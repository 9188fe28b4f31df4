/*
 * Builds a solid-color GradientDrawable with its own radius for each corner, in top-left,
 * top-right, bottom-right, bottom-left order.
 */
package app.click;

import android.graphics.drawable.GradientDrawable;

public class RoundedDrawables {
    public static GradientDrawable createRounded(int tlPx, int trPx, int brPx, int blPx, int color) {
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadii(new float[]{tlPx, tlPx, trPx, trPx, brPx, brPx, blPx, blPx});
        d.setColor(color);
        return d;
    }
}
