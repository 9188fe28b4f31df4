/*
 * Tells whether a click comes too soon after the last accepted one, using one clock shared by
 * every caller, and lists a view group's direct children.
 */
package app.click;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 防止快速重复点击
 */
public class ClickGuard {
    private static final long MIN_INTERVAL = 500L;
    private static long lastClickTime;

    /**
     * 距上次点击不足500ms返回true（该次点击应忽略）
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Rejected clicks do not move lastClickTime. After a click accepted at 1000 ms, a click at
        // 1300 is ignored and one at 1600 is accepted.
        if (now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isRepeatedClick() {
        return isFastClick();
    }

    public static List<View> getChildren(ViewGroup group) {
        List<View> children = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            children.add(group.getChildAt(i));
        }
        return children;
    }
}
