/*
 * Draws the prices from setData as one path, scaled between their minimum and maximum. Unless type
 * is 2, it also draws volume bars below, scaled to the largest volume. setData and setType only
 * store values and do not invalidate, so callers must request a redraw. Prices are parsed as
 * floats; entries that fail to parse are skipped, and the line joins the points on either side.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * A fund's intraday chart: the price line over the upper four fifths, the volume bars below.
 * Type 2 (money funds) draws only the line.
 */
public class MinuteDetailCtrl extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private ArrayList<String> prices;
    private ArrayList<Integer> volumes;
    private int type = 1;

    public MinuteDetailCtrl(Context context) {
        this(context, null);
    }

    public MinuteDetailCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setData(ArrayList<String> priceList, ArrayList<Integer> volList) {
        prices = priceList;
        volumes = volList;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact height is used as given; otherwise the height is 160 dp, e.g. 320 px at density
        // 2. Width is always the spec size.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : (int) (160 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    private static float value(String s) {
        try {
            return Float.parseFloat(s);
        } catch (Exception e) {
            // Any parse failure, including a null entry, becomes NaN so both loops skip it.
            return Float.NaN;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (prices == null || prices.isEmpty()) {
            return;
        }
        float lineBottom = type == 2 ? getHeight() : getHeight() * 4 / 5f;
        float max = -Float.MAX_VALUE, min = Float.MAX_VALUE;
        for (String p : prices) {
            float v = value(p);
            if (!Float.isNaN(v)) {
                max = Math.max(max, v);
                min = Math.min(min, v);
            }
        }
        // max stays below min only when no price parsed, and then nothing is drawn.
        if (max < min) {
            return;
        }
        // A flat series uses range 1, which puts every point at the bottom of the line area
        // (lineBottom - 2).
        float range = max > min ? max - min : 1;
        // Points are spaced evenly by index across the width, e.g. 241 prices on 480 px are 2 px
        // apart; a single price uses divisor 1.
        float step = getWidth() / (float) Math.max(1, prices.size() - 1);
        path.reset();
        boolean first = true;
        for (int i = 0; i < prices.size(); i++) {
            float v = value(prices.get(i));
            if (Float.isNaN(v)) {
                continue;
            }
            // Keeps a 2 px margin, so min maps to lineBottom - 2 and max to 2. With height 200,
            // lineBottom is 160, and a mid-range price gives 160 - 2 - 0.5*156 = 80.
            float y = lineBottom - 2 - (v - min) * (lineBottom - 4) / range;
            if (first) {
                path.moveTo(i * step, y);
                first = false;
            } else {
                path.lineTo(i * step, y);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xff4a90e2);
        canvas.drawPath(path, paint);
        if (type == 2 || volumes == null || volumes.isEmpty()) {
            return;
        }
        // Starting at 1 avoids dividing by zero when every volume is 0 or null.
        int maxVol = 1;
        for (Integer v : volumes) {
            maxVol = Math.max(maxVol, v != null ? v : 0);
        }
        paint.setColor(0xfff9c201);
        for (int i = 0; i < volumes.size(); i++) {
            int v = volumes.get(i) != null ? volumes.get(i) : 0;
            // Bars use the price step, so volume i sits under price i; the largest bar reaches
            // lineBottom, which is 40 px tall at height 200.
            canvas.drawLine(i * step, getHeight(), i * step, getHeight() - v * (getHeight() - lineBottom) / maxVol, paint);
        }
    }
}
