/*
 * Plots two series as two lines over one vertical scale that is symmetric about zero. setData
 * stores a SparseArray whose values are float pairs and whose keys are formatted as dates.
 * computeScales then derives the range, five labels ending in "%" and three date labels. onDraw
 * lets BaseChart draw the frame and labels first, then joins the points in index order across the
 * plot width.
 */
package com.android.dazhihui.ui.widget.market;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.android.dazhihui.R;

import app.util.PriceFormatter;

import java.math.BigDecimal;

public class StockPlateRatioChart extends BaseChart {

    /**
     * Entries are read in index order. Value index 0 feeds the primary line and index 1 the
     * secondary line, so each array needs at least two elements.
     */
    public SparseArray<float[]> data;
    public Paint linePaint;
    public int primaryColor;
    public int secondaryColor;
    public float maxValue;
    public float minValue;

    public StockPlateRatioChart(Context context) {
        this(context, null);
    }

    @SuppressWarnings("unused")
    public StockPlateRatioChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StockPlateRatioChart(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        primaryColor = context.getResources().getColor(R.color.market_chart_blue);
        secondaryColor = context.getResources().getColor(R.color.hold_stock_color_white);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(primaryColor);
        linePaint.setStrokeWidth(strokeWidth);
    }

    @Override
    public boolean hasData() {
        return data != null && data.size() > 0;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.size() <= 0) return;
        int size = data.size();
        int wSize = size - 1;
        float wSpacing = rightTopX - leftTopX;
        float fSpacing = wSpacing / wSize;
        float hSpacing = bottomY - topY;

        linePaint.setColor(primaryColor);
        float lastX = leftTopX;
        float primaryLastY = valueToY(data.valueAt(0)[0], hSpacing);
        float secondaryLastY = valueToY(data.valueAt(0)[1], hSpacing);

        for (int i = 0; i < size; i++) {
            linePaint.setColor(primaryColor);
            float currentX = leftTopX + i * fSpacing;
            float primaryCurrentY = valueToY(data.valueAt(i)[0], hSpacing);
            canvas.drawLine(lastX, primaryLastY, currentX, primaryCurrentY, linePaint);

            linePaint.setColor(secondaryColor);
            float secondaryCurrentY = valueToY(data.valueAt(i)[1], hSpacing);
            canvas.drawLine(lastX, secondaryLastY, currentX, secondaryCurrentY, linePaint);

            lastX = currentX;
            primaryLastY = primaryCurrentY;
            secondaryLastY = secondaryCurrentY;
        }
    }

    /**
     * Maps maxValue to topY and minValue to bottomY linearly, clamped at bottomY. With max 5, min
     * -5, topY 10 and hSpacing 350, a value of 0 gives 10 + 5/10*350 = 185. A zero range puts
     * every point at mid-height.
     */
    private float valueToY(float value, float hSpacing) {
        float range = maxValue - minValue;
        if (range == 0) {
            return topY + hSpacing / 2;
        }
        return Math.min(topY + (maxValue - value) / range * hSpacing, bottomY);
    }

    /**
     * Null or empty input is ignored, so any earlier data stays on screen.
     */
    public void setData(SparseArray<float[]> array) {
        if (array == null || array.size() <= 0) {
            return;
        }
        data = array;
        computeScales();
        postInvalidate();
    }

    /**
     * Takes the extremes across both values of every entry, then makes the range symmetric about
     * zero using the larger magnitude. Values from -1.2 to 3.0 become -3 to 3, giving labels
     * 3.00%, 1.50%, 0.00%, -1.50%, -3.00%. ROUND_UP rounds away from zero at two decimals, and
     * Float.toString keeps binary float digits out of the BigDecimal.
     */
    public final void computeScales() {
        if (data == null || data.size() <= 0) {
            return;
        }
        maxValue = minValue = data.valueAt(0)[0];
        int size = data.size();
        for (int i = 0; i < size; i++) {
            float[] temp = data.valueAt(i);
            maxValue = Math.max(maxValue, temp[0]);
            maxValue = Math.max(maxValue, temp[1]);
            minValue = Math.min(minValue, temp[0]);
            minValue = Math.min(minValue, temp[1]);
        }

        float maxOfYData = Math.max(Math.abs(maxValue), Math.abs(minValue));
        maxValue = maxOfYData;
        if (maxValue > 0) {
            minValue = -maxValue;
        }
        if (maxValue < 0) {
            maxValue = Math.abs(maxOfYData);
            minValue = -maxValue;
        }
        if (leftYScales == null) {
            leftYScales = new String[5];
        }
        for (int i = 0; i < 5; i++) {
            BigDecimal bigDecimal = new BigDecimal(Float.toString(maxValue - (maxValue - minValue) / 4.0f * i));
            leftYScales[i] = bigDecimal.setScale(2, BigDecimal.ROUND_UP).toString() + "%";
        }
        if (bottomScales == null) {
            bottomScales = new String[3];
        }
        // Shows the first, middle and last keys as dates; with 10 entries the middle label comes
        // from index 5.
        bottomScales[0] = PriceFormatter.formatDate(data.keyAt(0));
        bottomScales[1] = PriceFormatter.formatDate(data.keyAt(data.size() / 2));
        bottomScales[2] = PriceFormatter.formatDate(data.keyAt(data.size() - 1));
    }
}
