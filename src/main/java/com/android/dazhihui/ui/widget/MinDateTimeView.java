/*
 * Draws the time-axis labels under a minute chart: a start time at the left edge, an optional
 * middle time, an end time, and an optional after-hours time at the right edge, with an optional
 * bottom divider. Setters only store strings and flags and do not invalidate, so callers must
 * trigger a redraw; nothing is drawn until setHolder supplies a container whose holder is
 * non-null. Height comes from the font scale level in onMeasure, text size from TextSizeFactoryKt
 * on each size change, and onDraw shrinks that size until a sample time fits the height.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.MinChartContainer;

import app.PaintHelper;
import app.ThemeManager;
import app.chart.textsize.TextSizeFactoryKt;
import app.click.FontScale;

public class MinDateTimeView extends View {

    public Rect textBounds = new Rect();
    public boolean showMiddleTime = false;// 是否显示中间时间
    public boolean showDivLine = false;// 是否显示分隔线
    public boolean showAfterEndTime = false;// 是否在15:30还要显示时间
    public MinChartContainer chartContainer;
    public String startTime = " ";
    public String middleTime = " ";
    public String endTime = " ";
    public String afterEndTime = " ";
    public int middleTimeShowType = 0;// 默认0
    public int viewWidth;
    public int viewHeight;
    public int textSize;
    public int textColor;
    public int lineColor;
    public LookFace lookFace;

    /**
     * Text size actually used by the last draw, after shrinking to fit the height.
     */
    public int fittedTextSize;

    public int spacing;
    public int margin;
    public Paint paint;

    public MinDateTimeView(Context context) {
        this(context, null, 0);
    }

    public MinDateTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MinDateTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textSize = getResources().getDimensionPixelSize(R.dimen.font10);
        this.spacing = getResources().getDimensionPixelSize(R.dimen.font5);
        this.margin = getResources().getDimensionPixelSize(R.dimen.dip5);
        // Colours are set once here; applyLookFace must be called again after a theme change.
        applyLookFace(ThemeManager.getInstance().getLookFace());
    }


    public void updateTextSize() {
        // Replaces the dimension-based size set in the constructor; called from onSizeChanged, so
        // it applies from the first layout on.
        textSize = TextSizeFactoryKt.getTinyIntTextSize();
    }


    public void applyLookFace(LookFace lookFace) {
        this.lookFace = lookFace;
        // BLACK uses one colour pair and every other look face the other; postInvalidate allows
        // this to be called off the UI thread.
        if (lookFace == LookFace.BLACK) {
            textColor = 0xff6B7687;
            lineColor = 0xff0F1015;
        } else {
            textColor = 0xff555555;
            lineColor = 0xffe5e5e5;
        }
        postInvalidate();
    }

    public void setMiddleTimeInfo(boolean needShowMiddleTime, String minddleTime, int middleTimeShowType) {
        this.middleTime = minddleTime;
        this.middleTimeShowType = middleTimeShowType;
        this.showMiddleTime = needShowMiddleTime;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (chartContainer == null || chartContainer.getHolder() == null) {
            return;
        }

        canvas.save();
        paint.setFakeBoldText(false);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
        // One fixed sample sets the text height for every label, so all labels share one baseline.
        final String maxPossibleTime = "09:30";
        fittedTextSize = textSize;
        paint.setTextSize(fittedTextSize);
        paint.setColor(textColor);
        PaintHelper.getInstance().applyFont(paint);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.getTextBounds(maxPossibleTime, 0, maxPossibleTime.length(), textBounds);
        // Example: if the sample measures 18 px tall in a 16 px view, the size drops one unit at a
        // time until its height is under 16, stopping when the size reaches zero.
        while (textBounds.height() >= getHeight()) // 根据视图高度逐渐减少字体尺寸
        {
            fittedTextSize--;
            if (fittedTextSize <= 0) {
                break;
            }
            paint.setTextSize(fittedTextSize);
            paint.getTextBounds(maxPossibleTime, 0, maxPossibleTime.length(), textBounds);

        }
        // The baseline sits half the sample height below the vertical middle, which centres the
        // text.
        canvas.drawText(startTime, 2, viewHeight / 2 + textBounds.height() / 2, paint);

        viewHeight = getHeight();
        viewWidth = getWidth();
        if (showMiddleTime) {
            paint.setTextAlign(Paint.Align.CENTER);
            int middleX = viewWidth / 2;
            // Example at 900 px width: type 1 puts the middle label at 409 px, after-hours mode at
            // 400 px, otherwise it sits at 450 px.
            if (middleTimeShowType == 1) {
                int leave = viewWidth * 5 / 11;
                middleX = leave;
            } else if (showAfterEndTime) {
                int leave = viewWidth * 4 / 9;
                middleX = leave;
            }
            canvas.drawText(middleTime, middleX, viewHeight / 2 + textBounds.height() / 2, paint);
        }
        paint.setTextAlign(Paint.Align.RIGHT);
        if (showAfterEndTime) {
            // Measures an after-hours sample to decide whether the last ninth of the width can
            // hold that label.
            paint.getTextBounds("15:30", 0, 5, textBounds);
            int pos;
            // Example: width 900 with a 60 px sample gives 100 >= 62, so endTime ends at 800 minus
            // margin; a narrower view places it just left of the after-hours label instead.
            if (viewWidth / 9 >= textBounds.width() + 2) {
                pos = viewWidth * 8 / 9 - margin;
            } else {
                pos = viewWidth - textBounds.width() - margin - 2;
            }
            canvas.drawText(endTime, pos, viewHeight / 2 + textBounds.height() / 2, paint);
        } else {
            canvas.drawText(endTime, viewWidth - 2, viewHeight / 2 + textBounds.height() / 2, paint);
        }

        if (showAfterEndTime) {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(afterEndTime, viewWidth - 2, viewHeight / 2 + textBounds.height() / 2, paint);
        }

        if (showDivLine) {
            paint.setStrokeWidth(1);
            paint.setColor(lineColor);
            canvas.drawLine(0, viewHeight, viewWidth, viewHeight, paint);
        }
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int textHeight;
        // Font scale levels 1 and 2 get taller rows and any other level uses dip16; the parent's
        // height mode is kept but its size is replaced.
        switch (FontScale.getInstance().getLevel()) {
            case 1:
                textHeight = getResources().getDimensionPixelOffset(R.dimen.dip18);
                break;
            case 2:
                textHeight = getResources().getDimensionPixelOffset(R.dimen.dip20);
                break;
            default:
                textHeight = getResources().getDimensionPixelOffset(R.dimen.dip16);
                break;
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(textHeight, MeasureSpec.getMode(heightMeasureSpec)));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        updateTextSize();
    }

    public void setAfterEndTime(String afterEndTime) {
        this.afterEndTime = afterEndTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setHolder(MinChartContainer holder) {
        this.chartContainer = holder;
    }

    public void setMinddleTime(String minddleTime) {
        this.middleTime = minddleTime;
    }

    public void setShowAfterEndTime(boolean show) {
        this.showAfterEndTime = show;
    }

    public void setShowDivLine(boolean show) {
        this.showDivLine = show;
    }

    public void setShowMiddleTime(boolean show) {
        this.showMiddleTime = show;
    }

    /**
     * 设置起始时间
     *
     * @param startTime
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setmMiddleTimeShowType(int middleTimeShowType) {
        this.middleTimeShowType = middleTimeShowType;
    }
}
