/*
 * Draws a bar chart of daily big-order volume for 20 days inside a bordered box, with the first
 * and last dates below it and the maximum and minimum values on the right. `setmHolder` or
 * `setData` loads `int[day][0=date, 1=volume]` rows, pads short input to 20 rows and derives the
 * value range, vertical scale and zero baseline. `drawChart` then uses those derived fields, so
 * data must be set before bars appear. Heights come from `chartHeight`: the plot spans twice that
 * value and text sits below it.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;

import app.ThemeManager;
import app.click.FontScale;
import app.util.DateConverter;
import app.util.NumberUtil2;
import app.util.PriceFormat;

import java.util.Arrays;

/**
 * 近20日大单成交量柱状图
 */

public class MinBigTradeDaysVolView extends View {
    public Paint paint;
    public int margin;
    public float strokeWidth;
    /**
     * Always 20 rows after `clearData` or padding; input with 20 or more rows is stored as given,
     * so it may be longer.
     */
    public int[][] data;// 数据内容，分别是日期和大单成交量
    public int axisColor;
    public int textSize;
    public int dataCount;
    /**
     * Pixels per unit of volume, shared by the positive and negative halves.
     */
    public float yScale;
    public float barGap;
    public float textPadding;
    /**
     * Y pixel of the zero line; positive bars rise above it and negative bars hang below it.
     */
    public float baseline;
    public float maxValue, minValue;
    public int chartHeight;
    public int extraHeight;

    public MinBigTradeDaysVolView(Context context) {
        super(context);
        init();
    }

    public MinBigTradeDaysVolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MinBigTradeDaysVolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void applyLookFace(LookFace lookFace) {
        axisColor = getResources().getColor((lookFace == LookFace.BLACK) ? R.color.theme_black_search_bottom_divider : R.color.color_gray_e5e5e5);
    }

    public void clearData() {
        // Zero bounds make `drawChart` stop after the border, so only the empty box is drawn.
        data = new int[20][2];
        dataCount = 0;
        barGap = 0f;
        minValue = 0f;
        maxValue = 0f;
        yScale = 0f;
        baseline = 0f;

        postInvalidate();
    }

    public void init() {
        applyLookFace(ThemeManager.getInstance().getLookFace());
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        data = new int[20][2];
        // Base size; `onMeasure` replaces it with a font-scaled size when the height is not fixed.
        textSize = (int) getResources().getDimensionPixelSize(R.dimen.subMenuFontWidth);
        strokeWidth = getResources().getDimension(R.dimen.dipHalf);
        margin = getResources().getDimensionPixelSize(R.dimen.dip1);
        textPadding = getResources().getDimension(R.dimen.dip2);
        chartHeight = getResources().getDimensionPixelSize(R.dimen.dip57);
        extraHeight = getResources().getDimensionPixelSize(R.dimen.dip20);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawChart(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int realHeight = heightSize;
        // Without an exact height, the view asks for the plot (`2 * chartHeight`) plus a line of
        // date text plus `extraHeight`, so the date labels below the box have room.
        if (heightMode != MeasureSpec.EXACTLY) {
            textSize = (int) FontScale.getInstance().scaleBase(getResources().getDimensionPixelSize(R.dimen.subMenuFontWidth));
            realHeight = (chartHeight * 2 + textSize) + extraHeight;
        }
        setMeasuredDimension(widthSize, realHeight);
    }

    public final void drawChart(Canvas g) {
        final Rect rect = new Rect(margin, margin, getWidth() - margin, chartHeight * 2);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(axisColor);
        g.drawRect(rect, paint);

        if (data == null) {
            g.restore();
            return;
        }
        // Both bounds being zero means no data or all-zero volumes, where `yScale` would come from
        // a division by zero, so axis, labels and bars are skipped.
        if (maxValue == 0 && minValue == 0) {
            return;
        }

        // 画出零轴线
        g.drawLine(0, baseline, getWidth() - margin, baseline, paint);

        // 画坐标轴刻度
        final int tickColor = 0xFF555555;
        String value;
        float valueWidth;
        int dragX = 0;

        paint.setColor(tickColor);
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
        // The left date comes from the first row, which holds 0 when short input was padded at the
        // front.
        value = DateConverter.convertDateFormat("yyyyMMdd", "yyyy/MM/dd", String.valueOf(data[0][0]));
        if (!TextUtils.isEmpty(value)) {
            g.drawText(value, dragX, chartHeight * 2 + textSize + margin, paint);
        }
        value = DateConverter.convertDateFormat("yyyyMMdd", "yyyy/MM/dd", String.valueOf(data[data.length - 1][0]));
        if (!TextUtils.isEmpty(value)) {
            valueWidth = NumberUtil2.getTextWidth(value, textSize);
            g.drawText(value, getWidth() - valueWidth, chartHeight * 2 + textSize + margin, paint);
        }
        // 画坐标轴刻度的数值
        value = maxValue > 0 ? Functions.formatVolume((long) maxValue) : "--";
        float baseWidth = NumberUtil2.getTextWidth(value, textSize);
        paint.setColor(PriceFormat.getValueColor(maxValue > 0 ? maxValue : 0));
        g.drawText(value, getWidth() - baseWidth - textPadding, textSize, paint);
        value = minValue < 0 ? Functions.formatVolume((long) minValue) : "--";
        baseWidth = NumberUtil2.getTextWidth(value, textSize);
        paint.setColor(PriceFormat.getValueColor(minValue < 0 ? minValue : 0));
        g.drawText(value, getWidth() - baseWidth - textPadding, chartHeight * 2 - margin, paint);

        dataCount = data.length;
        final float w = getResources().getDimension(R.dimen.dip10);
        // Gap is spread over the 19 spaces between 20 bars, for example width 400, margin 2, bar
        // 10: (400 - 4 - 200) / 19 ≈ 10.3 px.
        barGap = (getWidth() - margin * 2 - dataCount * w) / (dataCount - 1);
        g.translate(margin, 0);
        for (int i = 0; i < dataCount; i++) {
            paint.setColor(PriceFormat.getBarColor(data[i][1]));
            // Negative volumes give a positive y, so the rectangle extends below the baseline.
            final float y = -(data[i][1] * yScale);
            g.drawRect(i * (barGap + w), y + baseline, i * (barGap + w) + w, baseline, paint);
        }
    }

    public void setmHolder(MinChartContainer containerHolder) {
        if (containerHolder == null) {
            return;
        }
        data = new int[20][2];
        StockVo stockVo = containerHolder.getDataModel();
        if (stockVo != null) {
            setData(stockVo.get3366Data());
        }
    }

    public void setData(int[][] data) {
        if (data == null) {
            return;
        }
        int length = 20;
        int n = data.length;
        // Pads at the front so the latest day stays rightmost, for example n = 5: rows 0–14 are
        // zero and rows 15–19 take input rows 0–4.
        if (n < length) {//前面补0
            for (int i = 0; i < length; i++) {
                if (i < (length - n)) {
                    this.data[i][0] = 0;
                    this.data[i][1] = 0;
                } else {
                    this.data[i][0] = data[n - (20 - i)][0];
                    this.data[i][1] = data[n - (20 - i)][1];
                }
            }
        } else {
            this.data = data;
        }

        // The range is taken from the caller's array, not the padded copy; padding zeros are not
        // counted.
        n = data.length;
        int[] array = new int[n];
        for (int i = 0; i < n; i++) {
            array[i] = data[i][1];
        }
        array = array.clone();
        Arrays.sort(array);
        maxValue = array[array.length - 1];
        minValue = array[0];
        // For example `chartHeight` 100, text 20 and margin 2 give 156 px of bar span, and max 300
        // with min -100 gives 156 / 400 = 0.39 px per unit.
        yScale = ((chartHeight - textSize - margin) * 2) / (Math.abs(maxValue) + Math.abs(minValue));

        if (minValue >= 0) {
            baseline = chartHeight * 2 - textSize - margin; // 最小值非负，基准线为底部
        } else if (maxValue <= 0) {
            baseline = textSize + margin; // 最大值非正，基准线为顶部
        } else {
            // With mixed signs the zero line sits below the maximum's bar height; in the example,
            // 0.39 × 300 + 22 = 139, so the 300 bar tops out at y 22 and the -100 bar reaches y
            // 178.
            baseline = yScale * maxValue + textSize + margin;
        }
        invalidate();
    }
}
