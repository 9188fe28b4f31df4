/*
 * Draws a scrollable list with one row per label, showing label, price and volume from
 * RangeDisplayData. A divider is drawn above the middle row and an outline around the selected
 * row. exitDrawing sets rowHeight, textSize, desireHeight and scrollY before drawContent uses
 * them. drawRow places the label on the left, the price centred and the volume right-aligned; the
 * price and volume share a size that shrinkToFit reduces against the label's width. getIndex maps
 * a y position to a row, onItemClick stores that row as the selection and reports it to
 * PriceClickListener, and clearLongClick clears it.
 */
package chart.drawer.scroll;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.RangeDisplayData;
import com.android.dazhihui.ui.widget.stockchart.bond.right.BaseScrollDrawer;

import app.PaintHelper;
import app.stock.chart.detail2.ChartSettingsHolder;
import app.util.CanvasUtils;

public class RangeDrawer extends BaseScrollDrawer {
    /**
     * May be null, and then onItemClick neither selects nor consumes the click.
     */
    public final PriceClickListener priceListener;
    public final RangeSizes sizes;
    public int rowHeight;
    public RangeDisplayData data;
    public int textSize;
    public RangeDrawer(Context context, PriceClickListener priceListener2) {
        super(context);
        this.sizes = new RangeSizes(context);
        this.priceListener = priceListener2;
    }

    public final void drawDivider(Canvas canvas, Paint paint, float top) {
        paint.setStrokeWidth(2.0f);
        paint.setColor(ChartSettingsHolder.getInstance().getDividerColor());
        canvas.drawLine((float) this.area.left, top, (float) this.area.right, top, paint);
    }

    /**
     * The label is drawn at x in textSize. The volume, or "--" when it is empty, is right-aligned
     * at area.right in the label colour. The price, or "--", is centred on area.centerX in
     * priceColor. The volume and price both use the size returned by shrinkToFit.
     */
    public final void drawRow(Canvas canvas, Paint paint, int x, float top, String label, String price, String volume, int labelColor, int priceColor) {
        String text;
        String emptydisp = "--";
        int size = this.textSize;
        paint.setStrokeWidth(0.0f);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextSize(size);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(labelColor);
        paint.setTypeface(Typeface.DEFAULT);
        Rect bound = CanvasUtils.measureText(paint, label);
        canvas.drawText(label, (float) x, ((((float) (this.rowHeight - bound.height())) / 2.0f) + top) - ((float) bound.top), paint);
        int measuredWidth = bound.width();
        boolean emptyPerVol = TextUtils.isEmpty(volume);
        if (emptyPerVol) {
            text = emptydisp;
        } else {
            text = volume;
        }
        paint.setColor(labelColor);
        // Passes the label's width and the row's full width from x to area.right, so the fitted
        // size accounts for all three texts.
        int size3 = shrinkToFit(paint, size, measuredWidth, this.area.right - x, price, text, this.sizes.horizontalPadding);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize((float) size3);
        // The volume's baseline comes from the font ascent at size3 rather than from measured
        // bounds, because drawPrice may draw it in two sizes.
        drawPrice(canvas, paint, text, (float) size3, isDecimalPrice(text), (float) this.area.right, (top + (((float) (this.rowHeight - size3)) / 2.0f)) - paint.ascent());
        String disp = TextUtils.isEmpty(price) ? emptydisp : price;
        paint.setTextSize((float) size3);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(priceColor);
        Rect filler = CanvasUtils.measureText(paint, disp);
        canvas.drawText(disp, (float) this.area.centerX(), ((((float) (this.rowHeight - filler.height())) / 2.0f) + top) - ((float) filler.top), paint);
    }

    /**
     * With decimal set, the text from the '.' onward is drawn at 75% size with its end at right,
     * and the part before the '.' is drawn at full size ending where the smaller part starts. For
     * "12.34", ".34" is drawn small and "12" sits to its left. decimal must only be true when the
     * text contains '.', which isDecimalPrice checks. The typeface is restored, but the text size
     * is left at size.
     */
    public final void drawPrice(Canvas canvas, Paint paint, String text, float size, boolean decimal, float right, float bottom) {
        Typeface cur = paint.getTypeface();
        PaintHelper.getInstance().applyNumberTypeface(paint);
        if (decimal) {
            // the part from the decimal point on is drawn smaller, right-aligned
            paint.setTextSize(size * 0.75f);
            int index = text.indexOf(".");
            String prefix = text.substring(index);
            canvas.drawText(prefix, right, bottom, paint);
            float width = paint.measureText(prefix);
            paint.setTextSize(size);
            String postfix = text.substring(0, index);

            canvas.drawText(postfix, right - width, bottom, paint);
        } else {
            canvas.drawText(text, right, bottom, paint);
        }
        paint.setTypeface(cur);
    }

    @Override
    public float calcDesireHeight() {
        return this.desireHeight;
    }

    @Override
    public float initFixedHeight() {
        return 0.0f;
    }

    /**
     * A selectIndex of -1 is what drawContent treats as no selection.
     */
    public void clearLongClick() {
        if (this.data != null) {
            this.data.selectIndex = -1;
        }
    }

    /**
     * Works like the height fit in the detail drawer and also sets the paint's size on each step.
     * It returns -1 when size 0 is still too tall.
     */
    public final int fitRowTextSize(Paint paint, int size) {
        for (int text_h = measureRowHeight(paint, size); text_h > this.rowHeight; text_h = measureRowHeight(paint, size)) {
            size--;
            if (size < 0) {
                break;
            }
            paint.setTextSize((float) size);
        }
        return size;
    }

    @Override
    public void drawContent(Canvas canvas, Paint paint) {
        RangeDisplayData rangeDisplayData;
        super.drawContent(canvas, paint);
        if (this.area.isEmpty() || (rangeDisplayData = this.data) == null || rangeDisplayData.isInvalid()) {
            this.desireHeight = 0.0f;
            return;
        }
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0.0f);
        for (int i = 0; i < this.data.labels.length; i++) {
            // Unlike the fitted layout in exitDrawing, row positions here are offset from area.top
            // and then moved up by scrollY.
            float y = ((float) (this.area.top + (this.rowHeight * i))) - this.scrollY;
            if (((float) this.rowHeight) + y >= 0.0f) {
                if (y > ((float) this.area.bottom)) {
                    break;
                }
                // The divider sits on the top edge of row labels.length / 2, so with 10 rows it is
                // above row 5 and with 11 also above row 5.
                if (i == this.data.labels.length / 2) {
                    drawDivider(canvas, paint, y);
                }
                drawRow(canvas, paint, this.area.left, y, this.data.labels[i], this.data.prices[i], this.data.volumes[i], this.data.textColor, this.data.priceColors[i]);
            }
        }
        // The outline is drawn after all rows so it lies over their text.
        if (this.data.selectIndex >= 0) {
            drawSelectedRect(canvas, paint, ((float) (this.area.top + (this.rowHeight * this.data.selectIndex))) - this.scrollY);
        }
    }

    public final void drawSelectedRect(Canvas canvas, Paint paint, float top) {
        paint.setStrokeWidth(2.0f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ChartSettingsHolder.getInstance().getSelectedColor());
        canvas.drawRect((float) this.area.left, top, (float) this.area.right, (float) (this.rowHeight + top), paint);
    }

    /**
     * Shrinks size one pixel at a time, never growing it. The first loop keeps the label plus half
     * the centred price within half the width, including padding. The chosen second loop keeps
     * half the price plus the volume within the other half. Both loops stop at 0.
     */
    public int shrinkToFit(Paint paint, int size, int label, int right, String price, String volume, int paddingHorizontal) {
        paint.setTextSize((float) size);
        while (size > 0 && ((float) right) / 2.0f < paint.measureText(price) / 2.0f + ((float) label) + ((float) paddingHorizontal)) {
            size--;
            paint.setTextSize((float) size);
        }
        if (isDecimalPrice(volume)) {
            // For a decimal volume, a quarter of the width of "00" is subtracted, roughly the
            // space saved by drawing the fraction at 75% size.
            while (size > 0 && ((float) right) / 2.0f < paint.measureText(price) / 2.0f + paint.measureText(volume) - (paint.measureText("00") * 0.25f) + ((float) paddingHorizontal)) {
                size--;
                paint.setTextSize((float) size);
            }
        } else {
            while (size > 0 && ((float) right) / 2.0f < paint.measureText(price) / 2.0f + paint.measureText(volume) + ((float) paddingHorizontal)) {
                size--;
                paint.setTextSize((float) size);
            }
        }
        return size;
    }

    @Override
    public boolean exitDrawing(Canvas canvas, Paint paint) {
        if (this.area.isEmpty() || this.data == null || this.data.isInvalid()) {
            this.desireHeight = 0.0f;
            return true;
        }
        int measuredRowHeight = measureRowHeight(paint, this.sizes.labelTextSize);
        // The previous row height is kept to detect a layout change below.
        int selfRowHeight = this.rowHeight;
        this.rowHeight = Math.min(measuredRowHeight, this.area.height() / 4);
        int rows = this.data.labels.length;
        // Only stretched rows get a fitted text size; otherwise the resource label size is used as
        // is.
        if (this.rowHeight * rows < this.area.height()) {
            this.rowHeight = this.area.height() / rows;
            this.textSize = fitRowTextSize(paint, this.sizes.labelTextSize);
        } else {
            this.textSize = this.sizes.labelTextSize;
        }
        this.desireHeight = (float) (this.rowHeight * rows);
        // scrollY is re-centred only when the row height changed, and otherwise its current value
        // is kept across calls. For example, 12 rows of 30 in a 300 area give 30.
        if (selfRowHeight != this.rowHeight) {
            this.scrollY = ((this.rowHeight * rows) - this.area.height()) / 2.0f;
        }
        return false;
    }

    public final int measureRowHeight(Paint paint, int size) {
        paint.setTextSize((float) size);
        paint.setTypeface(Typeface.DEFAULT);
        int labelHeight = CanvasUtils.measureText(paint, "买卖一二三四五六七八九十万亿").height();
        PaintHelper.getInstance().applyNumberTypeface(paint);

        // Same two-sample measurement as the detail drawer, plus two pixels of margin.
        return Math.max(labelHeight, CanvasUtils.measureText(paint, "12345.67890").height()) + 2;
    }

    public final boolean isDecimalPrice(String price) {
        // The empty string fails contains(".") before charAt is reached. "12.34" passes, while
        // "--" and "12.5%" fail because they lack a '.' or a final digit.
        return this.data.decimalStyle && price.contains(".") && Character.isDigit(price.charAt(price.length() - 1));
    }

    @Override
    public int getIndex(int x, int y) {
        // area.top cancels out, so the result is (y + scrollY) / rowHeight truncated, and x is not
        // used. For example, y 95, scrollY 30 and rowHeight 50 give row 2.
        return (int) (((((float) y) + ((float) this.area.top)) + this.scrollY - ((float) this.area.top)) / ((float) this.rowHeight));
    }

    public void setData(RangeDisplayData data2) {
        this.data = data2;
    }

    @Override
    public boolean onItemClick(View view, int position) {
        if (this.priceListener != null) {
            this.data.selectIndex = position;
            // Reports the clicked price and the row's top as rowHeight * position - scrollY.
            this.priceListener.onPriceClick(this.data.prices[position], (int) (((float) (this.rowHeight * position)) - this.scrollY));
            return true;
        }
        return false;
    }

    public interface PriceClickListener {
        void onPriceClick(String price, int yInParent);
    }

    /**
     * Padding and label size in pixels, read from resources once per drawer.
     */
    public static class RangeSizes {
        public final int horizontalPadding;
        public final int labelTextSize;

        public RangeSizes(Context context) {
            Resources resource = context.getResources();
            this.horizontalPadding = resource.getDimensionPixelSize(R.dimen.dip10);
            this.labelTextSize = resource.getDimensionPixelSize(R.dimen.font14);
        }
    }
}
