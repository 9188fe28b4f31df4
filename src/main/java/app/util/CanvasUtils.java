/*
 * Static drawing helpers for an Android Canvas that share one RectF and one Rect as scratch space,
 * so a result returned from them is overwritten by the next call. drawRoundRect or
 * drawCenteredRoundRect fill tempRect, and drawFittedText then centers its text in that same
 * tempRect, so a text call must follow the shape it labels. getPaintState and PaintState.apply let
 * a caller snapshot a Paint's text and style settings and restore them after changing it.
 */
package app.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

public class CanvasUtils {
    public static final RectF tempRect = new RectF();
    public static final Rect tempBounds = new Rect();
    /**
     * Single shared snapshot; each getPaintState call overwrites it, so snapshots cannot be
     * nested.
     */
    public static PaintState sharedState;

    /**
     * Example: count 3, start 10, itemWidth 20 and offset 5 give 10 + 60 - 5 = 65.
     */
    public static float computeOffset(int count, float start, float offset, float itemWidth) {
        return start + (itemWidth * count) - offset;
    }

    /**
     * Maps value linearly and inversely from min..max onto maxValue..minValue, clamping outside
     * the range and returning maxValue when max equals min. Example: max 100, min 0, minValue 10,
     * maxValue 20 and value 25 give 20 - 10 * 25 / 100 = 17.5.
     */
    public static float interpolate(float value, long max, long min, float minValue, float maxValue) {
        long range = max - min;
        if (Math.abs(range) == 0) {
            return maxValue;
        }
        if (value >= ((float) max)) {
            return minValue;
        }
        if (value <= ((float) min)) {
            return maxValue;
        }
        return maxValue - (((maxValue - minValue) * 1.0f) * (value - ((float) min))) / ((float) range);
    }

    /**
     * Lowers the paint's text size one unit at a time until the measured bounds fit maxWidth; the
     * paint keeps the reduced size afterwards.
     */
    public static void shrinkTextToWidth(Paint paint, String text, float maxWidth) {
        if (text == null || text.length() == 0 || maxWidth <= 0.0f) {
            return;
        }
        paint.getTextBounds(text, 0, text.length(), tempBounds);
        while (tempBounds.width() > maxWidth) {
            paint.setTextSize(paint.getTextSize() - 1.0f);
            paint.getTextBounds(text, 0, text.length(), tempBounds);
        }
    }

    public static RectF drawCenteredRoundRect(Canvas canvas, Paint paint, int color, float width, float height, float radius, float offsetX, float offsetY, float borderHeight) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        tempRect.left = offsetX;
        tempRect.right = tempRect.left + width;
        tempRect.top = ((borderHeight - height) / 2.0f) + offsetY;
        tempRect.bottom = tempRect.top + height;
        canvas.drawRoundRect(tempRect, radius, radius, paint);
        return tempRect;
    }

    public static RectF drawRoundRect(Canvas canvas, Paint paint, int color, float width, float height, float radius, float offsetX, float offsetY) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        tempRect.left = offsetX;
        tempRect.right = tempRect.left + width;
        tempRect.top = offsetY;
        tempRect.bottom = tempRect.top + height;
        canvas.drawRoundRect(tempRect, radius, radius, paint);
        return tempRect;
    }

    /**
     * The shrink step runs only for single-line text; for text with a newline, only the first two
     * split lines are drawn, the second one bounds height below the first.
     */
    public static void drawFittedText(Canvas canvas, Paint paint, RectF rect, String text, int color, float textSize) {
        boolean hasMultiline = text.contains("\n");
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(0.0f);
        if (!hasMultiline) {
            shrinkTextToWidth(paint, text, rect.width());
        }
        Rect bounds = measureText(paint, text);
        paint.setColor(color);
        // Text is placed within the shared tempRect; rect only limits the width.
        if (text.contains("\n")) {
            String[] lines = text.split("\n");
            float top = tempRect.top + (((tempRect.height() / 2.0f) - bounds.height()) / 2.0f) - (bounds.top * 1.25f);
            canvas.drawText(lines[0], tempRect.centerX(), top, paint);
            canvas.drawText(lines[1], tempRect.centerX(), bounds.height() + top, paint);
            return;
        }
        // Subtracting bounds.top, which is negative for text above the baseline, turns the
        // vertically centered box top into a baseline.
        canvas.drawText(text, tempRect.centerX(), (tempRect.top + ((tempRect.height() - bounds.height()) / 2.0f)) - bounds.top, paint);
    }

    public static PaintState getPaintState(Paint paint) {
        if (sharedState == null) {
            sharedState = new PaintState();
        }
        sharedState.capture(paint);
        return sharedState;
    }

    /**
     * Sums each string's bounds width on its own, so spacing between the strings is not included.
     */
    public static int measureTextWidths(Paint paint, String[] texts) {
        int totalWidth = 0;
        for (String text : texts) {
            paint.getTextBounds(text, 0, text.length(), tempBounds);
            totalWidth += tempBounds.width();
        }
        return totalWidth;
    }

    /**
     * A null text is measured as empty; the returned Rect is the shared tempBounds.
     */
    public static Rect measureText(Paint paint, String text) {
        String safeText = text != null ? text : "";
        paint.getTextBounds(safeText, 0, safeText.length(), tempBounds);
        return tempBounds;
    }

    /** The text's bounds in a new Rect, so the caller may keep it across other measures. */
    public static Rect measure(Paint paint, String text) {
        return new Rect(measureText(paint, text));
    }

    public static class PaintState {
        public int color;
        public Paint.Style style;
        public Paint.Align textAlign;
        public Typeface typeface;
        public float textSize;
        public boolean antiAlias;
        public boolean fakeBold;
        public float strokeWidth;

        public void capture(Paint paint) {
            this.textAlign = paint.getTextAlign();
            this.typeface = paint.getTypeface();
            this.style = paint.getStyle();
            this.antiAlias = paint.isAntiAlias();
            this.fakeBold = paint.isFakeBoldText();
            this.strokeWidth = paint.getStrokeWidth();
            this.textSize = paint.getTextSize();
            this.color = paint.getColor();
        }

        public void apply(Paint paint) {
            paint.setTextAlign(this.textAlign);
            paint.setTypeface(this.typeface);
            paint.setStyle(this.style);
            paint.setFakeBoldText(this.fakeBold);
            paint.setAntiAlias(this.antiAlias);
            paint.setStrokeWidth(this.strokeWidth);
            paint.setTextSize(this.textSize);
            paint.setColor(this.color);
        }
    }
}
