/*
 * Draws a nine-slot bar chart whose labels run from limit-down through flat to limit-up, with one
 * count per slot. Callers pass counts with setmData, which records the largest positive count and
 * requests a redraw. onDraw derives the slot width from the view width, draws a baseline above a
 * bottom label strip, and hands each slot to drawItem with a height from barHeight. When no count
 * is above zero, every bar is drawn at one third of the view height in a neutral color and no
 * numbers appear. Lifting a finger maps the touch x to a slot through selectByX, which tells the
 * listener.
 */
package com.torvetor.market.widget;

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

public class HSJFlowView extends View {

    /**
     * Receives the slot index chosen by a touch, already clamped to a valid index of values.
     */
    public interface OnItemSelectListener {

        void onItemSelected(int pos);
    }

    /**
     * 柱子宽度
     */
    public int itemWidth;

    /**
     * 每个柱子间距
     */
    public final int itemSpacing = 40;

    /**
     * Inset applied to both ends of the baseline drawn in onDraw; it does not shift the bars.
     */
    public int leftOffset = 0;

    /**
     * 文字区域额外宽度
     */
    public final int labelPadding = itemSpacing;

    /**
     * 画笔
     */
    public Paint barPaint;

    /**
     * Center-aligned paint shared by slot labels and counts; drawItem changes its size and color
     * on every call.
     */
    public Paint textPaint;

    /**
     * viewWidth and viewHeight are refreshed at the start of each onDraw and read by drawItem for
     * the label strip.
     */
    public int viewWidth;

    public int viewHeight;

    /**
     * 字体大小
     */
    public int textSize;

    /**
     * 字体大小
     */
    public int textSizeSmall;

    /**
     * 字体颜色默认
     */
    public int textColor = R.color.color_3x_9FABB8;

    /**
     * 分割线色
     */
    public int lineColor = R.color.gray55;

    /**
     * 涨柱色
     */
    public int upColor = R.color.torvetor_market_hsj_up;

    /**
     * 跌柱色
     */
    public int downColor = R.color.torvetor_market_hsj_down;

    /**
     * 平柱色
     */
    public int normalColor = R.color.torvetor_market_hsj_normal;

    /**
     * 无数据时柱色
     */
    public int selectedColor = 0xfff5f6f9;

    /**
     * 柱子圆角半径
     */
    public float cornerRadius = 10;

    /**
     * 最大值
     */
    public int maxValue = 0;

    /**
     * 集合项
     */
    public int itemCount = 9;

    public Context context;

    /**
     * Read by drawItem at the same position as values, so slot i gets labels[i]; index itemCount /
     * 2, which is 4, is the flat slot that splits down colors from up colors.
     */
    public String[] labels = { "跌停", "≤-5%", "-5~-2%", "-2~0%", "平", "0~2%", "2~5%", "≥5%", "涨停" };

    /**
     * Starts as nine zeros, so until setmData runs every bar takes the no-positive-value look.
     */
    public int[] values = new int[9];

    /**
     * Recomputed in onDraw from values; decides whether bars use real heights and whether counts
     * are drawn.
     */
    public boolean noPositiveValues = true;

    public OnItemSelectListener itemSelectListener;

    public HSJFlowView(Context context) {
        this(context, null);
    }

    public HSJFlowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HSJFlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stored before initPaints because that method reads color resources through it.
        this.context = context;
        initPaints();
    }

    /* 设置皮肤 */
    public void setTheme(LookFace face) {
        // Only resource ids are swapped here, except selectedColor, which holds a packed ARGB
        // value and is passed to setColor without a resource lookup; the change shows on the next
        // draw.
        if (face == LookFace.BLACK) {
            textColor = R.color.theme_black_index_right_text;
            lineColor = R.color.bg_note_item_black;
            selectedColor = 0xff272935;
            normalColor = R.color.torvetor_market_hsj_normal_dark;
        } else {
            textColor = R.color.gray55;
            lineColor = R.color.color_e5e5e5;
            selectedColor = 0xfff5f6f9;
            normalColor = R.color.torvetor_market_hsj_normal;
        }
        invalidate();
    }

    /**
     * 画item，可被子View继承
     */
    public void drawItem(int itemIndex, Canvas canvas, Paint paint, int x, int bottomY, int barHeight,
            boolean isNoPositiveValues) {
        // Slots left of the middle index take downColor, right of it upColor, and the middle
        // normalColor; with itemCount 9 the middle is 4, so index 2 is down and 6 is up.
        if (isNoPositiveValues) {
            paint.setColor(selectedColor);
        } else {
            if (itemIndex > (itemCount / 2)) {
                paint.setColor(context.getResources().getColor(upColor));
            } else if (itemIndex < (itemCount / 2)) {
                paint.setColor(context.getResources().getColor(downColor));
            } else {
                paint.setColor(context.getResources().getColor(normalColor));
            }
        }
        // A zero height draws no bar, though barHeight turns a zero result into 1.
        if (barHeight != 0) {
            RectF rectf = new RectF();
            rectf.left = x;
            rectf.top = bottomY - barHeight;
            rectf.right = itemWidth + x;
            rectf.bottom = bottomY;
            canvas.drawRoundRect(rectf, cornerRadius, cornerRadius, paint);
            // 底部补画直角矩形，去掉下方的圆角
            if (rectf.top + cornerRadius < rectf.bottom) {
                // Skipped when the bar is not taller than the corner radius, so a short bar keeps
                // rounded corners at both ends.
                rectf.top = rectf.top + cornerRadius;
                canvas.drawRect(rectf, paint);
            }
        }
        String label = labels[itemIndex];
        if (TextUtils.isEmpty(label)) {
            label = "--";
        }
        // The label font shrinks in steps of 2 from textSize until the text fits the slot width
        // plus labelPadding, stopping once the size reaches 8 or less even if it still overflows.
        int tempSize = textSize;
        textPaint.setTextSize(tempSize);
        float len = textPaint.measureText(label);
        while ((itemWidth + labelPadding) < len) {
            tempSize = tempSize - 2;
            textPaint.setTextSize(tempSize);
            len = textPaint.measureText(label);
            if (tempSize <= 8) {
                break;
            }
        }
        // scabsCenterY is the offset from a box's vertical center to the baseline that centers the
        // text: with top -10 and bottom 3 it is -3 + 6.5 = 3.5.
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // 利用基线居中
        float scabsCenterY = -fontMetrics.bottom + (fontMetrics.bottom - fontMetrics.top) / 2f;
        // 获取文本条目的垂直范围
        RectF textRect = new RectF(x - labelPadding / 2, bottomY, x + itemWidth + labelPadding / 2, viewHeight);

        // 计算文本y坐标，以便居中
        float textY = textRect.centerY() + scabsCenterY;
        // The label box runs from the baseline to the view bottom and is widened by half of
        // labelPadding on each side; the limit-down and limit-up labels replace the theme text
        // color with the fixed down and up colors.
        textPaint.setColor(context.getResources().getColor(textColor));
        if (label.equals("跌停")) {
            textPaint.setColor(context.getResources().getColor(R.color.torvetor_market_hsj_down));
        } else if (label.equals("涨停")) {
            textPaint.setColor(context.getResources().getColor(R.color.torvetor_market_hsj_up));
        }
        canvas.drawText(label, textRect.centerX(), textY, textPaint);

        // Counts are hidden when nothing is above zero, leaving only the placeholder bars and
        // labels.
        if (isNoPositiveValues) {
            return;
        }
        // Counts use the full textSize however far the label was shrunk, while the centering
        // offset still comes from the label's metrics.
        textPaint.setTextSize(textSize);
        String textNumber = "" + values[itemIndex];
        // The count sits in a strip of getTextHeight2 height directly above the bar top and is
        // colored by the same side rule as the bar.
        RectF numberTextRect = new RectF(x - labelPadding, bottomY - barHeight - getTextHeight2(),
                x + itemWidth + labelPadding, bottomY - barHeight);

        float textYNumber = numberTextRect.centerY() + scabsCenterY;
        if (itemIndex > (itemCount / 2)) {
            textPaint.setColor(context.getResources().getColor(upColor));
        } else if (itemIndex < (itemCount / 2)) {
            textPaint.setColor(context.getResources().getColor(downColor));
        } else {
            textPaint.setColor(context.getResources().getColor(normalColor));
        }

        canvas.drawText(textNumber, textRect.centerX(), textYNumber, textPaint);
    }

    /**
     * x is divided by the slot pitch itemWidth + itemSpacing, so with itemWidth 60 a touch at 250
     * gives 250 / 100 = 2; touches within the first itemSpacing pixels map to 0, and results past
     * the end clamp to the last slot. The listener is called every time, even when the slot is
     * unchanged.
     */
    public int selectByX(float x) {
        int a = 0;
        if (x > itemSpacing) {
            a = ((int) x) / (itemWidth + itemSpacing);
        }
        if (a > values.length - 1) {
            a = values.length - 1;
        }
        if (a < 0) {
            a = 0;
        }
        if (itemSelectListener != null) {
            itemSelectListener.onItemSelected(a);
        }
        return a;
    }

    /**
     * Returns a pixel height for slot pos and turns a zero result into 1; an out-of-range pos
     * throws inside the try and falls back to 1.
     */
    public int barHeight(int pos) {
        int height = 1;
        try {
            if (null != values) {
                // 越界时直接抛出，返回默认高度
                int value = values[pos];
            }
            if (maxValue != 0) {
                // The usable height is the view height minus the label and count strips, and the
                // long cast keeps the product from overflowing int; for example, 180 usable
                // pixels, a count of 50 and a max of 200 give 45.
                height = (int) ((this.getHeight() - getTextHeight() - getTextHeight2()) * Math.abs((long) values[pos]) / maxValue);
            } else {
                // Without a maximum the heights step out from the middle: pos 0 gets 4 units, 3
                // gets 1, 4 gets 1 and 8 gets 5, each unit being the usable height divided by
                // values.length / 2.
                int count;
                if (pos < (itemCount / 2)) {
                    count = (itemCount / 2) - pos;
                } else {
                    count = 0;
                }
                if (pos >= (itemCount / 2)) {
                    count = pos - (itemCount / 2) + 1;
                }
                height = count * (this.getHeight() - getTextHeight() - getTextHeight2()) / (values.length / 2);
            }
        } catch (Exception e) {
        }
        return height == 0 ? 1 : height;
    }

    /**
     * Called from the constructor and final, so subclasses cannot replace it; it sets textSize,
     * which drawItem restores after shrinking a label.
     */
    public final void initPaints() {

        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setColor(context.getResources().getColor(upColor));

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(5);
        textPaint.setAntiAlias(true);
        textSize = getResources().getDimensionPixelSize(R.dimen.font11);
        textSizeSmall = getResources().getDimensionPixelSize(R.dimen.font12);

        textPaint.setTextSize(textSize);
        // Center alignment makes the x passed to drawText the middle of the text, which drawItem
        // matches with its box centers.
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * True for a null or empty array and when every entry is zero or negative.
     */
    public final boolean hasNoPositiveValue() {
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                if (values[i] > 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Height of the label strip under the baseline; getTextHeight2 is the count strip above each
     * bar, and both are the value Functions.dip2px returns for 30f.
     */
    public int getTextHeight() {
        return Functions.dip2px(context, 30f);
    }

    public int getTextHeight2() {
        return Functions.dip2px(context, 30f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewWidth = this.getWidth();
        viewHeight = this.getHeight();
        noPositiveValues = hasNoPositiveValue();
        if (values.length > 0) {
            // Two itemSpacing margins outside plus one between each pair: a width of 1000 gives
            // (1000 - 320 - 80) / 9 = 66 with integer division.
            itemWidth = (viewWidth - (values.length - 1) * itemSpacing - itemSpacing * 2) / values.length;
        }
        barPaint.setAntiAlias(true);
        barPaint.setColor(getResources().getColor(upColor));
        barPaint.setStrokeWidth(1f);
        barPaint.setStyle(Paint.Style.FILL);

        // Bars stand on this baseline, leaving getTextHeight pixels below it for labels.
        int bottomedge = viewHeight - getTextHeight();
        barPaint.setColor(context.getResources().getColor(lineColor));
        canvas.drawLine(0 + leftOffset, bottomedge, viewWidth - leftOffset, bottomedge, barPaint);
        for (int i = 0; i < values.length; i += 1) {
            int baseOffset = itemSpacing;
            int x = baseOffset + itemWidth * i + itemSpacing * i;
            int barWidth = 0;
            // Placeholder bars all share one third of the view height.
            if (noPositiveValues) {
                barWidth = getHeight() / 3;
            } else {
                barWidth = barHeight(i);
            }

            drawItem(i, canvas, barPaint, x, bottomedge, barWidth, noPositiveValues);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = 0;
        int y = 0;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            x = (int) event.getX();
            y = (int) event.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            x = (int) event.getX();
            y = (int) event.getY();
            break;
        case MotionEvent.ACTION_UP:
            // Only lifting a finger selects a slot and consumes the event; down and move go to the
            // default handling.
            selectByX(event.getX());
            return true;
        }

        return super.onTouchEvent(event);
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.itemSelectListener = onItemSelectListener;
    }

    /**
     * The array is stored as given, so later changes to it show on the next draw. maxValue starts
     * at 0 and only rises for positive entries, so an array with nothing above zero keeps it at 0
     * and barHeight falls back to its stepped heights; a null argument throws at the loop.
     */
    public void setmData(int[] mData) {
        this.values = mData;
        maxValue = 0;
        for (int i = 0; i < mData.length; i++) {
            if (mData[i] > maxValue) {
                maxValue = mData[i];
            }
        }
        invalidate();

    }

}
