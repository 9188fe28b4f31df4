/*
 * Draws a series of "hot" values from Stock3020Sub101Vo.Item as a line over a grid, with
 * percentage labels on the left and start and end dates along the bottom. setDatas copies the
 * items, and getMaxMin chooses the first item to plot (the first one within three months of the
 * last item's date, looking at no more than the last 65 items) and the Y range, then requests a
 * redraw. onDraw recomputes the plot bounds from the view size and draws the grid, then the line,
 * then the labels. Colours follow a LookFace through applyLookFace, and onSizeChanged rescales the
 * text size through FontScale. Right-side labels also need extraData to be non-null, and setDatas
 * sets it to null.
 */
package com.android.dazhihui.ui.delegate.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.Stock3020Sub101Vo;
import com.android.dazhihui.ui.screen.LookFace;

import app.ThemeManager;
import app.util.PriceFormatter;
import app.click.FontScale;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class GoldBigCapitalHotLineView extends View {

    /**
     * When false, onDraw stretches the plot to the bottom edge and drawAxisLabels skips the date
     * row. Nothing is redrawn until the next invalidate.
     */
    public void setDrawTime(boolean draw) {
        drawTime = draw;
    }

    public final boolean lineEnabled = true;
    //画图类
    public Paint paint;

    //网格线数量
    public int gridLine = 4;
    public final boolean fillEnabled = true;

    /**
     * init replaces this with the text height plus 10. onDraw uses it as both the top margin and
     * the bottom margin.
     */
    public int bottomPadding = 56;
    public int startLabelX = 0;
    public int endLabelOffset = 0;
    public float lineStrokeWidth;
    public int bottomY;
    public int topY;
    public int leftX;
    public int rightX;

    public boolean forceWhite;
    public int textColor, lineColor;
    public int whiteTextColor, blackTextColor;
    public int whiteLineColor;
    public int blackLineColor;
    public boolean drawTime = true;

    /**
     * Starting sentinels. drawAxisLabels draws the right-side labels only once both have changed
     * and maxTime is greater than minTime.
     */
    public long maxTime = Integer.MIN_VALUE;
    public long minTime = Integer.MAX_VALUE;

    /**
     * Divisor in getKlineWidth when there are no items, and the upper limit for visibleCount.
     */
    public int displaySize = 65;

    public int[][] extraData;
    public int extraCount = 0;

    public List<Stock3020Sub101Vo.Item> items = new ArrayList<Stock3020Sub101Vo.Item>();
    /**
     * -1 means there is nothing to plot, and drawHotLine then returns without drawing.
     */
    public int startIndex;
    public int visibleCount;
    public float maxValue;
    public float minValue;
    public Path path;
    public int priceLineColor;// 热度线颜色
    public int strokeWidth;// 网格线的宽度


    public int textSize;
    public int formatType = -1;

    public GoldBigCapitalHotLineView(Context context) {
        super(context);
        init(context, null);
    }

    public GoldBigCapitalHotLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GoldBigCapitalHotLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * 把日期往前移 3 个月
     */
    public static int minusThreeMonths(int date) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        calendar.set(Calendar.YEAR, date / 10000);
        calendar.set(Calendar.MONTH, date % 10000 / 100 - 1);
        calendar.set(Calendar.DAY_OF_MONTH, date % 100);
        calendar.add(Calendar.MONTH, -3);
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Turns yyyyMMdd into yyyy/MM/dd. Empty or unparsable input is returned unchanged, so the
     * bottom labels never end up blank because of a parse failure.
     */
    public static String formatDate(String src) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);
        Date date = null;
        if (!TextUtils.isEmpty(src)) {
            try {
                date = sdf.parse(src);
            } catch (ParseException e) {
                date = null;
            }
        }
        if (date != null) {
            sdf.applyPattern("yyyy/MM/dd");
            return sdf.format(date);
        } else {
            return src;
        }
    }

    public final void init(Context context, AttributeSet attrs) {

        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GGTKLineView);

        ta.recycle();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whiteLineColor = getResources().getColor(R.color.minute_bg_line_color_white);
        blackLineColor = getResources().getColor(R.color.minute_bg_line_color_black);
        strokeWidth = getResources().getDimensionPixelOffset(R.dimen.dipHalf);
        whiteTextColor = getResources().getColor(R.color.gray777);
        blackTextColor = getResources().getColor(R.color.gray99);
        priceLineColor = getResources().getColor(R.color.minute_white_jj_color);
        textSize = getResources().getDimensionPixelSize(R.dimen.font11);
        paint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Sizes the margin from the font height so the date row fits below the plot.
        bottomPadding = (int) (fontMetrics.descent - fontMetrics.ascent) + 10;
        lineStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.4f,
                getResources().getDisplayMetrics());
        applyLookFace(ThemeManager.getInstance().getLookFace());
    }

    /**
     * Divides the plot by the count of items drawn from startIndex; with no items displaySize is
     * used so there is no division by zero.
     */
    private float getKlineWidth() {
        // Math.max stops a startIndex of -1 from adding a slot. For example, width 650 with 130
        // items and startIndex 65 gives 65 slots of 10 px each.
        int size = items.size() - Math.max(0, startIndex);
        if (size > 0) {
            return (rightX - leftX) * 1.f / size;
        } else {
            return (rightX - leftX) * 1.f / displaySize;
        }
    }


    /**
     * With no items the range stays 0 to 100 and startIndex stays -1. The window is fixed at the
     * last 65 items and does not follow displaySize.
     */
    private void getMaxMin() {
        int count = items.size();
        startIndex = -1;
        maxValue = 100.f;
        minValue = 0.f;
        if (count > 0) {
            int minDate = minusThreeMonths(items.get(items.size() - 1).ktime);
            for (int index = Math.max(0, count - 65); index < count; index++) {
                // 处理最大值和最小值，用来适配Y轴
                Stock3020Sub101Vo.Item item = items.get(index);
                int date = 0;
                try {
                    date = item.ktime;
                } catch (Exception e) {

                }
                // Only the first item in the scan that meets the date limit becomes startIndex.
                // The last item always qualifies, because the limit is three months before its own
                // date.
                if (date >= (minDate) && startIndex < 0) {
                    startIndex = index;
                }
                if (index == startIndex) {
                    // Resetting the range at startIndex throws away anything earlier items in the
                    // window did to it.
                    minValue = maxValue = item.hot;
                } else {
                    float val = item.hot;
                    if (val > maxValue) {
                        maxValue = val;
                    }
                    if (val < minValue) {
                        minValue = val;
                    }
                }

            }
            // Adds 10 % headroom and 10 % footroom, capped at 100. For example, hot values 40 to
            // 60 give a range of 36 to 66, while a maximum of exactly 100 stays at 100.
            if (maxValue != 100.f) {
                maxValue = (float) (maxValue * 1.1);
            }
            if (maxValue >= 100.f) {
                maxValue = 100.f;
            }
            minValue = (float) (minValue * 0.9);
            visibleCount = Math.min(displaySize, items.size() - 1 - startIndex);
            String log = String.format("getMaxMin displaySize:%d,start:%d,total:%d", displaySize, startIndex, visibleCount);
        }
    }

    public final float getItemY(Stock3020Sub101Vo.Item item) {
        return valueToY(minValue, maxValue, item.hot);
    }

    /**
     * Values outside the range are pinned to the plot edges, and values inside are mapped linearly
     * with max at topY. For example, min 36, max 66, value 51, topY 20 and bottomY 220 give 20 +
     * 15*200/30 = 120.
     */
    public final float valueToY(float min, float max, float value) {
        if (value < min) {
            return bottomY;
        } else if (value > max) {
            return topY;
        } else {
            float y = (max - value) * 1.f * (bottomY - topY);
            return topY + y / (max - min);
        }
    }

    /**
     * 绘制边框
     *
     * @param canvas
     */
    public final void drawGrid(Canvas canvas) {
        float itemHeight = (bottomY - topY) / gridLine;
        paint.setColor(lineColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        //横线绘制
        for (int i = 0; i <= gridLine; ++i) {
            canvas.drawLine(leftX, topY + i * itemHeight, rightX, topY + i
                    * itemHeight, paint);
        }
        //纵线绘制
        canvas.drawLine(leftX, topY, leftX,
                bottomY, paint);
        canvas.drawLine(rightX, topY, rightX,
                bottomY, paint);
    }

    public final void drawHotLine(Canvas canvas) {

        if (startIndex < 0) {
            return;
        }
        // The Path is created once and reset on later draws, so redrawing does not allocate a new
        // one.
        if (path == null) {
            path = new Path();
        } else {
            path.reset();
        }
        float width = getKlineWidth();
        float x = width / 2.f;
        float y;
        int itemIndex = 0;
        StringBuilder sb = null;
        // 遍历数据，画出热度线
        int count = items.size();
        int index = startIndex;
        if (count > 0 && index < count) {

            while (index < count) {
                Stock3020Sub101Vo.Item item = items.get(index);
                // Each point sits at the centre of its slot, counted from startIndex, so the first
                // point is half a slot in from leftX.
                x = (index - startIndex) * width + width / 2.f + leftX;
                y = getItemY(item);
                if (index == startIndex) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                int m = itemIndex % 5;
                if (m == 0) {
                    sb = new StringBuilder();
                }
                sb.append(item.hot).append(" ");
                if (m == 4) {
                    String log = sb.toString();
                    sb = null;
                }
                itemIndex++;
                index++;
            }
            if (sb != null) {
                String log = sb.toString();
            }
        }
        // Stroke, style and colour are set after the loop because drawGrid left the shared paint
        // set for grid lines.
        paint.setStrokeWidth(lineStrokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(priceLineColor);
        canvas.drawPath(path, paint);
    }


    public final void drawAxisLabels(Canvas canvas) {

        long timeStep = (maxTime - minTime) / gridLine;
        float yStep = (maxValue - minValue) / gridLine;
        int itemHeight = (bottomY - topY) / gridLine;
        // Time labels are drawn only once both sentinels have changed and the span is positive.
        boolean needDrawTime = maxTime > minTime
                && minTime != Integer.MAX_VALUE
                && maxTime != Integer.MIN_VALUE;
        for (int i = 0; i <= gridLine; ++i) {
            paint.setTextSize(textSize);
            paint.setColor(textColor);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setStyle(Paint.Style.FILL);
            // Each baseline is measured from the top of the view, not from topY. Subtracting the
            // negative ascent puts the top of the text 3 px below row i.
            float yOffset = i * itemHeight - paint.ascent() + 3;

            // draw left value
            if (yStep != 0) {
                // Row 0 gets the maximum and the last row gets the minimum. With 36 to 66 and four
                // rows the step is 7.5, giving 66, 58.5, 51, 43.5 and 36.
                float leftYLabel = minValue + (gridLine - i) * yStep;
                canvas.drawText(
                        formatPrice(leftYLabel) + "%", 0, yOffset,
                        paint);
            }

            // draw right label
            paint.setTextAlign(Paint.Align.RIGHT);
            if (extraData != null && needDrawTime) {
                int yValue = (int) (minTime + (gridLine - i) * timeStep);
                String txt = PriceFormatter.format(yValue, formatType);
                canvas.drawText(txt, getWidth(), yOffset, paint);
            }
        }
        // draw bottom time
        if (drawTime) {
            try {
                paint.setColor(textColor);
                paint.setTextAlign(Paint.Align.LEFT);
                Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                int count = items.size();
                float fontHeight = fontMetrics.bottom;
                // The left date comes from the first plotted item and the right date from the last
                // item. Any exception here only drops the date labels.
                if (startIndex >= 0 && startIndex < count) {
                    Stock3020Sub101Vo.Item item = items.get(startIndex);
                    canvas.drawText(formatDate(String.valueOf(item.ktime)), startLabelX, getHeight()
                            - fontHeight, paint);
                }

                paint.setTextAlign(Paint.Align.RIGHT);
                if (count > 0) {
                    Stock3020Sub101Vo.Item item = items.get(count - 1);
                    canvas.drawText(formatDate(String.valueOf(item.ktime)), getWidth() - endLabelOffset,
                            getHeight() - fontHeight, paint);
                }
            } catch (Exception e) {

            }

        }
    }

    /**
     * Rounds half-up to two places, then goes back through double, so trailing zeros disappear:
     * 58.50 prints as "58.5" and 7.456 prints as "7.46".
     */
    public String formatPrice(double val) {
        BigDecimal value = new BigDecimal(val);
        return value.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
    }

    public void applyLookFace(LookFace lookFace) {
        // forceWhite overrides the theme. The new colours only show on the next draw, because
        // nothing is invalidated here.
        applyColors(forceWhite ? LookFace.WHITE : lookFace);
    }

    public final void applyColors(LookFace lookFace) {
        if (lookFace == LookFace.WHITE) {
            textColor = whiteTextColor;
            lineColor = whiteLineColor;
        } else {
            textColor = blackTextColor;
            lineColor = blackLineColor;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Bounds are recomputed on every draw so they follow the current size and the drawTime
        // setting. The labels are drawn last so they sit on top of the grid and the line.
        leftX = 0;
        topY = bottomPadding + 1;
        rightX = getWidth();
        if (drawTime) {
            bottomY = getHeight() - bottomPadding - 1;
        } else {
            bottomY = getHeight() - 1;
        }
        drawGrid(canvas);
        drawHotLine(canvas);
        drawAxisLabels(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Replaces the text size set in init with the FontScale value. bottomPadding keeps the
        // height it got in init.
        textSize = (int) FontScale.getInstance().scaleBase(getResources().getDimensionPixelSize(R.dimen.font11));
        paint.setTextSize(textSize);
    }

    /**
     * Items are copied into the view's own list, so later changes to the caller's list do not
     * show. A null list keeps the old items but still clears extraData and posts a redraw.
     */
    public void setDatas(List<Stock3020Sub101Vo.Item> items) {
        extraData = null;

        if (items != null) {
            this.items.clear();
            this.items.addAll(items);

            getMaxMin();
            invalidate();
        }
        postInvalidate();
    }
}
