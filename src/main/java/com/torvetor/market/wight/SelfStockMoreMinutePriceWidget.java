/*
 * Draws a compact intraday price chart as an Android View: a dashed grid, a price line and an
 * average line, signed volume bars around the middle line, and an optional gradient fill under the
 * price line. Callers push the data arrays, the price range, the close price and the point count
 * through the setters. Only setLookFace invalidates by itself, so callers must request a redraw
 * after changing data. onSizeChanged runs updateLayout, which splits the view into a plot area and
 * label strips that every draw method relies on. onDraw then paints, in order, the grid, the
 * chart, the price and percent labels on both sides, and the start and end time labels below.
 */
package com.torvetor.market.wight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;

import app.base.core.AppSettings;
import app.PaintHelper;
import app.util.PriceFormatter;
import app.util.NumberUtil2;

public class SelfStockMoreMinutePriceWidget extends View {
    public int viewWidth;
    public int viewHeight;
    public Context context;
    /**
     * Holds the metrics of whatever text size was set last. It is refreshed before each label is
     * drawn and turns a label's top y into a baseline (top minus ascent).
     */
    public Paint.FontMetrics fm;
    public int rightTextColor;//两边的文字颜色
    public int bottomTextColor;//低部的文字颜色
    public int gridLineColor;//表格的颜色
    /**
     * Set by setRange. The top of the plot maps to maxPrice and the bottom to minPrice.
     */
    public int minPrice;//最小值
    public int maxPrice;
    public Path pricePath;//价格路径
    public Path averagePath;//均线路径
    public Path fillPath;
    /**
     * Prices, averages and closePrice share the same integer unit. Only the first dataLength
     * entries of each array are drawn.
     */
    public int[] priceData;//价格数值
    public int[] averageData;
    public int averageLineColor;//均线颜色
    public int priceLineColor;//线的颜色
    /**
     * Drawn as bars that go up from the middle line when the value is non-negative and down when
     * it is negative; the sign also picks the bar colour.
     */
    public int[] signedVolumes;//有符号的数量
    public int dataLength;
    public Paint paint;
    public Paint shadowPaint;
    /**
     * Built on the first chart draw and then reused, so it keeps the plot height it had at that
     * time.
     */
    public LinearGradient shadowGradient;
    public float strokeWidth;

    /**
     * A quarter of the plot height, rounded down. The grid lines sit at one, two and three steps
     * from the top.
     */
    public int gridRowStep;

    public boolean disBorders = false;
    public int firstOpen;
    public int latestClose;
    public int closePrice;//昨收
    public long[] tradeData;
    /**
     * Number of horizontal slots across the plot. A point's x is spaced by (plotWidth - 3) /
     * totalPoints, so with fewer data points the right side stays empty.
     */
    public int totalPoints = 241;

    public int textSizePx;//文字的像素px
    public int plotHeight;//绘制的高度
    public int plotWidth;//绘制的宽度
    public int labelWidth;//标签的宽度
    public int labelHeight;//标签的高度
    /**
     * Running maximum kept by getMaxValue. It only grows until reset sets it back to zero.
     */
    public long maxTradeValue;//最大的交易的值

    public Rect textBounds = new Rect();
    public int decLen;
    /**
     * Extra pixels added below the text height to form the bottom label strip.
     */
    public int labelGap = 6;
    public LookFace lookFace = AppSettings.getInstance().getLookFace();
    public boolean needDrawShadow = true;
    public int shadowEndColor = 0x4CA4CAFF, shadowStartColor = 0x4CA4CAFF;

    /**
     * Every dashed line repeats a dashLength-pixel segment followed by a dashGap-pixel gap.
     */
    public int dashGap = 4, dashLength = 4;

    public SelfStockMoreMinutePriceWidget(Context context) {
        this(context, null, 0);
    }

    public SelfStockMoreMinutePriceWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelfStockMoreMinutePriceWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        textSizePx = context.getResources().getDimensionPixelSize(R.dimen.font10);
        paint.setTextSize(textSizePx);
        updateColors();

        // Starts from the dip1 dimension. For a screen at least 1080 px wide it becomes 3.0 on the
        // white face or 2.6 otherwise, at 720 px or more 2.3 or 2.0, and below that 1.7 or 1.55. A
        // reported width of 0 keeps the dimension value.
        strokeWidth = getResources().getDimension(R.dimen.dip1);
        int width = getResources().getDisplayMetrics().widthPixels;
        if (width >= 1080) {
            strokeWidth = 3.0F;
            if (AppSettings.getInstance().getLookFace() == LookFace.WHITE) {
                strokeWidth = 3.0f;
            } else {
                strokeWidth = 2.6f;
            }
        } else if (width >= 720) {
            strokeWidth = 2.3f;
            if (AppSettings.getInstance().getLookFace() == LookFace.WHITE) {
                strokeWidth = 2.3f;
            } else {
                strokeWidth = 2.0f;
            }
        } else if (width != 0) {
            strokeWidth = 1.7f;
            if (AppSettings.getInstance().getLookFace() == LookFace.WHITE) {
                strokeWidth = 1.7f;
            } else {
                strokeWidth = 1.55f;
            }
        }

    }

    /**
     * Must run before any drawing, since all plot and label sizes come from here. The label column
     * is as wide as "00000" at font10. Example: a 200 px high view with 10 px text height gives
     * labelHeight 16, plotHeight 184 and gridRowStep (183)/4 = 45.
     */
    public final void updateLayout() {
        paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.font10));

        paint.getTextBounds("00000", 0, 5, textBounds);
        this.labelWidth = textBounds.width();

        this.labelHeight = textBounds.height() + this.labelGap;
        this.plotHeight = this.viewHeight - this.labelHeight;
        this.plotWidth = this.viewWidth - this.labelWidth;
        this.gridRowStep = (this.plotHeight - 1) / 4;
    }

    public void drawGrid(Canvas canvas) {
        int i, yPos, xPos;
        this.paint.setColor(this.gridLineColor);
        this.paint.setStrokeWidth(1);
        paint.setStyle(Style.STROKE);
        //绘制边框
        if (!this.disBorders) {
            // The border spans the full view width, including the right label column, but stops at
            // the bottom of the plot.
            canvas.drawRect(1.0F,
                    1.0F,
                    this.viewWidth - 1,
                    this.plotHeight - 1,
                    paint);
        }
        //绘制中间横线
        canvas.drawLine(1.0F,
                this.gridRowStep * 2,
                this.plotWidth - 2,
                this.gridRowStep * 2,
                paint);

        i = 1;
        while (true) {
            // Each dash ends one pixel lower than it starts. The loop stops once a full dash would
            // no longer fit before plotWidth.
            if (i < this.plotWidth - dashLength) {
                yPos = this.gridRowStep;
                canvas.drawLine(i,
                        yPos,
                        i + dashLength,
                        yPos + 1,
                        paint);
                i += dashLength + dashGap;
            } else {
                break;
            }
        }
        //绘制下方虚线
        i = 1;
        while (true) {
            if (i < this.plotWidth - dashLength) {
                yPos = this.gridRowStep;
                canvas.drawLine(i,
                        yPos * 3,
                        i + dashLength,
                        yPos * 3 + 1,
                        paint);
                i += dashLength + dashGap;
            } else {
                break;
            }
        }
        //绘制竖线
        for (i = 1; i <= 4; i++) {
            // The integer division happens before multiplying. Example: plotWidth 302 gives 300/4
            // = 75, so lines at x = 76, 151, 226 and 301, the last marking the plot's right edge.
            xPos = (this.plotWidth - 2) / 4 * i + 1;
            int k = this.plotHeight + 0;
            //绘制虚线
            for (int j = 1; j < k - dashLength; j += (dashLength + dashGap)) {
                float x = xPos;
                canvas.drawLine(x,
                        j,
                        x,
                        j+dashLength,
                        paint);
            }
        }
    }

    public final void drawYAxisLabels(Canvas canvas) {
        // A zero closePrice would divide by zero in the percent labels, so nothing is drawn until
        // data and close price are set.
        if (this.averageData == null || this.priceData == null || this.closePrice == 0) {
            return;
        }

        int i;
        int yLoc;
        String text;
        int xLoc;
        Typeface tface = paint.getTypeface();

        for (i = 0; i < 5; i++) {
            // Five evenly spaced prices from max down to min. Example: max 1100 and min 900 give
            // 1100, 1050, 1000, 950 and 900. Negative values are skipped.
            yLoc = maxPrice - (maxPrice - minPrice) * i / 4;
            if (yLoc >= 0) {
                text = PriceFormatter.formatPrice(yLoc, decLen);
                // The upper two labels use one fixed colour, the middle label uses the theme text
                // colour and the lower two another fixed colour.
                paint.setColor(i < 2 ? 0xFFEF3939 : (i == 2 ? rightTextColor : 0xFF4CA927));
                paint.setTextAlign(Align.LEFT);
                paint.setStyle(Style.FILL);
                int size = context.getResources().getDimensionPixelSize(R.dimen.font10);
                paint.setTextSize(size);
                paint.getTextBounds(text, 0, text.length(), textBounds);
                xLoc = textBounds.width();
                // Shrinks the font one pixel at a time until the label fits in the right column
                // with a 2 px margin.
                while (xLoc > this.labelWidth - 2) {
                    size--;
                    paint.setTextSize(size);
                    paint.getTextBounds(text, 0, text.length(), textBounds);
                    xLoc = textBounds.width();
                }
                fm = paint.getFontMetrics();
                // Label tops are spread from y = 2 down to plotHeight - textSize - 3, so the
                // lowest label still ends inside the plot.
                int baseYLoc = (int) ((this.plotHeight - paint.getTextSize() - 5.0f) * i / 4.0F + 2);
                // Centres the text in the label column, which starts 4 px left of plotWidth.
                xLoc = (plotWidth - 4) + (this.labelWidth / 2 - xLoc / 2);
                PaintHelper.getInstance().applyTypeface(paint);
                canvas.drawText(text, xLoc, baseYLoc - fm.ascent, paint);
            }
        }

        paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.font8));
        for (i = 0; i < 3; i++) {
            // Three levels (max, middle, min) shown as a percent distance from closePrice.
            // Example: close 1000, max 1100 and min 900 give "10.0%" at the top and "-10.0%" at
            // the bottom.
            yLoc = maxPrice - (maxPrice - minPrice) * i / 2;
            if (yLoc >= 0) {
                // Despite its name, xLoc here holds the label's top y, spread the same way as the
                // price labels but over halves.
                xLoc = (int) ((this.plotHeight - this.paint.getTextSize() - 5.0f) * i / 2.0F + 2);
                float value = Math.abs(yLoc - this.closePrice) * 100.0F / this.closePrice;
                text = String.format("%.1f", value) + "%";
                if (i == 2) {
                    // The difference is taken as an absolute value, so the bottom label gets its
                    // minus sign here whatever its actual side of closePrice.
                    text = "-" + text;
                }
                paint.setColor(i < 1 ? 0xFFEF3939 : (i == 1 ? rightTextColor : 0xFF4CA927));
                paint.setStyle(Style.FILL);

                fm = paint.getFontMetrics();
                PaintHelper.getInstance().applyTypeface(paint);
                // The middle percentage is computed but not drawn, which leaves the left edge free
                // next to the middle line.
                if (i != 1) {
                    canvas.drawText(text, 2, xLoc - fm.ascent, paint);
                }

            }
        }
        // The saved typeface is restored; the text size stays at font8 until the next draw method
        // sets it.
        paint.setTypeface(tface);
    }

    public void drawPriceChart(Canvas canvas) {
        if (averageData == null || priceData == null || maxPrice == 0) {
            return;
        }

        resetPaths();//重置path路径
        // priceData must have at least one entry, because index 0 is read even when dataLength is
        // 0.
        float nowPriceY = getPriceY(priceData[0] - this.minPrice, maxPrice - this.minPrice);
        if (this.shadowGradient == null) {
            this.shadowGradient = new LinearGradient(
                    1,
                    this.plotHeight - 1,
                    1,
                    1,
                    this.shadowStartColor,
                    this.shadowEndColor,
                    Shader.TileMode.MIRROR);
        }
        this.shadowPaint.setShader(this.shadowGradient);
        // The fill outline starts at the bottom-left corner and rises to the first price, so
        // closing it later encloses the area under the line.
        this.fillPath.moveTo(1, this.plotHeight - 1);
        this.fillPath.lineTo(1, nowPriceY);
        int i = 0;
        while (i < dataLength) {
            // Example: plotWidth 303 and 241 points give a step of 300/241, about 1.245 px, so
            // point 120 sits near x = 150.4.
            float xLoc = (plotWidth - 2 - 1) * 1.0f * i / totalPoints + 1;
            float newPriceY = getPriceY(priceData[i] - minPrice, maxPrice - minPrice);
            float newAveraY = getPriceY(averageData[i] - minPrice, maxPrice - minPrice);

            if (i == 0) { //点添加至图形
                pricePath.moveTo(xLoc, newPriceY);
                averagePath.moveTo(xLoc, newAveraY);
            } else {//多个点添加至图形
                // After the first point, lines are drawn one pixel lower than the starting point.
                pricePath.lineTo(xLoc, 0 + newPriceY + 1);
                averagePath.lineTo(xLoc, 0 + newAveraY + 1);
                fillPath.lineTo(xLoc, newPriceY + 1);
            }

            // Volume bars are optional and are drawn only for indices the volume array actually
            // has.
            if ((signedVolumes != null) && (signedVolumes.length > 0) && (i < signedVolumes.length)) {
                int volumeY = getVolumeY(signedVolumes[i]);
                this.paint.setColor(signedVolumes[i] >= 0 ? -65279 : -11753177);
                // Each bar runs from its value's y to the middle line computed as in getVolumeY.
                canvas.drawLine(xLoc, volumeY, xLoc, (plotHeight - 1) / 2 + 1, paint);
            }
            i++;
        }
        // Drops the outline to the bottom at the x one slot past the last point, then closes it
        // back to the start.
        this.fillPath.lineTo((plotWidth - 2 - 1) * 1.0f * dataLength / totalPoints + 1, plotHeight - 1);
        this.fillPath.close();
        // The gradient fill appears only on the white face.
        if ((this.needDrawShadow) && (this.lookFace == LookFace.WHITE)) {
            canvas.drawPath(this.fillPath, this.shadowPaint);
        }
        // The grid is drawn again after the fill, so the fill does not cover the grid lines.
        drawGrid(canvas);
        // linePaint is a static paint, so every property these lines depend on is set here before
        // drawing.
        NumberUtil2.linePaint.setAntiAlias(true);
        NumberUtil2.linePaint.setStyle(Paint.Style.STROKE);
        NumberUtil2.linePaint.setColor(this.priceLineColor);
        NumberUtil2.linePaint.setStrokeWidth(strokeWidth);
        canvas.drawPath(this.pricePath, NumberUtil2.linePaint);
        NumberUtil2.linePaint.setColor(this.averageLineColor);
        canvas.drawPath(this.averagePath, NumberUtil2.linePaint);
    }

    public int getLength() {
        return this.dataLength;
    }

    public void getMaxValue() {
        // Scans every trade value and keeps the largest above the current maxTradeValue.
        if ((this.tradeData == null) || (this.tradeData.length < 0)) {
            return;
        }
        for (int i = 0; i < this.tradeData.length; i++) {
            if (this.tradeData[i] > this.maxTradeValue) {
                this.maxTradeValue = this.tradeData[i];
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGrid(canvas);
        drawPriceChart(canvas);
        drawYAxisLabels(canvas);
        // onDraw also calls drawGrid, and drawPriceChart repeats it over the fill. The labels come
        // last so they sit on top of the lines.
        if (showTime) drawOpenCloseLabels(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int dw, int dh) {
        super.onSizeChanged(w, h, dw, dh);
        this.viewWidth = w;
        this.viewHeight = h;
        // Layout values are recomputed from the new size, so labels and plot follow any resize.
        updateLayout();
    }

    public void set2942TotalPoint(int quantity) {
        this.totalPoints = quantity;
    }

    public void setClosePrice(int closePrice) {
        this.closePrice = closePrice;
    }

    public void setData(int[] dataList) {
        priceData = dataList;
    }

    public void setDataAverage(int[] averageList) {
        averageData = averageList;
    }

    public void setDataCj(int[] CjList) {
    }

    public void setDataTimes(int[] timeLost) {
    }

    public void setdecLen(int decLen) {
        this.decLen = decLen;
    }

    public void setDetailstag(int tag) {
    }

    public boolean showTime = true;

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public void setDisBorders(boolean disBorders) {
        this.disBorders = disBorders;
    }

    public void setFirstOpen(int firstOpen) {
        this.firstOpen = firstOpen;
    }

    public void setHsZdNum(int[] hsZdNum) {
        signedVolumes = hsZdNum;
    }

    public void setLatestClose(int latestClose) {
        this.latestClose = latestClose;
    }

    public void setLength(int length) {
        dataLength = length;
    }

    public void setLookFace(LookFace face) {
        // Only this setter redraws by itself; the data setters leave invalidation to the caller.
        lookFace = face;
        updateColors();
        postInvalidate();
    }

    public final void updateColors() {
        // Any face other than BLACK takes the white colour set.
        if (lookFace == LookFace.BLACK) {
            gridLineColor = getResources().getColor(R.color.theme_black_self_stock_group_divider);
            rightTextColor = getResources().getColor(R.color.theme_black_index_right_text);
            bottomTextColor = getResources().getColor(R.color.theme_black_index_right_text);
            averageLineColor = getResources().getColor(R.color.minute_default_jj_color);
            priceLineColor = getResources().getColor(R.color.minute_default_xj_color);
        } else {
            gridLineColor = getResources().getColor(R.color.minute_bg_line_color_white);
            rightTextColor = getResources().getColor(R.color.captial_trend_buttom_text);
            bottomTextColor = getResources().getColor(R.color.captial_trend_buttom_text);
            averageLineColor = getResources().getColor(R.color.minute_white_jj_color);
            priceLineColor = getResources().getColor(R.color.minute_white_xj_color);
        }
    }

    public void setNeedDrawShadow(boolean need) {
        this.needDrawShadow = need;
    }

    public void setRange(int maxPrice, int minPrice) {
        this.maxPrice = maxPrice;
        this.minPrice = minPrice;
    }

    public void setStockType(int type) {
    }

    public void setTradeData(long[] tradeList) {
        this.tradeData = tradeList;
    }

    /**
     * Clearing the arrays and the range makes drawPriceChart and drawYAxisLabels return early.
     * closePrice, decLen and totalPoints keep their values.
     */
    public void reset() {
        this.maxPrice = 0;
        this.minPrice = 0;
        this.maxTradeValue = 0;
        this.dataLength = 0;
        this.tradeData = null;
        this.averageData = null;
        this.priceData = null;
        this.firstOpen = 0;
        this.latestClose = 0;
        this.signedVolumes = null;
    }

    /**
     * Reuses the three path objects and empties them, so each draw builds its outlines from
     * scratch without allocating new ones.
     */
    public void resetPaths() {
        if (this.pricePath == null) {
            //价格的路径
            this.pricePath = new Path();
        } else {
            this.pricePath.reset();
        }

        if (this.averagePath == null) {
            //均线的路径
            this.averagePath = new Path();
        } else {
            this.averagePath.reset();
        }

        if (this.fillPath == null) {
            //在阴影的的路径
            this.fillPath = new Path();
        } else {
            this.fillPath.reset();
        }
    }

    public final void drawOpenCloseLabels(Canvas canvas) {
        Typeface tface = this.paint.getTypeface();
        this.paint.setColor(bottomTextColor);
        paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.font10));
        this.paint.setStyle(Style.FILL);

        this.fm = this.paint.getFontMetrics();

        String openStr = "";
        // A zero time draws an empty string, so after reset the time strip stays blank.
        if (firstOpen != 0) {
            openStr = PriceFormatter.formatTime((long) firstOpen);
        }

        PaintHelper.getInstance().applyTypeface(paint);
        // The open time is left-aligned at x = 1 and the close time is right-aligned to plotWidth.
        // Both tops sit at plotHeight, just below the plot.
        canvas.drawText(openStr, 1, this.plotHeight - this.fm.ascent, this.paint);

        String closeStr = "";
        if (latestClose != 0) {
            closeStr = PriceFormatter.formatTime((long) latestClose);
        }

        paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.font10));
        paint.getTextBounds(closeStr, 0, closeStr.length(), textBounds);
        canvas.drawText(closeStr, this.plotWidth - textBounds.width(), this.plotHeight - this.fm.ascent, paint);
        paint.setTypeface(tface);
    }

    public final int getVolumeY(int volume) {//拿到有符号高度的y值
        // The middle line is ((plotHeight - 1) >> 1) + 1, and a value of 120 moves about a quarter
        // of the height. Example: plotHeight 184 gives middle 92 and scale 44, so 60 maps to y 70
        // and -60 to y 114.
        return ((this.plotHeight - 1 >> 1) + 1 - volume * ((this.plotHeight >> 2) - 2) / 120);
    }

    public final float getPriceY(int price, int range) {//拿到所有的高度的y值
        // Price offsets below minPrice are clamped to the bottom edge.
        if (price < 0) price = 0;

        // Example: plotHeight 182, range 200 and offset 50 give 50 * 180 / 200 = 45, so y = 182 -
        // 45 - 2 = 135. Offset 0 gives the bottom (plotHeight - 2) and offset equal to the range
        // gives the top (0).
        float y = price * (plotHeight - 2) * 1.0f / (range);
        if ((plotHeight - 2 - y) > 0) {
            y = plotHeight - y - 2;
        } else {
            // Values at or above the top are pinned to 0. A zero range gives an infinite or NaN
            // result here, which also ends at 0.
            y = 0;
        }
        return y;
    }
}
