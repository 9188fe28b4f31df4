package com.android.dazhihui.ui.widget.flip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A row of dots under a NoRepetViewFlow: one per view, the shown one filled. */
public class CircleFlowIndicator2 extends View {
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private NoRepetViewFlow flow;
    private int position;

    public CircleFlowIndicator2(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 6 * density;
        activePaint.setColor(0xFFFFFFFF);
        inactivePaint.setColor(0x80FFFFFF);
    }

    public void setNoRepetViewFlow(NoRepetViewFlow flow) {
        this.flow = flow;
        requestLayout();
        invalidate();
    }

    /** The flow shows position, moved by direction (a fraction of a view's width). */
    public void onScrolled(int position, float direction) {
        int count = count();
        int shown = position + Math.round(direction);
        this.position = count == 0 ? 0 : ((shown % count) + count) % count;
        invalidate();
    }

    private int count() {
        return flow == null ? 0 : flow.getViewsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = count();
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * spacing + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        if (count < 2) {
            return;
        }
        float total = count * 2 * radius + (count - 1) * spacing;
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x, y, radius, i == position ? activePaint : inactivePaint);
            x += 2 * radius + spacing;
        }
    }
}
