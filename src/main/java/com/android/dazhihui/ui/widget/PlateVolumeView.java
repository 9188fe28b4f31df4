/*
 * Draws a sector's per-minute volume as vertical bars inside a one-pixel frame, with bar heights
 * scaled to the largest volume shown. setData and setLookFace store state and post a redraw.
 * onDraw reads the data reference once into a local. Colours are packed ARGB ints. setLookFace
 * swaps the fall, flat and frame colours for the black theme and leaves the rise colour unchanged.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;
import com.torvetor.market.model.PlateMinData;

/**
 * 板块异动分时的成交量: one bar per minute point, red when the price rose from the point before
 * (the first point against the previous close), green when it fell.
 */
public class PlateVolumeView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PlateMinData data;
    private int riseColor = -1099463;
    private int fallColor = -14767026;
    private int flatColor = -14540254;
    private int lineColor = -3618616;

    public PlateVolumeView(Context context) {
        this(context, null);
    }

    public PlateVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PlateMinData data) {
        this.data = data;
        postInvalidate();
    }

    public void setLookFace(LookFace look) {
        if (look == LookFace.BLACK) {
            fallColor = -16011392;
            flatColor = -1710619;
            lineColor = -12300964;
        } else {
            fallColor = -14767026;
            flatColor = -14540254;
            lineColor = -3618616;
        }
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred height is five times the dip10 dimension. resolveSize lets an exact or
        // smaller bound from the parent override it.
        int height = getResources().getDimensionPixelSize(R.dimen.dip10) * 5;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(lineColor);
        canvas.drawRect(0, 0, width - 1, height - 1, paint);
        PlateMinData d = data;
        // Only the frame is drawn when there is no data, or no point count to scale the x
        // positions by.
        if (d == null || d.minData == null || d.totalVolume == null || d.dataLength == 0 || d.totalPoint <= 0) {
            return;
        }
        // The loop is bounded by the shortest of the three lengths, so it never reads past the end
        // of a shorter array.
        int length = Math.min(d.dataLength, Math.min(d.minData.length, d.totalVolume.length));
        long max = 0;
        for (int i = 0; i < length; i++) {
            max = Math.max(max, d.totalVolume[i]);
        }
        // When every volume is zero, no bars are drawn, which also avoids dividing by zero below.
        if (max <= 0) {
            return;
        }
        // Each bar is one point's slot wide less a one-pixel gap, and at least one pixel wide. For
        // example, 241 points on 482 px give 1 px bars.
        paint.setStrokeWidth(Math.max(1f, (float) width / d.totalPoint - 1));
        for (int i = 0; i < length; i++) {
            int price = d.minData[i][1];
            int last = i == 0 ? d.closePrice : d.minData[i - 1][1];
            paint.setColor(price > last ? riseColor : price < last ? fallColor : flatColor);
            // The stroke is centred on x, so half its width is added to keep the bar inside its
            // slot, which starts at width * i / totalPoint.
            float x = (float) width * i / d.totalPoint + paint.getStrokeWidth() / 2;
            // Bars grow up from the bottom edge, inside the frame. The largest volume reaches
            // height - 1 - (height - 2) = 1, just below the top border.
            float top = height - 1 - (float) (height - 2) * d.totalVolume[i] / max;
            canvas.drawLine(x, top, x, height - 1, paint);
        }
    }
}
