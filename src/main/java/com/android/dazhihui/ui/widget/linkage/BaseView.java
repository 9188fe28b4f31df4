package com.android.dazhihui.ui.widget.linkage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.ui.screen.LookFace;

import app.ThemeManager;

/**
 * Base of the linkage views drawn by hand: one shared paint, dimensions loaded and views set up
 * at construction, the look face applied, then background and content drawn in onDraw.
 */
public abstract class BaseView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BaseView(Context context) {
        super(context);
        init();
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        loadDimens();
        initViews();
        changeLookFace(ThemeManager.getInstance().getLookFace());
        changeDzhFont();
    }

    public abstract void changeDzhFont();

    public abstract void changeLookFace(LookFace lookFace);

    public void loadDimens() {
    }

    public void initViews() {
    }

    /** Drops any transient drawing state (selection, touch). */
    public void clearState() {
    }

    public void drawBackground(Canvas canvas) {
    }

    public void drawContent(Canvas canvas) {
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawContent(canvas);
    }
}
