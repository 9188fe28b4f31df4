package app.callback.skin.resource.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import app.ThemeManager;

/**
 * Colours and drawables of skin attributes (R.attr.skin_*), resolved against a skin's theme;
 * a context stands for the current skin.
 */
public class SkinResourceUtils {

    /** The resource an attribute points to in the theme, 0 when it is not set. */
    public static int getAttrResId(Resources.Theme theme, int attr) {
        TypedValue value = new TypedValue();
        return theme != null && theme.resolveAttribute(attr, value, true) ? value.resourceId : 0;
    }

    public static int getAttrResId(Context context, int attr) {
        return getAttrResId(ThemeManager.getCurrentTheme(), attr);
    }

    /** The colour of the attribute in the theme; 0 (transparent) when it is not set. */
    public static int getAttrColor(Resources.Theme theme, int attr) {
        TypedValue value = new TypedValue();
        if (theme == null || !theme.resolveAttribute(attr, value, true)) {
            return 0;
        }
        if (value.resourceId != 0) {
            return theme.getResources().getColor(value.resourceId, theme);
        }
        return value.data;
    }

    public static int getAttrColor(Context context, int attr) { return getAttrColor(ThemeManager.getCurrentTheme(), attr); }
    public static int getColor(Resources.Theme theme, int attr) { return getAttrColor(theme, attr); }
    public static int getColor(Context context, int attr) { return getAttrColor(ThemeManager.getCurrentTheme(), attr); }
    public static int getThemeColor(Resources.Theme theme, int attr) { return getAttrColor(theme, attr); }
    public static int getSkinColor(Resources.Theme theme, int attr) { return getAttrColor(theme, attr); }
    public static int skinColor(Resources.Theme theme, int attr) { return getAttrColor(theme, attr); }

    /** The drawable of the attribute in the theme, null when it is not set. */
    public static Drawable getAttrDrawable(Context context, Resources.Theme theme, int attr) {
        int id = getAttrResId(theme, attr);
        return id == 0 ? null : ContextCompat.getDrawable(context, id);
    }

    public static Drawable getAttrDrawable(Context context, int attr) {
        return getAttrDrawable(context, ThemeManager.getCurrentTheme(), attr);
    }

    public static Drawable getDrawable(Context context, Resources.Theme theme, int attr) { return getAttrDrawable(context, theme, attr); }
    public static Drawable getDrawable(Context context, int attr) { return getAttrDrawable(context, attr); }
    public static Drawable getSkinDrawable(Context context, Resources.Theme theme, int attr) { return getAttrDrawable(context, theme, attr); }
    public static Drawable getThemeDrawable(Context context, Resources.Theme theme, int attr) { return getAttrDrawable(context, theme, attr); }
    public static Drawable skinDrawable(Context context, Resources.Theme theme, int attr) { return getAttrDrawable(context, theme, attr); }
}
