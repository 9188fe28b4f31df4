/*
 * Draws a step-count ring: a full yellow stroked circle, a red arc laid over it from the same
 * start angle, the count centred in red, and a grey label below it. setTextSize stores the count
 * and picks its font size, then invalidates, so the next onDraw repaints everything with the new
 * values.
 */
package com.pelnotra.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;

public class RotateArcView extends View {
    /**
     * In raw pixels, not dp, so the ring's thickness does not scale with screen density.
     */
    private float strokeWidth = 38.0f;
    private float textSize = 0f;
    private String text = "0";

    /**
     * Angles are in degrees as Canvas.drawArc takes them: 0 points to three o'clock and sweeps run
     * clockwise.
     */
    private float startAngle = 0.0f;
    private float sweepAngle = 360.0f;

    /**
     * Sweep of the red arc drawn over the yellow ring; at 0 it covers none of the ring.
     */
    private float progressSweep = 0.0f;
    private int rotateDuration = 3000;

    /**
     * Shows the step count, its size shrinking with digit count: 1–4 digits give 50dp, 5–6 give
     * 40dp, 7–8 give 30dp, and 9 or more give 25dp. A minus sign counts as a digit. Until this
     * runs, textSize stays 0 and the text "0".
     */
    public void setTextSize(int step) {
        text = String.valueOf(step);
        // The length counts a minus sign, so -12345 has length 6 and gets 40dp.
        int stepLen = String.valueOf(step).length();
        if (stepLen <= 4) {
            textSize = dpToPx(50);
        } else if (stepLen > 4 && stepLen <= 6) {
            textSize = dpToPx(40);
        } else if (stepLen > 6 && stepLen <= 8) {
            textSize = dpToPx(30);
        } else if (stepLen > 8) {
            textSize = dpToPx(25);
        }
        invalidate();
    }

    /**
     * Measures the current text with a fresh Paint, so only the size is applied. drawStepLabel
     * uses the result to push its label below the number.
     */
    public int measureTextHeight(float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }

    private int dpToPx(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero. At density 2.75, 50dp gives 137.5 + 0.5, which truncates to
        // 138.
        return (int) (scale * dpValue + ((dpValue >= 0) ? 0.5f : -0.5f));
    }

    public RotateArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateArcView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division happens before the float conversion, so a width of 301 gives center 150
        // and radius 300. The arc's bounds use only the width, for both axes.
        float center = getWidth() / 2;
        float radius = center * 2;

        // The ArcShape for draw.
        RectF arcRect = new RectF(
                strokeWidth + 0.0f, strokeWidth,
                radius - strokeWidth, radius - strokeWidth);
        // The red arc is drawn second so it paints on top of the yellow ring.
        drawYellowArc(canvas, arcRect);
        drawRedArc(canvas, arcRect);

        drawCenterText(canvas, center);
        drawStepLabel(canvas, center);
    }

    private void drawYellowArc(Canvas canvas, RectF arcRect) {
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.yellow));
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, paint);
    }

    private void drawRedArc(Canvas canvas, RectF arcRect) {
        Paint circlePaint = new Paint();
        circlePaint.setStrokeJoin(Paint.Join.ROUND);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setAntiAlias(true);

        circlePaint.setStrokeWidth(strokeWidth);
        circlePaint.setColor(getResources().getColor(R.color.red));
        canvas.drawArc(arcRect, startAngle, progressSweep, false, circlePaint);
    }

    private void drawCenterText(Canvas canvas, float center) {
        Paint paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        paint.setColor(getResources().getColor(R.color.red));

        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        // The baseline sits half the glyph height below the middle, which roughly centres the
        // digits vertically.
        canvas.drawText(text, center, getHeight() / 2 + rect.height() / 2, paint);
    }

    /**
     * 画步数二字
     */
    private void drawStepLabel(Canvas canvas, float center) {
        Paint paintStep = new Paint();
        paintStep.setTextSize(dpToPx(16));
        paintStep.setTextAlign(Paint.Align.CENTER);
        paintStep.setAntiAlias(true);
        paintStep.setColor(getResources().getColor(R.color.grey));
        Rect rect = new Rect();
        paintStep.getTextBounds("步数", 0, "步数".length(), rect);
        // The baseline is the middle plus the label's height plus the number's height. With a
        // height of 400, a number 100 high and a label 40 high, the number's baseline is 250 and
        // the label's is 340.
        canvas.drawText("步数", center, getHeight() / 2 + rect.height() + measureTextHeight(textSize), paintStep);
    }
}
