/*
 * Draws a black layer over the round image, with its alpha set by setMask as a percentage.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

/** A round image with a dark mask over it (setMask: the mask's alpha in percent). */
public class CircularImageButton extends CircleImageView {
    private int mask;

    public CircularImageButton(Context context) {
        this(context, null);
    }

    public CircularImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMask(int percent) {
        // Values outside 0..100 are clamped, and a mask of 0 draws no layer.
        mask = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mask > 0) {
            canvas.save();
            // The parent restored the canvas after its own clip, so the circle is clipped again
            // here to keep the layer round.
            android.graphics.Path clip = new android.graphics.Path();
            clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, android.graphics.Path.Direction.CW);
            canvas.clipPath(clip);
            // Converts percent to alpha with integer maths: 40 gives 40 * 255 / 100 = 102.
            canvas.drawColor(Color.argb(mask * 255 / 100, 0, 0, 0));
            canvas.restore();
        }
    }
}
