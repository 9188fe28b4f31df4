/*
 * Shows four net-inflow figures (5, 10, 30 and 60 days) as titles over values in four equal
 * columns on a rounded background. setDataArray turns raw numbers into value strings with a 元
 * suffix and sets their colours by sign. onDraw fits one text size for the titles and one for the
 * values to a quarter of the width. Until data arrives, each value shows "--" in the flat colour.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.android.dazhihui.ui.screen.LookFace;

import app.ThemeManager;
import app.click.FontScale;
import app.util.CanvasUtils;
import app.util.NumberFormatter;

import java.util.Arrays;

public class GGTDaysCapitalDetailView extends View {

    public final String[] titles = {"5日净流入", "10日净流入", "30日净流入", "60日净流入",};
    /**
     * values and valueColors have one slot per title and line up with titles by index.
     */
    public final String[] values = new String[titles.length];
    public final int[] valueColors = new int[titles.length];
    public int riseColor, fallColor, flatColor, titleColor;
    /**
     * 底板背景色
     */
    public int bgColor;
    /**
     * maxTextSize is the start size for fitting, textPadding is the margin kept in each column,
     * and cornerRadius rounds the background.
     */
    public int cornerRadius, maxTextSize, textPadding;

    public RectF bgRect;
    public Paint paint;

    public GGTDaysCapitalDetailView(Context context) {
        this(context, null);
    }

    public GGTDaysCapitalDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GGTDaysCapitalDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Sets the background for the current theme: dark for BLACK and light for any other theme.
     * bgColor stays 0, which is transparent, until this runs.
     */
    public void updateTheme() {
        if (ThemeManager.getInstance().getLookFace() == LookFace.BLACK) {
            bgColor = 0xFF1F212B;
        } else {
            bgColor = 0xFFF7F9FD;
        }
        invalidate();
    }

    /**
     * Positive numbers get the rise colour, negative ones the fall colour, and zero the flat
     * colour.
     */
    public final int getValueColor(double num) {
        if (num > 0) {
            return riseColor;
        } else if (num < 0) {
            return fallColor;
        } else {
            return flatColor;
        }
    }

    // Shrinks the text size until every text fits a quarter of the width, down to a third of the start size.
    public final int fitTextSize(Paint paint, String[] texts) {
        int viewWidth = getWidth() / 4;
        int returnTextSize = maxTextSize;
        paint.setTextSize(returnTextSize);
        // The size carries over from one text to the next, so the result fits the widest text. The
        // loop leaves the paint at the returned size.
        for (String text : texts) {
            while (paint.measureText(text) + textPadding > viewWidth) {
                returnTextSize--;
                paint.setTextSize(returnTextSize);
                if (returnTextSize < maxTextSize / 3) {
                    break;
                }

            }
        }
        return returnTextSize;
    }


    public void init() {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        // 12 sp scaled by the user's font setting; this is the largest size the labels may use.
        maxTextSize = (int) FontScale.getInstance().scale(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, dm));
        textPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm);
        cornerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, dm);
        riseColor = 0xffEF3939;
        fallColor = 0xff1EAC4E;
        flatColor = 0xff999999;
        titleColor = 0xff999999;
        Arrays.fill(values, "--");
        Arrays.fill(valueColors, flatColor);
    }

    public final void drawBackground(Canvas canvas, Paint paint) {
        if (bgRect == null) {
            bgRect = new RectF();
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bgColor);
        bgRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(bgRect, cornerRadius, cornerRadius, paint);
    }

    public void drawTexts(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0);

        paint.setTextAlign(Paint.Align.CENTER);
        int leftW = getWidth() / 4;
        int upTSize = fitTextSize(paint, titles);
        // Text heights are measured from the first string at the fitted size, since fitTextSize
        // leaves that size on the paint.
        int upTHeight = CanvasUtils.measureText(paint, titles[0]).height();
        int lowTSize = fitTextSize(paint, values);
        int lowTHeight = CanvasUtils.measureText(paint, values[0]).height();
        for (int i = 0; i < titles.length; i++) {
            paint.setColor(titleColor);
            // Each text is centred in its quarter column.
            float left = leftW * i + leftW / 2f;
            paint.setTextSize(upTSize);
            Rect tBound = CanvasUtils.measureText(paint, titles[0]);
            // Puts the title row's centre at one third of the height by moving the baseline down
            // by the text's top bound. Values are centred the same way at two thirds.
            float top = getHeight() / 3f - upTHeight / 2f - tBound.top;
            canvas.drawText(titles[i], left, top, paint);
            paint.setColor(valueColors[i]);
            paint.setTextSize(lowTSize);
            tBound = CanvasUtils.measureText(paint, values[i]);
            top = getHeight() * 2f / 3 - lowTHeight / 2f - tBound.top;
            canvas.drawText(values[i], left, top, paint);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null)
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        drawBackground(canvas, paint);
        drawTexts(canvas, paint);
    }

    public void setDataArray(long[] array) {
        // Only an array with exactly one value per title is taken. Anything else leaves the
        // current display as it is.
        if (array == null || array.length != titles.length) {
            return;
        }
        for (int i = 0; i < array.length; i++) {
            // Each value is formatted with a 元 suffix and coloured by its sign; a redraw is then
            // requested.
            values[i] = NumberFormatter.formatNumber(array[i]) + "元";
            valueColors[i] = getValueColor(array[i]);
        }
        invalidate();
    }
}
