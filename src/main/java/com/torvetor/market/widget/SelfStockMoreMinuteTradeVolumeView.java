/*
 * Draws a border and one vertical bar per minute of traded volume, scaled to the largest volume
 * shown. Callers fill it through separate setters (prices, volumes, length, previous close, total
 * points) and must trigger the redraw themselves, since none of them invalidates. Each bar's color
 * compares its price with the one before; the first bar compares with the previous close.
 */
package com.torvetor.market.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;

import app.base.core.AppSettings;

/** Volume bars under the minute chart of the self list's "more" page: red where the price rose, green where it fell. */
public class SelfStockMoreMinuteTradeVolumeView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] priceData;
    private long[] tradeData;
    private int length;
    /**
     * Slots across the width; bar i sits at i / totalPoints of the inner width, so fewer points
     * than this leave the right part empty.
     */
    private int totalPoints = 241;
    private int closePrice;
    private int gridLineColor;

    public SelfStockMoreMinuteTradeVolumeView(Context context) {
        this(context, null);
    }

    public SelfStockMoreMinuteTradeVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        changeLookFace(AppSettings.getInstance().getLookFace());
    }

    public void changeLookFace(LookFace face) {
        gridLineColor = getResources().getColor(face == LookFace.BLACK
                ? R.color.theme_black_self_stock_group_divider : R.color.minute_bg_line_color_white);
        postInvalidate();
    }

    public void setClosePrice(int closePrice) { this.closePrice = closePrice; }

    public void set2942TotalPoint(int totalPoints) { this.totalPoints = totalPoints; }

    public void setData(int[] priceData) { this.priceData = priceData; }

    public void setTradeData(long[] tradeData) { this.tradeData = tradeData; }

    public void setLength(int length) { this.length = length; }

    public void clearData() {
        priceData = null;
        tradeData = null;
        length = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(gridLineColor);
        canvas.drawRect(1, 1, w - 1, h - 1, paint);
        if (tradeData == null || priceData == null || totalPoints <= 0) return;
        // Only points present in length, volumes and prices alike are drawn.
        int n = Math.min(length, Math.min(tradeData.length, priceData.length));
        // Starting at 1 keeps the division below from being by zero; all-zero volumes draw flat
        // bars.
        long max = 1;
        for (int i = 0; i < n; i++) max = Math.max(max, tradeData[i]);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < n; i++) {
            // If closePrice was never set it is 0, so the first bar shows red for any non-negative
            // price.
            int prev = i == 0 ? closePrice : priceData[i - 1];
            paint.setColor(priceData[i] >= prev ? 0xFFEF3939 : 0xFF4CA927);
            // With a width of 484 and 241 points, bar i sits at 2i + 1 px, inside the 1 px border.
            float x = (w - 2) * (float) i / totalPoints + 1;
            // The largest volume reaches the top border at 1 px; a volume of zero gives a
            // zero-length line on the bottom border.
            float top = h - 1 - (h - 2) * (float) tradeData[i] / max;
            canvas.drawLine(x, top, x, h - 1, paint);
        }
    }
}
