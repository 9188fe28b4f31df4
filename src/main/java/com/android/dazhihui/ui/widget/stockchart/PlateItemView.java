/*
 * Draws one label and one value on a single line: the label against the left edge in textColor and
 * the value against the right edge in rightTextColor. setData stores both strings and colours and
 * schedules a redraw. onDraw starts from the scaled base font size and shrinks it one pixel at a
 * time until both texts, each measured with its own style, fit the view with padding between them.
 * It then draws both texts vertically centred.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;

import app.PaintHelper;
import app.click.FontScale;

public class PlateItemView extends View {
    public Paint paint;
    public Rect textBounds;
    public int padding;
    public String leftText;
    public String rightText;
    public int textColor;
    public int rightTextColor;
    /**
     * Unscaled base size in pixels; onDraw passes it through the font scale on every draw, so a
     * scale change shows without setting it again.
     */
    public int fontSize;

    public PlateItemView(Context context) {
        super(context);
        initSizes();
    }

    public PlateItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSizes();
    }

    public PlateItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSizes();
    }

    public final void initSizes() {
        fontSize = getResources().getDimensionPixelSize(R.dimen.font16);
        padding = getResources().getDimensionPixelSize(R.dimen.dip10);
    }

    public void setData(String leftText, int textColor, String rightText, int rightTextColor) {
        this.leftText = leftText;
        this.textColor = textColor;
        this.rightText = rightText;
        this.rightTextColor = rightTextColor;
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn unless both texts are non-empty; a label without a value leaves the
        // view blank.
        if (TextUtils.isEmpty(leftText) || TextUtils.isEmpty(rightText)) {
            return;
        }

        // The paint and the rect are created together on the first draw that has text, and reused
        // afterwards.
        if (textBounds == null) {
            textBounds = new Rect();
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        int size = (int) FontScale.getInstance().scaleBase(fontSize);
        paint.setTextSize(size);
        PaintHelper.getInstance().applyLabelStyle(paint);
        paint.getTextBounds(leftText, 0, leftText.length(), textBounds);
        int width = textBounds.width();
        int height = textBounds.height();
        PaintHelper.getInstance().applyValueStyle(paint);
        paint.getTextBounds(rightText, 0, rightText.length(), textBounds);
        int width2 = textBounds.width();
        int height2 = textBounds.height();

        // shrink the text until both parts fit side by side
        while (width + padding + width2 > getWidth() || Math.max(height, height2) > getHeight()) {
            size--;
            if (size > 0) {
                paint.setTextSize(size);
                PaintHelper.getInstance().applyLabelStyle(paint);
                paint.getTextBounds(leftText, 0, leftText.length(), textBounds);
                width = textBounds.width();
                height = textBounds.height();
                PaintHelper.getInstance().applyValueStyle(paint);
                paint.getTextBounds(rightText, 0, rightText.length(), textBounds);
                width2 = textBounds.width();
                height2 = textBounds.height();
            } else {
                // If even a 1 pixel size does not fit, the view draws nothing this time.
                return;
            }
        }

        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.LEFT);
        PaintHelper.getInstance().applyLabelStyle(paint);
        paint.getTextBounds(leftText, 0, leftText.length(), textBounds);
        // Subtracting bounds.top, which is negative above the baseline, centres the measured glyph
        // box. For a 40 px view and text 20 px tall with top -16, the baseline is at 10 + 16 = 26.
        canvas.drawText(leftText, 0, (getHeight() - textBounds.height()) / 2f - textBounds.top, paint);

        paint.setColor(rightTextColor);
        paint.setTextAlign(Paint.Align.RIGHT);
        PaintHelper.getInstance().applyValueStyle(paint);
        paint.getTextBounds(rightText, 0, rightText.length(), textBounds);
        // Right alignment makes x the end of the text, so getWidth() puts the value flush with the
        // right edge.
        canvas.drawText(rightText, getWidth(), (getHeight() - textBounds.height()) / 2f - textBounds.top, paint);
    }
}
