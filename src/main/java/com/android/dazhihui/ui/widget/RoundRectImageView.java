/*
 * Clips the image to a rounded rectangle with 6dp corners. The path is rebuilt on each draw, so it
 * always follows the view's current size.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image drawn inside a rectangle with rounded corners. */
public class RoundRectImageView extends ImageView {
    private final Path clip = new Path();

    public RoundRectImageView(Context context) {
        this(context, null);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = 6 * getResources().getDisplayMetrics().density;
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.save();
        // The save and restore pair limits the clip to this draw, so later drawing on the same
        // canvas is not clipped.
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
