/*
 * Wraps the AndroidX ResourcesCompat color and drawable lookups, always passing a null theme, so
 * callers give only resources and an id.
 */
package app.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

public class ResourceCompat {
    public static int getColor(Resources resources, int i) {
        return ResourcesCompat.getColor(resources, i, null);
    }

    public static Drawable getDrawable(Resources resources, int i) {
        return ResourcesCompat.getDrawable(resources, i, null);
    }
}
