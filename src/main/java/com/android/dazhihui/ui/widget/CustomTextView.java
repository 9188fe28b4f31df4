/*
 * A TextView that shrinks its font in 1 px steps until the current text fits the width inside the
 * padding, stopping at a dp floor. Sizing runs again on every width change and every text change,
 * and onDraw sizes any text whose string is not yet in textSizeCache, such as text drawn before
 * the view had a width.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import common.util.DensityUtil;

import java.util.HashMap;
import java.util.Map;

public class CustomTextView extends AppCompatTextView {
    public float baseTextSize;
    public float currentTextSize;
    public int minTextSize = 8;
    /**
     * A copy of the drawing paint, so trial sizes are measured without changing the paint that
     * draws the text.
     */
    public Paint measurePaint;
    public Map<String, Float> textSizeCache = new HashMap<>();
    public Context context;

    public CustomTextView(Context paramContext) {
        super(paramContext);
        context = paramContext;
        initPaint();
    }

    public CustomTextView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        context = paramContext;
        initPaint();
    }

    public CustomTextView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        context = paramContext;
        initPaint();
    }

    public final void initPaint() {
        measurePaint = new Paint();
        measurePaint.set(getPaint());
        baseTextSize = getTextSize();
    }

    public final void adjustTextSize(int paramInt) {
        if (paramInt > 0) {
            int maxTextWidth = paramInt - getPaddingLeft() - getPaddingRight();
            // Each pass restarts from the base size, so text that becomes shorter can grow back;
            // with a 48 px base and a fit at 40 px, the loop runs 8 times.
            currentTextSize = baseTextSize;
            measurePaint.setTextSize(currentTextSize);
            while (measurePaint.measureText(getText().toString()) > maxTextWidth) {
                currentTextSize = (currentTextSize - 1.0F);
                measurePaint.setTextSize(currentTextSize);
                // The floor is checked after each decrement, so the final size can end up to 1 px
                // below the floor, and the text may still overflow.
                if (currentTextSize <= DensityUtil.dpToPx(minTextSize)) {
                    break;
                }
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
            textSizeCache.put(getText().toString(), currentTextSize);
        }
    }

    public void onDraw(Canvas paramCanvas) {
        super.onDraw(paramCanvas);
        if (textSizeCache.get(getText().toString()) == null) {
            adjustTextSize(getWidth());
        }
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        adjustTextSize(w);
    }

    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        adjustTextSize(getWidth());
    }

    public void setMaxSize(int paramInt) {
        try {
            // Converts sp to px with rounding, so a scaledDensity of 3 and a value of 16 give 48;
            // the new base takes effect on the next sizing pass.
            baseTextSize = ((int) (this.context.getResources().getDisplayMetrics().scaledDensity * paramInt + 0.5F));
            return;
        } catch (Exception e) {
            baseTextSize = 48.0F;
        }
    }

    public void setMinSize(int paramInt) {
        minTextSize = paramInt;
    }
}
