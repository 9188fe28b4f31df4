/*
 * On each measure, shrinks the text size one pixel at a time from maxTextSize until the one-line
 * text fits between the compound paddings or the size reaches minTextSize. maxTextSize follows
 * whatever size is set through setTextSize. The fitted size is written while the fitting flag is
 * up, so it is not taken as a new maximum.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line text view that shrinks its text, down to the minimum size, until it fits the width;
 * it grows back up to the maximum size (by default the size last set) when the text gets shorter.
 */
public class AutofitTextView extends AppCompatTextView {
    private float minTextSize;
    private float maxTextSize;
    private boolean fitting;

    public AutofitTextView(Context context) {
        this(context, null);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The minimum starts at 8sp, and the maximum starts at the size the view was created with.
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
        maxTextSize = getTextSize();
    }

    /** Size in sp. */
    public void setMinTextSize(float size) {
        setMinTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setMinTextSize(int unit, float size) {
        minTextSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        requestLayout();
    }

    public void setMaxTextSize(int unit, float size) {
        maxTextSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        requestLayout();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // Sizes written during a fit must not become the new maximum, or the text could never grow
        // back.
        if (!fitting) {
            maxTextSize = getTextSize();
        }
    }

    /** Fits the (new) text again. */
    public void refitText() {
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Before layout the width can be zero or negative, and nothing is fitted then.
        if (width <= 0 || getText() == null) {
            return;
        }
        String text = getText().toString();
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        // Example: with maxTextSize 40px, a width of 250px and text measuring 300px at 40px, the
        // loop steps 40, 39, … down to about 33px, because the measured width grows roughly with
        // the size. Math.max keeps the last step from going below the minimum.
        while (size > minTextSize && paint.measureText(text) > width) {
            size = Math.max(minTextSize, size - 1);
            paint.setTextSize(size);
        }
        if (size != getTextSize()) {
            fitting = true;
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            fitting = false;
            // Measures again so that the view's size follows the new text size.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
