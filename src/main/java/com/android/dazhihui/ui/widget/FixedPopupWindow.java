/*
 * On API 24 and up, a popup whose height is MATCH_PARENT gets its height set to the space from the
 * anchor's visible bottom edge to the screen bottom before it drops down. Later shows recompute
 * that height for the new anchor.
 */
package com.android.dazhihui.ui.widget;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 修正Android 7.0起高度为MATCH_PARENT的PopupWindow用showAsDropDown时盖住锚点的问题
 */
public class FixedPopupWindow extends PopupWindow {

    /**
     * Remembers the height this class set, so a later show still counts as a full-height popup.
     * Integer.MIN_VALUE means no height has been set yet.
     */
    private int mAppliedHeight = Integer.MIN_VALUE;

    public FixedPopupWindow() {
        super();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (Build.VERSION.SDK_INT >= 24 && (getHeight() == ViewGroup.LayoutParams.MATCH_PARENT
                || getHeight() == mAppliedHeight)) {
            // 高度改为锚点下方到屏幕底部
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // Example: a screen 1920 px high with the anchor's bottom at 300 gives 1620.
            mAppliedHeight = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(mAppliedHeight);
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }
}
