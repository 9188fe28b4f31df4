/*
 * Draws the price panel: a border with a dashed grid, the price and average lines, a gradient area
 * under the price line, and price and percentage labels at the top, middle and bottom. All values
 * come from the inherited historyGroup; the price range is its getPriceMin to getPriceMax. onDraw
 * builds the text paint before the inherited onDraw runs, then draws the curve and then the
 * labels, so the labels lie over the curve. The lines and fill use the static
 * NumberUtil2.sharedPaint, whose shader is cleared after use.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.android.dazhihui.R;

import app.PaintHelper;
import app.util.NumberUtil2;
import app.util.PriceFormat;
import app.click.FontScale;

/**
 * 历史分时股价视图
 */
public class HistoryPriceView extends HistoryBaseView {

    /**
     * Reused on every frame; resetPaths clears them before drawCurve rebuilds them.
     */
    public Path pricePath, avgPath;
    public Paint paint;
    public Path fillPath;
    /**
     * Cached together with the height and colours it was built for, so a new LinearGradient is
     * made only when one of them changes.
     */
    public Shader gradientShader;
    private int shaderHeight, shaderFromColor, shaderToColor;
    public int selectedIndex = -1;

    public HistoryPriceView(Context context) {
        super(context);
    }

    public HistoryPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoryPriceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Draws the border with drawGrid, then three dashed horizontal lines that split the height
     * into four bands and dashed vertical lines at each quarter of the width, e.g. a 200px high
     * area gives lines at 50, 100 and 150. Relies on paint already existing, which onDraw ensures.
     */
    @Override
    public void drawContent(Canvas canvas) {
        if(historyGroup==null) return;
        int width = getWidth();
        int height = getHeight();
        int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();
        int paddingBottom = getPaddingBottom();
        int paddingRight = getPaddingRight();

        final int color = historyGroup.getBackgroundLineColor();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        float strokeWidth = paint.getStrokeWidth();
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.stock_chart_line_width));
        //绘制边框线
        drawGrid(canvas, paint);
        int linearHeight = (height-paddingTop-paddingBottom)/4;
        //绘制虚线
        if(dashEffect==null) {
            dashEffect = new DashPathEffect(new float[]{2,4}, 0);
        }
        paint.setPathEffect(dashEffect);
        for(int i=1;i<4;i++) {
            float y = linearHeight*i+paddingTop;
            // Horizontal dashes start 6px inside the left padding.
            canvas.drawLine(paddingLeft+6, y, width-paddingRight, y, paint);
        }
        linearHeight = (width-paddingRight-paddingLeft)/4;
        // The fourth vertical line lands on the inner right edge.
        for(int i=1;i<5;i++) {
            float x = linearHeight*i+paddingLeft;
            canvas.drawLine(x, paddingTop, x, height-paddingBottom, paint);
        }
        //恢复线的状态
        paint.setStrokeWidth(strokeWidth);
        paint.setPathEffect(null);
    }

    public void resetPaths() {
        if(pricePath==null) {
            pricePath = new Path();
        } else {
            pricePath.reset();
        }
        if(avgPath==null) {
            avgPath = new Path();
        } else {
            avgPath.reset();
        }
        if(fillPath==null) {
            fillPath = new Path();
        } else {
            fillPath.reset();
        }
    }

    /**
     * Labels three prices: the maximum, the midpoint and the minimum, e.g. max 1100 and min 900
     * give 1100, 1000 and 900. The top and bottom also show their distance from the close price as
     * a percentage with one decimal.
     */
    public final void drawPriceLabels(Canvas canvas) {

        if (historyGroup == null) {
            return;
        }

        final int[] zxj_items = historyGroup.getDataZxj();
        final int[] ave_items = historyGroup.getDataAvarage();
        final int closePrice = historyGroup.getClosePrice();
        if (ave_items == null || zxj_items == null || closePrice == 0) {
            return;
        }

        Typeface tmpTypeface = paint.getTypeface();
        PaintHelper.getInstance().applyTypeface(paint);
        int minPrice = historyGroup.getPriceMin();
        int maxPrice = historyGroup.getPriceMax();
        int realDecLen = historyGroup.getDecLen();
        int stockType = historyGroup.getStockType();
        int middleColor = historyGroup.getMiddleColor();

        int alertPrice;
        for (int j = 0; j < 3; j++) {
            alertPrice = maxPrice-(maxPrice-minPrice)*j/2;
            // Negative prices get no label.
            if( alertPrice < 0 ) continue;

            final int height = getHeight();
            final int right = getWidth();
            // Rows run from y 2 down to the height less the text size and 5px, so the bottom label
            // stays inside the view.
            final int y = (int) (2 + (height-paint.getTextSize()-5)*j/2);
            String text = PriceFormat.formatPrice(alertPrice, realDecLen);
            String value = String.format("%.1f", 100f * Math.abs(alertPrice - closePrice) / closePrice) + "%";
            // The bottom percentage always gets a minus sign, because Math.abs removed any sign
            // before.
            if (j == 2) value = "-" + value;
            if (stockType == 0) {
            	text = text.substring(0, text.length()- realDecLen-1);
            }
            // Top row is red, middle row uses the group's middle colour, bottom row is green.
            if(j<1) {
                paint.setColor(0xFFEF3939);
            } else if(j==1) {
                paint.setColor(middleColor);
            } else {
                paint.setColor(0xFF4CA927);
            }

            paint.setTextAlign(Paint.Align.LEFT);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(text, 2, y-paint.ascent(), paint);
            if(j!=1) {
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(value, right-2, y-paint.ascent(), paint);
            }
        }
        // The typeface swapped in above is put back so other drawing with paint keeps its old
        // face.
        paint.setTypeface(tmpTypeface);
    }

    public final void drawPriceCurve(Canvas canvas) {

        if (historyGroup == null) {
            return;
        }

        final int[] zxj_items = historyGroup.getDataZxj();
        final int[] ave_items = historyGroup.getDataAvarage();
        final int maxPrice = historyGroup.getPriceMax();
        if (ave_items == null || zxj_items == null || maxPrice == 0) {
            return;
        }

        int height = getHeight();
        resetPaths();
        int minPrice = historyGroup.getPriceMin();
        int realLen = historyGroup.getTradeVolDataLength();
        float y = valueToY(zxj_items[0] - minPrice, maxPrice - minPrice);
        int toColor = historyGroup.getPriceEndColor();
        int fromColor = historyGroup.getPriceBeginColor();
        //绘制分时数据
        float x, avgY;
        // The fill outline starts at the bottom left, rises to the first price, follows each later
        // price, drops to the bottom at indexToX(realLen) and closes.
        fillPath.moveTo(1, height - 1);
        fillPath.lineTo(1, y);
        for (int i = 0; i < realLen; i++) {
            x = indexToX(i);

            //绘制股价线
            y = valueToY(zxj_items[i] - minPrice, maxPrice - minPrice);
            avgY = valueToY(ave_items[i] - minPrice, maxPrice - minPrice);
            if (i == 0) {
                pricePath.moveTo(x, y);
                avgPath.moveTo(x, avgY);
            } else {
                // Always 0, so every point after the first is drawn 2px lower than valueToY gives,
                // while the first moveTo point is not shifted.
                float cpuOffset = 0;
                pricePath.lineTo(x, y + cpuOffset + 2);
                avgPath.lineTo(x, avgY + cpuOffset + 2);
                fillPath.lineTo(x, y + cpuOffset + 2);
            }
        }

        float lineRightX = indexToX(realLen);
        fillPath.lineTo(lineRightX, height - 1);
        fillPath.close();

        NumberUtil2.sharedPaint.setAntiAlias(true);
        NumberUtil2.sharedPaint.setStyle(Paint.Style.STROKE);
        final int priceLineColor = historyGroup.getDataZxjColor();
        NumberUtil2.sharedPaint.setColor(priceLineColor);
        NumberUtil2.sharedPaint.setStrokeWidth(2.0f);
        canvas.drawPath(pricePath, NumberUtil2.sharedPaint);

        final int averageLineColor = historyGroup.getDataAvarageColor();
        NumberUtil2.sharedPaint.setColor(averageLineColor);
        canvas.drawPath(avgPath, NumberUtil2.sharedPaint);

        if (gradientShader == null || shaderHeight != height || shaderFromColor != fromColor || shaderToColor != toColor) {
            // Runs from the bottom edge up to y 1, with toColor at the bottom and fromColor at the
            // top.
            gradientShader = new LinearGradient(1, height - 1, 1, 1, toColor, fromColor, Shader.TileMode.MIRROR);
            shaderHeight = height;
            shaderFromColor = fromColor;
            shaderToColor = toColor;
        }
        NumberUtil2.sharedPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        NumberUtil2.sharedPaint.setShader(gradientShader);
        canvas.drawPath(fillPath, NumberUtil2.sharedPaint);
        NumberUtil2.sharedPaint.setShader(null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Made once; the text size is the font12 dimension scaled by FontScale.
        if (paint == null) {
            int textSize = getResources().getDimensionPixelSize(R.dimen.font12);
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(FontScale.getInstance().scaleBase(textSize));
        }
        //画边框线
        super.onDraw(canvas);
        //draw price line
        drawPriceCurve(canvas);
        //draw Labels for Price
        drawPriceLabels(canvas);
    }
}
