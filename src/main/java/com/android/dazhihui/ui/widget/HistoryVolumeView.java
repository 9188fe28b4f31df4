/*
 * Draws the volume panel: a border with one dashed midline, one vertical bar for each data point
 * scaled against the largest volume, and a text label with the volume of the selected or latest
 * point. onDraw does nothing without a historyGroup, creates the text paint once, then runs the
 * inherited onDraw, the bars and the label in that order. Bar colour comes from
 * historyGroup.colorForChange applied to the price move at that point.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;

import app.click.FontScale;

/**
 * 历史分时成交量视图
 */
public class HistoryVolumeView extends HistoryBaseView {

    public Paint paint;
    public int textSize;
    public HistoryVolumeView(Context context) {
        super(context);
    }

    public HistoryVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoryVolumeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Draws the border with drawGrid and one dashed line at half the inner height, then restores
     * the stroke width and clears the dash.
     */
    @Override
    public void drawContent(Canvas canvas) {
        if(historyGroup==null) return;
        int width = getWidth();
        int height = getHeight();
        int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();
        int paddingBottom = getPaddingBottom();
        int paddingRight = getPaddingRight();

        final int color = historyGroup.getBackgroundLineColor();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        float strokeWidth = paint.getStrokeWidth();
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.stock_chart_line_width));
        //绘制边框线
        drawGrid(canvas, paint);
        int linearHeight = (height-paddingTop-paddingBottom)/2;
        //绘制虚线
        if(dashEffect==null) {
            dashEffect = new DashPathEffect(new float[]{2,4}, 0);
        }
        paint.setPathEffect(dashEffect);
        float y = paddingTop+linearHeight;
        canvas.drawLine(paddingLeft+6, y, width-paddingRight, y, paint);
        //恢复线的状态
        paint.setStrokeWidth(strokeWidth);
        paint.setPathEffect(null);
    }

    /**
     * 成交量最大值
     */
    public long maxVolume;
    /**
     * Scans every entry of the trade data, not only the first getTradeVolDataLength; stays 0 for a
     * missing or empty array, and negative values never become the maximum.
     */
    public void getMaxValue() {
        maxVolume = 0;
        final long[] vol_items = historyGroup.getTradeData();
        if( vol_items == null || vol_items.length <= 0 )	return;

        for( long item : vol_items )
        {
            if( item > maxVolume )	maxVolume = item;
        }

    }

    /**
     * Maps 0 to maxVolume onto height-2 up to 2, e.g. height 104, max 1000, volume 500 gives
     * pixelRange 100, y 50 and returns 52. With maxVolume 0 every bar gets zero height.
     */
    public final int volumeToY(long volume) {
        int height = getHeight();

        if( maxVolume == 0) return height-2;
        else
        {
            final int pixelRange = height-4;
            final int y = (int)( 1.0f * volume / maxVolume * pixelRange );
            return height - 2 - y;
        }
    }

    public void drawVolumeBars(Canvas canvas) {
        final long[] vol_items = historyGroup.getTradeData();
        if( vol_items == null ) 	return  ;
        final int height = getHeight();
        final int width = getWidth();

        // Recomputed on each draw, so the bars always scale to the current data.
        getMaxValue();
        final int realLen = historyGroup.getTradeVolDataLength();
        final int totalPoint = historyGroup.get2942TotalPoint();
        final int closePrice = historyGroup.getClosePrice();
        final int[] zxj_items = historyGroup.getDataZxj();
        //画成交量
        for (int i = 0; i < realLen; i++) {
            // Bars sit 3px in from the left and spread over width minus 4px in proportion to the
            // point's place among totalPoint.
            final int x =(width-4) * i / totalPoint + 3 ;
            final int y = volumeToY( vol_items[i] );

            final int volumeColor;
            // The first bar compares its price with the close price; later bars compare with the
            // previous price.
            if( i == 0 ) volumeColor = historyGroup.colorForChange( zxj_items[0] - closePrice);
            else		volumeColor = historyGroup.colorForChange(zxj_items[i]-zxj_items[i-1]);
            paint.setColor(volumeColor);
            paint.setStrokeWidth(2.0f);
            canvas.drawLine(x, y, x, height-2, paint);
        }
    }

    /**
     * Uses the selected index while the group is in move status, else the last data point; an
     * index below 0, as with no data, shows no label.
     */
    public final void drawVolumeLabel(Canvas canvas) {
        int index;
        if(historyGroup.isMoveStatus()) {
            index = historyGroup.getScreenIndex();
        } else {
            index =  historyGroup.getTradeVolDataLength()-1;
        }
        if(index<0) return;
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0f);
        String text = historyGroup.getTradeDataText(index);
        float yPos = 2f;
        float xPos = 2;
        String hint = historyGroup.toAmountLabel("量:");
        int hintColor;
        // The hint colour follows the inherited lookFace: light text for the black theme, dark
        // text otherwise.
        if(lookFace == LookFace.BLACK) {
            hintColor = 0xFFE4E9FE;
        } else {
            hintColor = 0xFF222222;
        }
        paint.setColor(hintColor);
        canvas.drawText(hint, xPos, yPos-paint.ascent(), paint);
        // The value text starts 8px after the end of the hint.
        xPos += 8;
        xPos += paint.measureText(hint, 0, hint.length());

        canvas.drawText(text, xPos, yPos-paint.ascent(), paint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(historyGroup==null) return;
        if(paint==null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textSize = getResources().getDimensionPixelSize(R.dimen.minutewords_text_small);
            paint.setTextSize(FontScale.getInstance().scaleBase(textSize));
        }
        //画边框线
        super.onDraw(canvas);
        drawVolumeBars(canvas);
        drawVolumeLabel(canvas);
    }
}
