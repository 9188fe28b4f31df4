/*
 * Draws a table of per-deal records: a header row of five column titles, then one row per record,
 * and resizes its own height to fit. onDraw reads the records and the decimal length through
 * holder.getHolder(), and drawTable draws them and returns the total height. When that height
 * differs from the stored one, the LinearLayout params are updated and a layout pass is requested,
 * after which onSizeChanged stores the new size. setHolder must be called before the first draw,
 * and the parent layout must use LinearLayout params.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;

import app.ThemeManager;
import app.util.PriceFormatter;

import java.util.List;

/**
 * 分时成交明细列表控件
 */
public class MinDealDetailsView extends View {
    /**
     * Each record is an int[]: index 0 is the time, 1 is the price, 2 goes in the centre column, 5
     * goes right of centre, and 6 is a 1-based index into dealTypes.
     */
    public List<int[]> dealData;
    public LookFace lookFace;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Rect textBounds = new Rect();
    public Paint.FontMetricsInt fontMetrics;
    public int lineColor = 0xFF888888; // color of grid lines
    public int textColor;
    public int whiteTypeColor;// 白色版成交类型文字颜色
    public int height, width;
    public int stockType;
    public int decimalLen = 2;
    /**
     * The resource arrays are loaded at construction. drawTable reads five entries from
     * dealsItems.
     */
    public String[] dealsItems = getResources().getStringArray(R.array.minute_deals_item);
    public String[] indexItems = getResources().getStringArray(R.array.minute_index_item);
    public String[] dealTypes = getResources().getStringArray(R.array.minute_deals_type);
    public int rowHeight = getResources().getDimensionPixelOffset(R.dimen.dip45);
    public int leftPadding = getResources().getDimensionPixelOffset(R.dimen.dip5);
    public int rowTextSize = getResources().getDimensionPixelSize(R.dimen.dip12);
    public int headerTextSize = getResources().getDimensionPixelSize(R.dimen.dip15);
    public int columnOffset = getResources().getDimensionPixelSize(R.dimen.dip35);
    public MinChartContainer holder;

    public MinDealDetailsView(Context context) {
        this(context, null, 0);
    }

    public MinDealDetailsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MinDealDetailsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyLookFace(ThemeManager.getInstance().getLookFace());
    }

    /**
     * There are five columns: left-aligned at leftPadding, centred at width/2 and at width/2 minus
     * or plus 2*columnOffset, and right-aligned at width-leftPadding. With width 400 and
     * columnOffset 35, the centred columns fall at 130, 200 and 270. The return value is rowHeight
     * times (records+1); e.g. 45 with 3 records gives 180.
     */
    public int drawTable(Canvas canvas) {
        int y = 0;
        int x = 0;
        int maxHeight = y;
        int width = this.width;

        paint.setStrokeWidth(1.0f);
        paint.setTextSize(headerTextSize);
        paint.setColor(lineColor);
        canvas.drawLine(0, 0, width, 0, paint);
        paint.setTextAlign(Paint.Align.LEFT);
        fontMetrics = paint.getFontMetricsInt();
        paint.setColor(textColor);
        paint.getTextBounds(dealsItems[0], 0, dealsItems[0].length(), textBounds);
        // All header titles are centred vertically using the text bounds of the first title.
        canvas.drawText(dealsItems[0], x + leftPadding, y + (rowHeight - textBounds.height()) / 2 - fontMetrics.ascent,
                paint);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(dealsItems[2], x + width / 2, y + (rowHeight - textBounds.height()) / 2 - fontMetrics.ascent,
                paint);
        canvas.drawText(dealsItems[1], x + width / 2 - columnOffset * 2,
                y + (rowHeight - textBounds.height()) / 2 - fontMetrics.ascent, paint);
        canvas.drawText(dealsItems[3], x + width / 2 + columnOffset * 2,
                y + (rowHeight - textBounds.height()) / 2 - fontMetrics.ascent, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(dealsItems[4], x + width - leftPadding,
                y + (rowHeight - textBounds.height()) / 2 - fontMetrics.ascent, paint);
        maxHeight += rowHeight;
        paint.setColor(lineColor);
        canvas.drawLine(0, maxHeight, width, maxHeight, paint);
        paint.setTextSize(rowTextSize);
        for (int i = 0; i < dealData.size(); i++) {
            paint.setTextAlign(Paint.Align.LEFT);
            fontMetrics = paint.getFontMetricsInt();
            paint.setColor(textColor);
            String timeStr = PriceFormatter.formatDealTime(dealData.get(i)[0]);
            // The row baseline is the row top plus (rowHeight-rowTextSize)/2 plus rowTextSize.
            canvas.drawText(timeStr, x + leftPadding, maxHeight + (rowHeight - rowTextSize) / 2 + rowTextSize, paint);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(dealData.get(i)[2] + "", x + width / 2, maxHeight + (rowHeight - rowTextSize) / 2
                    + rowTextSize, paint);
            String priceStr = PriceFormatter.formatDealPrice(dealData.get(i)[1], decimalLen);
            canvas.drawText(priceStr + "", x + width / 2 - columnOffset * 2, maxHeight + (rowHeight - rowTextSize) / 2
                    + rowTextSize, paint);
            canvas.drawText(dealData.get(i)[5] + "", x + width / 2 + columnOffset * 2, maxHeight
                    + (rowHeight - rowTextSize) / 2 + rowTextSize, paint);
            paint.setTextAlign(Paint.Align.RIGHT);
            // In the WHITE theme only the type column uses its own colour; the next row sets
            // textColor again.
            if (lookFace == LookFace.WHITE) {
                paint.setColor(whiteTypeColor);
            }
            // Type values start at 1, so the value 1 maps to the first entry of dealTypes.
            String typeStr = dealTypes[(dealData.get(i)[6] - 1)];
            canvas.drawText(typeStr, x + width - leftPadding, maxHeight + (rowHeight - rowTextSize) / 2 + rowTextSize,
                    paint);
            maxHeight += rowHeight;
            paint.setColor(lineColor);
            canvas.drawLine(0, maxHeight, width, maxHeight, paint);
        }
        return maxHeight;
    }

    /**
     * whiteTypeColor is set only in the non-BLACK branch, because it is used only in the WHITE
     * theme.
     */
    public void applyLookFace(LookFace lookFace) {
        this.lookFace = lookFace;
        if (this.lookFace == LookFace.BLACK) {
            textColor = getResources().getColor(R.color.gray);
            lineColor = 0xFF3A3A3B;
        }
        else {
            textColor = 0xFF222222;
            lineColor = 0xFFD6D6D6;
            whiteTypeColor = 0xFF666666;
        }
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        StockVo stockVo = holder.getHolder().getDataModel();
        if (stockVo != null) {
            dealData = stockVo.getOptionMinDealData();
            decimalLen = stockVo.getmDecimalLen();
        }
        // With no records, nothing is drawn and the height stays as it is.
        if (dealData == null || dealData.size() == 0) {
            return;
        }
        int h = drawTable(canvas);
        // The height is changed only when it differs, so that a requestLayout is not issued on
        // every draw. After the resize, onSizeChanged stores the new height, and the next draw
        // matches it.
        if (h != height) {

            height = h;
            LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) getLayoutParams();
            mParams.height = height;
            requestLayout();
        }

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The width stored here is the table width that drawTable uses.
        this.width = w;
        this.height = h;
    }

    public void setHolder(MinChartContainer holder) {
        this.holder = holder;
    }

    public void setStockType(int stockType) {
        this.stockType = stockType;
    }

}
