/*
 * Static helpers: an ASCII-letter check that drives paint scaling, and placement of a bitmap
 * inside a padded row.
 */
package app.chart.paint;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.regex.Pattern;

public class ChartUtils {

    public static boolean containsLetters(String text) {
        // The pattern is compiled on every call.
        Pattern pattern = Pattern.compile(".*[a-zA-Z]+.*");
        return pattern.matcher(text).matches();
    }

    // Fits the bitmap vertically between top and bottom (inset by offset) starting at startX;
    // imageRect receives the bitmap bounds, outRect the whole occupied area.
    public static void layoutBitmap(int startX, int top, int bottom, Bitmap bitmap, Rect imageRect, Rect outRect, int offset) {
        bottom -= offset;
        top += offset;
        int height = bottom - top;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int targetWidth = 0, left = 0;
        // With top 0, bottom 40 and offset 4, 32 pixels remain; a 64x64 bitmap shrinks to 32x32 at
        // startX, while a 16x16 bitmap keeps its size, set 8 in from each side of a 32x32 box; in
        // both cases outRect spans startX to startX+36 and 0 to 40.
        if (h > height) {
            float scale = 1.0f * h / height;
            h = (int) (h / scale);
            targetWidth = (int) (w / scale);
        } else {
            targetWidth = (height * w) / h;
            left = (targetWidth - w) / 2;
        }
        int top2 = (height - h) / 2;
        int bottom2 = targetWidth + startX;
        imageRect.set(left + startX, top + top2, left + startX + Math.min(w, targetWidth), bottom - top2);
        outRect.set(startX, top - offset, bottom2 + offset, bottom + offset);
    }
}
