/*
 * Base for chart views that paint through drawContent, sharing a paint, a background colour and
 * gating of redraws. onDraw calls drawContent only while backgroundDrawn is false or a one-shot
 * refresh is pending from setNeedRefreshBackground. updateLayout and updateBackgroundColor clear
 * backgroundDrawn. A size change picks the background colour from the current theme, white look or
 * any other. Subclass set-up goes in init, which initView calls once on first attach.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;

import app.ThemeManager;

abstract public class StockChartBaseView extends View {
    public Paint paint;
    public Typeface typeface;
    public int backgroundColor;
    /**
     * Nothing in this class sets it to true; while it is false, every draw calls drawContent.
     */
    public boolean backgroundDrawn = false;
    /**
     * One-shot: onDraw clears it before calling drawContent, so each set forces a single extra
     * draw.
     */
    public boolean needRefreshBackground = false;
    public boolean alwaysWhiteStyle = false;
    private boolean initialized;

    public StockChartBaseView(Context context) {
        super(context);
        initPaint();
    }

    public StockChartBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public StockChartBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        try{
            // Software rendering for this view; any exception from the call is swallowed, so
            // construction carries on.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }catch (Exception e){
        }
    }
    public void reset() {

    }

    /** Set-up that needs resources; runs once, when the view is first attached. */
    public void initView() {
        init();
    }

    public void init() {
    }

    /** Hook for views whose text follows the font scale. */
    public void updateTextSize() {
    }

    /** The size or the colours changed: the next draw paints the background again. */
    public void updateLayout(int width, int height) {
        backgroundDrawn = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag keeps initView from running again when the view is detached and re-attached.
        if (!initialized) {
            initialized = true;
            initView();
        }
    }

    public void updateBackgroundColor(int width, int height){
        if (ThemeManager.getInstance().getLookFace() == LookFace.WHITE) {
            backgroundColor = getResources().getColor(R.color.minute_bg_line_color_white);
        } else {
            backgroundColor = getResources().getColor(R.color.minute_bg_line_color);
        }
        backgroundDrawn = false;
    }

    abstract public void drawContent(Canvas canvas);

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!backgroundDrawn || needRefreshBackground){
            // Cleared before drawContent, so a subclass can set it again during the draw to ask
            // for another pass.
            needRefreshBackground = false;
            drawContent(canvas);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBackgroundColor(w, h);
    }

    public void setAlwaysWhiteStyle(boolean alwaysWhiteStyle) {
        this.alwaysWhiteStyle = alwaysWhiteStyle;
        postInvalidate();
    }

    public void setNeedRefreshBackground(boolean needRefreshBackground){
        // Does not invalidate; the request is seen on the next draw.
        this.needRefreshBackground = needRefreshBackground;
    }
}
