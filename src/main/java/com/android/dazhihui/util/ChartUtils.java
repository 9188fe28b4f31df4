package com.android.dazhihui.util;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;

import java.text.DecimalFormat;

/**
 * Number parsing and formatting for the entry forms, and the shared paints and draw helpers of the
 * older chart views (text is placed by its top, not its baseline).
 */
public final class ChartUtils {
    public static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    static {
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{3, 3}, 0));
    }

    private ChartUtils() {
    }

    /** The value in the DecimalFormat pattern, e.g. format(1.2345, "0.00") gives "1.23". */
    public static String format(double value, String pattern) {
        return new DecimalFormat(pattern).format(value);
    }

    public static String formatDouble(double value, String pattern) {
        return format(value, pattern);
    }

    public static String formatNumber(double value, String pattern) {
        return format(value, pattern);
    }

    /** The number in text; 0 if it is none. */
    public static double parseDouble(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static double toDouble(String text) {
        return parseDouble(text);
    }

    /** The whole number in text (a decimal one is cut); 0 if it is none. */
    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return (int) parseDouble(text);
        }
    }

    public static int toInt(String text) {
        return parseInt(text);
    }

    public static int getTextWidth(String text, Paint textPaint) {
        return (int) Math.ceil(textPaint.measureText(text));
    }

    public static int getTextWidth(String text, float textSize) {
        Paint p = new Paint();
        p.setTextSize(textSize);
        return getTextWidth(text, p);
    }

    public static int getTextHeight(String text, int textSize) {
        Paint p = new Paint();
        p.setTextSize(textSize);
        Rect bounds = new Rect();
        p.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }

    /** Draws text with its top at y, in paint's size. */
    public static void drawText(String text, int x, int y, int color, Paint.Align align, Canvas canvas) {
        paint.setColor(color);
        paint.setTextAlign(align);
        canvas.drawText(text, x, y - paint.ascent(), paint);
    }

    /** Outlines width x height from left, top in paint's colour. */
    public static void drawRect(int left, int top, int width, int height, Canvas canvas) {
        Paint.Style style = paint.getStyle();
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(left, top, left + width, top + height, paint);
        paint.setStyle(style);
    }

    public static void drawLine(int x1, int y1, int x2, int y2, int color, Canvas canvas) {
        paint.setColor(color);
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    public static void drawDashedLine(int x1, int y1, int x2, int y2, Canvas canvas) {
        canvas.drawLine(x1, y1, x2, y2, dashPaint);
    }
}
