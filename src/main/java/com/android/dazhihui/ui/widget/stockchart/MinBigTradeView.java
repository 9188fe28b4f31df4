package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;

import app.ThemeManager;

/**
 * The big trades of the day as bars around a middle line: net buying (positive values) up in the
 * rise colour, net selling down in the fall colour, read from the tab's big-trade data.
 */
public class MinBigTradeView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MinListTabView holder;
    private int upColor;
    private int downColor;
    private int lineColor;

    public MinBigTradeView(Context context) {
        this(context, null);
    }

    public MinBigTradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyLookFace(ThemeManager.getInstance().getLookFace());
    }

    public void setHolder(MinListTabView holder) {
        this.holder = holder;
    }

    public void applyLookFace(LookFace lookFace) {
        upColor = getResources().getColor(R.color.white_style_red_text);
        downColor = getResources().getColor(R.color.white_style_green_text);
        lineColor = getResources().getColor(lookFace == LookFace.BLACK ? R.color.theme_black_search_bottom_divider : R.color.color_gray_e5e5e5);
        postInvalidate();
    }

    /** The data lives in the tab; this only drops the drawing. */
    public void clearData() {
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float middle = getHeight() / 2f;
        paint.setColor(lineColor);
        canvas.drawLine(0, middle, getWidth(), middle, paint);
        int[] data = holder != null ? holder.getBigTradeData() : null;
        if (data == null || data.length == 0) {
            return;
        }
        int max = 1;
        for (int v : data) {
            max = Math.max(max, Math.abs(v));
        }
        float step = getWidth() / (float) data.length;
        for (int i = 0; i < data.length; i++) {
            paint.setColor(data[i] >= 0 ? upColor : downColor);
            float x = i * step + step / 2;
            canvas.drawLine(x, middle, x, middle - data[i] * (middle - 1) / max, paint);
        }
    }
}
