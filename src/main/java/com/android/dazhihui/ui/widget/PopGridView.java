/*
 * A grid measured to the full height of all its rows. After its children are drawn, it draws a
 * horizontal rule in a settable colour above each row except the first.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * The grid of a popup menu: as tall as all its rows, with a rule in the divider colour between
 * rows.
 */
public class PopGridView extends GridView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mDividerColor = 0xff888888;

    public PopGridView(Context context) {
        super(context);
    }

    public PopGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmDividerColor(int color) {
        mDividerColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST bound this large makes GridView lay out every row and report their total
        // height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        paint.setColor(mDividerColor);
        // The loop starts at 1, so no rule is drawn above the first row. A child whose left edge
        // is at the left padding starts a new row, so a line is drawn across the full width at its
        // top.
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLeft() <= getPaddingLeft()) {
                canvas.drawLine(0, child.getTop(), getWidth(), child.getTop(), paint);
            }
        }
    }
}
