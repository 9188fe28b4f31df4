/*
 * Draws quote figures and tick rows as text on a single canvas, laid out on a uniform row grid.
 * setPankouData and setDetailData replace the arrays and request a layout. onMeasure then sizes
 * the view to hold every row, so the enclosing scroll view does the scrolling. Figures fill two
 * columns, and each detail row divides the width evenly among its own cells.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * The quote panel's figures (two per row, each in its colour) and below them the tick rows
 * (time, price, volume), drawn as a grid; grows with the rows so the owning scroll view scrolls.
 */
public class PankouInformationView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] pankou = new String[0];
    private int[] pankouColors = new int[0];
    private String[][] detail = new String[0][];
    private int[][] detailColors = new int[0][];
    private ScrollView scrollView;

    public PankouInformationView(Context context) {
        this(context, null);
    }

    public PankouInformationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // scaledDensity makes the 14 follow the user's font-size setting. The row height is
        // derived from this text size.
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOwnScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void setPankouData(String[] values, int[] colors) {
        pankou = values;
        pankouColors = colors;
        requestLayout();
        invalidate();
    }

    public void setDetailData(String[][] rows, int[][] colors) {
        detail = rows;
        detailColors = colors;
        requestLayout();
        invalidate();
    }

    private float rowHeight() {
        // The row pitch is 1.8 times the text size; for example, 14 px text gives 25.2 px rows.
        return paint.getTextSize() * 1.8f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Figures take two to a row, rounded up. For example, 5 figures plus 3 detail rows give (5
        // + 1) / 2 + 3 = 6 rows. The cast truncates, and one pixel is added on top.
        int rows = (pankou.length + 1) / 2 + detail.length;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (rows * rowHeight()) + 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = rowHeight(), w = getWidth();
        for (int i = 0; i < pankou.length; i++) {
            // Figure i goes to column i % 2 and row i / 2. Its baseline sits a third of a row
            // above the row's bottom edge. The colours array must be at least as long as the
            // values array.
            drawCell(canvas, pankou[i], pankouColors[i], (i % 2) * w / 2, (i / 2 + 1) * h - h / 3);
        }
        float top = (pankou.length + 1) / 2 * h;
        for (int r = 0; r < detail.length; r++) {
            // A null detail row draws nothing but still takes its slot, so the rows after it keep
            // their positions.
            int cols = detail[r] == null ? 0 : detail[r].length;
            for (int c = 0; c < cols; c++) {
                drawCell(canvas, detail[r][c], detailColors[r][c], c * w / cols, top + (r + 1) * h - h / 3);
            }
        }
    }

    private void drawCell(Canvas canvas, String text, int color, float x, float y) {
        if (text != null) {
            paint.setColor(color);
            // Text is inset 8 px from the cell's left edge. Null text leaves the cell empty.
            canvas.drawText(text, x + 8, y, paint);
        }
    }
}
