/*
 * Draws a two-part panel of fund flows: the left 40% lists three labelled totals as right-aligned
 * text, and the right part shows four net values as bars above or below a horizontal baseline,
 * with category labels along the bottom. Values arrive through setData, clearData or setHolder,
 * and each of these asks for a redraw when it changes values. setHolder computes the totals by
 * multiplying each Stock2927Vo share by the quote's total amount and picks the display unit.
 * formatValue serves both sections, and onMeasure sets the text sizes from the font-scale level
 * before drawing uses them.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.Stock2927Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;

import app.ThemeManager;
import app.util.PriceFormat;
import app.click.FontScale;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;

public class MinBigTradeFlowView extends View {
    public float barWidth;
    public int bottomTextColor;
    public float bottomTextSize;
    /**
     * Three totals drawn in rows next to flowLabels; setHolder fills index 2 as index 0 minus
     * index 1.
     */
    public float[] flowValues;
    public final String[] flowLabels = {"主力流入", "主力流出", "主力净流入"};
    public int netValueColor;
    /**
     * Four net values, one per categoryLabels entry, each drawn as a bar and a number.
     */
    public float[] netValues;
    public Paint paint;
    public float smallTextSize;
    public final float smallUnitScale = 1.0f;
    public float horizontalPadding;
    public float largeTextSize;
    public float labelTextSize;
    public int dividerColor;
    public int labelColor;
    public float valueTextSize;
    public final String[] categoryLabels = {"净特大", "净大单", "净中单", "净小单"};
    /**
     * When true, formatValue divides by wanUnitScale and keeps two decimals instead of one.
     */
    public boolean useWanUnit;
    public final float wanUnitScale = 10000.0f;
    public float rowSpacing;
    public float rowGap;

    public MinBigTradeFlowView(Context context) {
        this(context, null);
    }

    public MinBigTradeFlowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MinBigTradeFlowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSizes();
    }

    /**
     * Label and value sizes start from the small and large sizes, and onMeasure may later replace
     * them. The zero-filled arrays let onDraw run before any data is set.
     */
    public final void initSizes() {
        applyFaceColors(ThemeManager.getInstance().getLookFace());
        this.paint = new Paint();
        this.barWidth = getResources().getDimension(R.dimen.dip7);
        this.horizontalPadding = getResources().getDimension(R.dimen.dip10);
        this.smallTextSize = getResources().getDimension(R.dimen.sp_12);
        this.largeTextSize = getResources().getDimension(R.dimen.sp_16);
        this.labelTextSize = this.smallTextSize;
        this.bottomTextSize = this.smallTextSize;
        this.valueTextSize = this.largeTextSize;
        this.rowSpacing = getResources().getDimension(R.dimen.dip18);
        this.rowGap = this.barWidth;
        this.flowValues = new float[3];
        this.netValues = new float[4];
    }

    /**
     * Any face other than BLACK gets the gray resource colors.
     */
    public void applyFaceColors(LookFace face) {
        boolean isBlack = face == LookFace.BLACK;
        this.labelColor = getResources().getColor(isBlack ? R.color.theme_black_stockchart_bottom_text_color : R.color.gray99);
        this.dividerColor = getResources().getColor(isBlack ? R.color.theme_black_search_bottom_divider : R.color.color_gray_e5e5e5);
        this.bottomTextColor = getResources().getColor(isBlack ? R.color.theme_black_stockchart_bottom_text_color : R.color.gray55);
        this.netValueColor = getResources().getColor(isBlack ? R.color.theme_black_stockchart_bottom_text_color : R.color.gray88);
    }

    /**
     * The arrays are stored as given, and onDraw loops over their own lengths, so their sizes
     * decide how many value rows and bars are drawn.
     */
    public void setData(float[] inflow, float[] netFlow, boolean isWanUnit) {
        this.flowValues = inflow;
        this.netValues = netFlow;
        this.useWanUnit = isWanUnit;
        invalidate();
    }

    public void clearData() {
        this.flowValues = new float[3];
        this.netValues = new float[4];
        this.useWanUnit = false;
        invalidate();
    }

    /**
     * The unit flag is reset before the null checks, so an early return keeps the old values but
     * switches them back to the one-decimal format without a redraw. Without a Stock2927Vo, the
     * holder is also not told the unit.
     */
    public void setHolder(MinListTabView holder) {
        this.useWanUnit = false;
        if (holder == null || holder.getHolder() == null || holder.getHolder().getHolder() == null || holder.getHolder().getHolder().getHolder() == null || holder.getHolder().getHolder().getHolder().getStockVo() == null) {
            return;
        }
        StockVo quote = holder.getHolder().getHolder().getHolder().getStockVo();
        Stock2927Vo zllx = holder.getHolder().getHolder().getHolder().getStockVo().getStock2927Vo();
        if (zllx != null) {
            // Each side is a sum of shares times the total amount; for example, buyLarge 0.1 plus
            // buyBig 0.2 with a total of 1,000,000 gives 300,000.
            this.flowValues[0] = (zllx.buyLarge + zllx.buyBig) * quote.getmTotalAmount();
            this.flowValues[1] = (zllx.sellLarge + zllx.sellBig) * quote.getmTotalAmount();
            this.flowValues[2] = this.flowValues[0] - this.flowValues[1];
            // The larger unit is used when inflow or outflow reaches 100,000 or the net magnitude
            // reaches 10,000; an inflow of 300,000 gives 30, which is at least 10, so the flag
            // becomes true.
            if (this.flowValues[0] / 10000.0f >= 10.0f
                    || this.flowValues[1] / 10000.0f >= 10.0f
                    || Math.abs(this.flowValues[2] / 10000.0f * 1.0f) >= 1.0f) {
                this.useWanUnit = true;
            }
            this.netValues[0] = (zllx.buyLarge - zllx.sellLarge) * quote.getmTotalAmount();
            this.netValues[1] = (zllx.buyBig - zllx.sellBig) * quote.getmTotalAmount();
            this.netValues[2] = (zllx.buyMiddle - zllx.sellMiddle) * quote.getmTotalAmount();
            this.netValues[3] = (zllx.buySmall - zllx.sellSmall) * quote.getmTotalAmount();
            invalidate();
            // Passes the chosen unit on so the holder can show it.
            holder.setZllxUnit(this.useWanUnit);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.paint.setAntiAlias(true);
        this.paint.setColor(this.labelColor);
        this.paint.setTextSize(this.labelTextSize);
        this.paint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < this.flowLabels.length; i++) {
            // Row i has its baseline at (labelTextSize + rowSpacing) * (i + 1), and the value loop
            // below reuses the same y so each value lines up with its label.
            canvas.drawText(this.flowLabels[i], this.horizontalPadding, ((this.labelTextSize + this.rowSpacing) * (i + 1)), this.paint);
        }
        float rightStart = getWidth() * 0.4f;
        float leftValueX = rightStart - this.horizontalPadding;
        this.paint.setTextSize(this.valueTextSize);
        this.paint.setTextAlign(Paint.Align.RIGHT);
        for (int i2 = 0; i2 < this.flowValues.length; i2++) {
            if (i2 == 0) {
                // Inflow and outflow use fixed up and down colors unless they are zero, while the
                // net total takes its color from its sign.
                this.paint.setColor(this.flowValues[0] != 0.0f ? getResources().getColor(R.color.torvetor_market_hsj_up) : PriceFormat.getColorByState(0));
            } else if (i2 == 1) {
                this.paint.setColor(this.flowValues[1] != 0.0f ? getResources().getColor(R.color.torvetor_market_hsj_down) : PriceFormat.getColorByState(0));
            } else {
                this.paint.setColor(PriceFormat.getValueColor(this.flowValues[i2]));
            }
            canvas.drawText(formatValue(this.flowValues[i2]), leftValueX, ((this.labelTextSize + this.rowSpacing) * (i2 + 1)), this.paint);
        }
        // reset clears anti-aliasing, alignment and text size, which is why the bar section sets
        // them again.
        this.paint.reset();
        this.paint.setStrokeWidth(getResources().getDimension(R.dimen.dipHalf));
        this.paint.setColor(this.dividerColor);
        canvas.drawLine(rightStart, 0.0f, rightStart, getHeight(), this.paint);
        // With a height of 200, a padding of 10 and a bottom text size of 12, the values are 180
        // and 168, so netMidY is (200 - 84) / 2 = 58.
        float availableHeight = getHeight() - (this.horizontalPadding * 2.0f);
        float netHeaderHeight = availableHeight - this.bottomTextSize;
        // Baseline of the net-flow bar chart
        float netMidY = (getHeight() - netHeaderHeight / 2.0f) / 2.0f;
        canvas.drawLine(this.horizontalPadding + rightStart, netMidY, getWidth() - this.horizontalPadding, netMidY, this.paint);
        // The right part is split into four equal segments, and startX is the center of the first
        // one.
        float segmentWidth = ((getWidth() - rightStart) - (this.horizontalPadding * 2.0f)) / 4.0f;
        float startX = rightStart + this.horizontalPadding + (segmentWidth / 2.0f);
        this.paint.setColor(this.bottomTextColor);
        this.paint.setTextSize(this.bottomTextSize);
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.paint.setAntiAlias(true);
        for (int i3 = 0; i3 < this.categoryLabels.length; i3++) {
            float centerX = startX + (i3 * segmentWidth);
            canvas.drawText(this.categoryLabels[i3], centerX, getHeight() - this.horizontalPadding, this.paint);
        }
        for (int i4 = 0; i4 < this.netValues.length; i4++) {
            this.paint.setColor(this.netValueColor);
            this.paint.setTextSize(this.bottomTextSize);
            // The number goes on the side away from its bar: below the baseline by one text size
            // for a positive value, which draws its bar upward, and above it by the top-to-ascent
            // gap for a negative value.
            float textY = this.netValues[i4] >= 0.0f ? netMidY + this.paint.getTextSize() : netMidY - Math.abs(this.paint.getFontMetrics().top - this.paint.getFontMetrics().ascent);
            canvas.drawText(formatValue(this.netValues[i4]), (i4 * segmentWidth) + startX, textY, this.paint);
        }
        // A clone is sorted so that netValues keeps its order; after taking absolute values, the
        // last element is the largest magnitude.
        float[] sorted = (float[]) this.netValues.clone();
        for (int i5 = 0; i5 < sorted.length; i5++) {
            sorted[i5] = Math.abs(sorted[i5]);
        }
        Arrays.sort(sorted);
        float max = sorted[sorted.length - 1];
        // ratio makes the largest magnitude fill barHeight; with max 50,000 and barHeight 88, a
        // value of -25,000 gives barTop = netMidY + 44, a bar 44 pixels below the baseline.
        float barHeight = (getHeight() / 2.0f) - getResources().getDimensionPixelSize(R.dimen.sp_12);
        float yMax = max;
        float ratio = barHeight / yMax;
        for (int i6 = 0; i6 < this.netValues.length; i6++) {
            this.paint.setColor(PriceFormat.getValueColor(this.netValues[i6]));
            float barTop = netMidY - (this.netValues[i6] * ratio);
            float centerX2 = startX + (i6 * segmentWidth);
            // Each bar is 2 * barWidth wide, centered on its segment.
            canvas.drawRect(centerX2 - this.barWidth, netMidY, centerX2 + this.barWidth, barTop, this.paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Only when the height is not exact are the text sizes rescaled (level 2 uses scaleByLevel
        // with 0.5) and the height set to three rows; with 12, 18 and 7 pixels this gives 111. An
        // exact height keeps the earlier text sizes.
        if (heightMode != MeasureSpec.EXACTLY) {
            if (FontScale.getInstance().getLevel() == 2) {
                this.labelTextSize = FontScale.getInstance().scaleByLevel(this.smallTextSize, 0.5f);
                this.valueTextSize = FontScale.getInstance().scaleByLevel(this.largeTextSize, 0.5f);
            } else {
                this.labelTextSize = FontScale.getInstance().scaleBase(this.smallTextSize);
                this.valueTextSize = FontScale.getInstance().scaleBase(this.largeTextSize);
            }
            height = (int) ((this.labelTextSize + this.rowSpacing + this.rowGap) * 3.0f);
        }
        setMeasuredDimension(width, height);
    }

    /**
     * For example, 123456 gives "12.35" in the larger unit and "123456.0" otherwise; BigDecimal
     * takes the float's exact binary value before rounding half up.
     */
    public final String formatValue(float value) {
        if (this.useWanUnit) {
            return new BigDecimal(value / this.wanUnitScale).setScale(2, RoundingMode.HALF_UP).toString();
        }
        return new BigDecimal((value / 1.0f)).setScale(1, RoundingMode.HALF_UP).toString();
    }
}
