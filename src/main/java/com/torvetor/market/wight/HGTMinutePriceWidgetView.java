/*
 * Draws an intraday price curve over a gradient-filled area, plus a dashed horizontal line through
 * the middle of the value range. Callers supply priceData, averageData and length, and the curve
 * is skipped while either array is null or viewHeight is 0. Values are mapped so that minValue
 * sits at the bottom and viewHeight at the top. The x axis is divided into totalPoints slots, and
 * only every few points are plotted, with the step growing as totalPoints grows. Colors come from
 * the look face, onlyShowWhite and marketType, which updateColors and setMarketType keep in step.
 */
package com.torvetor.market.wight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;

import app.base.core.AppSettings;
import app.util.NumberUtil2;

public class HGTMinutePriceWidgetView extends View {

    public Context context;
    public int width;
    public int height;

    public int[] priceData;
    public int[] averageData;
    public int minValue;
    public int maxValue;
    public boolean needDrawShadow = true;
    /**
     * Value mapped to the top edge. Every y conversion uses the range viewHeight minus minValue,
     * and a 0 here skips the curve.
     */
    public int viewHeight;
    public Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int gridColor;
    public int averageColor;
    public int priceColor;
    public int textSize;
    public Path pricePath;
    public Path averagePath;
    public Path shadowPath;
    public int length;
    public float lineWidth;
    /**
     * Field initializers run before the constructor body, so this value is already set when the
     * constructor calls updateColors.
     */
    public LookFace lookFace = AppSettings.getInstance().getLookFace();
    public boolean onlyShowWhite = false;
    public LinearGradient gradient;
    /**
     * Gradient color pairs picked by setMarketType and copied into gradientStartColor and
     * gradientEndColor.
     */
    public int downStartColor = 4108164;
    public int upEndColor = 1157567532;
    public int upStartColor = 16716844;
    public int downEndColor = 1144958852;
    public int flatStartColor = 1722464721;
    public int flatEndColor = -2136294959;
    public int gradientEndColor = 1285868287;
    public int gradientStartColor = 1285868287;

    public int marketType = 0;
    /**
     * Number of x slots across the width. It sets both the point spacing and the plotting step in
     * drawPriceCurve; the default 241 gives a step of 5.
     */
    public int totalPoints = 241;

    public HGTMinutePriceWidgetView(Context context) {
        this(context, null, 0);
    }

    public HGTMinutePriceWidgetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HGTMinutePriceWidgetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        textSize = context.getResources().getDimensionPixelSize(R.dimen.font10);
        gridPaint.setTextSize(textSize);
        updateColors();
        lineWidth = getResources().getDimension(R.dimen.dipOneHalf);

        // Stroke width depends on screen width and on the global look face, with a non-WHITE face
        // getting the thinner line in each band. For example, a 1080 px wide screen gets 4 in
        // WHITE and 3.2 otherwise, and a reported width of 0 keeps the dipOneHalf dimension.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        if (screenWidth >= 1080) {
            lineWidth = 4f;
            if (AppSettings.getInstance().getLookFace() != LookFace.WHITE)
                lineWidth = 3.2f;
        } else if (screenWidth >= 720) {
            lineWidth = 3f;
            if (AppSettings.getInstance().getLookFace() != LookFace.WHITE)
                lineWidth = 2.5f;
        } else if (screenWidth != 0) {
            lineWidth = 2.3F;
            if (AppSettings.getInstance().getLookFace() != LookFace.WHITE)
                lineWidth = 1.8F;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The curve is drawn first, so the dashed middle line stays visible on top of the fill.
        drawPriceCurve(canvas);
        drawMiddleLine(canvas);
    }

    @SuppressWarnings("deprecation")
    public void drawMiddleLine(Canvas canvas) {
        gridPaint.setColor(this.gridColor);
        gridPaint.setStrokeWidth(1f);
        gridPaint.setStyle(Paint.Style.STROKE);
        DashPathEffect dash = new DashPathEffect(new float[] { 8, 8, 8, 8 }, 1);
        gridPaint.setPathEffect(dash);
        // Half of the range maps to the vertical middle. Integer halving drops a remainder, so a
        // range of 101 is treated as 50.
        float y4 = toYCoordinate((viewHeight - minValue) / 2, viewHeight - minValue);
        canvas.drawLine(1, y4, width - 1, y4, gridPaint);
    }

    @SuppressWarnings("deprecation")
    public void drawPriceCurve(Canvas canvas) {
        if (averageData == null || priceData == null || viewHeight == 0) {
            return;
        }
        resetPaths();

        float y = toYCoordinate(priceData[0] - minValue, viewHeight - minValue);

        // Vertical gradient from the bottom edge (start color) to the top (end color).
        gradient = new LinearGradient(1, height - 1, 1, 1, this.gradientStartColor, this.gradientEndColor, Shader.TileMode.MIRROR);
        shadowPaint.setShader(gradient);
        // The fill outline starts at the bottom-left, rises to the first price, follows the
        // plotted points and is closed back down to the bottom under the last point.
        shadowPath.moveTo(1, height - 1);
        shadowPath.lineTo(1, y);
        int precision = 1;
        // Plotting step by totalPoints: 300 or more plots every 6th point, 200 to 299 every 5th,
        // 150 to 199 every 4th, 100 to 149 every 3rd, and fewer than 100 every point.
        if (totalPoints >= 300) {
            precision = 6;
        } else if (totalPoints >= 200) {
            precision = 5;
        } else if (totalPoints >= 150) {
            precision = 4;
        } else if (totalPoints >= 100) {
            precision = 3;
        } else {
            precision = 1;
        }

        // The bound length + precision - 1 lets one step overshoot so the clamp below can plot the
        // final point. With length 12 and step 5, i runs 0, 5, 10, then 15 is clamped to 11, and
        // the next value, 16, ends the loop.
        for (int i = 0; i < length + precision - 1; i += precision) {
            // An empty series stops before any point is plotted.
            if (i == 0 && length == 0 || i == 1 && length == 1) {
                break;
            }
            if (i >= length) {
                i = length - 1;
            }
            // x runs from 1 toward width - 2 in totalPoints slots. With width 243 and totalPoints
            // 241, i = 120 lands near x = 120.5.
            float x = 1F + (width - 2 - 1) * 1F * i / totalPoints;
            float y1 = toYCoordinate(priceData[i] - minValue, viewHeight - minValue);
            float y3 = toYCoordinate(averageData[i] - minValue, viewHeight - minValue);
            if (i == 0) {
                pricePath.moveTo(x, y1);
                averagePath.moveTo(x, y3);
            } else {
                // Every point after the first is placed 2 px below its mapped y; the first point
                // is not shifted.
                pricePath.lineTo(x, y1 + 0 + 2);
                averagePath.lineTo(x, y3 + 0 + 2);
                shadowPath.lineTo(x, y1 + 0 + 2);
            }
        }

        // Drops to the bottom under the last data index, which matches the last plotted x because
        // of the clamp above.
        shadowPath.lineTo(1F + (width - 2 - 1) * 1F * (length - 1) / totalPoints, height - 1);
        shadowPath.close();

        // A single point or none draws no fill.
        if (needDrawShadow && length > 1) {
            canvas.drawPath(shadowPath, shadowPaint);
        }
        // linePaint is a static paint on NumberUtil2, so each property used here is set again on
        // every draw instead of being assumed from an earlier one.
        NumberUtil2.linePaint.setAntiAlias(true);
        NumberUtil2.linePaint.setStyle(Paint.Style.STROKE);

        NumberUtil2.linePaint.setColor(priceColor);
        NumberUtil2.linePaint.setStrokeWidth(lineWidth);
        canvas.drawPath(pricePath, NumberUtil2.linePaint);

        NumberUtil2.linePaint.setColor(averageColor);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        final int len = (this.height - 1) / 4;
    }

    /**
     * Maps divisor within 0 to base onto a y where 0 lands at height - 2 and base at 0. Negatives
     * are clamped to 0, and values at or above base pin to the top. With height 102 and base 100,
     * 50 gives 50, 100 gives 0 and -5 gives 100.
     */
    public final float toYCoordinate(int divisor, int base) {
        divisor = divisor < 0 ? 0 : divisor;
        float y = divisor * (this.height - 2) * 1F / base;
        y = (this.height - 2) - y > 0F ? this.height - y - 2F : 0F;
        return y;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getLength() {
        return length;
    }

    public void setData(int[] data) {
        this.priceData = data;
    }

    public void setDataAverage(int[] data) {
        this.averageData = data;
    }

    public int[] tradeData;

    public void setTradeData(int[] tradeData) {
        this.tradeData = tradeData;
    }

    /**
     * Only raises maxValue from its current value, which starts at 0. It never lowers it, so an
     * all-negative series leaves it unchanged.
     */
    public void getMaxValue() {
        if (tradeData != null && tradeData.length >= 0) {
            for (int i = 0; i < tradeData.length; i++) {
                if (tradeData[i] > maxValue) {
                    maxValue = tradeData[i];
                }
            }
        }
    }

    public void setNeedDrawShadow(boolean needDrawShadow) {
        this.needDrawShadow = needDrawShadow;
    }

    public final void updateColors() {
        // The dark palette applies only when onlyShowWhite is off and the look face is BLACK;
        // every other case gets the white palette. setMarketType at the end always overwrites
        // priceColor, so the priceColor chosen here never survives.
        if (!onlyShowWhite && lookFace == LookFace.BLACK) {
            gridColor = getResources().getColor(R.color.minute_bg_line_color);
            getResources().getColor(R.color.white);
            averageColor = getResources().getColor(R.color.minute_default_jj_color);
            priceColor = getResources().getColor(R.color.minute_default_xj_color);
        } else {
            gridColor = getResources().getColor(R.color.minute_bg_line_color_white);
            getResources().getColor(R.color.black);
            averageColor = getResources().getColor(R.color.minute_white_jj_color);
            priceColor = getResources().getColor(R.color.minute_white_xj_color);
        }
        setMarketType(marketType);
    }

    public void setMarketType(int marketType) {
        this.marketType = marketType;
        // 1 selects the up palette, 2 the down palette and any other value the flat one. The new
        // gradient takes effect at the next onDraw.
        if (marketType == 1) {
            priceColor = getResources().getColor(R.color.ushk_index_price_up);
            gradientStartColor = upStartColor;
            gradientEndColor = upEndColor;
        } else if (marketType == 2) {
            priceColor = getResources().getColor(R.color.fund_price_down);
            gradientStartColor = downStartColor;
            gradientEndColor = downEndColor;
        } else {
            priceColor = getResources().getColor(R.color.theme_black_index_right_text);
            gradientStartColor = flatStartColor;
            gradientEndColor = flatEndColor;
        }
    }

    /**
     * postInvalidate can be called off the UI thread and schedules a redraw with the new palette.
     */
    public void setOnlyShowWhite(boolean onlyShowWhite) {
        this.onlyShowWhite = onlyShowWhite;
        updateColors();
        postInvalidate();
    }

    /**
     * Paths are created once and reset on later draws, so each frame rebuilds them from empty
     * without allocating new ones.
     */
    public void resetPaths() {
        if (this.pricePath == null) {
            this.pricePath = new Path();
        } else {
            pricePath.reset();
        }

        if (this.averagePath == null) {
            this.averagePath = new Path();
        } else {
            averagePath.reset();
        }

        if (this.shadowPath == null) {
            this.shadowPath = new Path();
        } else {
            shadowPath.reset();
        }
    }

    /**
     * Changes both the x spacing and the plotting step; it does not trigger a redraw.
     */
    public void set2942TotalPoint(int totalPoint) {
        this.totalPoints = totalPoint;
    }

    public void setdecLen(int priceDecLen) {

    }

    public void setStockType(int stockType) {

    }

    public void setDisBorders(boolean disBorder) {

    }

    public void setDetailstag(int tag) {

    }

    public void setDataTimes(int[] dataTimes) {

    }

    public void setClosePrice(int closePrice) {

    }

    public void setDataCj(int[] dataCj) {

    }
}
