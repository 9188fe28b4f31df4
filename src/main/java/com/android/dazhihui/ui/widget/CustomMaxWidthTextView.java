package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.android.dazhihui.util.Functions;

import java.util.HashMap;
import java.util.Map;

/**
 * Shrinks the text 1 px at a time until it fits the width, stopping at a floor of minSize dp. The
 * result is cached per text string.
 */
public class CustomMaxWidthTextView extends TextView {

    // Store original text size
    public float originalTextSize;
    // Temporary upper bounds on the text size
    public float fittedTextSize;
    public Paint paint;
    public Context context;
    public int minSize = 10;

    public Map<String, Float> textSizeCache = new HashMap<>();

    public void setMinSize(int min){
        this.minSize = min;
    }

    public CustomMaxWidthTextView(Context context) {
        super(context);

        this.context = context;
        initPaint();
    }

    public CustomMaxWidthTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initPaint();
    }

    public CustomMaxWidthTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        initPaint();
    }

    /**
     * Measurement uses a copy of the paint, so resizing it does not redraw. The starting size is
     * taken once, at construction.
     */
    public final void initPaint() {
        paint = new Paint();
        paint.set(getPaint());
        originalTextSize = getTextSize();
    }

    // Attempts to resize text to match maxWidth
    public final void fitTextToWidth(int maxWidth) {
        if (maxWidth <= 0)
            return;

        // For example, maxWidth 300 with 10 px padding on each side gives a target of 280 px.
        int targetWidth = maxWidth - this.getPaddingLeft() - this.getPaddingRight();
        fittedTextSize = originalTextSize;

        // start with the original text size
        paint.setTextSize(fittedTextSize);
        // Stops at the first size that fits, or at the floor even if the text still overflows. For
        // example, 40 px with a floor of 10 dp at density 2 (20 px) takes at most 20 steps.
        while(paint.measureText(getText().toString()) > targetWidth) {
            // reduce text size
            paint.setTextSize(--fittedTextSize);
            if(fittedTextSize <= Functions.dip2px(context, minSize)) {
                break;
            }
        }

        // Set the text size to the new value we just got measured for
        setTextSize( TypedValue.COMPLEX_UNIT_PX, fittedTextSize);
        // The key is the text alone, so a cached string is not refitted in onDraw when the width
        // changes. onMeasure still refits it every time.
        textSizeCache.put(getText().toString(), fittedTextSize);
    }


    @Override
    public void onDraw(Canvas canvas){
        super.onDraw(canvas);

        // Fits only text not seen before.
        if (textSizeCache.get(getText().toString())==null)
            fitTextToWidth(getWidth());
    }

    public int maxWidth;
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int h = this.getMeasuredHeight();   //从父节点获取到高度
        // Measured with the original size plus padding, and the spec mode is ignored. A spec size
        // of 0 makes the view 0 wide, and fitting is skipped.
        paint.setTextSize(originalTextSize);
        float width = paint.measureText(getText().toString()) + getPaddingLeft() + getPaddingRight();
        if(width > maxWidth) {
            setMeasuredDimension(maxWidth, h);
        }else{ //比最大宽度小，就用自己的宽度
            setMeasuredDimension((int) Math.ceil(width), h);
        }

        fitTextToWidth(getMeasuredWidth());
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

    }
}
