package com.android.dazhihui.util;

import android.graphics.Bitmap;

public class BitmapUtils {
    /** A blurred copy: scaled down by the radius and back up with filtering. */
    public static Bitmap blur(Bitmap src, int radius) {
        if (src == null || radius <= 1) {
            return src;
        }
        int w = Math.max(1, src.getWidth() / radius), h = Math.max(1, src.getHeight() / radius);
        Bitmap small = Bitmap.createScaledBitmap(src, w, h, true);
        return Bitmap.createScaledBitmap(small, src.getWidth(), src.getHeight(), true);
    }
}
