/*
 * Draws one line of legend text above a K-line chart. When values were set through setValues, each
 * name/value pair is drawn in its color with the font shrunk until the row fits. Otherwise, if a
 * main indicator is selected, it draws moving-average readings for the bar under the cursor or the
 * latest bar, read from the container set by setHolder. Without a container nothing is drawn.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.kchart.KParam;

import app.util.PriceFormatter;
import app.kchart.param.KParamModel;
import app.util.PriceFormat;

/**
 * 展示K线均线数值的view
 */

public class KChartAverageView extends View {
    /**
     * Must be set through setHolder before anything is drawn.
     */
    public KChartContainer container;
    /**
     * Each row holds a name at index 0 and a value at index 1; colors is parallel to it and needs
     * at least as many entries.
     */
    public String[][] values;
    public int[] colors;
    public Paint paint;
    /**
     * Base size in pixels; both draw methods shrink a local copy, so each draw starts again from
     * this value.
     */
    public int textSize;
    public Rect textBounds = new Rect();
    public int gap;

    /**
     * Last data model read by drawMaLegend.
     */
    public StockVo dataModel;


    /**
     * 设置需要显示的数据串及颜色
     *
     * @param param 需要显示的模型name和数值
     */
    public void setValues(String[][] param, int[] colors) {
        values = param;
        this.colors = colors;
        this.invalidate();
    }

    public KChartAverageView(Context context) {
        super(context);
        initPaint();
    }

    public KChartAverageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public KChartAverageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textSize = getResources().getDimensionPixelSize(R.dimen.subMenuFontWidth);
        paint.setTextSize(textSize);
        gap = getResources().getDimensionPixelSize(R.dimen.dip10);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // The save and restore stay paired on both exits.
        if (container == null) {
            canvas.restore();
            return;
        }
        // Explicit values take precedence over the moving-average legend.
        if (values != null && values.length > 0) {
            drawValues(canvas);
        } else if (KParamModel.getInstance().getMainParam() != KParam.NONE) {
            drawMaLegend(canvas);
        }

        canvas.restore();
    }

    public final void drawValues(Canvas canvas) {
        if (values == null || values.length <= 0) return;

        int left = 3;

        int textSize = this.textSize;
        paint.setTextSize(textSize);
        // Top of a text line centred in the height less 2 pixels; the baseline is this minus the
        // font ascent.
        int top = (getHeight() - 2 - textSize) >> 1;
        left += getPaddingLeft();

        StringBuffer buffer = new StringBuffer();
        for (String[] texts : values) {
            buffer.append(texts[0] + texts[1]);
        }

        paint.getTextBounds(buffer.toString(), 0, buffer.length(), textBounds);
        int valueWidth = textBounds.width();
        // Shrinks one pixel per pass until the joined text plus half a gap between neighbours is
        // narrower than the view; three values with gap 20 add 20 pixels.
        while (valueWidth + ((gap / 2) * (values.length - 1)) >= getWidth()) {
            textSize--;
            paint.setTextSize(textSize);
            paint.getTextBounds(buffer.toString(), 0, buffer.length(), textBounds);
            valueWidth = textBounds.width();
        }

        paint.setTextAlign(Paint.Align.LEFT);
        for (int icount = 0; icount < values.length; icount++) {
            String content = values[icount][0] + values[icount][1];
            paint.setColor(colors[icount]);
            canvas.drawText(content, left, top - paint.getFontMetrics().ascent, paint);
            paint.getTextBounds(content, 0, content.length(), textBounds);
            // Each item advances by its own glyph width plus half of gap.
            left += textBounds.width() + (gap / 2);
        }
    }

    /**
     * 画实时MA线的内容
     */
    public final void drawMaLegend(Canvas canvas) {
        long[][] avgsArrays = container.getAvgPrice();
        // 显示颜色
        int[] avgsColors = container.getAvgsColors();
        int[] mAs = container.getMAs();

        dataModel = container.getDataModel();
        if (avgsArrays == null || avgsArrays.length == 0 || dataModel == null) {
            return;
        }
        int avgsLen = mAs.length;
        // 防止数组越界
        int screenIndex = avgsArrays.length - 1;
        if (container.getScreenIndex() != -1) {
            screenIndex = container.getScreenIndex() + dataModel.getKLineOffset();
        }

        if (screenIndex > avgsArrays.length - 1) {
            screenIndex = avgsArrays.length - 1;
        } else if (screenIndex < 0) {
            screenIndex = 0;
        }
        long[] avgsValue = avgsArrays[screenIndex];
        int widthMax = getWidth();

        paint.getTextBounds("MA", 0, 2, textBounds);
        // The MA label gets 1.5 times its width; the rest splits evenly into one column per
        // period, and left is the centre of the first column.
        int maLabelWidth = (int) (textBounds.width() * 1.5);
        int maWidth = (widthMax - maLabelWidth) / avgsLen;
        int left = maLabelWidth + maWidth / 2;

        // 计算singleText的长度
        long maxValue = avgsValue[0];
        for (long temp : avgsValue) {
            if (maxValue < temp) {
                maxValue = temp;
            }
        }

        // The font is sized from the largest average in the row with a three-character prefix,
        // dropping 2 pixels per pass until the sample is narrower than one column.
        StringBuffer singleText = new StringBuffer();
        singleText.append("10:" + PriceFormatter.formatPrice((int) PriceFormat.decodeLong(maxValue), dataModel.getmDecimalLen()));
        int textSize = this.textSize;
        // 获取字符串边框大小，通过与maWidth比较，判断是否需要更改字体大小
        paint.setTypeface(Typeface.DEFAULT);
        paint.setFakeBoldText(false);
        paint.setTextSize(textSize);
        paint.getTextBounds(singleText.toString(), 0, singleText.length(), textBounds);
        while (textBounds.width() >= maWidth) {
            textSize -= 2;
            paint.setTextSize(textSize);
            paint.getTextBounds(singleText.toString(), 0, singleText.length(), textBounds);
        }

        paint.setTextAlign(Paint.Align.LEFT);

        // Baseline for a line centred in the height less 2 pixels, using the final shrunken size.
        float top = ((getHeight() - 2 - textSize) >> 1) - paint.getFontMetrics().ascent;
        StringBuffer dataText = new StringBuffer();

        dataText.append("MA");
        paint.setColor(avgsColors[0]);
        // The label is drawn at x = 2 in the first period's color.
        canvas.drawText(dataText.toString(), 2, top, paint);
        dataText.setLength(0);

        left += 2;

        // Centred alignment makes maWidth * i + left the centre of column i.
        paint.setTextAlign(Paint.Align.CENTER);
        for (int icount = 0; icount < avgsLen; icount++) {
            dataText.setLength(0);
            // A period longer than the bars available up to this index shows "--": at index 3
            // there are 4 bars, so a 5-bar average reads "5:--".
            if (screenIndex + 1 < mAs[icount]) {
                dataText.append(mAs[icount]);
                dataText.append(":--");
            } else {
                dataText.append(mAs[icount]);
                dataText.append(":");
                // Stored averages are encoded longs, decoded before formatting with the stock's
                // decimal length.
                dataText.append(PriceFormatter.formatPrice((int) PriceFormat.decodeLong(avgsValue[icount]), dataModel.getmDecimalLen()));
            }
            paint.setColor(avgsColors[icount]);
            canvas.drawText(dataText.toString(), maWidth * icount + left, top, paint);
        }
    }

    /**
     * 设置Holder
     */
    public void setHolder(KChartContainer kHolder) {
        container = kHolder;
    }


}
