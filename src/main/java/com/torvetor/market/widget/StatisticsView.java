/*
 * Draws one horizontal bar split into falling, flat and rising segments, each sized by its share
 * of three counts and labelled in its own colour. setCounts (or setData) stores the counts,
 * rebuilds the labels and invalidates the view. onDraw then works out the bar band, the end
 * radius, the split point and the flat width, keeping them in shared fields, and calls drawDown,
 * drawFlat and drawUp in that order to read them. The falling part starts at the left with a round
 * cap, the flat part is a slanted strip, and the rising part ends in a round right cap.
 */
package com.torvetor.market.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;

import app.ui.font.TypeFaceManager;

public class StatisticsView extends View {
    public Context context;
    public Paint fillPaint;
    public int top;
    public int bottom;
    public int radius;

    public int upColor=R.color.torvetor_market_hsj_up;
    public int downColor=R.color.torvetor_market_hsj_down;
    public int normalColor=R.color.torvetor_market_hsj_normal;
    /**
     * splitX is where the falling segment ends, measured from the left padding, and it already
     * includes one radius for the left cap. flatWidth is the width of the flat strip; when it is
     * zero, drawFlat draws nothing and drawUp starts straight after the falling part.
     */
    public int splitX;
    public int gapSize;
    public int flatWidth;
    public boolean noData = true;
    public int upCount;
    public int downCount;
    public int flatCount;
    public Paint textPaint;
    public String upText;
    public String downText;
    public String flatText;
    public int textSize;
    public float textBaseline;
    public int textGap;


    public StatisticsView(Context context) {
        this(context, null);
    }

    public StatisticsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatisticsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;
        fillPaint=new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(1);

        textPaint=new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);

        gapSize =this.context.getResources().getDimensionPixelSize(R.dimen.dip2);
        textGap = this.context.getResources().getDimensionPixelSize(R.dimen.dip5);
    }

    public void setCounts(int upCount, int flatCount, int downCount) {
        this.upCount = upCount;
        this.flatCount = flatCount;
        this.downCount = downCount;

        upText = "涨 "+this.upCount+"家";
        flatText = "平 "+this.flatCount+"家";
        downText = "跌 "+this.downCount+"家";
        invalidate();
    }

    public void setData(int upCount, int flatCount, int downCount) {
        setCounts(upCount, flatCount, downCount);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // All-zero counts would divide by zero in the share calculation below, so this case uses a
        // fixed layout and placeholder labels; only the next setCounts call puts real numbers
        // back.
        if(upCount==0&&flatCount==0&&downCount==0) {
            noData=true;
            upText = "涨 --家";
            flatText = "平 --家";
            downText = "跌 --家";
        }else {
            noData=false;
        }
        int width = getWidth();
        int height = getHeight();

        if(TypeFaceManager.isElder()){
            textSize= getResources().getDimensionPixelSize(R.dimen.font20);
        }else {
            textSize= getResources().getDimensionPixelSize(R.dimen.font12);
        }
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Taking the negated font top as the baseline puts the top of the label text at y = 0, so
        // the labels above the bar sit at the view's top edge.
        textBaseline = -fontMetrics.top;
        int textHeight = (int) (fontMetrics.bottom-fontMetrics.top);

        // The bar starts below one line of text plus textGap. In elder mode the bottom is lifted
        // by the same amount, leaving room for the flat label drawn under the bar.
        top = getPaddingTop() + textHeight + textGap;
        bottom = height-getPaddingBottom();
        if(TypeFaceManager.isElder()){
            bottom = height-textHeight-getPaddingBottom() - textGap;
        }

        radius = (bottom-top)/2;

        // The usable length leaves out both padding sides, the two gaps between segments and one
        // full bar height, which the two round caps add back as one radius each.
        int statisticWidth = width - gapSize * 2 - getPaddingLeft() - getPaddingRight() - (bottom - top);

        if (noData){
            splitX = statisticWidth*4/9;
            flatWidth = statisticWidth*1/9;
        }else {
            // Worked example: width 1000, no padding, gapSize 4 and a bar 40 high give radius 20
            // and statisticWidth 952. With up 5, flat 2 and down 3, integer division gives splitX
            // = 952*3/10+20 = 305 and flatWidth = 952*2/10 = 190.
            splitX = statisticWidth * downCount / (upCount + flatCount + downCount) + radius;
            flatWidth = statisticWidth * flatCount / (upCount + flatCount + downCount);
        }
		//首部块 普通半圆
        drawDown(canvas);
        //中间平
        drawFlat(canvas);
        //尾部椭圆那个块
        drawUp(canvas);

    }

    public final void drawUp(Canvas canvas) {
        fillPaint.setColor(context.getResources().getColor(upColor));
        textPaint.setColor(context.getResources().getColor(upColor));
        float upX = getWidth()- getPaddingRight() - textPaint.measureText(upText);
        canvas.drawText(upText,upX,textBaseline,textPaint);
        int left = getPaddingLeft()+splitX+ gapSize;
        if (flatWidth > 0) {
            left = getPaddingLeft()+splitX+2* gapSize +flatWidth;
        }
        canvas.drawRect(new RectF(left, top, getWidth()-radius- getPaddingRight(), bottom), fillPaint);
        Path path = new Path();
        path.moveTo(left, top);
        // The triangle pushes the rectangle's bottom-left corner one radius further left, so this
        // edge slopes like the flat strip and the falling part's right edge.
        path.lineTo(left-radius,bottom);
        path.lineTo(left,bottom);
        canvas.drawPath(path,fillPaint);
        canvas.drawArc(new RectF(getWidth()-2*radius- getPaddingRight(), top, getWidth()-getPaddingRight(),bottom),-90,180,false,fillPaint);
    }

    public final void drawFlat(Canvas canvas) {
        if (flatWidth > 0) {
            fillPaint.setColor(context.getResources().getColor(normalColor));
            textPaint.setColor(context.getResources().getColor(normalColor));
            // The flat label is centred under the strip. In elder mode it is pulled back inside
            // the view if it would cross the right padding or the left edge; outside elder mode no
            // flat label is drawn.
            float flatX = getPaddingLeft()+splitX+ gapSize +flatWidth/2-textPaint.measureText(flatText)/2;
            if(TypeFaceManager.isElder()){//只针对elder_mode做的自适应调整
                if ((flatX+textPaint.measureText(flatText)+ getPaddingRight()>getWidth())){
                    flatX = getWidth()- getPaddingRight()-textPaint.measureText(flatText);
                }else {
                    if (flatX<0){
                        flatX = 0;
                    }
                }
                canvas.drawText(flatText, flatX, textBaseline+ bottom +textGap,textPaint);
            }
            int startX = getPaddingLeft()+splitX+ gapSize;
            Path path = new Path();
            path.moveTo(startX, top);
            path.lineTo(startX + flatWidth, top);
            // Both bottom corners shift left by radius, so the gaps between the segments keep a
            // constant width down the slope.
            path.lineTo(startX + flatWidth - radius, bottom);
            path.lineTo(startX - radius, bottom);
            path.lineTo(startX, top);
            canvas.drawPath(path, fillPaint);
        }
    }

    public final void drawDown(Canvas canvas) {
        fillPaint.setColor(context.getResources().getColor(downColor));
        textPaint.setColor(context.getResources().getColor(downColor));
        canvas.drawText(downText,getPaddingLeft(),textBaseline,textPaint);
        // The left half of a circle, from 90 to 270 degrees, forms the round cap. The rectangle
        // and the triangle then fill to splitX along the top and to splitX minus radius along the
        // bottom.
        canvas.drawArc(new RectF(getPaddingLeft(),top, getPaddingLeft()+ radius *2, bottom),90,180,false,fillPaint);
        canvas.drawRect(new RectF(getPaddingLeft()+ radius,top,getPaddingLeft()+splitX- radius, bottom),fillPaint);
        Path path = new Path();
        path.moveTo(getPaddingLeft()+splitX-radius,top);
        path.lineTo(getPaddingLeft()+splitX,top);
        path.lineTo(getPaddingLeft()+splitX-radius,bottom);
        canvas.drawPath(path,fillPaint);
    }


}
