/*
 * Draws one dashed line along the view, vertical by default or horizontal, with 1dp dashes and 1dp
 * gaps. ensurePaint creates the black paint lazily. setColor also calls it, so a colour set before
 * the first draw is kept rather than overwritten. The view always draws through a software layer.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

public class DotLineView extends View {

    public Paint paint;
    public int orientation = LinearLayout.VERTICAL;

    public DotLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayer();
    }

    public DotLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayer();
    }

    public DotLineView(Context context) {
        super(context);
        initLayer();
    }

    public final void initLayer() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public final void ensurePaint() {
        if (paint == null) {
            // 1dp converted to pixels, used as both the dash and the gap length.
            float linepadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    1.0f, getResources().getDisplayMetrics());

            DashPathEffect effects = new DashPathEffect(new float[] {
                    1 * linepadding, 1 * linepadding,
            }, 1);
            int color = 0xff000000;

            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setPathEffect(effects);
            paint.setColor(color);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        ensurePaint();

        // The stroke is as thick as the view's width and is centred on the line at x = 0; the
        // horizontal case does the same with height along y = 0.
        if (orientation == LinearLayout.VERTICAL) {
            paint.setStrokeWidth(getWidth());
            canvas.drawLine(0, 0, 0, getHeight(), paint);
        } else if (orientation == LinearLayout.HORIZONTAL){
            paint.setStrokeWidth(getHeight());
            canvas.drawLine(0, 0, getWidth(), 0, paint);
        }
    }

    public void setColor(int color) {
        ensurePaint();
        paint.setColor(color);
    }

    /**
     * Takes effect on the next draw; no redraw is requested here.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
