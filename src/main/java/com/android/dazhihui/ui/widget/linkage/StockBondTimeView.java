/*
 * Draws one row of trading-session time labels from dealTime.dealTimes, each entry holding a start
 * and an end time. Each session gets a horizontal span proportional to its unit count from
 * DealTime.getCount over dealTime.sum. Its start time is drawn at the left of the span and its end
 * time at the right. Where two sessions meet, a "/" is centered on the shared boundary. The text
 * color follows the theme through setLookFace, and setDealTime swaps the data and requests a
 * redraw.
 */
package com.android.dazhihui.ui.widget.linkage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.DealTime;
import com.android.dazhihui.ui.screen.LookFace;

import app.PaintHelper;
import app.ThemeManager;
import app.util.PriceFormatter;

/**
 * 分时段显示的View
 *
 */
public class StockBondTimeView extends View {
    /**
     * Session data; onDraw draws nothing while this is null, while its dealTimes is null or empty,
     * or while its interval is 0.
     */
    public DealTime dealTime;

    /**
     * Text color chosen by setLookFace and applied to the paint at the start of each draw.
     */
    public int color;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StockBondTimeView(Context context) {
        super(context);

        initPaint();
    }

    public void setLookFace(LookFace lookFace) {
        if (lookFace == LookFace.BLACK) {
            color = 0xff6b7687;
        } else {
            color = 0xff555555;
        }
        postInvalidate();
    }

    /**
     * Run by every constructor; it ends with setLookFace so the color matches the current theme
     * before the first draw.
     */
    public final void initPaint() {
        int dipFont = getResources().getDimensionPixelSize(R.dimen.dip10);
        paint.setAntiAlias(true);
        paint.setTextSize(dipFont);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0);
        PaintHelper.getInstance().applyTypeface(paint);
        setLookFace(ThemeManager.getInstance().getLookFace());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dealTime == null) return;
        short[][] times = dealTime.dealTimes;
        if (times == null || times.length == 0) return;
        if (dealTime.interval == 0) return;

        int sum = dealTime.sum;
        int viewWidth = getWidth();
        paint.setColor(color);

        // Fixed pixel insets, not the view's padding, that keep the outermost labels off the
        // edges.
        int leftPadding = 1;
        int rightPadding = 2;
        int contentWidth = viewWidth - leftPadding - rightPadding;

        // Running total of units in the sessions already drawn, mapped to x. With sum 240 and
        // contentWidth 300, a first session of 120 units spans 1 to 151.
        int last = 0;
        int slashWidth = (int) paint.measureText("/");
        for (int i = 0; i < times.length; ++i) {
            short start = times[i][0];
            short end = times[i][1];

            String startTime = PriceFormatter.formatTime(start);
            String endTime = PriceFormatter.formatTime(end);

            float startX = last * 1f * contentWidth / sum + leftPadding;
            last = last + dealTime.getCount(start, end);
            float endX = last * 1f * contentWidth / sum + leftPadding;

            // The boundary x equals the previous session's endX, so the slash sits between the two
            // labels; the baseline -ascent puts the text top at the view top.
            if (i > 0) {
                // draw /
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText("/", startX, -paint.ascent(), paint);
            }

            paint.setTextAlign(Paint.Align.LEFT);
            if (i > 0) {
                // Start labels after the first and end labels before the last are pulled in by one
                // slash width so they do not overlap the slash.
                startX += slashWidth;
            }
            canvas.drawText(startTime, startX, -paint.ascent(), paint);

            if (i < times.length - 1) {
                endX -= slashWidth;
            }
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(endTime, endX, -paint.ascent(), paint);
        }
    }

    public void setDealTime(DealTime dealTime) {
        this.dealTime = dealTime;
        postInvalidate();
    }

    public StockBondTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaint();
    }

    public StockBondTimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initPaint();
    }
}
