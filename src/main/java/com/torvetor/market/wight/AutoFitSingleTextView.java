/*
 * Keeps single-line text inside the view's width by shrinking the font. baseTextSize holds the
 * size that callers set through setTextSize. Each fit starts from that size and lowers it one
 * pixel at a time while measurePaint reports the text wider than the width minus horizontal
 * padding, then applies the result. A fit runs whenever the text or the view size changes.
 */
package com.torvetor.market.wight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoFitSingleTextView extends AppCompatTextView {

    /** 测量文字宽度用的画笔. */
    public Paint measurePaint;
    /**
     * Size in pixels as read from getTextSize; it is updated only by the two setTextSize
     * overrides.
     */
    public float baseTextSize;

    public AutoFitSingleTextView(Context context) {
        this(context, null);
    }

    public AutoFitSingleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitSingleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public final void initPaint() {
        measurePaint = new Paint();
        // Copies the view's paint so that measured widths match the drawn text at each trial size.
        measurePaint.set(getPaint());
        baseTextSize = getTextSize();
    }

    public void fitTextToWidth(String text, int width) {
        if (width <= 0) { return; }

        // For example, a width of 220 with 10 of padding on each side leaves 200. If the text
        // measures 230 at a base of 40px, the loop tries 39, 38 and so on until it measures 200 or
        // less.
        int targetWidth = width - getPaddingLeft() - getPaddingRight();
        if (targetWidth <= 0) { return; }
        float size = baseTextSize;
        measurePaint.setTextSize(size);
        float targetTextWidth = measurePaint.measureText(text);
        while (targetTextWidth > targetWidth) {
            measurePaint.setTextSize(--size);
            targetTextWidth = measurePaint.measureText(text);
        }

        // This bypasses the override below, so baseTextSize keeps the base size and the
        // next fit starts from it.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        invalidate();
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        baseTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        baseTextSize = getTextSize();
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        // Before layout getWidth is 0 and the fit returns early, so the first real fit comes from
        // onSizeChanged.
        fitTextToWidth(text.toString(), getWidth());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitTextToWidth(this.getText().toString(), getWidth());
    }

}
