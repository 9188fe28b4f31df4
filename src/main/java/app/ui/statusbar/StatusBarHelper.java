/*
 * Collects three settings through chained builder calls on one Activity and applies them to its
 * window in init(); apply, start and build are other names for init, and the setter aliases set
 * the same fields. The static helpers read the platform's status_bar_height dimension and give it
 * to views either as top padding or as a height.
 */
package app.ui.statusbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

/**
 * Immersive status bar: the bar is made transparent, its icons dark or light, and the views that
 * sit under it are pushed down by its height.
 */
public class StatusBarHelper {
    private final Activity activity;
    /**
     * Each setting is false until it is set; applyDefaults turns on only transparent.
     */
    private boolean transparent;
    private boolean darkIcons;
    private boolean fitsSystemWindows;

    private StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarHelper of(Activity activity) { return with(activity); }

    public static StatusBarHelper with(Activity activity) {
        return new StatusBarHelper(activity);
    }

    public StatusBarHelper applyDefaults() {
        transparent = true;
        return this;
    }

    public StatusBarHelper transparent() {
        transparent = true;
        return this;
    }

    public StatusBarHelper transparentBar() { return transparent(); }
    public StatusBarHelper transparentStatusBar() { return transparent(); }

    public StatusBarHelper setDarkIcons() {
        darkIcons = true;
        return this;
    }

    public StatusBarHelper setDarkFont(boolean dark) {
        darkIcons = dark;
        return this;
    }

    public StatusBarHelper statusBarDarkFont(boolean dark) { return setDarkFont(dark); }
    public StatusBarHelper darkMode(boolean dark) { return setDarkFont(dark); }
    public StatusBarHelper darkFont(boolean dark) { return setDarkFont(dark); }
    public StatusBarHelper fitsWindow(boolean fits) { return fitsSystemWindows(fits); }

    public StatusBarHelper fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    /** Applies the settings to the activity's window. */
    public void init() {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        // Starts from the decor's current flags, so bits set elsewhere are kept.
        int flags = decor.getSystemUiVisibility();
        if (transparent) {
            // Translucent status is cleared and the window draws the bar background itself, so the
            // transparent colour shows; the two layout flags let the content extend under the bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        // The light-status-bar flag, which gives dark icons, exists from API 23; below that the
        // icon colour is left alone. With darkIcons false the flag is cleared, so a light bar set
        // earlier is undone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Only the first child of the content frame, the layout set on the activity, gets
        // fitsSystemWindows; if there is no child, nothing changes.
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
        }
    }

    public void apply() { init(); }
    public void start() { init(); }
    public void build() { init(); }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimension by name; returns 0 when it is not found.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Fragment fragment) {
        return getStatusBarHeight(fragment.requireContext());
    }

    /** The view gets the status bar's height added on top, as padding. */
    public static void setTitleBar(Activity activity, View view) {
        if (view != null) {
            // The top padding is set to the height, replacing the old top padding rather than
            // adding to it, so repeated calls give the same result.
            view.setPadding(view.getPaddingLeft(), getStatusBarHeight(activity), view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    public static void setStatusBarPadding(Fragment fragment, View... views) {
        for (View v : views) {
            if (v != null) {
                // Works like setTitleBar for each view; null entries are skipped.
                v.setPadding(v.getPaddingLeft(), getStatusBarHeight(fragment), v.getPaddingRight(), v.getPaddingBottom());
            }
        }
    }

    /** A view standing in for the status bar gets its height. */
    public static void applyStatusBar(Fragment fragment, View statusBar) {
        if (statusBar != null) {
            ViewGroup.LayoutParams lp = statusBar.getLayoutParams();
            // Sets the view's height, so the view must already have layout params.
            lp.height = getStatusBarHeight(fragment);
            statusBar.setLayoutParams(lp);
        }
    }

    public static void applyStatusBar(Fragment fragment, View[] views) {
        // This array overload pads the views instead of resizing them as the single-view overload
        // does.
        setStatusBarPadding(fragment, views);
    }

    public static void applyTo(Fragment fragment, View statusBar) { applyStatusBar(fragment, statusBar); }
    public static void fitStatusBar(Fragment fragment, View view) { setStatusBarPadding(fragment, view); }
}
