/*
 * Draws a bar chart of counts across nine price-change buckets, from limit-down on the left to
 * limit-up on the right, and reports taps on a bar. A caller passes counts to setmData, which
 * stores them and their maximum and redraws. onDraw lays out equal-width bars with 40 px gaps
 * above a baseline and hands each bar to drawBar, which colours it by its side of the middle
 * bucket and writes the bucket label below and the count above. When no count is positive, every
 * bar is drawn at a third of the view height in a neutral colour, with no counts shown.
 * setLookFace swaps the text, baseline and neutral colours for the dark or light theme.
 */
package com.torvetor.market.wight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;

public class HSJFlowView extends View{
    public Paint linePaint;
    public Paint textPaint;
    public int textSize;
    //宽度
    public int viewWidth;
    //高度
    public int viewHeight;

    public  int bgColorRes  = R.color.gray55;
    public  int baseOffset  = 0; // 起始偏移量
    public  int upColorRes  = R.color.torvetor_market_hsj_up;
    public  int downColorRes  = R.color.torvetor_market_hsj_down;
    public  int normalColorRes  = R.color.torvetor_market_hsj_normal;
    public  int selectedColor = 0xFFF5F6F9;
    public float cornerRadius = 10f; // 可调整的圆角半径
    /**
     * Largest count from the last setmData call. It stays 0 when no count is positive, and
     * getBarHeight divides by it.
     */
    public int maxValue = 0;
    public Context context;
    public int textColorRes  = R.color.gray55;
    // 标签数量
    public int labelCount = 9;
    // 标签
    public String[] labels = {"跌停", "≤-5%", "-5~-2%", "-2~0%", "平", "0~2%", "2~5%", "≥5%", "涨停"};
    /**
     * Starts as nine zeros, so before any data arrives the view draws the all-zero placeholder
     * bars.
     */
    public int[] values =  new int[labelCount];
    public int barWidth;
    /**
     * Recomputed on every draw from the current values, not when data is set.
     */
    public boolean allZero = true;

    public HSJFlowView(Context context) {
        this(context, null);
    }

    public HSJFlowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HSJFlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    public final void initPaints() {
        // 初始化画笔
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(context.getResources().getColor(upColorRes));
        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(5);
        textPaint.setAntiAlias(true);
        textSize = getResources().getDimensionPixelSize(R.dimen.font11);
        getResources().getDimensionPixelSize(R.dimen.font12);
        textPaint.setTextSize(textSize);
        // 设置文字居中对齐
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        onItemSelectListener = listener;
    }

    /**
     * The array must be non-null, since its length is read right away. It must also be no longer
     * than labels, because drawBar looks up labels by bar index.
     */
    public void setmData(int[] values) {
        this.values = values;
        maxValue = 0;
        for (int i = 0; i < values.length; i++) {
            if (values[i] > maxValue) {
                maxValue = values[i];
            }
        }


        invalidate();
    }

    /**
     * Also returns true for a null array or one holding only zeros and negatives, so negative
     * counts alone still give placeholder bars.
     */
    public final boolean isAllZero(){
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                if (values[i] > 0) {
                    return false;

                }
            }
        }
        return true;
    }
    // 点击监听器
    public OnItemSelectListener onItemSelectListener;
    /**
     * Height of the band below the baseline where bucket labels are centred.
     */
    public int getTextHeight() {
        return Functions.dip2px(context, 30f);
    }
    /**
     * Height of the band above each bar where its count is centred.
     */
    public int getTextHeight2() {
        return Functions.dip2px(context, 30f);
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewWidth = getWidth();
        viewHeight = getHeight();
        allZero = isAllZero();
        if (values.length > 0) {
            // Leaves a 40 px margin on each side and 40 px between bars. For example, a 1000 px
            // width with 9 bars gives (1000 - 320 - 80) / 9 = 66 px per bar.
            barWidth = (viewWidth - (values.length - 1) * 40 - 80) / values.length;
        }
        linePaint.setAntiAlias(true);
        linePaint.setColor(getResources().getColor(upColorRes));
        linePaint.setStrokeWidth(1);
        linePaint.setStyle(Paint.Style.FILL);
        // Baseline that bars rise from and that labels hang below.
        int y2 = viewHeight - getTextHeight();
        linePaint.setColor(context.getResources().getColor(bgColorRes));
        canvas.drawLine(0 + baseOffset, y2, viewWidth - baseOffset, y2, linePaint);

        for (int i = 0; i < values.length; i++) {
            // The left edge of bar i follows the margin plus i steps of bar width plus gap,
            // matching the layout used for barWidth.
            int x = 40 + i * barWidth + i * 40;
            int barHeight = allZero ?  getHeight()/3 : getBarHeight(i);
                drawBar(i, canvas, linePaint, x, y2, barHeight, allZero);
        }
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                event.getX();
                event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                event.getX();
                event.getY();
                break;

            // Only a release selects a bar, using its x position. Down and move fall through to
            // the default handling.
            case MotionEvent.ACTION_UP:
                float upX = event.getX();
                getIndexAt(upX);
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void drawBar(int index,Canvas canvas,Paint paint,int baseX,int baseY,int safeUpY,boolean allZero){
        if (allZero) {
            paint.setColor(selectedColor);
        } else {
            // With 9 labels the middle index is 4, so bars 0 to 3 use the down colour, 5 to 8 the
            // up colour, and bar 4 the neutral colour.
            if (index > labelCount / 2) {
                paint.setColor(context.getResources().getColor(upColorRes));
            } else if (index < labelCount / 2) {
                paint.setColor(context.getResources().getColor(downColorRes));
            } else {
                paint.setColor(context.getResources().getColor(normalColorRes));
            }
        }
        // A zero height draws no bar, but the label is still drawn.
        if (safeUpY != 0) {
            RectF rect = new RectF(); // 自定义圆角矩形
            rect.left = baseX;
            rect.top = baseY -safeUpY;
            rect.right = baseX + barWidth;
            rect.bottom = baseY;
            // 绘制圆角矩形
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);


            // 绘制剩余矩形
            if (rect.top + cornerRadius < rect.bottom) {
                rect.top = rect.top + cornerRadius; // 更新矩形顶部位置
                canvas.drawRect(rect, paint);
            }

        }
        String text = labels[index];
        if (TextUtils.isEmpty(text)) {
            text = "--";
        }
        int textSize = this.textSize;
        // 可能需要根据实际情况设置合适的文字大小
        textPaint.setTextSize(textSize);
        float textWidth = textPaint.measureText(text);
        // Shrinks the label 2 px at a time until it fits within the bar plus the gaps on either
        // side. The loop stops once the size reaches 8 or less, even if the text still overflows.
        while (textWidth > barWidth + 40) {
            textSize = textSize - 2;
            // 可能需要根据实际情况设置合适的文字大小
            textPaint.setTextSize(textSize);
            textWidth = textPaint.measureText(text);
            if (textSize <= 8) { // 防止文字大小过小
                break;
            }
        }
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float textHeight = fontMetrics.bottom - fontMetrics.top;
        // Shifts the baseline so the text's full font height is vertically centred on the
        // rectangle's centre line.
        float textOffset = textHeight / 2 - fontMetrics.bottom;
        RectF rectF = new RectF(baseX - 20, baseY, baseX + barWidth + 20, viewHeight);
        float textY = rectF.centerY() + textOffset;
        textPaint.setColor(context.getResources().getColor(textColorRes));
        canvas.drawText(text, rectF.centerX(), textY, textPaint);
        // Placeholder bars show no count.
        if (allZero) {
            return;
        }
        //绘制上方数字
        textPaint.setTextSize(this.textSize);
        text = values[index] + "";
        // The count is drawn in the band above the bar top at the default text size, not the
        // shrunk label size.
        rectF = new RectF(baseX - 40 , baseY - safeUpY - getTextHeight2(), baseX + barWidth + 40, baseY - safeUpY);
        textY = rectF.centerY() + textOffset;
        if (index > labelCount / 2) {
            textPaint.setColor(context.getResources().getColor(upColorRes));
        } else  if (index < labelCount / 2) {
            textPaint.setColor(context.getResources().getColor(downColorRes));
        } else {
            textPaint.setColor(context.getResources().getColor(normalColorRes));
        }

        canvas.drawText(text, rectF.centerX(), textY, textPaint);
    }

    public int getIndexAt(float upX) {
        int index = 0;
        if (upX > 40) {
            // Divides by one bar-plus-gap step without removing the left margin. For example, with
            // barWidth 60 a tap at x = 250 gives 250 / 100 = bar 2. The result is clamped to the
            // last bar, and taps at or left of 40 px give bar 0.
            int x = (int) upX / (barWidth + 40);
            if (x > values.length - 1) {
                x = values.length - 1; // 防止超出范围
            }
            if (x >= 0) {
                index = x;
            }
        }
        // The listener is told on every release, including taps between bars.
        if (onItemSelectListener != null) {
            onItemSelectListener.onItemSelected(index);
        }
        return index;
    }

    public int getBarHeight(int i) {
        int cellHeight = 1;
        try {
            if (values != null) {
                int value = values[i];
            }

            if (maxValue!= 0) {
                // Scales the count against the space left after both text bands, using a long to
                // avoid overflow. For example, 220 px of space, a count of 50 and a max of 200
                // give 55 px.
                cellHeight = (int) ((((getHeight() - getTextHeight() - getTextHeight2()) * Math.abs((long) values[i])) / maxValue));
            } else {
                // With no positive maximum, heights form a V that grows toward both ends. For 9
                // bars, i = 0..3 gives 4..1 and i = 4..8 gives 1..5.
                int index = 0;
                if (i < labelCount / 2) {
                    index = labelCount / 2  - i;
                }
                if (i >= labelCount / 2) {
                    index =   i - labelCount / 2 + 1;
                }

                // Dividing by half the bar count (4 for 9 bars) makes factor 4 fill the space and
                // factor 5 overshoot it.
                cellHeight = (getHeight() - getTextHeight() - getTextHeight2()) * index / (this.values.length / 2);
            }

        } catch(Exception e) {
            e.printStackTrace();
        }

        // A zero result, whether from a zero count or a caught exception, becomes 1 so drawBar
        // still draws a thin bar.
        if (cellHeight == 0) {
            cellHeight = 1;
        }

        return cellHeight;
    }

    /**
     * Only the label, baseline and placeholder colours change. The up, down and neutral bar
     * colours stay the same in both themes.
     */
    public void setLookFace(LookFace lookFace) {
        if (lookFace == LookFace.BLACK) {
            this.textColorRes = R.color.theme_black_index_right_text;
            this.bgColorRes = R.color.bg_note_item_black;
            selectedColor = 0xFF272935;
        } else {
            this.textColorRes = R.color.gray55;
            this.bgColorRes = R.color.color_e5e5e5;
            selectedColor = 0xFFF5F6F9;
        }
        invalidate();
    }
    // 点击监听器接口
    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }

}
