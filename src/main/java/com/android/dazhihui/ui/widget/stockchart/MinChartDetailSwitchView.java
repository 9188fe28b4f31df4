package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.DealDeatilActivity;

import java.util.List;
import java.util.Locale;

import app.chart.textsize.PrimarySecondarySizes;
import app.chart.textsize.TextSizeFactoryKt;
import app.util.PriceFormat;
import app.util.PriceFormatter;

/**
 * The column beside the minute chart: the five sell and buy levels, or the latest deals (time,
 * price, volume). A tap on the title row switches between them; a tap on a level hands its price
 * to the callback (the fast-trade form); a tap on the deals opens the day's deal details.
 */
public class MinChartDetailSwitchView extends View {
    public enum MinChartDetailSwitchType { STOCK_DETAIL_DATA_ONE, DEAL_DETAIL_DATA, TRADE_QUEUE_DATA }

    /** Receives the price of a tapped level. */
    public interface Callback {
        void onPriceSelected(String price);
    }

    /** Told the price text the shortcut trade dialog should show. */
    public interface Listener {
        void updateShortcutDialogText(String text);
    }

    private static final int ROWS = 10;

    /** Per minute: buy and sell volume, set by the index switch view for its volume columns. */
    public int[][] buySellVolumes;
    /** Touch state kept by TouchUtil while the column is dragged. */
    public float lastTouchX;
    public float lastTouchY;
    public int touchMode = -1;
    MinChartContainer container;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PrimarySecondarySizes sizes = TextSizeFactoryKt.createPrimarySecondarySizes();
    private MinChartDetailSwitchType detailType = MinChartDetailSwitchType.STOCK_DETAIL_DATA_ONE;
    private Callback callback;
    private Listener listener;
    private boolean enableChange = true;
    private boolean tradeViewShown;
    /** Size of the rows' prices and volumes, at most the primary size: the one at which every row fits. */
    private float rowSize;

    public MinChartDetailSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrimarySecondarySizes getSize() {
        return sizes;
    }

    /** Stroke of the line between the sell and the buy half. */
    public float getCenterVolumeColumnLineStrokeWidth() {
        return getResources().getDisplayMetrics().density;
    }

    public void setTradeFestOnClickedPriceListener(Callback callback) {
        this.callback = callback;
    }

    public void switchDetailType(MinChartDetailSwitchType type) {
        detailType = type;
        postInvalidate();
    }

    private StockVo stock() {
        return container != null ? container.getDataModel() : null;
    }

    private float rowHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) (ROWS + 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        StockVo stock = stock();
        float rowHeight = rowHeight();
        paint.setTextSize(sizes.getSecondarySize());
        paint.setColor(Color.GRAY);
        float y = getPaddingTop() + rowHeight * 0.75f;
        canvas.drawText(detailType == MinChartDetailSwitchType.DEAL_DETAIL_DATA ? "明细" : "五档", getPaddingLeft(), y, paint);
        if (stock == null) {
            return;
        }
        // a first pass without a canvas finds the one size at which every row fits, the second draws
        rowSize = sizes.getPrimarySize();
        drawRows(null, stock, y, rowHeight);
        drawRows(canvas, stock, y, rowHeight);
    }

    private void drawRows(Canvas canvas, StockVo stock, float y, float rowHeight) {
        if (detailType == MinChartDetailSwitchType.DEAL_DETAIL_DATA) {
            List<int[]> deals = stock.getMinDealData();
            int first = Math.max(0, deals.size() - ROWS);
            for (int i = first; i < deals.size(); i++) {
                int[] deal = deals.get(i);
                y += rowHeight;
                drawRow(canvas, y, String.format(Locale.CHINESE, "%02d:%02d", deal[0] / 10000, deal[0] / 100 % 100),
                        PriceFormatter.formatPriceString(deal[1], stock.getmDecimalLen()), deal[3], String.valueOf(deal[2]));
            }
        } else {
            int[][] range = stock.getMinFiveRange();
            for (int row = 0; row < ROWS; row++) {
                y += rowHeight;
                String label = row < ROWS / 2 ? "卖" + (ROWS / 2 - row) : "买" + (row - ROWS / 2 + 1);
                int[] level = range != null && row < range.length ? range[row] : null;
                if (level == null || level[0] == 0) {
                    drawRow(canvas, y, label, "--", Color.GRAY, "--");
                } else {
                    drawRow(canvas, y, label, PriceFormatter.formatPriceString(level[0], stock.getmDecimalLen()),
                            stock.getCp() == 0 ? Color.GRAY : PriceFormat.colorOf(level[0] - stock.getCp()), String.valueOf(level[1]));
                }
            }
            if (canvas == null) {
                return;
            }
            float middle = getPaddingTop() + rowHeight * (ROWS / 2 + 1);
            paint.setColor(Color.LTGRAY);
            paint.setStrokeWidth(getCenterVolumeColumnLineStrokeWidth());
            canvas.drawLine(getPaddingLeft(), middle, getWidth() - getPaddingRight(), middle, paint);
        }
    }

    private void drawRow(Canvas canvas, float y, String label, String price, int priceColor, String volume) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        paint.setTextSize(sizes.getSecondarySize());
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.LEFT);
        // the price after the label, the volume at the right edge
        float gap = paint.measureText(" ");
        float priceX = getPaddingLeft() + paint.measureText(label) + gap;
        if (canvas == null) {
            // measuring only: rowSize shrinks until the three fit the column with a gap between them
            paint.setTextSize(rowSize);
            while (rowSize > 1 && priceX + paint.measureText(price) + gap + paint.measureText(volume) > getPaddingLeft() + width) {
                paint.setTextSize(--rowSize);
            }
            return;
        }
        canvas.drawText(label, getPaddingLeft(), y, paint);
        paint.setTextSize(rowSize);
        paint.setColor(priceColor);
        canvas.drawText(price, priceX, y, paint);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(volume, getWidth() - getPaddingRight(), y, paint);
        paint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return true;
        }
        int row = (int) ((event.getY() - getPaddingTop()) / Math.max(rowHeight(), 1f));
        if (row == 0) {
            if (!enableChange) {
                return true;
            }
            switchDetailType(detailType == MinChartDetailSwitchType.DEAL_DETAIL_DATA
                    ? MinChartDetailSwitchType.STOCK_DETAIL_DATA_ONE : MinChartDetailSwitchType.DEAL_DETAIL_DATA);
            return true;
        }
        StockVo stock = stock();
        if (detailType == MinChartDetailSwitchType.DEAL_DETAIL_DATA && stock != null) {
            getContext().startActivity(new Intent(getContext(), DealDeatilActivity.class).putExtra("name", stock));
            return true;
        }
        int[][] range = stock != null ? stock.getMinFiveRange() : null;
        if (callback != null && detailType != MinChartDetailSwitchType.DEAL_DETAIL_DATA
                && range != null && row - 1 < range.length && range[row - 1][0] != 0) {
            callback.onPriceSelected(PriceFormatter.formatPriceString(range[row - 1][0], stock.getmDecimalLen()));
        }
        if (listener != null && detailType != MinChartDetailSwitchType.DEAL_DETAIL_DATA
                && range != null && row - 1 < range.length && range[row - 1][0] != 0) {
            listener.updateShortcutDialogText(PriceFormatter.formatPriceString(range[row - 1][0], stock.getmDecimalLen()));
        }
        return true;
    }

    /** The shortcut trade panel hears the tapped price instead of a Callback. */
    public void setTradeFestOnClickedPriceListener(Listener listener) {
        this.listener = listener;
    }

    /** Whoever hears tapped prices, or null. */
    public Object getTradeFestOnClickedPriceListener() {
        return callback != null ? callback : listener;
    }

    /** Whether a tap on the title row may switch between levels and deals. */
    public void setEnableChange(boolean enableChange) {
        this.enableChange = enableChange;
    }

    /** Whether the trade (fast deal) entry is shown, i.e. the user may trade from the levels. */
    public void setTradeViewShowFlag(boolean shown) {
        tradeViewShown = shown;
        postInvalidate();
    }

    public boolean isFastDealVisible() {
        return tradeViewShown;
    }

    /** The deal list is shown, not the levels. */
    public boolean isDetailMode() {
        return detailType == MinChartDetailSwitchType.DEAL_DETAIL_DATA;
    }

    /** New data of the given kind: redrawn if that kind is shown. */
    public void refreshDetail(MinChartDetailSwitchType type) {
        if (type == detailType) {
            postInvalidate();
        }
    }

    /** Height of one row. */
    public int getTheItemWidth() {
        return (int) rowHeight();
    }

    /** Top of the first row under the title row. */
    public int getTheTopoffSet() {
        return (int) (getPaddingTop() + rowHeight());
    }
}
