/*
 * Draws a scrollable two-column grid of name/value pairs taken from DetailDisplayData inside the
 * drawer's area. exitDrawing sets the layout state: it takes a row height from the measured text
 * height, capped at a quarter of the area and stretched to fill the area when the rows would be
 * too short. It then fits the text size to that height and records the desired height and a
 * centring scroll offset. drawContent checks the same data guard and calls drawRows, which reads
 * rowHeight and textSize and places two pairs per row. drawPair shrinks each value until it fits
 * its half of the row.
 */
package chart.drawer.scroll;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.DetailDisplayData;
import com.android.dazhihui.ui.widget.stockchart.bond.right.BaseScrollDrawer;

import app.PaintHelper;
import app.util.CanvasUtils;

public class DetailDrawer extends BaseScrollDrawer {
    /**
     * Supplies the parallel arrays names, details and detailColors, which are read at the same
     * index; when it is null or invalid, nothing is drawn and desireHeight becomes 0.
     */
    public DetailDisplayData data;
    public final DetailMetrics metrics;
    /**
     * Height of one row holding up to two pairs, set in exitDrawing and used for both placement
     * and vertical centring.
     */
    public int rowHeight;

    /**
     * Start size for names and values, fitted to rowHeight by fitTextSize.
     */
    public int textSize;

    public DetailDrawer(Context context) {
        super(context);
        this.metrics = new DetailMetrics(context);
    }

    /**
     * Draws the name left-aligned at area_left, then the value right after it, both centred
     * vertically in the row. Names longer than two characters use a size two pixels smaller. The
     * value starts at textSize and drops by one pixel at a time until it fits between its left
     * edge and area_right.
     */
    public final void drawPair(Canvas cas, Paint paint, float area_left, float area_right, float top, String name, String value, int nameColor, int valueColor) {
        int size = this.textSize;
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize((float) (name.length() > 2 ? size - 2 : this.textSize));
        paint.setColor(nameColor);
        paint.setTypeface(Typeface.DEFAULT);
        Rect bound = CanvasUtils.measureText(paint, name);
        // Centres the text's measured bounds in the row; bound.top is negative, so subtracting it
        // moves down to the baseline. For example, rowHeight 40, bound height 20 and bound.top -16
        // give a baseline at top + 10 + 16.
        cas.drawText(name, area_left, ((((float) (this.rowHeight - bound.height())) / 2.0f) + top) - ((float) bound.top), paint);
        // The value begins after the name's measured width plus the padding from resources.
        area_left += (float) (bound.width() + this.metrics.padding);
        paint.setColor(valueColor);
        PaintHelper.getInstance().applyNumberTypeface(paint);
        paint.setTextSize((float) size);
        // shrink the value text until it fits, give up when the size runs out
        for (bound = CanvasUtils.measureText(paint, value); bound.width() > area_right - area_left; bound = CanvasUtils.measureText(paint, value)) {
            size--;
            // When no positive size fits, the value is not drawn at all.
            if (size <= 0) {
                return;
            }
            paint.setTextSize((float) size);
        }
        cas.drawText(value, area_left, top + (((float) (this.rowHeight - bound.height())) / 2.0f) - ((float) bound.top), paint);
    }

    public final void drawRows(Canvas canvas, Paint paint) {
        int i = 0;
        Paint paint2 = paint;
        // Two pairs per row, rounded up: 5 names give 3 rows, and the last row has only index 4 in
        // its left column.
        int length = (this.data.names.length + 1) / 2;
        while (i < length) {
            float top = ((float) (this.rowHeight * i)) - this.scrollY;
            // Rows lying wholly above the visible top are skipped.
            if (((float) this.rowHeight) + top >= 0.0f) {
                // Rows only move further down as i grows, so the first row starting below the area
                // ends the loop.
                if (top > ((float) this.area.bottom)) {
                    return;
                }
                int j = i * 2;
                int k = j + 1;
                // The left column runs from area.left to half a gap left of the centre, and the
                // right column starts half a gap right of it.
                drawPair(canvas, paint2, (float) this.area.left, ((float) this.area.centerX()) - (((float) this.metrics.gap) / 2.0f), top, this.data.names[j], this.data.details[j], this.data.nameColor, this.data.detailColors[j]);
                if (k < this.data.names.length) {
                    drawPair(canvas, paint2, ((float) this.area.centerX()) + (((float) this.metrics.gap) / 2.0f), (float) this.area.right, top, this.data.names[k], this.data.details[k], this.data.nameColor, this.data.detailColors[k]);
                }
            }
            i++;
        }
    }

    /**
     * Lowers the size one pixel at a time until measureTextHeight fits rowHeight. If even size 0
     * is too tall, it returns -1. Each measurement leaves the paint at the tried size with the
     * number typeface.
     */
    public final int fitTextSize(Paint paint, int property) {
        for (int height = measureTextHeight(paint, property); height > this.rowHeight; height = measureTextHeight(paint, property)) {
            property--;
            if (property < 0) {
                break;
            }
        }
        return property;
    }

    @Override
    public float calcDesireHeight() {
        return this.desireHeight;
    }

    @Override
    public float initFixedHeight() {
        return 0.0f;
    }

    public final int measureTextHeight(Paint paint, int property) {
        paint.setTextSize((float) property);
        paint.setTypeface(Typeface.DEFAULT);
        // Measures a CJK sample in the default typeface and a digit sample in the number typeface,
        // then keeps the taller, so one height covers both names and values.
        int height = CanvasUtils.measureText(paint, "测试").height();
        PaintHelper.getInstance().applyNumberTypeface(paint);
        return Math.max(height, CanvasUtils.measureText(paint, "12345.67890").height());
    }

    @Override
    public void drawContent(Canvas canvas, Paint paint) {
        DetailDisplayData detailDisplayData;
        super.drawContent(canvas, paint);
        if (this.area.isEmpty() || (detailDisplayData = this.data) == null || detailDisplayData.isInvalid()) {
            this.desireHeight = 0.0f;
            return;
        }
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0.0f);
        drawRows(canvas, paint);
    }

    public void setData(DetailDisplayData data) {
        this.data = data;
    }

    @Override
    public boolean exitDrawing(Canvas canvas, Paint paint) {
        // Returning true reports that there is nothing to lay out, after clearing desireHeight.
        if (this.area.isEmpty() || this.data == null || this.data.isInvalid()) {
            this.desireHeight = 0.0f;
            return true;
        }
        // The quarter-area cap keeps at least four rows in view.
        this.rowHeight = Math.min(measureTextHeight(paint, this.metrics.smallTextSize), this.area.height() / 4);
        int measureRows = (this.data.names.length + 1) / 2;
        // When the rows fall short of the area, they are stretched to fill it. For example, area
        // height 300 with 3 rows and a measured height of 30 gives min(30, 75) = 30; since 90 <
        // 300, rowHeight becomes 100.
        if (this.rowHeight * measureRows < this.area.height()) {
            this.rowHeight = this.area.height() / measureRows;
        }
        // Text is fitted to the row height that was just chosen, starting from the resource size.
        this.textSize = fitTextSize(paint, this.metrics.smallTextSize);
        this.desireHeight = (float) (this.rowHeight * measureRows);
        // Half the overflow centres the content. For example, 12 rows of 30 in a 300 area give
        // (360 - 300) / 2 = 30. Stretched rows give 0 or a small negative remainder.
        this.scrollY = ((this.rowHeight * measureRows) - this.area.height()) / 2.0f;
        return false;
    }

    /**
     * Pixel sizes are read from resources once, when the drawer is built.
     */
    public static class DetailMetrics {
        public final int smallTextSize;
        public final int gap;
        public final int padding;

        public DetailMetrics(Context context) {
            Resources resource = context.getResources();
            this.smallTextSize = resource.getDimensionPixelSize(R.dimen.font12);
            this.gap = resource.getDimensionPixelSize(R.dimen.dip5);
            this.padding = resource.getDimensionPixelSize(R.dimen.dip4);
        }
    }
}
