/*
 * Parses number texts leniently and formats doubles or number texts through DecimalFormat
 * patterns, giving back the input text when it will not format. The measuring and drawing helpers
 * work on static Paint objects that every caller shares, so each call first sets the text size or
 * style it needs and leaves that setting behind for the next caller. Resource bitmaps can be
 * decoded and scaled in one step.
 */
package app.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Number texts of the order screens (DecimalFormat patterns, blank-tolerant parsing) and the
 * shared paints and text measuring of the small chart views.
 */
public class NumberUtil2 {
    /**
     * These paints are shared by all callers, so a colour, size or style set by one view stays in
     * place for every other view that uses the same paint.
     */
    public static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint sharedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint framePaint = new Paint();
    public static final Paint defaultPaint = new Paint();

    public static double parseDouble(String s) {
        if (s == null) {
            return 0;
        }
        try {
            // Commas are dropped, so "1,234.5" gives 1234.5; null, blank, "--" and "5%" all give 0
            // because "%" is not stripped here.
            return Double.parseDouble(s.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double toDouble(String s) { return parseDouble(s); }
    /**
     * The cast truncates toward zero, so "-2.7" gives -2, and values past the int range clamp to
     * Integer.MAX_VALUE or MIN_VALUE.
     */
    public static int parseInt(String s) { return (int) parseDouble(s); }
    public static int toInt(String s) { return (int) parseDouble(s); }

    /** The value with a DecimalFormat pattern such as "0.00". */
    public static String format(double v, String pattern) {
        // DecimalFormat rounds half-even in the default locale, so 0.125 with "0.00" gives "0.12".
        return new DecimalFormat(pattern).format(v);
    }

    public static String formatDecimal(double v, String pattern) { return format(v, pattern); }

    /** A number text with a pattern; text that is not a number comes back as it is. */
    public static String format(String s, String pattern) {
        try {
            // BigDecimal keeps the text's exact decimal digits; null input or text such as "1,000"
            // throws and falls to the catch below.
            return new DecimalFormat(pattern).format(new BigDecimal(s.trim()));
        } catch (Exception e) {
            return s == null ? "" : s;
        }
    }

    public static String getFormatString(String s, String pattern) { return format(s, pattern); }

    /** "" and "--" give the default. */
    public static String orDefault(String s, String def) {
        // Only the exact text "--" counts; whitespace or " -- " is returned unchanged.
        return s == null || s.isEmpty() || "--".equals(s) ? def : s;
    }

    public static int measureTextWidth(String text, int textSize) {
        textPaint.setTextSize(textSize);
        // Rounds the width up so a box sized from it holds the text, for example 12.3 px gives 13.
        return (int) Math.ceil(textPaint.measureText(text == null ? "" : text));
    }

    /**
     * Gives the unrounded float width from the shared textPaint.
     */
    public static float measureTextWidth(String text, int textSize, boolean exact) {
        textPaint.setTextSize(textSize);
        return textPaint.measureText(text == null ? "" : text);
    }

    public static int getTextWidth(String text, int textSize) { return measureTextWidth(text, textSize); }

    public static int measureText(String text, Paint p) {
        return (int) Math.ceil(p.measureText(text == null ? "" : text));
    }

    public static int getTextHeight(String text, int textSize) {
        textPaint.setTextSize(textSize);
        Rect r = new Rect();
        // Empty or null text is measured as "0" so an empty label still gets a line height instead
        // of 0.
        String t = text == null || text.isEmpty() ? "0" : text;
        textPaint.getTextBounds(t, 0, t.length(), r);
        return r.height();
    }

    /** Draws text with its top at y, anchored as align says. */
    public static void drawText(String text, int x, int y, Paint.Align align, Canvas canvas, Paint p) {
        p.setTextAlign(align);
        // ascent() is negative, so y - ascent moves the baseline down by the ascent and the text's
        // top lands on y.
        canvas.drawText(text, x, y - p.ascent(), p);
    }

    public static void drawBorder(int left, int top, int right, int bottom, Canvas canvas) {
        // The style is set on each call because fillBackground switches the same framePaint to
        // FILL.
        framePaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(left, top, right, bottom, framePaint);
    }

    public static void fillBackground(int left, int top, int right, int bottom, Canvas canvas) {
        framePaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(left, top, right, bottom, framePaint);
    }

    /** A drawable resource scaled by sx and sy. */
    public static Bitmap decodeBitmap(Resources res, Integer id, float sx, float sy) {
        Bitmap b = BitmapFactory.decodeResource(res, id);
        // Null comes back when the resource does not decode; a null id fails on unboxing before
        // any decode.
        if (b == null || (sx == 1f && sy == 1f)) {
            return b;
        }
        // Math.max(1, ...) keeps each side at least one pixel, for example width 10 at scale 0.05
        // gives 0 and is raised to 1.
        return Bitmap.createScaledBitmap(b, Math.max(1, (int) (b.getWidth() * sx)), Math.max(1, (int) (b.getHeight() * sy)), true);
    }
}
