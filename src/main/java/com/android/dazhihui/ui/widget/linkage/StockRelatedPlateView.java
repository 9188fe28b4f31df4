/*
 * Draws a name and a value side by side as one group centered in the view, each part centered
 * vertically. The name uses the paint's original typeface and the value uses the typeface applied
 * by PaintHelper. If the pair plus the gap and the view padding is wider than the view, the text
 * size is lowered by one pixel at a time and both parts are remeasured until they fit.
 * setDisplayData replaces the data and requests a redraw; StockRelatedPlateView2 reuses the same
 * DisplayData type.
 */
package com.android.dazhihui.ui.widget.linkage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;

import app.PaintHelper;
import app.util.CanvasUtils;

public class StockRelatedPlateView extends View {

    /**
     * Name, code and value text with the colors for the name and the value; reset blanks the text
     * and sets both colors to 0, which draws fully transparent.
     */
    public static class DisplayData {
        public String name;
        public String code;
        public String value;

        public int nameColor;
        public int valueColor;

        public void reset() {
            this.name = "";
            this.code = "";
            this.value = "";
            this.nameColor = 0;
            this.valueColor = 0;
        }
    }

    public DisplayData displayData;

    /**
     * Starting text size; onDraw shrinks a local copy, so each draw starts again from this size.
     */
    public int textSize;
    /**
     * Horizontal gap between the name and the value.
     */
    public int padding;

    public Paint paint;

    public StockRelatedPlateView(Context context) {
        super(context);
        init();
    }

    public final void init() {
        textSize = getResources().getDimensionPixelSize(R.dimen.font13);
        padding = getResources().getDimensionPixelSize(R.dimen.dip5);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (null == displayData || TextUtils.isEmpty(displayData.name)) {
            return;
        }

        String name = displayData.name;
        String value = displayData.value;
        int textSize = this.textSize;
        // Saved so the name is always measured and drawn in this typeface and the paint does not
        // keep the value's typeface after drawing.
        Typeface original = paint.getTypeface();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int width = getWidth();
        int height = getHeight();

        paint.setTextSize(textSize);
        int nmw = CanvasUtils.measureText(paint, name).width();
        PaintHelper.getInstance().applyTypeface(paint);
        int vmw = CanvasUtils.measureText(paint, value).width();

        // shrink the text until both parts fit into the view
        while (nmw + vmw + padding + paddingLeft + paddingRight > width) {
            // The loop stops once the decrement reaches 0, without measuring again at that size.
            if (--textSize <= 0) {
                break;
            }
            paint.setTextSize(textSize);
            paint.setTypeface(original);
            nmw = CanvasUtils.measureText(paint, name).width();
            PaintHelper.getInstance().applyTypeface(paint);
            vmw = CanvasUtils.measureText(paint, value).width();
        }

        // Left edge of the centered pair. With width 300, name 80, value 60 and padding 10, left
        // is 75; it goes negative if the shrink loop ended without a fit.
        int left = (width - nmw - vmw - padding) / 2;
        paint.setTextSize(textSize);
        paint.setTypeface(original);
        paint.setColor(displayData.nameColor);
        Rect bounds = CanvasUtils.measureText(paint, name);
        float sx = left;
        // Subtracting bounds.top, which is negative above the baseline, puts the text bounds'
        // center on the view's vertical center.
        float sy = height / 2f - bounds.height() / 2f - bounds.top;
        canvas.drawText(name, sx, sy, paint);

        // Advances past the name using its bounds at the final text size.
        left += bounds.width() + padding;
        PaintHelper.getInstance().applyTypeface(paint);
        bounds = CanvasUtils.measureText(paint, value);
        sx = left;
        sy = height / 2f - bounds.height() / 2f - bounds.top;
        paint.setColor(displayData.valueColor);
        canvas.drawText(value, sx, sy, paint);
        paint.setTypeface(original);
    }

    public void setDisplayData(DisplayData displayData) {
        this.displayData = displayData;
        postInvalidate();
    }

    public StockRelatedPlateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StockRelatedPlateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

}
