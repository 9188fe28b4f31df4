/*
 * Draws a list of trades as fixed-height text rows, one row per int array. The view is sized to
 * fit all rows, so an enclosing container does the scrolling. setData copies the rows and stores
 * the decimal count, then requests a remeasure and a redraw. onDraw formats each row with
 * PriceFormatter and takes the time colour from the current theme.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;

import java.util.ArrayList;
import java.util.List;

import app.ThemeManager;
import app.util.PriceFormatter;

/**
 * The deal-by-deal list of a stock: one row a deal, [time HHmmss, price, volume, price colour,
 * volume colour], the time on the left, the price in the middle and the volume on the right.
 */
public class OneByeOneView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<int[]> rows = new ArrayList<>();
    /**
     * Each row is 28dp tall. The measured height is this value times the row count, so an empty
     * list measures zero tall.
     */
    private final int rowHeight;
    private int decimal;

    public OneByeOneView(Context context) {
        this(context, null);
    }

    public OneByeOneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        rowHeight = (int) (28 * density);
        paint.setTextSize(14 * density);
    }

    /**
     * The list is copied, so later changes to the caller's list do not appear until setData is
     * called again. A null list clears the view.
     */
    public void setData(List<int[]> data, int decimalPlaces, StockVo stockVo) {
        rows.clear();
        if (data != null) {
            rows.addAll(data);
        }
        decimal = decimalPlaces;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rows.size() * rowHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int timeColor = ThemeManager.getInstance().getLookFace() == LookFace.WHITE ? 0xff333333 : 0xffb1c0d6;
        // Half a row height is used as the left and right inset of the time and volume columns.
        int pad = rowHeight / 2;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < rows.size(); i++) {
            int[] row = rows.get(i);
            // Centres the text vertically in the row. Ascent is negative, so (rowHeight - ascent -
            // descent) / 2 puts the middle of the glyphs at the middle of the row. Each row needs
            // indexes 0 to 4.
            float baseline = i * rowHeight + (rowHeight - fm.ascent - fm.descent) / 2;
            paint.setColor(timeColor);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(PriceFormatter.formatTimeInt(row[0]), pad, baseline, paint);
            paint.setColor(row[3]);
            paint.setTextAlign(Paint.Align.CENTER);
            // The price is stored as an integer and is scaled by the decimal count given to
            // setData.
            canvas.drawText(PriceFormatter.formatPrice(row[1], decimal), getWidth() / 2f, baseline, paint);
            paint.setColor(row[4]);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(String.valueOf(row[2]), getWidth() - pad, baseline, paint);
        }
    }
}
