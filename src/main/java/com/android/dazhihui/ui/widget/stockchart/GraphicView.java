/*
 * Fills itself with a background colour chosen by look face, but only while its holder reports
 * trade info; otherwise it draws nothing. The colour is read at construction from the current
 * theme and again on each applyLookFace call, which also requests a redraw.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;

import app.ThemeManager;

/**
 * The deals chart of a minute list tab: drawn only while the tab holds large-trade info, on the
 * look's background.
 */
public class GraphicView extends View {
    private MinListTabView holder;
    private int backgroundColor;

    public GraphicView(Context context) {
        this(context, null);
    }

    public GraphicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyLookFace(ThemeManager.getInstance().getLookFace());
    }

    public void setHolder(MinListTabView holder) {
        this.holder = holder;
    }

    public void applyLookFace(LookFace lookFace) {
        // BLACK picks the dark resource; every other look face uses the white one.
        backgroundColor = getResources().getColor(lookFace == LookFace.BLACK ? R.color.minute_bg_line_color : R.color.minute_bg_line_color_white);
        // postInvalidate works off the UI thread; the new colour appears on the next draw.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a holder from setHolder, or without trade info, the view stays transparent.
        if (holder != null && holder.getTradeInfo() != null) {
            canvas.drawColor(backgroundColor);
        }
    }
}
