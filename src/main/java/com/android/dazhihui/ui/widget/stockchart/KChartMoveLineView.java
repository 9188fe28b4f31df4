/*
 * Draws the crosshair overlay of a K-line chart, taking all data and geometry from the
 * KChartContainer given to setHolder, which must be set before the first draw because onDraw reads
 * it without a null check. Each onDraw draws a vertical line through the selected candle, running
 * across the K-line, params and (in portrait daily mode) DDE panels. It then draws a horizontal
 * line at the candle's column-4 price or at the finger position, plus price and date labels. Last
 * comes an optional BS-signal box, built by initDimens, layoutBox, buildInfoTexts and drawInfoText
 * in that order, since each fills fields the next one reads. A tap on the bottom date label opens
 * the minute chart through performClick.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;

import app.PaintHelper;
import app.ThemeManager;
import app.util.PriceFormatter;
import app.util.CanvasUtils;
import app.util.KChartUtil;
import app.util.NumberUtil2;
import app.click.FontScale;

import java.lang.reflect.Array;

public class KChartMoveLineView extends View {
    /**
     * Bounds of the date label drawn in the current frame. onDraw empties it first, so
     * onTouchEvent only reacts when the label was actually drawn.
     */
    public RectF dateLabelRect;
    /**
     * One wrapped layout per info row, rebuilt by getTotalLines whenever textSize changes.
     */
    public StaticLayout[] layouts;
    public KChartContainer holder;
    public Paint paint;
    public TextPaint textPaint;
    /**
     * Three rows of prefix, highlighted value and suffix text, allocated lazily by initDimens and
     * refilled by buildInfoTexts.
     */
    public String[][] infoTexts;
    /**
     * Info box bounds set by layoutBox. drawBsSignals uses them as the clip area, and drawInfoText
     * uses them as the text area.
     */
    public Rect boxRect;
    public int upColor;
    public int downColor;
    public int defaultTextColor;
    public int labelBackgroundColor;
    public int labelBorderColor;
    public int labelTextColor;
    public int boxBackgroundColor;
    public int overlayColor;
    public int horizontalPadding;
    public int textSize;
    public int lineSpacing;
    public int boxWidth;
    public int boxHeight;
    public int boxGap;
    /**
     * Height of the strip above the K-line area. The vertical line starts here, and boxes placed
     * at the top align to it.
     */
    public int averageViewHeight;
    public int smallSpacing;
    public int cornerRadius;
    public int strokeWidth;
    public int smallMargin;
    public int mediumMargin;
    /**
     * Width kept free on the right. The horizontal line and the info box stop before it.
     */
    public int rightDistance;
    public int smallFontSize;
    public int fontSize;
    public RectF rightLabelRect;
    public RectF priceLabelRect;
    /**
     * Base info text size in pixels, before FontScale scaling.
     */
    public int textSizeRes;

    public KChartMoveLineView(Context context) {
        super(context);
        init();
    }

    public KChartMoveLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KChartMoveLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Called by every constructor. It applies the current theme so all colors are set before the
     * first draw.
     */
    public void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2f);
        averageViewHeight = getResources().getDimensionPixelSize(R.dimen.dip20);
        smallSpacing = getResources().getDimensionPixelSize(R.dimen.dip5);
        cornerRadius = getResources().getDimensionPixelSize(R.dimen.dip9);
        strokeWidth = getResources().getDimensionPixelSize(R.dimen.dip1);
        smallMargin = smallSpacing;
        mediumMargin = getResources().getDimensionPixelSize(R.dimen.dip10);
        rightDistance = getResources().getDimensionPixelSize(R.dimen.dip80);
        smallFontSize = getResources().getDimensionPixelSize(R.dimen.font10);
        fontSize = getResources().getDimensionPixelSize(R.dimen.font11);
        setBackgroundColor(Color.TRANSPARENT);
        applyTheme(ThemeManager.getInstance().getLookFace());
    }

    /**
     * Any look other than BLACK gets the second palette. postInvalidate queues a redraw rather
     * than drawing at once.
     */
    public void applyTheme(LookFace look) {
        Resources res = getResources();
        if (look == LookFace.BLACK) {
            labelTextColor = -4932146;
            labelBorderColor = -10130578;
            labelBackgroundColor = -14143429;
            overlayColor = -434231748;
            defaultTextColor = -1775106;
            upColor = res.getColor(R.color.single_stock_diagosis_red);
            downColor = res.getColor(R.color.white_style_green_text);
            boxBackgroundColor = -12876290;
        } else {
            labelTextColor = -14540254;
            labelBorderColor = -6710887;
            labelBackgroundColor = -2368549;
            overlayColor = -857872387;
            defaultTextColor = -14540254;
            upColor = res.getColor(R.color.white_style_red_text);
            downColor = res.getColor(R.color.white_style_green_text);
            boxBackgroundColor = -14127625;
        }
        postInvalidate();
    }

    public void setHolder(KChartContainer holder) {
        this.holder = holder;
    }

    /**
     * No redraw is requested here. The new distance applies at the next draw.
     */
    public void setRightDistance(int dis) {
        rightDistance = dis;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // The date label rect is emptied before any early return, so a label from an earlier frame
        // can no longer be tapped.
        StockVo stock = holder.getDataModel();
        if (dateLabelRect != null) {
            dateLabelRect.setEmpty();
        }
        if (stock == null) {
            canvas.restore();
            return;
        }
        int[][] datas = stock.getKData();
        int offset = stock.getKLineOffset();
        int index = holder.getScreenIndex();
        int kLineWidth = holder.getKLineWidth();
        int pY = holder.getmPointY();
        long[][] indexs = holder.getAvgPrice();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = averageViewHeight + getPaddingTop();
        // Reserves at least smallFontSize at the bottom for the date label.
        int paddingBottom = Math.max(smallMargin, smallFontSize) + getPaddingBottom();
        long maxValue = holder.getKLineViewMaxValue();
        long minValue = holder.getKLineViewMinValue();
        paint.setColor(holder.getMoveLineColor());
        paint.setStyle(Paint.Style.FILL);
        // Pixel height that the price range maps onto, between the top strip and the bottom
        // reserve.
        int valueHeight = (holder.getKLineViewHeight() - paddingTop) - paddingBottom;
        // An index of -1 means no candle is selected, so only the BS info is cleared.
        if (index == -1) {
            canvas.restore();
            holder.updateBsInfo(null, null);
            return;
        }
        if (indexs == null || datas == null) {
            canvas.restore();
            holder.updateBsInfo(null, null);
            return;
        }
        // Center x of the candle in screen slot index. For example, paddingLeft 10, kLineWidth 8
        // and index 3 give 10 + 4 + 24 = 38.
        float startX = ((float) paddingLeft) + ((float) (((kLineWidth / 2) + (index * kLineWidth)) + 0));
        canvas.drawLine(startX, (float) averageViewHeight, startX, (float) holder.getKLineViewHeight(), paint);
        // The params panel starts below the K-line view and the middle layout.
        int startY = holder.getKLineViewHeight() + holder.getMiddleLayoutHeight();
        canvas.drawLine(startX, (float) startY, startX, (float) (holder.getParamsViewHeight() + startY), paint);
        int y;
        // The DDE panel line is drawn only for the daily period in portrait. Either way, y ends at
        // the bottom of the last panel and becomes the top of the landscape date label.
        if (holder.getKLinePeriodValue() == KChartMiddleLayout.KLinePeriod.PERIOD_DAY.getValue() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            startY += holder.getParamsViewHeight();
            canvas.drawLine(startX, (float) startY, startX, (float) (holder.getDDEViewHeight() + startY), paint);
            y = startY + holder.getDDEViewHeight();
        } else {
            y = startY + holder.getParamsViewHeight();
        }
        // Turns the screen slot into a data index, clamps it to the average-price array, then
        // bounds-checks it against the candle data.
        index += offset;
        if (index > indexs.length - 1) {
            index = indexs.length - 1;
        }
        if (index < 0 || index >= datas.length) {
            canvas.restore();
            return;
        }
        // Row index is read at column 4, and valueToY maps that value into the value area.
        int closeY = valueToY(datas[index][4] - minValue, maxValue - minValue, paddingTop, valueHeight);
        // The numerator is zero, so this is the bottom row of the value area, paddingTop +
        // valueHeight - 1. It is the lower limit for the finger position.
        int pointY = valueToY(minValue - minValue, maxValue - minValue, paddingTop, valueHeight);
        // In move-with-hand mode the horizontal line follows the finger. Below the bottom it shows
        // the minimum price, above the view top it shows the maximum at y 0, and otherwise it
        // shows an interpolated price.
        if (KChartParamManager.getInstance().isMoveWithHand()) {
            String priceStr;
            if (pY > pointY) {
                priceStr = PriceFormatter.formatLongPrice(minValue, stock.getmDecimalLen());
            } else if (pY < 0) {
                priceStr = PriceFormatter.formatLongPrice(maxValue, stock.getmDecimalLen());
                pointY = 0;
            } else {
                // Linear interpolation from the finger y. For example, valueHeight 202, pY 50, min
                // 1000 and max 2000 give (200 - 50) * 1000 / 200 + 1000 = 1750.
                priceStr = PriceFormatter.formatLongPrice(((valueHeight - 2) - pY) * (maxValue - minValue) / (valueHeight - 2) + minValue, stock.getmDecimalLen());
                pointY = pY;
            }
            canvas.drawLine((float) (paddingLeft + 1), (float) pointY, (float) ((getWidth() - rightDistance) - 1), (float) pointY, paint);
            // The paint is shared with the other labels, so its typeface is saved here and
            // restored after the text is drawn.
            Typeface t = paint.getTypeface();
            PaintHelper.getInstance().applyTypeface(paint);
            paint.setTextSize((float) fontSize);
            paint.setStyle(Paint.Style.FILL);
            int textWidth = NumberUtil2.getTextWidth(priceStr, this.fontSize);
            int halfTextHei = NumberUtil2.getTextHeight(priceStr, this.fontSize) / 2;
            // maxY is the larger of pointY and halfTextHei + 5, which keeps the label's upper edge
            // from going above the view.
            int maxY = halfTextHei + 5;
            if (pointY >= maxY) {
                maxY = pointY;
            }
            // Put the price label on the right when the cross line is too close to the left edge
            float realX = startX < textWidth + 1 + paddingLeft + kLineWidth / 2 ? ((float) ((((paddingLeft + (kLineWidth * holder.getKLineSize())) + (kLineWidth / 2)) - paddingRight) + 5)) : (float) ((textWidth / 2) + 5);
            if (this.priceLabelRect == null) {
                this.priceLabelRect = new RectF();
            }
            // The box adds 5 px around the text, and its top edge sits halfTextHei + 5 above maxY.
            this.priceLabelRect.set((realX - ((float) (textWidth / 2))) - 5.0f, (((float) ((getPaddingTop() + maxY) - halfTextHei)) - 5.0f), (((float) (textWidth / 2)) + realX) + 5.0f, (((float) (getPaddingTop() + maxY)) + ((((float) (-5 + (-halfTextHei))) + ((float) fontSize)) + paint.getFontMetrics().bottom)));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(labelBackgroundColor);
            canvas.drawRect(this.priceLabelRect, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(labelBorderColor);
            canvas.drawRect(this.priceLabelRect, paint);
            paint.setColor(labelTextColor);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            // The baseline is the box top minus the ascent, so the text's top meets the box's top
            // edge.
            canvas.drawText(priceStr, realX, maxY + getPaddingTop() - paint.getFontMetrics().ascent - halfTextHei - 5.0f, paint);
            paint.setTypeface(t);
        } else {
            // Without finger tracking, the horizontal line marks the candle's column-4 y.
            canvas.drawLine((float) (paddingLeft + 1), (float) closeY, (float) ((getWidth() - rightDistance) - 1), (float) closeY, paint);
        }
        // The bottom date label doubles as the tap target, because its bounds are kept in
        // dateLabelRect.
        if (shouldShowDateLabel()) {
            String date = formatIntradayDate(holder.getKLinePeriodValue(), datas[index][0]);
            if (dateLabelRect == null) {
                dateLabelRect = new RectF();
            }
            // The label height is fontSize + 2 * verticalPadding. For example, paddingBottom 14
            // and fontSize 11 give maxLabelHeight 14, padding (14 - 11) / 2 = 1 and height 13.
            int maxLabelHeight = Math.max(paddingBottom, this.fontSize);
            drawLabel(canvas, dateLabelRect, date, startX, paddingRight, holder.getKLineViewHeight() - maxLabelHeight, boxBackgroundColor, false, labelBorderColor, -1, (maxLabelHeight - this.fontSize) / 2, this.cornerRadius, this.strokeWidth);
        }
        // In landscape with a non-day period, a second, square-cornered, bordered label goes under
        // the lower panels at y.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && holder.getKLinePeriod() != KChartMiddleLayout.KLinePeriod.PERIOD_DAY) {
            paint.setStyle(Paint.Style.STROKE);
            String date2 = formatDate(holder.getKLinePeriodValue(), datas[index][0]);
            if (rightLabelRect == null) {
                rightLabelRect = new RectF();
            }
            drawLabel(canvas, rightLabelRect, date2, startX, paddingRight, y, labelBackgroundColor, true, labelBorderColor, labelTextColor, 0, 5, 0);
        }
        // The box layout is based on the candle x and the column-4 y, even when the line follows
        // the finger.
        drawBsSignals(canvas, (int) startX, closeY, paddingBottom);
        canvas.restore();
        holder.updateBsInfo(null, null);
    }

    /**
     * Splits a yyyymmdd integer into year-month-day with zero-padded month and day, then appends
     * the fixed suffix text. It returns an empty string for any period other than day.
     */
    public final String formatIntradayDate(int period, int date) {
        if (period != KChartMiddleLayout.KLinePeriod.PERIOD_DAY.getValue()) {
            return "";
        }
        int year = date / 10000;
        int month = (date % 10000) / 100;
        int day = date % 100;
        StringBuilder buf = new StringBuilder();
        buf.append(year).append("-");
        if (month < 10) {
            buf.append('0');
        }
        buf.append(month).append('-');
        if (day < 10) {
            buf.append('0');
        }
        buf.append(day).append("分时 >");
        return buf.toString();
    }

    /**
     * The label is shown only for the daily period with the holder chain present. It follows the
     * container's minute-chart-disabled flag when a container exists, and otherwise the outer
     * holder's hidden flag.
     */
    public final boolean shouldShowDateLabel() {
        if ((holder == null) || (holder.getKLinePeriod() != KChartMiddleLayout.KLinePeriod.PERIOD_DAY)) {
            return false;
        }
        if ((holder.getHolder() == null) || (holder.getHolder().getHolder() == null)) {
            return false;
        }
        if ((holder.getHolder() == null) || (holder.getHolder().getKChartContainer() == null)) {
            return !holder.getHolder().getHolder().isMinuteChartHidden();
        }
        return !holder.getHolder().getKChartContainer().isMinuteChartDisabled();
    }

    /**
     * Centers the text on centerX, clamping it inside the view. When rect is given it is filled so
     * the caller keeps the bounds. With null, a temporary rect is used and discarded.
     */
    public final void drawLabel(Canvas canvas, RectF rect, String text, float centerX, int rightPadding, int top, int fillColor, boolean stroke, int borderColor, int textColor, int verticalPadding, int horizontalPadding, int cornerRadius) {
        RectF rectF = rect;
        Typeface t = paint.getTypeface();
        PaintHelper.getInstance().applyTypeface(paint);
        paint.setTextSize((float) this.fontSize);
        paint.setStyle(Paint.Style.FILL);
        float x = NumberUtil2.measureTextWidth(text, this.fontSize, true) / 2.0f;
        float padding = horizontalPadding;
        // Keep the label inside the view horizontally
        if (centerX - x - padding < 0.0f) {
            centerX = x + padding;
        } else if (centerX + x + padding > getWidth() - rightPadding) {
            centerX = getWidth() - rightPadding - (x + padding);
        }
        if (rect == null) {
            rectF = new RectF(centerX - x - padding, (float) top, x + centerX + padding, (float) (this.fontSize + top + verticalPadding * 2));
        } else {
            rect.set(centerX - x - padding, (float) top, x + centerX + padding, (float) (this.fontSize + top + verticalPadding * 2));
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        // The fill uses rounded corners, while the optional border below is a plain rectangle.
        canvas.drawRoundRect(rectF, (float) cornerRadius, (float) cornerRadius, paint);
        if (stroke) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(borderColor);
            canvas.drawRect(rectF, paint);
        }
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        PaintHelper.getInstance().applyTypeface(paint);
        Rect textBounds = CanvasUtils.measureText(paint, text);
        // textBounds.top is negative above the baseline, so subtracting it centers the measured
        // glyph box vertically in rectF.
        canvas.drawText(text, centerX, top + (rectF.height() - textBounds.height()) / 2.0f - textBounds.top, paint);
        paint.setTypeface(t);
    }

    /**
     * Fills infoTexts from the BS columns 0 to 4 at index. It needs initDimens first, and needs
     * index valid for both arrays. At index 0 the previous level is -1, which matches neither
     * branch test and gives the holding wording.
     */
    public final void buildInfoTexts(StockVo stock, int[][] bsValues, int[][] bsLevels, int index) {
        int previousValue;
        // Each row's first cell is reset before appending, so repeated draws don't accumulate
        // text.
        this.infoTexts[0][0] = "BS点: ";
        if (index > 0) {
            previousValue = bsLevels[index - 1][0];
        } else {
            previousValue = -1;
        }
        // The row-0 wording depends on whether the level changed from the previous candle. Level 1
        // uses the column-0 price and level 0 uses the column-1 price.
        if (bsLevels[index][0] == 1) {
            if (previousValue == 0) {
                String[] line = this.infoTexts[0];
                line[0] = line[0] + "B点";
            } else {
                String[] line = this.infoTexts[0];
                line[0] = line[0] + "持股";
            }
            String[] line = this.infoTexts[0];
            line[0] = line[0] + ",明日收盘价<";
            this.infoTexts[0][1] = PriceFormatter.formatPrice(bsValues[index][0], stock.getmDecimalLen());
            this.infoTexts[0][2] = "出现S点";
        } else {
            if (previousValue == 1) {
                String[] line = this.infoTexts[0];
                line[0] = line[0] + "S点";
            } else {
                String[] line = this.infoTexts[0];
                line[0] = line[0] + "持币";
            }
            String[] line = this.infoTexts[0];
            line[0] = line[0] + ",若明日收盘价>";
            this.infoTexts[0][1] = PriceFormatter.formatPrice(bsValues[index][1], stock.getmDecimalLen());
            this.infoTexts[0][2] = "出现B点";
        }
        this.infoTexts[1][0] = "短线: ";
        // Row 1 picks column 2 or column 3 by the second level flag.
        if (bsLevels[index][1] == 1) {
            String[] line = this.infoTexts[1];
            line[0] = line[0] + "向上";
            line[0] = line[0] + ",明日收盘价<";
            this.infoTexts[1][1] = PriceFormatter.formatPrice(bsValues[index][2], stock.getmDecimalLen());
            this.infoTexts[1][2] = "出现卖出机会";
        } else {
            String[] line = this.infoTexts[1];
            line[0] = line[0] + "向下";
            line[0] = line[0] + ",若明日收盘价>";
            this.infoTexts[1][1] = PriceFormatter.formatPrice(bsValues[index][3], stock.getmDecimalLen());
            this.infoTexts[1][2] = "出现买入机会";
        }
        this.infoTexts[2][0] = "能量级别: ";
        // Row 2 always shows column 4.
        this.infoTexts[2][1] = PriceFormatter.formatPrice(bsValues[index][4], stock.getmDecimalLen());
        this.infoTexts[2][2] = "级";
    }

    /**
     * Runs its setup once, guarded by infoTexts being null, so the dimensions are read only on
     * first use.
     */
    public final void initDimens() {
        if (this.infoTexts == null) {
            // Creates a 3 x 3 String array, with every cell null until buildInfoTexts fills it.
            this.infoTexts = (String[][]) Array.newInstance(String.class, new int[]{3, 3});
            this.boxRect = new Rect();
            this.boxWidth = getResources().getDimensionPixelOffset(R.dimen.dip150);
            this.boxHeight = getResources().getDimensionPixelOffset(R.dimen.dip110);
            this.boxGap = getResources().getDimensionPixelOffset(R.dimen.dip70);
            this.textSizeRes = getResources().getDimensionPixelOffset(R.dimen.dip12);
            this.horizontalPadding = getResources().getDimensionPixelSize(R.dimen.dip6);
            this.lineSpacing = getResources().getDimensionPixelOffset(R.dimen.dip1);
            this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            this.textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            this.textPaint.setStrokeWidth(0.0f);
            this.layouts = new StaticLayout[3];
        }
    }

    // Places the info box in a corner away from the touch point, or as a full-width strip
    public final void layoutBox(int touchX, int touchY, int bottomInset) {
        RelativeLayout stockCostLayout = holder.getStockCostView();
        int inset = this.horizontalPadding / 2;
        int left = inset;
        int right = (getWidth() - this.rightDistance) - inset;
        // A visible stock cost panel narrows the range to the side away from it, judged by whether
        // its left edge is in the left half.
        if ((stockCostLayout != null) && (stockCostLayout.getVisibility() == View.VISIBLE)) {
            int stockLeft = stockCostLayout.getLeft();
            int stockRight = stockCostLayout.getRight();
            if (stockLeft < (getWidth() / 2)) {
                left = stockRight + inset;
            } else {
                right = stockLeft - inset;
            }
        }
        int bottom = holder.getKLineViewHeight() - bottomInset;
        // y1 holds the horizontal midpoint of left and right.
        int y1 = (left + right) / 2;
        int top2 = this.averageViewHeight;
        int halfH1 = (top2 + bottom) / 2;
        // Touch in the left half with room to its right puts a box at the right edge, vertically
        // in the half opposite the touch. Example: left 3, right 297, width 150, padding 6 and
        // touchX 100 give 256 < 297, so the box spans 147 to 297.
        if ((touchX > left - inset) && (touchX + this.horizontalPadding + this.boxWidth < right) && (touchX <= y1)) {
            this.boxRect.right = right;
            this.boxRect.left = right - this.boxWidth;
            if (touchY >= halfH1) {
                this.boxRect.top = top2;
                this.boxRect.bottom = top2 + this.boxHeight;
            } else {
                this.boxRect.bottom = bottom;
                this.boxRect.top = bottom - this.boxHeight;
            }
        } else if ((touchX - this.horizontalPadding - this.boxWidth <= left) || (touchX >= right) || (touchX < y1)) {
            this.boxRect.left = left;
            this.boxRect.right = right;
            if (this.horizontalPadding + top2 + this.boxGap < touchY) {
                this.boxRect.top = top2 + inset;
                this.boxRect.bottom = this.boxRect.top + this.boxGap;
            } else {
                this.boxRect.bottom = bottom;
                this.boxRect.top = bottom - this.boxGap;
            }
        } else {
            this.boxRect.left = left;
            this.boxRect.right = left + this.boxWidth;
            if (touchY >= halfH1) {
                this.boxRect.top = top2;
                this.boxRect.bottom = top2 + this.boxHeight;
            } else {
                this.boxRect.bottom = bottom;
                this.boxRect.top = bottom - this.boxHeight;
            }
        }
    }

    /**
     * Rebuilds all three layouts at the current textSize, wrapped to the box width minus padding
     * on both sides, and returns the summed line count.
     */
    private int getTotalLines() {
        int totalLine = 0;
        this.textPaint.setTextSize((float) this.textSize);
        for (int i = 0; i < 3; i++) {
            String _str = this.infoTexts[i][0] + this.infoTexts[i][1] + this.infoTexts[i][2];
            this.layouts[i] = new StaticLayout(_str, this.textPaint, this.boxRect.width() - (this.horizontalPadding * 2), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            totalLine += this.layouts[i].getLineCount();
        }
        return totalLine;
    }

    public final void drawInfoText(Canvas canvas) {
        // A box narrower than its padding leaves no room for text, so nothing is drawn.
        if (this.boxRect.width() < this.horizontalPadding * 2) {
            return;
        }
        this.textSize = (int) FontScale.getInstance().scaleBase(this.textSizeRes);
        int lineTotal = getTotalLines();
        Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
        float lineHeight = fontMetrics.bottom - fontMetrics.top;
        // startY is the top margin that centers the block. Rows are separated by 6 lineSpacing,
        // plus one per wrapped extra line. Example: height 110, 3 lines of 20 and lineSpacing 1
        // give (110 - 60 - 6) / 2 = 22.
        float startY = (this.boxRect.height() - lineTotal * lineHeight - (this.lineSpacing * 3 * 2 + (lineTotal - 3) * this.lineSpacing)) / 2.0f;
        // Shrink the text until it fits in the box with a top margin
        while (startY < this.lineSpacing * 3) {
            this.textSize--;
            lineTotal = getTotalLines();
            fontMetrics = this.textPaint.getFontMetrics();
            lineHeight = fontMetrics.bottom - fontMetrics.top;
            startY = (this.boxRect.height() - lineTotal * lineHeight - (this.lineSpacing * 3 * 2 + (lineTotal - 3) * this.lineSpacing)) / 2.0f;
        }

        this.textPaint.setColor(this.defaultTextColor);
        float fromX = this.boxRect.left + this.horizontalPadding;
        Typeface t = this.textPaint.getTypeface();
        // Baseline of the first line, which is startY below the box top plus the ascent.
        float fromY = this.boxRect.top + startY - fontMetrics.ascent;
        for (int lineStrIdx = 0; lineStrIdx < 3; lineStrIdx++) {
            StaticLayout layout = this.layouts[lineStrIdx];
            String str = layout.getText().toString();
            int lineCount = layout.getLineCount();
            String item = this.infoTexts[lineStrIdx][1];
            // Finds the value inside its row. An empty value gives start equal to end, which skips
            // the highlight.
            int start = str.indexOf(item);
            int end = item.length() + start;
            int color = this.defaultTextColor;
            // Row 0's value uses upColor, row 1's uses downColor, and row 2 keeps the default
            // color.
            switch (lineStrIdx) {
                case 0:
                    color = this.upColor;
                    break;
                case 1:
                    color = this.downColor;
                    break;
            }
            for (int i = 0; i < lineCount; i++) {
                this.textPaint.setTypeface(t);
                int lineStart = layout.getLineStart(i);
                int lineEnd = layout.getLineEnd(i);
                this.textPaint.setColor(this.defaultTextColor);
                // The highlighted value is drawn in its own color when it lies on this line
                if ((start < end) && (start >= lineStart) && (end <= lineEnd)) {
                    int tx = 0;
                    if (start > lineStart) {
                        String lineStr = str.substring(lineStart, start);
                        canvas.drawText(lineStr, fromX, fromY, this.textPaint);
                        tx = (int) (0.0f + this.textPaint.measureText(lineStr));
                    }
                    PaintHelper.getInstance().applyTypeface(this.textPaint);
                    this.textPaint.setColor(color);
                    canvas.drawText(item, fromX + tx, fromY, this.textPaint);
                    // The text after the value starts at the summed measured widths, truncated to
                    // whole pixels.
                    tx = (int) (((float) tx) + this.textPaint.measureText(item));
                    this.textPaint.setColor(this.defaultTextColor);
                    this.textPaint.setTypeface(t);
                    canvas.drawText(str.substring(end, lineEnd), tx + fromX, fromY, this.textPaint);
                } else {
                    canvas.drawText(str.subSequence(lineStart, lineEnd).toString(), fromX, fromY, this.textPaint);
                }
                fromY += this.lineSpacing + lineHeight;
            }
            // The extra gap between rows matches the 6 * lineSpacing term used for centering.
            fromY += (float) (this.lineSpacing * 2);
        }
        this.textPaint.setTypeface(t);
    }

    /**
     * Draws the BS box only when the BS parameter is selected and the data exist.
     */
    public final void drawBsSignals(Canvas canvas, int x, int y, int bottomInset) {
        StockVo stock = this.holder.getDataModel();
        if (stock == null) {
            return;
        }
        if (!KChartUtil.isBsParamSelected()) {
            return;
        }
        int[][] bsValues = stock.getBs();
        int[][] bsLevels = stock.getBsTag();
        int[][] kData = stock.getKData();
        int offset = stock.getKLineOffset();
        if ((bsLevels == null) || (kData == null)) {
            return;
        }
        int index = this.holder.getScreenIndex();
        if (index == -1) {
            return;
        }
        // A negative index other than -1 selects the last candle. Otherwise the screen index is
        // shifted by the offset.
        int realIndex = index < 0 ? kData.length - 1 : index + offset;
        if (bsLevels.length <= realIndex) {
            return;
        }
        // This order is required because layoutBox writes boxRect, buildInfoTexts needs infoTexts
        // allocated, and drawInfoText reads both.
        initDimens();
        layoutBox(x, y, bottomInset);
        buildInfoTexts(stock, bsValues, bsLevels, realIndex);
        canvas.save();
        // Clipping keeps the overlay fill inside the box.
        canvas.clipRect(this.boxRect);
        canvas.drawColor(this.overlayColor);
        drawInfoText(canvas);
        canvas.restore();
    }

    /**
     * Maps a value in [0, denominator] to a y inside [y, y + height - 1], with larger values
     * higher up. For example, height 101, numerator 25 and denominator 100 give 100 - 25 = 75,
     * plus y. A denominator of zero maps to the bottom row, y + height - 1.
     */
    public final int valueToY(long numerator, long denominator, int y, int height) {
        long range = height - 1;
        if (denominator == 0) {
            return (int) range + y;
        }
        return (int) (range - numerator * range / denominator) + y;
    }

    @Override
    public boolean performClick() {
        // Without the holder chain, the default click handling is used.
        if ((this.holder == null) || (this.holder.getHolder() == null)) {
            return super.performClick();
        }
        this.holder.getHolder().openMinuteChart();
        invalidate();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a down event inside a non-empty date label is consumed. All other events go to the
        // default View handling.
        if ((event.getActionMasked() == MotionEvent.ACTION_DOWN) && (this.dateLabelRect != null) && (!this.dateLabelRect.isEmpty()) && (this.dateLabelRect.contains(event.getX(), event.getY()))) {
            return performClick();
        }
        return super.onTouchEvent(event);
    }

    public final String formatDate(int period, int date) {
        // Periods below day are formatted by Functions.formatTime. Day and above give year/MM/dd
        // with zero padding.
        if (period < KChartMiddleLayout.KLinePeriod.PERIOD_DAY.getValue()) {
            return Functions.formatTime(date);
        }
        int year = date / 10000;
        int month = (date % 10000) / 100;
        int day = date % 100;
        StringBuilder buf = new StringBuilder();
        buf.append(year).append("/");
        if (month < 10) {
            buf.append('0');
        }
        buf.append(month).append('/');
        if (day < 10) {
            buf.append('0');
        }
        buf.append(day);
        return buf.toString();
    }

    /**
     * No redraw is requested. onDraw reads the new height next time.
     */
    public void setAverageViewHeight(int averageViewHeight) {
        this.averageViewHeight = averageViewHeight;
    }
}
