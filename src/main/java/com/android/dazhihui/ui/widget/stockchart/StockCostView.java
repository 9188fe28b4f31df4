/*
 * Draws the chip distribution of the newest 3010 item of the K-line's stock. Both that stock and
 * the K-line's price range are taken from the enclosing KChartContainer, so the bars line up with
 * the prices the K-line shows.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.android.dazhihui.ui.model.stock.StockVo;

import java.util.List;

/**
 * The chip (holding cost) distribution beside the K-line: one bar per price of the newest 3010
 * item, as long as its volume, with the average cost written at the top.
 */
public class StockCostView extends RelativeLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StockCostView(Context context) {
        super(context);
        setWillNotDraw(false);
        paint.setTextSize(getResources().getDisplayMetrics().density * 10);
    }

    /** The distribution or the window changed: drawn again. */
    public void refresh() {
        invalidate();
    }

    /**
     * Walks up the view tree and returns null when the view is not inside a KChartContainer;
     * onDraw then draws nothing.
     */
    private KChartContainer findContainer() {
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof KChartContainer)) {
            parent = parent.getParent();
        }
        return (KChartContainer) parent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        KChartContainer container = findContainer();
        StockVo stock = container != null ? container.getDataModel() : null;
        List<StockVo.Api3010Item> items = stock != null ? stock.getKChart3010Data() : null;
        if (items == null || items.isEmpty()) {
            return;
        }
        StockVo.Api3010Item item = items.get(items.size() - 1);
        long max = container.getKLineViewMaxValue();
        long min = container.getKLineViewMinValue();
        int height = getHeight();
        if (item.priceList != null && max > min) {
            // Starting at 1 keeps the division below defined when every volume is zero.
            int maxVol = 1;
            for (StockVo.Api3010PriceItem price : item.priceList) {
                maxVol = Math.max(maxVol, price.vol);
            }
            for (StockVo.Api3010PriceItem price : item.priceList) {
                // A price outside the K-line's current min..max would fall off the view, so it
                // gets no bar.
                if (price.price < min || price.price > max) {
                    continue;
                }
                float y = KChartLineView.valueToY(price.price - min, max - min, 0, height);
                // A level at or below the average price takes the up colour; a level above it
                // takes the down colour.
                paint.setColor(price.price <= item.avPrice ? container.getkChartSkin().getUpColor() : container.getkChartSkin().getDownColor());
                // Bars grow leftward from the right edge: width 100, vol 30 and maxVol 120 give a
                // 25 px bar from x 100 to x 75.
                canvas.drawLine(getWidth(), y, getWidth() - (float) getWidth() * price.vol / maxVol, y, paint);
            }
        }
        if (item.averageCost != null) {
            paint.setColor(container.getkChartSkin().getTextColor());
            // Placing the baseline at -ascent puts the top of the text at the top of the view.
            canvas.drawText(item.averageCost, 0, -paint.ascent(), paint);
        }
    }
}
