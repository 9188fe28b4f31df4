/*
 * Loads drawable resources through ContextCompat and can return a copy tinted with one colour.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/** Loads drawables, optionally tinted with one colour (the drawable is mutated, not shared). */
public final class DrawableUtils {
    private DrawableUtils() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static Drawable getTintedDrawable(Context context, int resId, int color) {
        // wrap lets DrawableCompat apply the tint across platform versions. mutate must come
        // before setTint, or the colour would reach other drawables that share this resource's
        // state.
        Drawable drawable = DrawableCompat.wrap(getDrawable(context, resId)).mutate();
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }
}
