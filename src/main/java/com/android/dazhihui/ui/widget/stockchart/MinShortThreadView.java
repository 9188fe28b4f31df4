/*
 * Draws up to three rows of the 2976 alerts of the holder's stock, each row with the time on the
 * left, the name in the centre and the volume on the right. onMeasure sets the height from the
 * number of alerts and keeps that count in rows. onDraw compares the current count with rows; when
 * they differ it posts a new layout instead of drawing, so a change in size always goes through
 * measuring first. Without a holder, items() is empty and the view measures to zero height.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.ShortThreadVo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;

import java.util.Collections;
import java.util.List;

/** The latest short-term alerts (短线精灵, 2976) of the minute chart's stock: time, name and volume. */
public class MinShortThreadView extends View {

    private static final int MAX_ROWS = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MinChartContainer holder;
    private int rows;

    public MinShortThreadView(Context context) {
        this(context, null);
    }

    public MinShortThreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(getResources().getDimension(R.dimen.font_smallest));
        applyFace(LookFace.WHITE);
    }

    public void setHolder(MinChartContainer holder) {
        this.holder = holder;
        resetData();
    }

    /** Drops the rows shown; the next draw reads the alerts of the holder's current stock. */
    public void resetData() {
        rows = 0;
        requestLayout();
        invalidate();
    }

    public void applyFace(LookFace lookFace) {
        paint.setColor(lookFace == LookFace.WHITE ? 0xFF333333 : 0xFFE4E9FE);
        invalidate();
    }

    private List<ShortThreadVo> items() {
        StockVo stockVo = holder != null ? holder.getStockVo() : null;
        return stockVo != null ? stockVo.getmApi2976().items : Collections.<ShortThreadVo>emptyList();
    }

    private int rowHeight() {
        // Each row is twice the text size tall, e.g. a 20px text gives a 40px row.
        return (int) (paint.getTextSize() * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // rows is cached here because onDraw uses it to detect that the alert count has changed
        // since the last measure.
        rows = Math.min(items().size(), MAX_ROWS);
        // A zero height with no alerts makes the view take no space; two alerts at a 40px row
        // height give 80px plus the vertical padding.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                rows == 0 ? 0 : rows * rowHeight() + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<ShortThreadVo> items = items();
        if (Math.min(items.size(), MAX_ROWS) != rows) {
            // The alerts came or went since the last layout: measure again, then draw them.
            post(this::requestLayout);
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // This centres the text in the first row: half of (row height + text size), minus the
        // descent. With a 20px text that is (40 + 20) / 2 = 30, less the descent, below the top
        // padding.
        float baseline = getPaddingTop() + (rowHeight() + paint.getTextSize()) / 2 - paint.descent();
        for (int i = 0; i < rows; i++) {
            ShortThreadVo vo = items.get(i);
            float y = baseline + i * rowHeight();
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(vo.time != null ? vo.time : "--", getPaddingLeft(), y, paint);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(vo.name != null ? vo.name : "--", getPaddingLeft() + width / 2f, y, paint);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(formatVolume(vo.vol), getPaddingLeft() + width, y, paint);
        }
    }

    private static String formatVolume(long vol) {
        // 123456789 gives "1.23亿" and 56789 gives "5.68万", while anything below 10000 prints as
        // the plain number, e.g. "9999".
        if (vol >= 100000000L) {
            return String.format("%.2f亿", vol / 100000000d);
        }
        return vol >= 10000L ? String.format("%.2f万", vol / 10000d) : String.valueOf(vol);
    }
}
