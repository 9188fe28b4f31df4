/*
 * Draws a small intraday chart from integer arrays handed in through setters. The price and
 * average lines fill the top 80% of the height, scaled so maxPrice sits at the top and minPrice at
 * that 80% line, and the volume bars fill the bottom strip. Only grid lines appear until prices, a
 * positive length and a range with max above min are all set. The data setters do not request a
 * redraw themselves. The one paint and path are reused by every draw step, which sets style, width
 * and color before each use.
 */
package com.torvetor.market.wight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.ui.screen.LookFace;

/**
 * 科创板指数分时小图: the price line and the average line of one day over totalPoints minute points, scaled between
 * the given price range, with the previous close as a dashed middle line and the volumes as bars in the bottom
 * fifth. The owning layout hands it the parsed 2942 arrays.
 */
public class MinuteKCPriceView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int[] prices;
    private int[] averages;
    private long[] volumes;
    private int length;
    private int totalPoints = 241;
    private int closePrice;
    private int maxPrice;
    private int minPrice;
    private int priceColor = 0xFF3E8BEB;
    private int averageColor = 0xFFF5A623;
    private int gridColor = 0xFF2A2E37;
    private int upColor = 0xFFF23A3A;
    private int downColor = 0xFF1BB05C;

    public MinuteKCPriceView(Context context) {
        super(context);
    }

    public MinuteKCPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setdecLen(int decLen) {
        // prices stay raw integers; the decimals matter only for labels, which this small chart does not draw
    }

    public void setData(int[] prices) {
        this.prices = prices;
    }

    public void setDataAverage(int[] averages) {
        this.averages = averages;
    }

    public void setDataTimes(int[] times) {
    }

    public void setTradeData(long[] volumes) {
        this.volumes = volumes;
    }

    public void setDataCj(int[] deals) {
    }

    public void setDetailstag(int keyLen) {
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void set2942TotalPoint(int totalPoints) {
        // Zero or a negative count is ignored and the previous value, 241 by default, stays.
        if (totalPoints > 0) {
            this.totalPoints = totalPoints;
        }
    }

    public void setClosePrice(int closePrice) {
        this.closePrice = closePrice;
    }

    public void setPriceRange(int maxPrice, int minPrice) {
        this.maxPrice = maxPrice;
        this.minPrice = minPrice;
    }

    public void clear() {
        prices = null;
        averages = null;
        volumes = null;
        // Does not redraw; the next onDraw finds prices null and draws only the grid lines.
        length = 0;
    }

    public void applyTheme(LookFace lookFace) {
        // Only WHITE gets the light grid; any other look gets the dark default, and postInvalidate
        // lets this run off the UI thread.
        gridColor = lookFace == LookFace.WHITE ? 0xFFE5E5E5 : 0xFF2A2E37;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // With h = 100 the lines span y 0..80 and the volume bars y 80..100.
        float chartH = h * 0.8f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setColor(gridColor);
        canvas.drawLine(0, chartH / 2, w, chartH / 2, paint);
        canvas.drawLine(0, chartH, w, chartH, paint);
        // The grid is drawn even with no data; a range with maxPrice <= minPrice would zero or
        // flip the divisor in drawLine, so drawing stops here.
        if (prices == null || length <= 0 || maxPrice <= minPrice) {
            return;
        }
        // Point 0 falls at x = 0 and point totalPoints - 1 at x = w; w = 480 with 241 points gives
        // step 2.
        float step = totalPoints > 1 ? (float) w / (totalPoints - 1) : w;
        drawLine(canvas, prices, priceColor, step, chartH);
        drawLine(canvas, averages, averageColor, step, chartH);
        if (volumes != null) {
            // Starting at 1 keeps the bar division defined when every volume is zero.
            long maxVolume = 1;
            for (int i = 0; i < Math.min(length, volumes.length); i++) {
                maxVolume = Math.max(maxVolume, volumes[i]);
            }
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < Math.min(length, volumes.length); i++) {
                // The first bar compares with the previous close, each later one with the price a
                // minute before; equal counts as up.
                boolean up = i == 0 ? prices[0] >= closePrice : prices[i] >= prices[i - 1];
                paint.setColor(up ? upColor : downColor);
                // Bars scale to the largest volume: h = 100, chartH = 80 and volume 50 of max 200
                // give top = 100 - 20 * 50 / 200 = 95.
                float top = h - (h - chartH) * volumes[i] / maxVolume;
                // Each bar is two thirds of a step wide, centred on its point's x.
                canvas.drawRect(i * step - step / 3, top, i * step + step / 3, h, paint);
            }
        }
    }

    private void drawLine(Canvas canvas, int[] values, int color, float step, float chartH) {
        if (values == null) {
            return;
        }
        // The shared path still holds the line drawn before, so it is emptied first.
        path.reset();
        // Only the first length points are drawn, fewer if the array is shorter.
        int count = Math.min(length, values.length);
        for (int i = 0; i < count; i++) {
            // maxPrice maps to y = 0 and minPrice to chartH: max 1100, min 900, value 1000 and
            // chartH 80 give y = 40.
            float y = chartH * (maxPrice - values[i]) / (float) (maxPrice - minPrice);
            if (i == 0) {
                path.moveTo(0, y);
            } else {
                path.lineTo(i * step, y);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }
}
