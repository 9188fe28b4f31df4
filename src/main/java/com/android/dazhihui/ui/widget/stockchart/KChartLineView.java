/*
 * Draws the candles and moving-average lines for the bars of the holder's current window. The
 * holder supplies the data model, skin, scale bounds, bar width, window size and averages. Each
 * draw reads these afresh and keeps the scale it used, so getMaxValue and getMinValue report the
 * last drawn scale. updateParams zeroes that scale until the next draw. setHolder must come first,
 * since without a holder nothing but the empty view is drawn.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.android.dazhihui.ui.model.stock.KChartSkin;
import com.android.dazhihui.ui.model.stock.StockVo;

/**
 * The candle chart of the K-line page: the bars of the container's window (kData rows: date, open,
 * high, low, close) and the moving averages, scaled between the window's lowest and highest value.
 */
public class KChartLineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private KChartContainer holder;
    private long maxValue;
    private long minValue;
    /**
     * Set by setNeedRefreshBackground and cleared each time the frame is drawn.
     */
    private boolean needRefreshBackground = true;

    public KChartLineView(Context context) {
        super(context);
    }

    public void setHolder(KChartContainer holder) {
        this.holder = holder;
    }

    public long getMaxValue() {
        return maxValue;
    }

    public long getMinValue() {
        return minValue;
    }

    /** Y of a value above the minimum, in a chart of chartHeight starting at top. */
    public static float valueToY(long value, long range, int top, int chartHeight) {
        // A window with no spread puts every value on the middle line rather than dividing by
        // zero.
        if (range <= 0) {
            return top + chartHeight / 2f;
        }
        // A value of 0 maps to the bottom and a value equal to range maps to top; with value 50,
        // range 200, top 10 and height 400 the result is 10 + 400 - 100 = 310.
        return top + chartHeight - (float) value * chartHeight / range;
    }

    /** The indicator parameters changed: the scale is taken anew on the next draw. */
    public void updateParams() {
        maxValue = 0;
        minValue = 0;
    }

    public void setNeedRefreshBackground(boolean need) {
        needRefreshBackground = need;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only width changes reach the holder, with the old width so it can compare; height-only
        // changes are ignored.
        if (holder != null && w != oldw) {
            holder.onKLineViewWidthChanged(oldw);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        StockVo stock = holder != null ? holder.getDataModel() : null;
        int top = getPaddingTop();
        int height = getHeight() - top - getPaddingBottom();
        int left = getPaddingLeft();
        KChartSkin skin = holder != null ? holder.getkChartSkin() : null;
        if (skin != null) {
            // Frame and middle line behind the candles.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            paint.setColor(skin.getKlineRightPartColor());
            canvas.drawRect(left, top, getWidth() - getPaddingRight() - 1, top + height - 1, paint);
            canvas.drawLine(left, top + height / 2f, getWidth() - getPaddingRight(), top + height / 2f, paint);
            needRefreshBackground = false;
        }
        int[][] kData = stock != null ? stock.getKData() : null;
        // With no bars or no height only the frame is drawn.
        if (kData == null || kData.length == 0 || height <= 0) {
            return;
        }
        // Taken from the holder on each draw and stored so the getters return the scale actually
        // drawn.
        maxValue = holder.getKLineViewMaxValue();
        minValue = holder.getKLineViewMinValue();
        long range = maxValue - minValue;
        float barWidth = holder.getKLineWidth();
        // Clamps the offset to a real bar and caps the window at the data length; with 100 bars,
        // offset 95 and size 60, start is 95 and end is 100, so five candles are drawn.
        int start = Math.max(0, Math.min(stock.getKLineOffset(), kData.length - 1));
        int end = Math.min(kData.length, start + holder.getKLineSize());
        long[][] avgs = holder.getAvgPrice();
        int[] avgColors = holder.getAvgsColors();
        paint.setStrokeWidth(1);
        for (int i = start; i < end; i++) {
            int[] bar = kData[i];
            float x = left + (i - start) * barWidth;
            float center = x + barWidth / 2;
            // Columns 1 and 4 are open and close: a rising or flat bar is a hollow up-coloured
            // outline, and a falling one is filled in the down colour.
            boolean up = bar[4] >= bar[1];
            paint.setColor(up ? skin.getUpColor() : skin.getDownColor());
            paint.setStyle(up ? Paint.Style.STROKE : Paint.Style.FILL);
            float openY = valueToY(bar[1] - minValue, range, top, height);
            float closeY = valueToY(bar[4] - minValue, range, top, height);
            // The upper shadow runs from the high to the body's top. Y grows downward, so the
            // smaller Y is the higher price.
            canvas.drawLine(center, valueToY(bar[2] - minValue, range, top, height), center, Math.min(openY, closeY), paint);
            canvas.drawLine(center, Math.max(openY, closeY), center, valueToY(bar[3] - minValue, range, top, height), paint);
            // The body is kept at least 1 px tall so a bar with open equal to close still shows,
            // and it is inset 1 px each side to leave gaps between candles.
            canvas.drawRect(x + 1, Math.min(openY, closeY), x + barWidth - 1, Math.max(Math.max(openY, closeY), Math.min(openY, closeY) + 1), paint);
            // Each average segment joins the previous bar's centre to this one, so the first
            // visible bar starts no segment. A value of 0 or less at either end is skipped. avgs
            // is indexed like kData and needs a row for each bar.
            if (avgs != null && i > start) {
                for (int p = 0; p < avgs[i].length && p < avgColors.length; p++) {
                    if (avgs[i - 1][p] > 0 && avgs[i][p] > 0) {
                        paint.setColor(avgColors[p]);
                        canvas.drawLine(center - barWidth, valueToY(avgs[i - 1][p] - minValue, range, top, height),
                                center, valueToY(avgs[i][p] - minValue, range, top, height), paint);
                    }
                }
            }
        }
    }
}
