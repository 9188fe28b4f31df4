/*
 * Draws a grid that lays out all of its rows and paints a thin horizontal rule along the top of
 * each laid-out child. onMeasure lets the grid grow to the height of every row, onSizeChanged
 * records the width that dispatchDraw uses as the length of each rule, and the rule thickness
 * comes from a dimension read in the constructors.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.android.dazhihui.R;

public class CustomPopGridView extends GridView {
    /**
     * Shared by every draw; its color and stroke width are set again at the start of each
     * dispatchDraw.
     */
    public Paint paint;
    /**
     * Stays 0 until the first size change with a nonzero height, so rules drawn before then have
     * zero length.
     */
    public int width;
    public int height;
    public int dividerWidth;
    public int itemSpacing;

    public CustomPopGridView(Context paramContext) {
        super(paramContext);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerWidth = paramContext.getResources().getDimensionPixelOffset(R.dimen.dip1);
        itemSpacing = paramContext.getResources().getDimensionPixelOffset(R.dimen.dip6);
    }

    public CustomPopGridView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerWidth = paramContext.getResources().getDimensionPixelOffset(R.dimen.dip1);
        itemSpacing = paramContext.getResources().getDimensionPixelOffset(R.dimen.dip6);
    }

    public CustomPopGridView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerWidth = paramContext.getResources().getDimensionPixelOffset(R.dimen.dip1);
        itemSpacing = paramContext.getResources().getDimensionPixelOffset(R.dimen.dip6);
    }

    public void dispatchDraw(Canvas paramCanvas) {
        super.dispatchDraw(paramCanvas);
        int j = getChildCount();
        paint.setColor(-7829368);
        // Integer division: a 1 px divider gives stroke 0, which Paint draws as a one-pixel
        // hairline, and a 3 px divider gives 1.
        paint.setStrokeWidth(dividerWidth / 2);
        for (int i = 0; ; i += 1) {
            if (i >= j) {
                return;
            }
            View itemView = this.getChildAt(i);
            float floatValue = 0;
            // The first child's rule is pinned to y = 0 instead of its own top, so the grid's top
            // edge always gets a line.
            if (i != 0) {
                floatValue = itemView.getTop();
            }

            paramCanvas.drawLine(0, floatValue, width, floatValue, paint);
        }
    }

    /**
     * Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, and with AT_MOST the grid
     * sizes itself to its rows, which lets it sit inside a scrolling parent.
     */
    public void onMeasure(int paramInt1, int paramInt2) {
        // measure at a very large height so every row is laid out
        super.onMeasure(paramInt1, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    public void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        if (paramInt2 != 0) {
            this.height = paramInt2;
            this.width = paramInt1;
        }
    }
}
