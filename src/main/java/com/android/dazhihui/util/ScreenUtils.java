package com.android.dazhihui.util;

import android.content.res.Resources;

/** Screen sizes for views built in code. */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int dipToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
