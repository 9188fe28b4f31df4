package com.android.dazhihui.ui.widget.stockchart.bond;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;

/**
 * The trading state of a bond in a popup: one row per way of dealing (consultation, click,
 * inquiry, matching, bidding) plus the overall state, the label on the left and the state on the
 * right. The owner fills the details array and redraws.
 */
public class BondStateView extends View {
    private static final String[] LABELS = {"交易状态", "匹配方式", "点击方式", "询价方式", "协商方式", "竞买方式"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String[] details = new String[LABELS.length];
    private final int rowHeight;
    private int labelColor = 0xff333333;
    private int detailColor = 0xff333333;

    public BondStateView(Context context) {
        this(context, null);
    }

    public BondStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        rowHeight = (int) (24 * density);
        paint.setTextSize(13 * density);
        Arrays.fill(details, "--");
    }

    public void setLabelColor(int color) {
        labelColor = color;
    }

    public void setDetailColor(int color) {
        detailColor = color;
    }

    public String[] getLabels() {
        return LABELS;
    }

    /** The shown details, by the index of their label; written in place by the owner. */
    public String[] getDetails() {
        return details;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rowHeight * LABELS.length);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics fm = paint.getFontMetrics();
        int pad = rowHeight / 2;
        for (int i = 0; i < LABELS.length; i++) {
            float baseline = i * rowHeight + (rowHeight - fm.ascent - fm.descent) / 2;
            paint.setColor(labelColor);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(LABELS[i], pad, baseline, paint);
            paint.setColor(detailColor);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(details[i] != null ? details[i] : "--", getWidth() - pad, baseline, paint);
        }
    }
}
