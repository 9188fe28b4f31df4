/*
 * Draws the time labels under a sector intraday chart. For each trading session, the start time
 * sits at the left and the end time at the right of the span that session covers. setTime stores
 * the sessions and the point count. onDraw turns each session's length in minutes into a share of
 * totalPoint to find its x positions.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;
import com.torvetor.market.model.PlateMinData;

import app.PaintHelper;
import app.util.PriceFormatter;

/**
 * 板块异动分时的时间条: the start and end of each trading session under the chart, placed by the
 * session's share of the day's points.
 */
public class PlateTimeView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[][] tradeTime;
    private int totalPoint;

    public PlateTimeView(Context context) {
        this(context, null);
    }

    public PlateTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dip10));
        paint.setColor(0xFF999999);
        PaintHelper.getInstance().applyTypeface(paint);
    }

    public void setTime(PlateMinData data) {
        this.tradeTime = data != null ? data.tradeTime : null;
        this.totalPoint = data != null ? data.totalPoint : 0;
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The view asks for one line of text plus vertical padding. resolveSize lets an exact or
        // smaller bound from the parent override this.
        int height = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /**
     * Returns the minutes between two HHmm times. A negative difference means the span crosses
     * midnight, so a day is added. Example: 0930 to 1130 gives 690 - 570 = 120.
     */
    private static int minutes(int start, int end) {
        int m = (end / 100 * 60 + end % 100) - (start / 100 * 60 + start % 100);
        return m < 0 ? m + 24 * 60 : m;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (tradeTime == null || tradeTime.length == 0 || totalPoint <= 0) {
            return;
        }
        int width = getWidth();
        // Places the baseline so the top of the text meets the top padding; ascent is negative.
        float y = getPaddingTop() - paint.ascent();
        float slash = paint.measureText("/");
        int points = 0;
        for (int i = 0; i < tradeTime.length; i++) {
            // Positions are cumulative. With totalPoint 240 and sessions 0930-1130 and 1300-1500,
            // the second session starts at width * 120 / 240, the middle of the view.
            float startX = (float) width * points / totalPoint;
            points += minutes(tradeTime[i][0], tradeTime[i][1]);
            float endX = (float) width * points / totalPoint;
            // Between sessions a slash is centred on the shared boundary. The labels on either
            // side are moved one slash width away from it so they clear it.
            if (i > 0) {
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText("/", startX, y, paint);
            }
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(PriceFormatter.formatTime(tradeTime[i][0]), i > 0 ? startX + slash : startX, y, paint);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(PriceFormatter.formatTime(tradeTime[i][1]), i < tradeTime.length - 1 ? endX - slash : endX, y, paint);
        }
    }
}
