/*
 * Draws a short arc with a highlighted segment that marks the selected position out of total.
 * setTotal fixes the segment length and step angle. setPosition and updateOffset turn an index,
 * plus a scroll offset, into progressAngle. onDraw paints a 40-degree background arc and places
 * the segment using that angle.
 */
package com.torvetor.trade.entrust.query.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;
import com.torvetor.support.skinmanage.QMUISkinManager;

import core.support.skin.handler.SkinChangeListener;
import app.callback.skin.resource.util.SkinResourceUtils;

/**
 * 持仓界面仓位进度条
 */

public class HoldingFundsIndicator extends View implements SkinChangeListener {

    public Paint paint;
    /**
     * Circle of radius 150 centred at (0, 150). After the translate in onDraw its centre sits at
     * (viewWidth / 2, -100), so only the lowest part of the circle falls inside the view.
     */
    public RectF arcRect = new RectF(-150, 0, 150, 300);

    public int viewWidth = 0;

    public int total = 3;

    public float selectedSweep = 20;
    /**
     * Degrees the segment moves per position. With the default total of 3, positions 0, 1 and 2
     * start the segment at 90, 80 and 70 degrees.
     */
    public float unitAngle = 10;

    public int position = 0;

    public float progressAngle = 0;

    public HoldingFundsIndicator(Context context) {
        super(context);
        init(context);
    }

    public HoldingFundsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HoldingFundsIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void onSkinChanged(QMUISkinManager qmuiSkinManager, View view, Resources.Theme theme, String s, int i) {
        if (paint != null) {
            paint.setColor(SkinResourceUtils.getThemeColor(theme, R.attr.skin_3x_trade_query_position_interface_hold_funds_indicator_default_background_color));
        }
        invalidate();
    }

    public void init(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * When the index is unchanged, the offset moves the segment part of a step: position 0, offset
     * 0.5 and unit 10 give 5 degrees. A new index jumps straight to index * unitAngle and ignores
     * the offset.
     */
    public void updateOffset(int position, float positionOffset) {
        if (this.position == position) {
            progressAngle = (this.position + positionOffset) * unitAngle;
        } else {
            this.position = position;
            progressAngle = this.position * unitAngle;
        }
        postInvalidate();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);// 抗锯齿
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(14);

        canvas.translate(viewWidth / 2, -250);

        //灰色背景
        paint.setColor(SkinResourceUtils.getThemeColor(QMUISkinManager.getInstance(getContext()).getCurrentTheme(), R.attr.skin_3x_trade_query_position_interface_hold_funds_indicator_default_background_color));
        // Android angles run clockwise from the positive x axis, so 70 to 110 degrees is the
        // bottom of the circle.
        canvas.drawArc(arcRect, 70, 40, false, paint);

        if (total != 0) {
            //已选中的颜色
            paint.setColor(getResources().getColor(R.color.torvetor_3x_hold_funds_indicator_selected_background_color));
            // The segment ends at 110 minus progressAngle, so it starts at the left end and moves
            // right as the position grows.
            canvas.drawArc(arcRect, 110 - selectedSweep - progressAngle, selectedSweep, false, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
    }

    public void setPosition(int position) {
        this.position = position;
        this.progressAngle = this.position * unitAngle;
        postInvalidate();
    }

    /**
     * Any total other than 3 splits the 40 degrees evenly, so total 4 gives a 10-degree segment
     * that steps 10 degrees. Total 0 makes the float division infinite, but onDraw then skips the
     * segment.
     */
    public void setTotal(int total) {
        this.total = total;
        if (total != 3) {
            selectedSweep = 40f / total;
            this.unitAngle = selectedSweep;
        } else {
            selectedSweep = 20;
            this.unitAngle = 10;
        }
        postInvalidate();
    }
}
