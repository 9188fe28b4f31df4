/*
 * Draws the price panel of a five-day intraday chart: a frame cut into five day columns with
 * dotted guide lines, one price line and one average-price line per day, and price and percent
 * labels at the top, middle and bottom. The minute data and the shown price range come from the
 * FiveDayChartContainer given to setHolder, and onDraw reads them again on each draw. When the
 * holder is not in NORMAL display mode, touches drive a cursor: updateCursor turns an x position
 * into a day and a minute index, cursorDay and cursorIndex keep them, and setScreenPosition passes
 * them to the holder. Lifting the finger schedules hideCursorRunnable to clear the cursor.
 * drawContent stores dayWidth and leftPadding, and onDraw and updateCursor then reuse them.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;

import app.ThemeManager;
import app.util.PriceFormatter;
import app.click.FontScale;

public class FiveDayTreadPriceView extends StockChartBaseView {

    public FiveDayChartContainer holder;

    public StockVo stockVo;
    /**
     * touchX is the last touch x. cursorIndex and cursorDay are the minute index and day of the
     * cursor; -1 in both means no cursor is shown.
     */
    public int touchX, cursorIndex = -1, cursorDay = -1;
    public StockVo.FiveDayData fiveDayData;
    /**
     * The shown price range, copied from the holder in onDraw. It uses the same integer scale as
     * the prices in mMinData.
     */
    public int maxPrice, minPrice;

    /**
     * Both paths are shared by all days and are reset and rebuilt for each day that has minute
     * data.
     */
    public Path pricePath = new Path(), avgPricePath = new Path();

    public int textSize;

    public int baseTextSize;

    public int viewWidth;
    /**
     * Width of one day column, a fifth of the inner width. drawContent sets it, and updateCursor
     * divides by it.
     */
    public int dayWidth;
    public int leftPadding;

    public float lineWidth;

    public int avgLineColor;

    public int priceLineColor;

    public int midTextColor;

    public LookFace lookFace;
    public int spacing;

    public FiveDayTreadPriceView(Context context) {
        super(context);
    }

    public FiveDayTreadPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FiveDayTreadPriceView(Context context, AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void updateTextSize() {
        // baseTextSize scaled by the user's font setting; labels are drawn at this size.
        this.textSize = (int) FontScale.getInstance().scale(this.baseTextSize);
    }

    @Override
    public void init() {
        super.init();
        applyLookFace(ThemeManager.getInstance().getLookFace());
        this.baseTextSize = getResources().getDimensionPixelSize(R.dimen.subMenuFontWidth);
        updateTextSize();
        this.lineWidth = this.getResources().getDimension(R.dimen.dipOneHalf);

        this.spacing = this.getResources().getDimensionPixelOffset(R.dimen.dip10);

        // Picks the stroke width by screen width in three bands (1080 and up, 720 and up, anything
        // else above zero), with a thinner line for any theme other than WHITE. A width of 0 keeps
        // the dimension value.
        final int width = getResources().getDisplayMetrics().widthPixels;
        if (width >= 1080) {
            this.lineWidth = 3f;
            if (ThemeManager.getInstance().getLookFace() != LookFace.WHITE)
                this.lineWidth = 2.6f;
        } else if (width >= 720) {
            this.lineWidth = 2.3f;
            if (ThemeManager.getInstance().getLookFace() != LookFace.WHITE)
                this.lineWidth = 2f;
        } else if (width != 0) {
            this.lineWidth = 1.7f;
            if (ThemeManager.getInstance().getLookFace() != LookFace.WHITE)
                this.lineWidth = 1.55f;
        }
    }

    @Override
    public void drawContent(Canvas canvas) {
        viewWidth = getWidth();
        leftPadding = getPaddingLeft();
        if (leftPadding < 2)
            leftPadding = 2;
        int height = getHeight();
        int top = getPaddingTop();
        int right = getPaddingRight();
        int bottom = getPaddingBottom();
        int gap = height - top - bottom;
        canvas.save();
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.STROKE);
        float borderStroke = paint.getStrokeWidth();
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.dip1));
        canvas.drawRect(leftPadding, top, viewWidth - right, height - bottom, paint);
        // For example, a width of 510 with 2 px left and 8 px right padding gives five columns of
        // 100 px.
        final int five_width = (viewWidth - leftPadding - right) / 5;
        final int hor_space = gap / 4;

        dayWidth = five_width;

        paint.setStyle(Paint.Style.FILL);
        // Passes 0 and 2 draw dotted lines at one quarter and three quarters of the height. Pass 1
        // draws a solid middle line at two thirds of the frame's stroke width.
        for (int i = 0; i < 3; i++) {
            if (i != 1) {
                paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.dip1));
                // x moves 6 px before each dash, so 1 px dashes repeat every 6 px and stop short
                // of the right edge.
                for (int y = top + (i + 1) * hor_space, x = leftPadding; (x = x + 6) < viewWidth - right; )
                    canvas.drawLine(x, y, x + 1, y, paint);
            } else {
                paint.setStrokeWidth(2 * borderStroke / 3);
                canvas.drawLine(leftPadding, top + hor_space * 2, viewWidth - right, top + hor_space * 2, paint);
            }
        }
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.dip1));
        // Draws the four dotted dividers between the five day columns, one dash every 6 px down
        // the height.
        for (int i = 0; i < 4; i++) {
            for (int y = top + 6, x = leftPadding + (i + 1) * five_width; y < height - bottom; y = y + 6) {
                canvas.drawLine(x, y, x, y + 1, paint);
            }
        }
        // Puts back the stroke width read before the frame, because the paint is shared with later
        // drawing.
        paint.setStrokeWidth(borderStroke);
        canvas.restore();
    }

    public void refreshCursor() {
        // Runs the cursor logic again at the last touch x, so the cursor follows new data without
        // a new touch.
        updateCursor(this.touchX);
    }

    public final void updateCursor(int touchX) {
        int len;
        int maxSplit, mPosition;
        // Takes the data model again from the holder, so the cursor always matches the current
        // data.
        this.stockVo = holder.getDataModel();
        if (stockVo == null)
            return;
        // Day column under the finger. For example, with leftPadding 2 and dayWidth 100, a touchX
        // of 252 gives day 2. Days past the last array slot are clamped to it.
        mPosition = (touchX - leftPadding) / dayWidth;
        if (mPosition > this.stockVo.getFiveDayDatas().length - 1)
            mPosition = this.stockVo.getFiveDayDatas().length - 1;
        int splitIndex = cursorIndex;
        int senond = this.stockVo.getFiveDayDatas().length - 1;
        // senond becomes the first day that has minute data.
        for (int i = 0; i < this.stockVo.getFiveDayDatas().length; i++) {
            if (this.stockVo.getFiveDayDatas()[i] != null
                    && this.stockVo.getFiveDayDatas()[i].mMinData != null) {
                senond = i;
                break;
            }
        }
        // maxSplit becomes the last day that has minute data. If no day has data, it ends at 0
        // while senond stays at the last index, so the check below returns for arrays longer than
        // one.
        maxSplit = this.stockVo.getFiveDayDatas().length - 1;
        for (int i = this.stockVo.getFiveDayDatas().length - 1; i >= 0; i--) {
            if (stockVo.getFiveDayDatas()[i] != null && stockVo.getFiveDayDatas()[i].mMinData != null) {
                maxSplit = i;
                break;
            } else {
                maxSplit = 0;
            }
        }

        if (maxSplit < senond)
            return;
        // A touch left of the first day with data snaps to that day's first minute. A touch right
        // of the last day with data snaps to that day's last filled minute (minLen - 1).
        if (mPosition < senond) {
            mPosition = senond;
            splitIndex = 0;
        } else if (mPosition > maxSplit) {
            mPosition = maxSplit;
            if (stockVo.getFiveDayDatas()[mPosition] != null)
                splitIndex = stockVo.getFiveDayDatas()[mPosition].minLen - 1;
        } else if (stockVo.getFiveDayDatas()[mPosition] != null && stockVo.getFiveDayDatas()[mPosition].mMinData != null) {
            len = stockVo.getFiveDayDatas()[mPosition].mMinData.length;
            splitIndex = (touchX - leftPadding - mPosition * dayWidth) * len / dayWidth;
            int dd = len - 1;
            if (splitIndex > dd)
                splitIndex = dd;
            if (splitIndex > stockVo.getFiveDayDatas()[mPosition].minLen - 1)
                splitIndex = stockVo.getFiveDayDatas()[mPosition].minLen - 1;
            if (splitIndex < 0)
                splitIndex = 0;
        }
        // Notifies the holder only when the day or the minute actually changes, so repeated move
        // events at one spot cause no extra updates.
        if (splitIndex == cursorIndex && mPosition == cursorDay)
            return;
        cursorIndex = splitIndex;
        cursorDay = mPosition;
        holder.setScreenPosition(mPosition, splitIndex);
    }

    public int getMaxPrice() {
        return maxPrice;
    }

    public int getMinPrice() {
        return minPrice;
    }

    /**
     * Hides the holder's move view and clears the cursor. onTouchEvent schedules it on release,
     * and a new down or move event removes it.
     */
    public Runnable hideCursorRunnable = new Runnable() {
        @Override
        public void run() {
            holder.setMoveViewVisibility(View.GONE);
            cursorIndex = -1;
            cursorDay = -1;
            postInvalidate();
        }
    };

    // Maps a price offset within the shown range to a y coordinate, never above the top edge.
    public final float getPriceY(int value, int maxValue) {
        int height = getHeight();
        float result = height
                - (value < 0 ? 0 : value) * (height - 2) * 1f / maxValue - 2f;
        return result > 0 ? result : 0;
    }

    /**
     * Sets the panel colours from the theme: BLACK gets the default palette and every other theme
     * gets the white palette. The line width is then set by the same screen-width rule as in init,
     * and the view is laid out and redrawn.
     */
    public void applyLookFace(LookFace theame) {
        lookFace = theame;
        if (theame == LookFace.BLACK) {
            // 配置参数
            backgroundColor = getResources().getColor(R.color.minute_bg_line_color);
            midTextColor = getResources().getColor(R.color.white);
            avgLineColor = getResources().getColor(R.color.minute_default_jj_color);
            priceLineColor = getResources().getColor(R.color.minute_default_xj_color);
        } else {
            midTextColor = getResources().getColor(R.color.minute_white_top_text);
            avgLineColor = getResources().getColor(R.color.minute_white_jj_color);
            priceLineColor = getResources().getColor(R.color.minute_white_xj_color);
            backgroundColor = getResources().getColor(
                    R.color.minute_bg_line_color_white);
        }

        final int width = getResources().getDisplayMetrics().widthPixels;
        if (width >= 1080) {
            this.lineWidth = 3f;
            if (ThemeManager.getInstance().getLookFace() != LookFace.WHITE)
                this.lineWidth = 2.6f;
        } else if (width >= 720) {
            this.lineWidth = 2.3f;
            if (ThemeManager.getInstance().getLookFace() != LookFace.WHITE)
                this.lineWidth = 2f;
        } else if (width != 0) {
            this.lineWidth = 1.7f;
            if (ThemeManager.getInstance().getLookFace() != LookFace.WHITE)
                this.lineWidth = 1.55f;
        }

        updateLayout(this.getWidth(), this.getHeight());
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (holder == null) return;
        stockVo = holder.getDataModel();
        if (stockVo == null)
            return;
        // The price range comes from the holder. This lets the chart share one scale with the rest
        // of the five-day display.
        maxPrice = holder.getFiveDayChartMaxShowPrice();
        minPrice = holder.getFiveDayChartMinShowPrice();
        if (stockVo != null) {
            canvas.save();
            float strokeWidth = paint.getStrokeWidth();
            boolean hasdraw = false;
            // Full price span of the panel; getPriceY maps price minus minPrice against this span.
            int delta = maxPrice - minPrice;
            for (int i = 0; i < stockVo.getFiveDayDatas().length; i++) {
                fiveDayData = stockVo.getFiveDayDatas()[i];
                if (fiveDayData == null)
                    continue;
                // Days without minute data are skipped. No path is drawn for them, and they leave
                // an empty column.
                if (fiveDayData.mMinData == null || fiveDayData.mMinData.length <= 0)
                    continue;
                avgPricePath.reset();
                pricePath.reset();
                hasdraw = true;
                boolean started = false;
                for (int j = 0; j < fiveDayData.mMinData.length; j++) {
                    // Spreads a day's slots over its column less 2 px. For example, with dayWidth
                    // 100 and 240 slots, slot 120 sits 49 px into the column. x is worked out
                    // before the null check, so missing minutes leave gaps and do not shift later
                    // points.
                    float x = leftPadding + dayWidth * i + (dayWidth - 2) * 1f * j / fiveDayData.mMinData.length;
                    if (fiveDayData.mMinData[j] == null)
                        continue;

                    // Index 1 of a minute entry is plotted as the price line and index 2 as the
                    // average line.
                    float yVal = getPriceY(fiveDayData.mMinData[j][1] - minPrice, delta);
                    float yAvg = getPriceY(fiveDayData.mMinData[j][2] - minPrice, delta);
                    if (!started) {
                        started = true;
                        pricePath.moveTo(x, yVal);
                        avgPricePath.moveTo(x, yAvg);
                    } else {
                        pricePath.lineTo(x, yVal + 2);
                        avgPricePath.lineTo(x, yAvg + 2);
                    }
                }
                // The average line is drawn first so that the price line lies on top of it.
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(lineWidth);
                paint.setColor(avgLineColor);
                canvas.drawPath(avgPricePath, paint);
                paint.setColor(priceLineColor);
                canvas.drawPath(pricePath, paint);
            }
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(2);
            if (hasdraw) {
                // Reference price for the percent labels on the right.
                int cp = stockVo.getFiveCp();

                final int tSize = textSize;
                paint.setTextSize(tSize);
                final int maxPrice = this.maxPrice;
                for (int i = 0; i < 3; i++) {
                    // Label prices for the top, middle and bottom rows: maxPrice, the midpoint and
                    // minPrice. Negative values are skipped.
                    int split = maxPrice - delta * i / 2;
                    if (split < 0) {
                        continue;
                    }
                    // Row tops: 2 px for the top row, half the free height for the middle, and the
                    // height less the text size minus 3 for the bottom. Each row is drawn at its
                    // top minus the font ascent.
                    int h = (getHeight() - tSize - 5) * i / 2 + 2;
                    String price = PriceFormatter.format(split, stockVo.getmDecimalLen());
                    // Distance from cp as a percent with one decimal. For example, a split of 1050
                    // against a cp of 1000 gives "5.0%". The bottom row gets a minus sign.
                    String percent = String.format("%.1f", 100f * Math.abs(split - cp) / Math.abs(cp)) + "%";
                    if (i == 2) {
                        percent = "-" + percent;
                    }
                    // For type 0 the decimal point and its digits are cut from the price text.
                    if (stockVo.getType() == 0)
                        price = price.substring(0, price.length() - stockVo.getmDecimalLen() - 1);

                    // The top and bottom rows use fixed colours and the middle row uses the
                    // theme's midTextColor. Prices go on the left and percents on the right, and
                    // the middle row has no percent.
                    paint.setColor(i < 1 ? -1099463 : i == 1 ? midTextColor : -11753177);
                    paint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(price, 2, h - paint.getFontMetrics().ascent,
                            paint);
                    if (i != 1) {
                        paint.setTextAlign(Paint.Align.RIGHT);
                        canvas.drawText(percent, viewWidth - 2, h - paint.getFontMetrics().ascent,
                                paint);
                    }
                }
            }
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = (int) event.getX();
        // Outside NORMAL mode the view takes every touch for the cursor. In NORMAL mode touches go
        // to the base class.
        if (holder != null && holder.getDisplayModel() != FiveDayChartContainer.MinDisplayModel.NORMAL) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Stops the parent from taking the gesture and cancels a pending hide while
                    // the finger is down.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    removeCallbacks(hideCursorRunnable);
                    this.holder.getMoveViewCursorUtil().onTouch(this, event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    getParent().requestDisallowInterceptTouchEvent(true);
                    removeCallbacks(hideCursorRunnable);
                    boolean handled = this.holder.getMoveViewCursorUtil().onTouch(this, event);
                    // The cursor moves only when the holder's cursor helper did not handle the
                    // move itself.
                    if (!handled)
                        updateCursor(touchX);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    boolean handle = this.holder.getMoveViewCursorUtil().onTouch(this, event);
                    // If the helper did not take the release, the cursor is hidden 1.5 seconds
                    // later.
                    if (!handle)
                        postDelayed(hideCursorRunnable, 1500);
                    break;
            }
            return true;
        } else
            return super.onTouchEvent(event);
    }

    public void setHolder(FiveDayChartContainer l) {
        this.holder = l;
    }

}
