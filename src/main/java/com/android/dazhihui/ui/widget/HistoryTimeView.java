/*
 * Draws the time axis under the chart: for each trading session, taken as matching entries of the
 * open and close time arrays, the open time is left-aligned where the session starts and the close
 * time right-aligned where it ends, with a "/" between adjacent sessions. Each session's width is
 * its minute span divided by the group's minute interval, over get2942TotalPoint points. Times are
 * integers in HHMM form, split by getHour and getMinute.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.android.dazhihui.R;

import app.PaintHelper;
import app.util.PriceFormatter;

/**
 * 分时的时间显示条
 */
public class HistoryTimeView extends HistoryBaseView {

    public Paint paint;
    public HistoryTimeView(Context context) {
        super(context);
    }

    public HistoryTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoryTimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Counts intervals between two HHMM times, e.g. 930 to 1130 at interval 1 gives 120. When the
     * start hour is later, the span wraps past midnight: 2100 to 230 gives 150+120+60 = 330
     * minutes. Integer division drops a partial interval.
     */
    public final int getPointCount(int startTime, int endTime, int minInterval) {
        final int startHour = getHour(startTime);
        final int endHour = getHour(endTime);
        final int startMinute = getMinute(startTime);
        final int endMinute = getMinute(endTime);
        final int totalMinute;
        if(startHour<=endHour) {
            totalMinute = (endHour-startHour)*60+(endMinute-startMinute);
        } else {
            totalMinute = endHour*60+endMinute+(23-startHour)*60+(60-startMinute);
        }
        return totalMinute/minInterval;
    }

    public final int getHour(int time) {
        return time/100;
    }

    public final int getMinute(int time) {
        return time%100;
    }

    public int textSize;
    @Override
    public void onDraw(Canvas canvas) {
        final int[] closeTimes = historyGroup==null? null:historyGroup.getCloseTimes();
        final int[] openTimes = historyGroup==null? null:historyGroup.getOpenTimes();
        // Sessions are drawn only when both arrays exist and pair up one to one.
        if( closeTimes == null || openTimes == null
                ||closeTimes.length!=openTimes.length) {
            return;
        }
        if(textSize<=0) {
            textSize = getResources().getDimensionPixelSize(R.dimen.dip10);
        }

        if( paint == null ) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(textSize);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(0f);
            PaintHelper.getInstance().applyTypeface(paint);
        }
        String startTime, endTime;
        int len = openTimes.length;
        int minInterval = historyGroup.getMinInterval();
        int totalPoints = historyGroup.get2942TotalPoint();
        int width = getWidth();
        paint.setColor(historyGroup.getTimeTextColor());
        int devide = (int) paint.measureText("/");
        int pIndex = 0;
        float startX, endX;
        //动态计算并绘制历史分时集合时间刻度
        for(int i=0;i<len;i++) {
            int sTime = openTimes[i];
            int eTime = closeTimes[i];
            startTime = PriceFormatter.formatTime(sTime);
            endTime = PriceFormatter.formatTime(eTime);

            // Positions run from 1 across width minus 3px; pIndex sums the point counts of earlier
            // sessions, e.g. width 303, 240 points, first session 120 points gives startX 1 and
            // endX 151.
            startX = 1+ (width-2-1)*1f*pIndex/totalPoints;
            pIndex += getPointCount(sTime, eTime, minInterval);
            endX = 1+(width-2-1)*1f*pIndex/totalPoints;
            if(i>0) {
                paint.setTextAlign(Paint.Align.CENTER);
                // The baseline at -ascent puts the top of the text at the view's top edge.
                canvas.drawText("/", startX, -paint.ascent(), paint);
            }
            paint.setTextAlign(Paint.Align.LEFT);
            // Times next to a slash are moved aside by the slash's width so they do not overlap
            // it.
            canvas.drawText(startTime, (i>0)?(startX+devide):startX, -paint.ascent(), paint);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(endTime, (i<(len-1))?(endX-devide):endX, -paint.ascent(), paint);
        }
    }
}
