/*
 * Draws an intraday minute chart for a trade-entry screen on top of MinStockChartBaseView: onDraw
 * reads price, average-price and per-minute arrays from the current StockVo and turns them into
 * paths, optional per-minute bars, optional marker bitmaps and price and percent labels. Minute
 * data is fetched through a MinuteDataRequester that setOnGetMinChartData creates, and
 * requestStock, startRefresh, stopRefresh and reset drive it. setStockVo stores the result and
 * schedules a redraw. Theme colours come from applyTheme, which loadResources calls before
 * decoding the marker bitmaps and reading sizes. The marker bitmaps are only assigned in
 * loadResources, so it must have run before a frame draws markers.
 */
package com.torvetor.trade.entrust.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.MinStockChartBaseView;
import com.android.dazhihui.util.Functions;

import app.ThemeManager;
import app.util.PriceFormatter;
import app.stock.detail.MinuteDataRequester;
import app.util.StockPredicates;

public class TradeMinChartTreadPrice extends MinStockChartBaseView {
    /**
     * Passed as both the start and the end colour of the LinearGradient built in onDraw, so the
     * shader set on gradientPaint has one uniform colour.
     */
    public final int gradientColor;
    public final Paint gradientPaint;
    /**
     * Rebuilt on every data draw: it starts at the bottom-left corner, follows the current-price
     * line and drops back to the bottom at the last point.
     */
    public final Path fillPath;

    /**
     * stockVo is the inherited field that onDraw reads; passing null, as reset does, leaves onDraw
     * drawing only what the base class draws.
     */
    public void setStockVo(StockVo newStockVo) {
        this.stockVo = newStockVo;
        invalidate();
    }

    public StockVo getStockVo() {
        return this.stockVo;
    }

    /**
     * Reloaded from stockVo at each data draw, so the getters below return what the last such draw
     * used and return null or zero before any draw has had data.
     */
    public int[] currentPrices;
    public int[] averagePrices;
    /**
     * The display range; maxPrice minus minPrice is the span that every price is scaled against in
     * priceToY and in the labels.
     */
    public int maxPrice;
    public int minPrice;
    public long[] tradeVolumes;
    /**
     * Left padding used as the x origin of the chart, raised to 1 when the padding is 0.
     */
    public int chartLeft;
    public final Path linePath = new Path();
    public int textSize;
    public final Rect textBounds = new Rect();
    public int viewWidth;
    public float strokeScale;
    public final Path areaPath = new Path();
    public boolean noData;
    public LookFace lookFace;
    public int textColor;
    public int avgPriceColor;
    public int currentPriceColor;
    /**
     * Null until setOnGetMinChartData runs and set back to null on detach; every caller checks for
     * null, so requests made in those states do nothing.
     */
    public MinuteDataRequester dataLoader;
    public final Path avgPath = new Path();
    public final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The Alt bitmaps replace the normal ones when a marker drawn below its point would cross the
     * bottom padding and is moved above the point instead.
     */
    public Bitmap markerBitmap1;
    public Bitmap markerBitmap2;
    public Bitmap markerBitmap1Alt;
    public Bitmap markerBitmap2Alt;
    /**
     * Half of this offset is the gap left between a marker point and its bitmap.
     */
    public int markerOffset;

    /**
     * All three constructors set the final gradient fields the same way; the other paths and
     * paints are set by their field initialisers.
     */
    public TradeMinChartTreadPrice(Context context) {
        super(context);
        this.gradientColor = 842951365;
        this.gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.fillPath = new Path();
    }

    public TradeMinChartTreadPrice(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.gradientColor = 842951365;
        this.gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.fillPath = new Path();
    }

    public TradeMinChartTreadPrice(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.gradientColor = 842951365;
        this.gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.fillPath = new Path();
    }

    /**
     * Runs applyTheme first, then sets strokeScale from a dimension, and finally overrides it from
     * the screen width, so the width rules below win over both. Example: a 720-pixel-wide screen
     * with the WHITE face ends with 2.6. A width of 0 keeps the dimension value.
     */
    @Override
    public void loadResources() {
        super.loadResources();
        applyTheme(ThemeManager.getInstance().getLookFace());
        this.textSize = getResources().getDimensionPixelSize(R.dimen.subMenuFontWidth);
        this.strokeScale = getResources().getDimension(R.dimen.dipOneHalf);
        this.markerBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.minute_one_tu_img);
        this.markerBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.minute_two_tu_img);
        this.markerBitmap1Alt = BitmapFactory.decodeResource(getResources(), R.drawable.minute_one_tu_img2);
        this.markerBitmap2Alt = BitmapFactory.decodeResource(getResources(), R.drawable.minute_two_tu_img2);
        this.markerOffset = getResources().getDimensionPixelOffset(R.dimen.dip10);
        // For non-WHITE faces at 1080 pixels or wider this gives 3.2, while applyTheme gives 3.6.
        // Because this block runs after applyTheme, 3.2 is the value in place once loadResources
        // returns.
        if (ThemeManager.getInstance().getScreenWidth() >= 1080) {
            this.strokeScale = 4.0f;
            if (ThemeManager.getInstance().getLookFace() != LookFace.WHITE) {
                this.strokeScale = 3.2f;
            }
        } else if (ThemeManager.getInstance().getScreenWidth() >= 720) {
            this.strokeScale = 2.6f;
            if (ThemeManager.getInstance().getLookFace() != LookFace.WHITE) {
                this.strokeScale = 2.2f;
            }
        } else if (ThemeManager.getInstance().getScreenWidth() != 0) {
            this.strokeScale = 1.7f;
            if (ThemeManager.getInstance().getLookFace() != LookFace.WHITE) {
                this.strokeScale = 1.55f;
            }
        }
    }

    /**
     * Draws a top and a bottom border line and three inner horizontal lines at quarter heights.
     * The shared paint's stroke width is saved and put back, and the canvas is saved and restored,
     * so the chart drawing that follows sees the paint unchanged. Example: height 400 with no
     * vertical padding gives y_step 100 and inner lines at 100, 200 and 300.
     */
    @Override
    public void drawGrid(Canvas canvas) {
        int left = getPaddingLeft();
        int right = getWidth();
        this.chartLeft = getPaddingLeft();
        if (this.chartLeft == 0) {
            this.chartLeft = 1;
        }
        int bottom = getHeight();
        int top = getPaddingTop();
        int right_padding = getPaddingRight();
        int bottom_padding = getPaddingBottom();
        canvas.save();
        paint.setColor(getResources().getColor(R.color.torvetor_3x_entrust_buy_sell_interface_minute_background_line_color));
        paint.setStyle(Paint.Style.STROKE);
        float oldStrokeWidth = paint.getStrokeWidth();
        paint.setStrokeWidth((float) getResources().getDimensionPixelSize(R.dimen.dip1));
        canvas.drawLine((float) left, (float) top, (float) (right - right_padding), (float) top, paint);
        canvas.drawLine((float) left, (float) (bottom - bottom_padding), (float) (right - right_padding), (float) (bottom - bottom_padding), paint);
        int x_step = (right - left) - right_padding;
        x_step /= 4;
        int y_step = (bottom - top) - bottom_padding;
        y_step /= 4;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < 3; i++) {
            paint.setStrokeWidth(oldStrokeWidth);
            // The middle line sits where the else branch would put it anyway (y_step times 2); the
            // only difference is a stroke two thirds as wide.
            if (i == 1) {
                paint.setStrokeWidth(2.0f * oldStrokeWidth / 3.0f);
                canvas.drawLine((float) left, (float) ((y_step * 2) + top), (float) (right - right_padding), (float) ((y_step * 2) + top), paint);
            } else {
                canvas.drawLine((float) left, (float) ((y_step * (i + 1)) + top), (float) (right - right_padding), (float) ((y_step * (i + 1)) + top), paint);
            }
        }
        paint.setStrokeWidth(oldStrokeWidth);
        canvas.restore();
    }

    /**
     * Pauses loading before clearing the stock, so a reply still on its way is less likely to
     * refill the chart.
     */
    public void reset() {
        if (this.dataLoader != null) {
            this.dataLoader.pause();
        }
        setStockVo(null);
    }

    /**
     * The flag is consumed by the next onDraw, which shows the message once and clears it.
     */
    public void showNoData() {
        this.noData = true;
        invalidate();
    }

    @Override
    public void postInvalidate() {
        super.postInvalidate();
    }

    public int[] getCurrentPrices() {
        return this.currentPrices;
    }

    public int getMaxPrice() {
        return this.maxPrice;
    }

    public int getMinPrice() {
        return this.minPrice;
    }

    /**
     * Maps a value on a scale of plus or minus 120 to a y around the vertical centre,
     * ((h-1)>>1)+1, with 120 reaching a quarter of the height minus 2. Example: h=400 gives centre
     * 200 and a full swing of 98, so 60 becomes 200 - 60*98/120 = 151 and -120 becomes 298.
     * Integer division truncates.
     */
    public final int volumeToY(int HsZdNum) {
        int bottom = getHeight();
        return ((bottom - 1 >> 1) + 1) - ((HsZdNum * ((bottom >> 2) - 2)) / 120);
    }

    /**
     * p is a price already reduced by minPrice and diff is the price span. The result is h-2 minus
     * p scaled to h-2, and negative p counts as 0. The !(y > 0) test turns both negative results
     * and NaN (0/0 when the span is 0) into 0. Example: h=402, diff=100, p=50 gives 402-200-2 =
     * 200; p=100 gives 0.
     */
    public final float priceToY(int p, int diff) {
        if (p < 0) {
            p = 0;
        }
        int bottom = getHeight();
        float y = p * 1.0f * (bottom - 2) / diff;
        y = ((float) bottom) - y;
        y -= 2.0f;
        if (!(y > 0.0f)) {
            y = 0.0f;
        }
        return y;
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    public void requestMinData(StockVo vo) {
        if (this.dataLoader != null) {
            this.dataLoader.requestDetail(vo);
        }
    }

    /** Shows the chart of a newly chosen stock: it is drawn once its minute data arrives. */
    public void requestStock(StockVo vo) {
        if (vo != null) {
            requestMinData(vo);
        }
    }

    /** Polls the current stock's minute data again (after stopRefresh). */
    public void startRefresh() {
        // Uses the stock the requester itself last asked for, so it does nothing until some stock
        // has been requested through the same requester.
        if (this.dataLoader != null && this.dataLoader.stock != null) {
            this.dataLoader.requestDetail(this.dataLoader.stock);
        }
    }

    public void stopRefresh() {
        if (this.dataLoader != null) {
            this.dataLoader.pause();
        }
    }

    /**
     * The requester is reset and dropped, so after the view is attached again setOnGetMinChartData
     * must be called before any request has an effect.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.dataLoader != null) {
            this.dataLoader.reset();
            this.dataLoader = null;
        }
    }

    /**
     * LookFace.BLACK gets the dark palette and every other face gets the light one.
     * backgroundLineColor is inherited from the base view.
     */
    public void applyTheme(LookFace face) {
        this.lookFace = face;
        if (face == LookFace.BLACK) {
            backgroundLineColor = getResources().getColor(R.color.minute_bg_line_color);
            this.textColor = getResources().getColor(R.color.white);
            this.avgPriceColor = getResources().getColor(R.color.minute_default_jj_color);
            this.currentPriceColor = getResources().getColor(R.color.minute_white_xj_color);
        } else {
            this.textColor = getResources().getColor(R.color.minute_white_top_text);
            this.avgPriceColor = getResources().getColor(R.color.minute_white_jj_color);
            this.currentPriceColor = getResources().getColor(R.color.minute_white_xj_color);
            backgroundLineColor = getResources().getColor(R.color.minute_bg_line_color_white);
        }
        // These tests read the face from ThemeManager, not the face argument, so when the two
        // differ the colours follow the argument and the stroke scale follows the manager.
        if (ThemeManager.getInstance().getScreenWidth() >= 1080) {
            this.strokeScale = 4.0f;
            if (ThemeManager.getInstance().getLookFace() != LookFace.WHITE) {
                this.strokeScale = 3.6f;
            }
        } else if (ThemeManager.getInstance().getScreenWidth() >= 720) {
            this.strokeScale = 2.6f;
            if (ThemeManager.getInstance().getLookFace() != LookFace.WHITE) {
                this.strokeScale = 2.2f;
            }
        } else if (ThemeManager.getInstance().getScreenWidth() != 0) {
            this.strokeScale = 1.7f;
            if (ThemeManager.getInstance().getLookFace() != LookFace.WHITE) {
                this.strokeScale = 1.55f;
            }
        }
        // Re-lays out at the current size and posts a redraw; postInvalidate can also be called
        // from a thread other than the UI thread.
        updateLayoutSize(getWidth(), getHeight());
        postInvalidate();
    }

    /**
     * Each call builds a new requester and replaces the previous one without pausing it.
     */
    public void setOnGetMinChartData(MinuteDataRequester.DataCallback callback) {
        this.dataLoader = new MinuteDataRequester(callback);
    }

    /**
     * Draws only when stockVo, its minute data and a nonzero previous close (getCp) are all
     * present; getCp is the divisor of every percent label further down.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.noData) {
            int height = getHeight();
            int width = getWidth();
            // Replaces the shared inherited paint with a new one, and later draws keep using this
            // new Paint object. The message is centred horizontally with its baseline at half
            // height.
            this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.paint.setAntiAlias(true);
            this.paint.setTextSize((float) Functions.dipToPixel(getContext(), 16.0f));
            this.paint.setColor(getResources().getColor(R.color.black));
            int left = ((int) (width - this.paint.measureText("没有行情数据"))) / 2;
            canvas.drawText("没有行情数据", (float) left, (float) (height / 2), this.paint);
            // Cleared at once, so the message appears for a single frame unless showNoData is
            // called again.
            this.noData = false;
            return;
        }
        if (this.stockVo != null) {
            if (this.stockVo.getMinData() != null) {
                if (this.stockVo.getCp() != 0) {
                    this.currentPrices = this.stockVo.getCurrentData();
                    this.averagePrices = this.stockVo.getmAveragePrice();
                    this.maxPrice = this.stockVo.getMinChartMaxShowPrice();
                    this.minPrice = this.stockVo.getMinChartMinShowPrice();
                    this.tradeVolumes = this.stockVo.getTradeVolume();
                    canvas.save();
                    this.viewWidth = getWidth();
                    this.chartLeft = getPaddingLeft();
                    if (this.chartLeft == 0) {
                        this.chartLeft = 1;
                    }
                    if (this.stockVo != null && this.currentPrices != null) {
                        this.linePath.reset();
                        this.avgPath.reset();
                        this.areaPath.reset();
                        this.fillPath.reset();
                        int height = getHeight();
                        this.gradientPaint.setShader(new LinearGradient(this.chartLeft, (float) (height - 1), this.chartLeft, 1.0f, this.gradientColor, this.gradientColor, Shader.TileMode.MIRROR));
                        this.fillPath.moveTo((float) this.chartLeft, (float) (height - 1));
                        int widthPriceSpan = this.maxPrice - this.minPrice;
                        this.fillPath.lineTo((float) this.chartLeft, priceToY(this.currentPrices[0] - this.minPrice, widthPriceSpan));
                        // Only getMinLength points are drawn, but x is spread over
                        // getMinTotalPoint, so a partly traded day fills only the left part.
                        // Example: chartLeft 1, width 403 and 240 total points put index 120 at x
                        // = 1 + 400*120/240 = 201.
                        int totalPoints = this.stockVo.getMinLength();
                        int marketType = this.stockVo.getType();
                        for (int pointIndex = 0; pointIndex < totalPoints; pointIndex++) {
                            float x = this.chartLeft + (this.viewWidth - 2 - this.chartLeft) * 1.0f * pointIndex / this.stockVo.getMinTotalPoint();
                            float currentY = priceToY(this.currentPrices[pointIndex] - this.minPrice, widthPriceSpan);
                            float avgY = priceToY(this.averagePrices[pointIndex] - this.minPrice, widthPriceSpan);
                            // Only the first point is placed exactly; every later point of the
                            // line, average and fill paths is shifted 2 pixels down.
                            if (pointIndex == 0) {
                                this.linePath.moveTo(x, currentY);
                                this.avgPath.moveTo(x, avgY);
                                this.areaPath.moveTo(x, (float) getHeight());
                                // areaPath scales prices against the full height (h - fraction*h)
                                // instead of priceToY, rising from the bottom edge and closed back
                                // to it after the last point.
                                this.areaPath.lineTo(x, (float) height - ((((float) this.currentPrices[pointIndex]) - ((float) this.minPrice)) / ((float) widthPriceSpan)) * ((float) height));
                            } else {
                                this.linePath.lineTo(x, currentY + 2.0f);
                                this.avgPath.lineTo(x, avgY + 2.0f);
                                this.fillPath.lineTo(x, 2.0f + currentY);
                                this.areaPath.lineTo(x, (((float) height) - ((((float) this.currentPrices[pointIndex]) - ((float) this.minPrice)) / ((float) widthPriceSpan)) * ((float) height)) + 2.0f);
                            }
                            if (pointIndex == totalPoints - 1) {
                                this.areaPath.lineTo(x, (float) getHeight());
                                this.areaPath.close();
                            }
                            // Bars are drawn only for type 0 stocks and only for indexes that the
                            // getHsZdNum array covers. They run from volumeToY of the value to
                            // ((h-1)/2)+1, which equals volumeToY(0), so every bar starts at the
                            // zero line. Non-negative and negative values get different colours.
                            int[] zdeArray = this.stockVo.getHsZdNum();
                            if (!(marketType != 0 || zdeArray == null || zdeArray.length <= 0 || pointIndex >= zdeArray.length)) {
                                int y1 = volumeToY(zdeArray[pointIndex]);
                                if (zdeArray[pointIndex] >= 0) {
                                    this.paint.setColor(-65279);
                                } else {
                                    this.paint.setColor(-11753177);
                                }
                                canvas.drawLine(x, (float) y1, x, (float) ((getHeight() - 1) / 2 + 1), this.paint);
                            }
                            if (pointIndex == totalPoints - 1) {
                                this.fillPath.lineTo(x, (float) (height - 1));
                            }
                        }
                        // The bars are already drawn, so the filled area painted next covers them.
                        // The average line comes after that and the price line last, which keeps
                        // the price line on top.
                        float oldStrokeWidth = this.paint.getStrokeWidth();
                        this.paint.setAntiAlias(true);
                        this.paint.setStyle(Paint.Style.FILL);
                        this.paint.setColor(getResources().getColor(R.color.torvetor_3x_entrust_buy_sell_interface_minute_line_background_color));
                        canvas.drawPath(this.areaPath, this.paint);
                        this.paint.setStyle(Paint.Style.STROKE);
                        this.paint.setStrokeWidth(2.0f);
                        this.paint.setColor(getResources().getColor(R.color.torvetor_3x_entrust_buy_sell_interface_average_price_line_color));
                        canvas.drawPath(this.avgPath, this.paint);
                        this.paint.setColor(getResources().getColor(R.color.torvetor_3x_entrust_buy_sell_interface_minute_line_color));
                        canvas.drawPath(this.linePath, this.paint);
                        this.paint.setStrokeWidth(oldStrokeWidth);
                        this.paint.setStyle(Paint.Style.FILL);
                        this.paint.setStrokeWidth(2.0f);
                        // Markers need the double-volume setting, support for the stock's type and
                        // market, and a stock code other than the one excluded here.
                        if (KChartParamManager.getInstance().isDoubleVolumeEnabled() && StockPredicates.isDoubleVolumeSupported(marketType, this.stockVo.getMarketType()) && !"SH601519".equals(this.stockVo.getCode())) {
                            // A position of 0 means no marker, so the first minute can never carry
                            // one. The position indexes currentPrices and uses the same x formula
                            // as the loop.
                            if (this.stockVo.mApiDoubleVol.firstTpPosition != 0) {
                                float x_one = this.chartLeft + (this.viewWidth - 2 - this.chartLeft) * 1.0f * this.stockVo.mApiDoubleVol.firstTpPosition / this.stockVo.getMinTotalPoint();
                                float y_one = priceToY(this.currentPrices[this.stockVo.mApiDoubleVol.firstTpPosition] - this.minPrice, widthPriceSpan);
                                this.markerPaint.setColor(getResources().getColor(R.color.stock_min_one_tu));
                                this.markerPaint.setStyle(Paint.Style.FILL);
                                canvas.drawCircle(x_one, y_one, 6.0f, this.markerPaint);
                                int markerX1 = (int) (x_one - ((float) (this.markerBitmap1.getWidth() / 2)));
                                int markerY1 = (int) (((float) (this.markerOffset / 2)) + y_one);
                                // The bitmap is centred on x and placed markerOffset/2 below the
                                // point; if its bottom would pass the bottom padding, the Alt
                                // bitmap goes above instead. Example: h=400, no padding,
                                // y_one=380, offset 20, bitmap height 30: 390+30 > 400, so y
                                // becomes 380-10-30 = 340.
                                if (this.markerBitmap1.getHeight() + markerY1 > getHeight() - getPaddingBottom()) {
                                    markerY1 = (int) (y_one - this.markerOffset / 2 - this.markerBitmap1.getHeight());
                                    canvas.drawBitmap(this.markerBitmap1Alt, (float) markerX1, (float) markerY1, this.markerPaint);
                                } else {
                                    canvas.drawBitmap(this.markerBitmap1, (float) markerX1, (float) markerY1, this.markerPaint);
                                }
                            }
                            // Same placement rules as the first marker, with the second position,
                            // colour and bitmaps.
                            if (this.stockVo.mApiDoubleVol.secondTpPosition != 0) {
                                float x_two = this.chartLeft + (this.viewWidth - 2 - this.chartLeft) * 1.0f * this.stockVo.mApiDoubleVol.secondTpPosition / this.stockVo.getMinTotalPoint();
                                float y_two = priceToY(this.currentPrices[this.stockVo.mApiDoubleVol.secondTpPosition] - this.minPrice, widthPriceSpan);
                                this.markerPaint.setColor(getResources().getColor(R.color.stock_min_two_tu));
                                this.markerPaint.setStyle(Paint.Style.FILL);
                                canvas.drawCircle(x_two, y_two, 6.0f, this.markerPaint);
                                int markerX2 = (int) (x_two - ((float) (this.markerBitmap2.getWidth() / 2)));
                                int markerY2 = (int) (((float) (this.markerOffset / 2)) + y_two);
                                if (this.markerBitmap2.getHeight() + markerY2 > getHeight() - getPaddingBottom()) {
                                    markerY2 = (int) (y_two - this.markerOffset / 2 - this.markerBitmap2.getHeight());
                                    canvas.drawBitmap(this.markerBitmap2Alt, (float) markerX2, (float) markerY2, this.markerPaint);
                                } else {
                                    canvas.drawBitmap(this.markerBitmap2, (float) markerX2, (float) markerY2, this.markerPaint);
                                }
                            }
                        }
                        int stockMinShowPrice = this.minPrice;
                        int stockPrevPrice = this.stockVo.getCp();
                        String stockMinShowPriceStr = PriceFormatter.format(stockMinShowPrice, this.stockVo.getmDecimalLen());
                        // The percent is truncated to one decimal by scaling by 10, casting to int
                        // and dividing by 10. Example: cp 1000 and minPrice 950 give
                        // 50*100/1000*10 = 50, shown as 5.0%.
                        String stockMinShowRate = (((double) ((int) (Math.abs(stockMinShowPrice - stockPrevPrice) * 100.0f / ((float) stockPrevPrice) * 10.0f))) / 10.0d) + "%";
                        String stockMinShowRateSymbol = "-" + stockMinShowRate;
                        // For type 0 the decimal point and its digits are cut off. Example:
                        // "12.34" with 2 decimals keeps length 5-2-1 = 3 characters... giving
                        // "12." minus the point, i.e. "12".
                        if (this.stockVo.getType() == 0) {
                            stockMinShowPriceStr = stockMinShowPriceStr.substring(0, stockMinShowPriceStr.length() - this.stockVo.getmDecimalLen() - 1);
                        }
                        this.paint.setTextSize((float) this.textSize);
                        this.paint.getTextBounds(stockMinShowRateSymbol, 0, stockMinShowRateSymbol.length(), this.textBounds);
                        int spaceLen = this.textBounds.width();
                        this.paint.getTextBounds(stockMinShowPriceStr, 0, stockMinShowPriceStr.length(), this.textBounds);
                        // Draws three rows: i=0 is maxPrice at the top in the rise colour, i=1 the
                        // mid price in textColor with no percent, and i=2 minPrice in the fall
                        // colour. Example: h=400 and textSize 30 place the rows at y 2, 182 and
                        // 367.
                        for (int i = 0; i < 3; i++) {
                            int price = this.maxPrice - ((widthPriceSpan * i) / 2);
                            int y = (height - this.textSize - 5) * i / 2 + 2;
                            String priceText = PriceFormatter.format(price, this.stockVo.getmDecimalLen());
                            // Unlike the truncated value above, %.1f rounds. Only the bottom row
                            // gets a "-" prefix; the top row has no sign.
                            String stockMaxShowRate = String.format("%.1f", new Object[]{Float.valueOf((((float) Math.abs(price - stockPrevPrice)) * 100.0f) / ((float) stockPrevPrice))}) + "%";
                            if (i == 2) {
                                stockMaxShowRate = "-" + stockMaxShowRate;
                            }
                            String minShowPrice = priceText;
                            if (this.stockVo.getType() == 0) {
                                minShowPrice = minShowPrice.substring(0, minShowPrice.length() - this.stockVo.getmDecimalLen() - 1);
                            }
                            if (i < 1) {
                                this.paint.setColor(getResources().getColor(R.color.torvetor_3x_entrust_buy_sell_interface_rise_color));
                            } else if (i == 1) {
                                this.paint.setColor(this.textColor);
                            } else {
                                this.paint.setColor(getResources().getColor(R.color.torvetor_3x_entrust_buy_sell_interface_fall_color));
                            }
                            this.paint.setTextAlign(Paint.Align.LEFT);
                            // Subtracting the font's (negative) ascent turns y into the top of the
                            // text, so y marks where the glyphs start rather than where the
                            // baseline sits.
                            canvas.drawText(minShowPrice, 2.0f, (float) (((float) y) - this.paint.getFontMetrics().ascent), this.paint);
                            if (i != 1) {
                                this.paint.setTextAlign(Paint.Align.RIGHT);
                                canvas.drawText(stockMaxShowRate, (float) (this.viewWidth - 2), (float) (((float) y) - this.paint.getFontMetrics().ascent), this.paint);
                            }
                        }
                        // Matches the canvas.save made before the paths were built.
                        canvas.restore();
                    }
                }
            }
        }
    }
}
