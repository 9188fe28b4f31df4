/*
 * Draws a horizontal bar whose width is split between a rise share on the left and a fall share on
 * the right. setData stores the two ratios and requests a redraw, and onMeasure records the size.
 * onDraw then paints one full rounded bar when only one share is non-zero, or two pieces joined by
 * slanted triangles when both are. Nothing is drawn while hasData is false.
 */
package com.torvetor.trade.entrust.query.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;

public class FifthGearLineView extends View {

    public Paint risePaint;
    public Paint fallPaint;
    public float riseRatio;

    public Path risePath;

    public Path fallPath;
    public float fallRatio;

    /**
     * Set only in onMeasure from the measure specs. onDraw treats them as pixel sizes, so any
     * drawing before the first measure pass uses zeros.
     */
    public int viewWidth;
    public int viewHeight;

    public boolean hasData = false;
    public Context context;

    public FifthGearLineView(Context context) {
        super(context);
        riseRatio = 0;
        fallRatio = 0;
        init(context);
    }

    public FifthGearLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        riseRatio = 0;
        fallRatio = 0;
        init(context);
    }

    public FifthGearLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        riseRatio = 0;
        fallRatio = 0;
        init(context);
    }

    /**
     * Clears only the drawing flag. The stored ratios stay as they are until the next setData.
     */
    public void hide() {
        hasData = false;
        postInvalidate();
    }

    public void init(Context context) {
        this.context = context;
        risePaint = new Paint();
        risePaint.setColor(this.context.getResources().getColor(R.color.torvetor_3x_entrust_buy_sell_interface_rise_color));
        risePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        fallPaint = new Paint();
        fallPaint.setColor(this.context.getResources().getColor(R.color.torvetor_3x_entrust_buy_sell_interface_fall_color));
        fallPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }


    /**
     * When both ratios are zero the bar is hidden. Otherwise showState decides whether it draws,
     * so a false flag with non-zero ratios stores the values but shows nothing.
     */
    public void setData(boolean showState, float riseRatio, float fallRatio) {
        if (riseRatio == 0 && fallRatio == 0) {
            hide();
        } else {
            this.hasData = showState;
            this.riseRatio = riseRatio;
            this.fallRatio = fallRatio;
            postInvalidate();
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasData) {
            // Width left for the two proportional parts after the end caps and the slant.
            // viewHeight / 2 uses integer division, so with viewWidth 300 and viewHeight 20 this
            // gives 300 - 20 - 30 - 2 = 248.
            float width = viewWidth - viewHeight - viewHeight / 2 * 3 - 2;
            if (riseRatio != 0) {
                // With only the rise share present, a left half-circle, a middle rectangle and a
                // right half-circle fill the whole view as one pill shape.
                if (fallRatio == 0) {//绘制圆角矩形
                    canvas.drawArc(new RectF(0, 0, viewHeight, viewHeight), 90, 180, true, risePaint);
                    canvas.drawRect(new RectF(viewHeight / 2, 0, viewWidth - viewHeight / 2, viewHeight), risePaint);
                    canvas.drawArc(new RectF(viewWidth - viewHeight, 0, viewWidth, viewHeight), 270, 180, true, risePaint);
                } else {//首先绘制矩形
                    // Draws the left cap, then a rectangle riseRatio * width long. With the
                    // numbers above and riseRatio 0.6 the rectangle ends at x = 158.8, and the
                    // triangle extends the top edge to x = 188.8.
                    canvas.drawArc(new RectF(0, 0, viewHeight, viewHeight), 90, 180, true, risePaint);
                    canvas.drawRect(new RectF(viewHeight / 2, 0, viewHeight / 2 + riseRatio * width, viewHeight), risePaint);
                    //绘制剩余部分
                    risePath = new Path();
                    risePath.moveTo(viewHeight / 2 + riseRatio * width, 0);
                    risePath.lineTo(viewHeight / 2 * 3 + riseRatio * width, 0);
                    risePath.lineTo(viewHeight / 2 + riseRatio * width, viewHeight);
                    canvas.drawPath(risePath, risePaint);
                }
            }

            if (fallRatio != 0) {
                if (riseRatio == 0) {//绘制圆角矩形
                    canvas.drawArc(new RectF(0, 0, viewHeight, viewHeight), 90, 180, true, fallPaint);
                    canvas.drawRect(new RectF(viewHeight / 2, 0, viewWidth - viewHeight / 2, viewHeight), fallPaint);
                    canvas.drawArc(new RectF(viewWidth - viewHeight, 0, viewWidth, viewHeight), 270, 180, true, fallPaint);

                } else {//首先绘制矩形
                    // Mirrors the rise piece: a right cap, then a rectangle that grows leftwards
                    // by fallRatio * width from viewWidth - viewHeight / 2, then a triangle whose
                    // slant reaches toward the rise piece along the bottom edge.
                    canvas.drawArc(new RectF(viewWidth - viewHeight, 0, viewWidth, viewHeight), 270, 180, true, fallPaint);
                    canvas.drawRect(new RectF(viewWidth - viewHeight / 2 - fallRatio * width, 0, viewWidth - viewHeight / 2, viewHeight), fallPaint);
                    //绘制剩余部分
                    fallPath = new Path();
                    fallPath.moveTo(viewWidth - viewHeight / 2 - fallRatio * width, 0);
                    fallPath.lineTo(viewWidth - viewHeight / 2 * 3 - fallRatio * width, viewHeight);
                    fallPath.lineTo(viewWidth - viewHeight / 2 - width * fallRatio, viewHeight);
                    canvas.drawPath(fallPath, fallPaint);
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
    }
}
