/*
 * Display helpers: price and trend colours, a 600 ms repeat-click guard, and pad-layout detection.
 * Multi-window is detected by searching the Configuration string for vendor markers and, on API 24
 * and up, by asking the tracked current activity. isPadLayout needs a large screen that is not in
 * multi-window, while isLargeScreen itself counts multi-window as large.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;

import app.ThemeManager;
import app.jump.ActivityLifecycleTracker;

public class WindowUtil {
    private static final String MULTI_WINDOW_ZTE = "multi-landscape";
    private static final String MULTI_WINDOW_HUAWEI = "hwMultiwindow-magic";
    private static final String MULTI_WINDOW_HUAWEI2 = "hw-magic-windows";

    /**
     * Any of these substrings found in Configuration.toString counts as multi-window.
     */
    public static final String[] MULTI_WINDOW_FLAGS = new String[]{
            MULTI_WINDOW_HUAWEI,
            MULTI_WINDOW_HUAWEI2,
            MULTI_WINDOW_ZTE
    };

    public static int getPriceColor(float f) {
        if (f == 0.0f) {
            return DzhApplication.getApplicationInstance().getResources().getColor(ThemeManager.getInstance().getLookFace() == LookFace.BLACK ? R.color.theme_black_stockchart_bottom_text_color : R.color.gray88);
        } else {
            // Zero takes the theme-dependent neutral colour above, positive takes price_up and
            // negative takes price_down. The gray33 branch is reached only for NaN, which fails
            // every comparison.
            return DzhApplication.getApplicationInstance().getResources().getColor(f > 0.0f ? R.color.price_up : f < 0.0f ? R.color.price_down : R.color.gray33);
        }
    }

    /**
     * Shared by every caller, so a click anywhere counts against the next check anywhere.
     */
    public static long lastClickTime;


    /**
     * 评判快速点击
     */
    public static synchronized boolean isFastRepeatClick() {
        long time = System.currentTimeMillis();
        // The time is recorded even when the click is judged fast. Taps at 0, 500 and 1200 ms give
        // fast, then not fast, since 700 exceeds 600.
        boolean isFast = time - lastClickTime <= 600L;
        lastClickTime = time;
        return isFast;
    }

    /**
     * 判断当前界面是否为平板布局
     */
    public static boolean isPadLayout(Context context) {
        return isLargeScreen()
                && !isInMultiWindow(context);
    }

    public static boolean isInMultiWindow(Context ctx) {

        if (ctx == null) {
            return false;
        }

        Configuration configuration = ctx.getResources().getConfiguration();
        String configStr = configuration.toString();
        if (!TextUtils.isEmpty(configStr)) {
            for (String flag : MULTI_WINDOW_FLAGS) {
                if (configStr.contains(flag)) {
                    return true;
                }
            }
        }

        // isInMultiWindowMode exists from API 24. It is asked of the tracked current activity, not
        // ctx, and without an activity the answer is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Activity currentActivity = ActivityLifecycleTracker.getCurrentActivity();
            if (currentActivity != null) {
                return currentActivity.isInMultiWindowMode();
            }
        }
        return false;
    }


    public static boolean isLargeScreen() {
        //屏宽高比分类而定
        if (DzhApplication.getApplicationInstance() != null
                && DzhApplication.getApplicationInstance().getResources() != null) {
            if (DzhApplication.getApplicationInstance().getResources().getDisplayMetrics() != null) {
                // A width-to-height ratio of 0.8 or more counts as large. For example, 1080x1920
                // gives 0.5625, which is not large, while 1920x1080 gives 1.78, which is.
                float ratio = (float) DzhApplication.getApplicationInstance().getResources().getDisplayMetrics().widthPixels /
                        (float) DzhApplication.getApplicationInstance().getResources().getDisplayMetrics().heightPixels;
                if ( ratio >= 0.8f ){
                    return true;
                }
            }
            if(DzhApplication.getApplicationInstance().getResources().getConfiguration() != null && isInMultiWindow(DzhApplication.getApplicationInstance())){
                return true;
            }

        }
        return false;

    }

    /**
     * 转换成float, 默认为0
     */
    public static float parseFloatSafe(String text) {
        // Empty text, "--" and "-" give 0, and so does unparseable text. A result of 0 therefore
        // cannot tell a real zero from bad input.
        if (TextUtils.isEmpty(text) || "--".equals(text.trim()) || "-".equals(text.trim())) {
            return 0;
        }
        try {
            return Float.parseFloat(text);
        } catch (Exception e) {
            return 0;
        }
    }

    /** The sign of a change text ("+1.20%", "-0.35", "--"): 1 up, -1 down, 0 flat or unreadable. */
    public static int getTrend(String text) {
        // Every "%" is removed before parsing. "+1.20%" becomes 1.2 and gives 1, and "--" gives 0.
        float v = parseFloatSafe(text == null ? null : text.replace("%", "").trim());
        return v > 0 ? 1 : v < 0 ? -1 : 0;
    }

    /** The colour of a trend (getTrend): rise, fall or flat. */
    public static int getTrendColor(int trend) {
        return PriceFormat.colorOf(trend);
    }

}
