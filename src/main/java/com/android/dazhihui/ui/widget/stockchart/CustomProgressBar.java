/*
 * Draws a horizontal percentage bar: a stroked border, a filled part sized as progress out of 100
 * of the width, and the value with a percent sign centred on top. width and height are cached by
 * onSizeChanged for onDraw, so both are zero until the first size change. Colours come from the
 * theme at construction and can be changed with applyTheme. setProgress stores the value and
 * schedules a redraw.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;

import app.ThemeManager;

public class CustomProgressBar extends View {

    public Context context;
    public int width;
    public int height;

    public Paint paint = new Paint();
    public int borderColor;
    public int makeColor;
    public int progress;
    public int progressTextColor;


    public CustomProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomProgressBar(Context context) {
        super(context);
        initView(context);
    }

    /**
     * The colours set here are replaced right away by applyTheme, so the theme decides the final
     * values.
     */
    public final void initView(Context context) {
        this.context = context;
        borderColor = 0xFFF9C201;
        makeColor = 0xFFF6B900;
        progressTextColor = context.getResources().getColor(R.color.white);
        LookFace lookFace = ThemeManager.getInstance().getLookFace();
        applyTheme(lookFace);
    }

    /**
     * The new colours show on the next draw; this method does not request one.
     */
    public void applyTheme(LookFace lookFace) {
        if (lookFace == LookFace.BLACK) {
            borderColor = 0xFFF9C201;
            makeColor = 0xFFF9C201;
            progressTextColor = context.getResources().getColor(R.color.white);
        } else {
            borderColor = 0xFFF6B900;
            makeColor = 0xFFF6B900;
            progressTextColor = context.getResources().getColor(R.color.black);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(borderColor);
        canvas.drawRect(0, 0, width, height, paint);

        // Example: progress 37 on a 200px width gives a rate of 0.37, so the fill is 74px wide.
        float rate = progress * 1.0f / 100;
        int tempWidth = (int) (width * rate);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(makeColor);
        canvas.drawRect(0, 0, tempWidth, height, paint);

        paint.setColor(progressTextColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextAlign(Paint.Align.CENTER);
        // The text is 4px shorter than the bar so it stays inside the border.
        paint.setTextSize(height - 4);
        float fontHeight = paint.getFontMetrics().bottom - paint.getFontMetrics().top;
        // baseY places the font's top-to-bottom box in the vertical middle, then subtracts bottom
        // to get the baseline. baseX uses integer halving of width.
        float baseX = width / 2, baseY = height - (height - fontHeight) / 2 - paint.getFontMetrics().bottom;
        canvas.drawText(progress + "%", baseX, baseY, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
    }


    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }
}
