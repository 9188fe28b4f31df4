/*
 * Draws two half-width tables side by side: the setMaxContrs items on the left and the
 * setMinContrs items on the right, each under its own header row. The view's height covers the
 * header plus the longer list. Names use the theme colour set by refresh(), and the rise and
 * points use the colour Functions.getSignColor gives for each item's bit. A tap picks the half by
 * x and the row by y, then passes that item's code and name to the listener.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.dazhihui.AppState;
import com.android.dazhihui.ui.model.stock.ContributeItem;
import com.android.dazhihui.ui.screen.ScreenEvent;
import com.android.dazhihui.util.Functions;

import java.util.Vector;

/**
 * The index contribution table: the stocks that lift the index most on the left (setMaxContrs), those that drag it
 * most on the right (setMinContrs), one row each with name, rise and contribution. A tap on a row names its stock.
 */
public class ContributeView extends View {

    public interface OnStockClickListener {
        void onStockClick(String code, String name);
    }

    /** Header of each half, as in the minute list's contribution table. */
    private static final String[][] TITLES = {{"名称", "涨幅", "点数"}, {"名称", "跌幅", "点数"}};

    /**
     * One paint is shared by all the text; its colour and alignment are reset for each piece
     * drawn.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int rowHeight;
    private Vector<ContributeItem> maxs = new Vector<ContributeItem>();
    private Vector<ContributeItem> mins = new Vector<ContributeItem>();
    private OnStockClickListener listener;
    private int textColor;

    public ContributeView(Context context) {
        this(context, null);
    }

    public ContributeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        rowHeight = (int) (32 * density);
        paint.setTextSize(14 * density);
        refresh();
    }

    /**
     * This is not View.setOnClickListener: this overload takes the stock listener, which the touch
     * handling calls.
     */
    public void setOnClickListener(OnStockClickListener listener) {
        this.listener = listener;
    }

    public void setMaxContrs(Vector<ContributeItem> items) {
        // Null becomes an empty list. The height depends on the list size, hence requestLayout as
        // well as invalidate.
        maxs = items != null ? items : new Vector<ContributeItem>();
        requestLayout();
        invalidate();
    }

    public void setMinContrs(Vector<ContributeItem> items) {
        mins = items != null ? items : new Vector<ContributeItem>();
        requestLayout();
        invalidate();
    }

    /** Takes the text colour of the screen's theme and redraws. */
    public void refresh() {
        // The WHITE theme gives dark text, and any other theme light text.
        textColor = AppState.getInstance().getScreenTheme() == ScreenEvent.WHITE ? 0xff222222 : 0xffe4e9fe;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 5 rising and 3 falling items give 1 + 5 = 6 rows, which is 192dp at 32dp each.
        int rows = 1 + Math.max(maxs.size(), mins.size());
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rows * rowHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int half = getWidth() / 2;
        drawColumn(canvas, 0, half, TITLES[0], maxs);
        drawColumn(canvas, half, half, TITLES[1], mins);
    }

    private void drawColumn(Canvas canvas, int left, int width, String[] titles, Vector<ContributeItem> items) {
        paint.setColor(textColor);
        drawRow(canvas, left, width, 0, titles[0], titles[1], titles[2]);
        for (int i = 0; i < items.size(); i++) {
            ContributeItem item = items.get(i);
            paint.setColor(textColor);
            // Each row is drawn twice, once for the name and once for the numbers, so the two can
            // have different colours.
            drawRow(canvas, left, width, i + 1, item.getName() == null ? "" : item.getName(), null, null);
            paint.setColor(Functions.getSignColor(item.bit));
            drawRow(canvas, left, width, i + 1, null, item.getRise(), item.getPoint());
        }
    }

    private void drawRow(Canvas canvas, int left, int width, int row, String name, String rise, String point) {
        // The baseline sits at 65% of the row height: with 96px rows, row 2 draws at 192 + 62.4 =
        // 254.4.
        float y = row * rowHeight + rowHeight * 0.65f;
        // Name and rise are left-aligned, at 8px and at 45% into the half; points are
        // right-aligned 8px from the half's right edge.
        paint.setTextAlign(Paint.Align.LEFT);
        if (name != null) {
            canvas.drawText(name, left + 8, y, paint);
        }
        if (rise != null) {
            canvas.drawText(rise, left + width * 0.45f, y, paint);
        }
        if (point != null) {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(point, left + width - 8, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Taking the down event is what lets the up event arrive here.
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP || listener == null) {
            return super.onTouchEvent(event);
        }
        // Subtracting 1 skips the header: with 96px rows, y = 250 gives 250 / 96 - 1 = 1, the
        // second item. A tap on the header gives -1 and is ignored.
        int row = (int) event.getY() / rowHeight - 1;
        Vector<ContributeItem> items = event.getX() < getWidth() / 2 ? maxs : mins;
        if (row >= 0 && row < items.size()) {
            listener.onStockClick(items.get(row).getCode(), items.get(row).getName());
            return true;
        }
        return false;
    }
}
