/*
 * Draws a text label followed by a small upward-pointing triangle, with the pair centred
 * horizontally in the padded area and the text shrunk when it does not fit. onDraw does all the
 * drawing itself without calling the TextView's own onDraw, using the view's paint for both the
 * text and the triangle. setTriangleLayout, setTriangleColor and setAutofitMinTextSize supply the
 * sizes and colour it uses.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class KPeriodMinuteView extends AppCompatTextView {
    public Path trianglePath;
    public int triangleWidth;
    public int triangleHeight;
    public int triangleGap;
    public float autofitMinTextSize;
    public int triangleColor;

    public KPeriodMinuteView(Context context){
        super(context);
    }

    public KPeriodMinuteView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public KPeriodMinuteView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    public void setTriangleLayout(int width, int height, int gap){
        triangleHeight = height;
        triangleWidth = width;
        triangleGap = gap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int contentWidth = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
        String text = getText().toString();
        TextPaint paint = this.getPaint();
        float textSize = paint.getTextSize();

        // Shrink the text until it fits next to the triangle or reaches the minimum size
        float textWidth;
        // Steps down 1 px at a time on the view's own paint, so the smaller size carries into
        // later draws; with no minimum set, the floor is 0.
        for(textWidth = paint.measureText(text); textWidth > (float)(contentWidth - this.triangleWidth - this.triangleGap) && textSize > this.autofitMinTextSize; textWidth = paint.measureText(text)) {
            textSize -= 1.0F;
            paint.setTextSize(textSize);
        }

        paint.setColor(this.getCurrentTextColor());
        // Example: content width 100, text width 40, gap 4 and triangle 8 give textX 24 and the
        // triangle starting at 68.
        float textX = (float)this.getPaddingLeft() + ((float)contentWidth - textWidth - (float)this.triangleGap - (float)this.triangleWidth) / 2.0F;
        float textY = (float)(this.getHeight() - this.getPaddingBottom()) - ((float)(this.getHeight() - this.getPaddingTop() - this.getPaddingBottom()) - textSize) / 2.0F - paint.descent() / 2.0F;
        canvas.drawText(text, textX, textY, paint);
        // The path is reused across draws and reset before it is rebuilt.
        if (this.trianglePath == null) {
            this.trianglePath = new Path();
        } else {
            this.trianglePath.reset();
        }

        float triangleX = textX + (textWidth + (float)this.triangleGap);
        float triangleTop = (float)this.getPaddingTop() + (float)(this.getHeight() - this.getPaddingTop() - this.getPaddingBottom() - this.triangleHeight) / 2.0F;
        paint.setColor(this.triangleColor);
        // Base along the bottom and apex at the top centre, so the triangle points up.
        this.trianglePath.moveTo(triangleX, (float)this.triangleHeight + triangleTop);
        this.trianglePath.lineTo((float)this.triangleWidth + triangleX, (float)this.triangleHeight + triangleTop);
        this.trianglePath.lineTo(triangleX + (float)this.triangleWidth / 2.0F, triangleTop);
        this.trianglePath.close();
        canvas.drawPath(this.trianglePath, paint);
    }

    /**
     * Stored in pixels so it compares directly with the paint's text size in onDraw.
     */
    public void setAutofitMinTextSize(int size) {
        // size is in sp.
        this.autofitMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, (float)size, this.getResources().getDisplayMetrics());
    }

    public void setTriangleColor(int color) {
        this.triangleColor = color;
        this.invalidate();
    }
}
