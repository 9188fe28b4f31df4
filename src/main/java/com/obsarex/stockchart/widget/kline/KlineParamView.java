/*
 * Kline parameter view that holds a public AbstractValueBuilder and exposes it as a
 * ChartController. Otherwise it keeps BaseView's behaviour: taps do nothing and drawing adds
 * nothing beyond View's own.
 */
package com.obsarex.stockchart.widget.kline;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.obsarex.stockchart.widget.BaseView;

import app.chart.base.AbstractValueBuilder;
import app.chart.base.ChartController;

public class KlineParamView extends BaseView {
    public AbstractValueBuilder controller;

    public KlineParamView(Context context) {
        super(context);
    }

    public KlineParamView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KlineParamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the field as set from outside. No constructor assigns it, so it is null until a
     * caller does.
     */
    public ChartController getController() {
        return controller;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
