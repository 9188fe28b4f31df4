/*
 * Draws a row of colored labels given through setData, left to right with a fixed gap, vertically
 * centered in the view. The text size starts from a dimension resource and can be replaced with
 * setTextSize.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.util.Functions;

public class MinChartLandDetailView extends View {
    public Paint textPaint;
    public Rect textBounds = new Rect();
    public int textSize;
    public int[] colors;
    public int itemGap;
    public String[] labels;

    public MinChartLandDetailView(Context context) {
        super(context);
        init();
    }

    public MinChartLandDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MinChartLandDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public final void init() {
        this.textSize = getResources().getDimensionPixelSize(R.dimen.font14);
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setTextSize((float) this.textSize);
        this.itemGap = getResources().getDimensionPixelSize(R.dimen.dip10);
    }

    public void setData(String[] labels, int[] colors) {
        this.labels = labels;
        this.colors = colors;
        Functions.invalidateView(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        // Nothing is drawn until both arrays are set; colors needs at least as many entries as
        // labels.
        if (this.labels != null && this.colors != null) {
            int itemHalfHeight = this.textSize;
            // The top of the text is placed half the leftover height down; subtracting the
            // negative ascent turns that top into the baseline. Example: height 40 and size 14
            // give a top of 13.
            int textBottom = (height - itemHalfHeight) / 2;
            this.textPaint.setTextSize((float) itemHalfHeight);
            this.textPaint.setTextAlign(Paint.Align.LEFT);
            Paint.FontMetrics fontMetric = this.textPaint.getFontMetrics();
            int x = 0;
            for (int i = 0; i < this.labels.length; i++) {
                this.textPaint.setColor(this.colors[i]);
                canvas.drawText(this.labels[i], (float) x, (float) (textBottom - ((int) fontMetric.ascent)), this.textPaint);
                this.textPaint.getTextBounds(this.labels[i], 0, this.labels[i].length(), this.textBounds);
                // The next label starts after this label's bounding-box width plus itemGap, so the
                // trailing whitespace of a label takes no space.
                x += this.textBounds.width() + this.itemGap;
            }
        }
    }

    public void setTextSize(int size) {
        this.textSize = size;
        Functions.invalidateView(this);
    }
}
