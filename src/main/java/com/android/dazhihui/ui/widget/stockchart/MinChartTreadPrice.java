/*
 * Draws the intraday minute price chart: the grid, the price polyline with an optional filled
 * area, the average line, an optional IOPV line, an optional KeChuang extension segment to the
 * right of the main session, coloured Hs bars, buy/sell markers taken from alert entrusts, the
 * price and percent labels, and a dashed line for an alert entry's price. reloadResources and
 * applyLookFace load colours, sizes and line width. onDraw reads the container's data model on
 * every frame and copies its arrays and display range into fields, widening that range first when
 * KeChuang or IOPV data falls outside it. priceToY then maps each price onto the view height.
 * getCrossData reads the fields filled by the last onDraw to build the cursor readout, so it
 * returns null until a draw has stored currentPrices.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;

import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.Stock3301Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;

import app.ThemeManager;
import app.util.PriceFormatter;
import app.trade.TradeHelper;
import app.util.FeatureConfig;
import app.util.ScreenMetrics;
import app.util.StockTypeChecker;
import app.util.StringUtils;
import app.market.fragment.alert.manager.PriceAlertManager;
import app.market.fragment.alert.model.AlertEntry;
import app.market.fragment.alert.model.MarginEntrustPresenterBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MinChartTreadPrice extends MinStockChartBaseView {
    /**
     * Per-point average prices from the model, refreshed on every onDraw and indexed in step with
     * currentPrices; onDraw reads one entry for every point it draws.
     */
    public int averagePrices[];
    public final Path averagePath;
    public int bottomLabelColor;
    public Bitmap buyDownBitmap;
    public Bitmap buyUpBitmap;
    /**
     * Per-point current prices taken from the model in onDraw; getCrossData and the marker code
     * read them after the draw.
     */
    public int[] currentPrices;
    public LinearGradient bgGradient;
    public final Paint fillPaint;
    public final Path fillPath;
    /**
     * Prices actually plotted for each point in sanBan mode, or null when that mode is off; after
     * drawing, zero slots are filled forward from the previous slot so getCrossData sees a value
     * at every index.
     */
    public int[] jingJiaSanBanPrices;
    public int kechuangBgColor;
    public int kechuangDashColor;
    public int kechuangTimeColor;
    public LookFace lookFace;
    /**
     * Upper bound of the vertical price range in raw integer price units; expandPriceRange and
     * adjustPriceRangeForIopv can widen it symmetrically around the model's cp.
     */
    public int maxPrice;
    public int minPrice;
    public int padding10;
    public final Path pricePath;
    public final Paint strokePaint;
    public final Rect textBounds;
    public int textSize;
    public int topLabelColor;
    public final int shadeColorEnd;
    /**
     * Reference prices keyed by the first column (time) of a minute record; when a key matches,
     * that price replaces the plotted price for the point. Null outside sanBan mode.
     */
    public Map<Integer, Integer> sanBanPriceMap;
    /**
     * The model's minute records while sanBan mode is on, otherwise null; column 0 is the lookup
     * key, column 1 a fallback price and column 3 decides whether a dot is drawn.
     */
    public int[][] minDataCopy;
    public Bitmap sellUpBitmap;
    public RectF labelRect;
    /**
     * Marker code per point index, rebuilt on each draw from alert entrusts: "0" and "1" are
     * entrust codes as stored, "2" marks an index that matched both.
     */
    public SparseArray<String> holdMarkers;
    public Bitmap sellDownBitmap;
    public int padding8;
    public int dip1Offset;
    public int dotRadius;
    public int markerRadius;
    public int labelOffset;
    public Bitmap tUpBitmap;
    public Bitmap tDownBitmap;
    public final int shadeColorStart;
    public int limitUpColor;

    public int risingColor;
    public int whiteColor;
    public int jingJiaColor;
    public int xianJiaColor;
    public long[] tradeVolumes;
    /**
     * Left padding in pixels, forced to at least 1 so the first x coordinate and the fill start
     * never sit on pixel 0.
     */
    public int leftEdge;
    public int viewWidth;
    public int topTextColor;
    public float lineWidth;
    public int iopvColor;
    public Path iopvPath;

    /**
     * All three constructors set up the same final paths, paints and rect; a final field added
     * later must be assigned in each of them.
     */
    public MinChartTreadPrice(Context context) {
        super(context);
        this.pricePath = new Path();
        this.averagePath = new Path();
        this.iopvPath = new Path();
        this.textBounds = new Rect();
        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.fillPath = new Path();
        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Start and end shade colours share one value, so every gradient built from them has the
        // same colour at both ends.
        this.shadeColorStart = 1285868287;
        this.shadeColorEnd = 1285868287;
        this.labelRect = new RectF();
    }

    public MinChartTreadPrice(Context context, AttributeSet attr) {
        super(context, attr);
        this.pricePath = new Path();
        this.averagePath = new Path();
        this.iopvPath = new Path();
        this.textBounds = new Rect();
        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.fillPath = new Path();
        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.shadeColorStart = 1285868287;
        this.shadeColorEnd = 1285868287;
        this.labelRect = new RectF();
    }

    public MinChartTreadPrice(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        this.pricePath = new Path();
        this.averagePath = new Path();
        this.iopvPath = new Path();
        this.textBounds = new Rect();
        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.fillPath = new Path();
        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.shadeColorStart = 1285868287;
        this.shadeColorEnd = 1285868287;
        this.labelRect = new RectF();
    }

    /**
     * Decodes the icon once and caches it; the theme is read only at decode time, so after a theme
     * change recycleBitmaps must clear the cache for the other icon set to load.
     */
    private Bitmap getHoldBuyDown() {
        if (buyDownBitmap == null) {
            buyDownBitmap = BitmapFactory
                    .decodeResource(
                            getResources(),
                            ThemeManager.getInstance().getLookFace() == LookFace.BLACK ? R.drawable.icon_minute_chart_buy_down_black
                                    : R.drawable.icon_minute_chart_buy_down_white);
        }
        return buyDownBitmap;
    }

    /**
     * Same lazy decode-and-cache pattern as getHoldBuyDown, for the buy icon placed above a point.
     */
    private Bitmap getHoldBuyUp() {
        if (buyUpBitmap == null) {
            buyUpBitmap = BitmapFactory
                    .decodeResource(
                            getResources(),
                            ThemeManager.getInstance().getLookFace() == LookFace.BLACK ? R.drawable.icon_minute_chart_buy_up_black
                                    : R.drawable.icon_minute_chart_buy_up_white);
        }
        return buyUpBitmap;
    }

    /**
     * Lazily decoded sell icon that sits below a point; it is also the lower icon for a "2" marker
     * near the top edge.
     */
    private Bitmap getHoldSellDown() {
        if (sellDownBitmap == null) {
            sellDownBitmap = BitmapFactory
                    .decodeResource(
                            getResources(),
                            ThemeManager.getInstance().getLookFace() == LookFace.BLACK ? R.drawable.icon_minute_chart_sell_down_black
                                    : R.drawable.icon_minute_chart_sell_down_white);
        }
        return sellDownBitmap;
    }

    /**
     * Lazily decoded sell icon that sits above a point, used when the lower placement would cross
     * the bottom edge.
     */
    private Bitmap getHoldSellUp() {
        if (sellUpBitmap == null) {
            sellUpBitmap = BitmapFactory
                    .decodeResource(
                            getResources(),
                            ThemeManager.getInstance().getLookFace() == LookFace.BLACK ? R.drawable.icon_minute_chart_sell_up_black
                                    : R.drawable.icon_minute_chart_sell_up_white);
        }
        return sellUpBitmap;
    }

    /**
     * Lazy decode for the T icon; recycleBitmaps does not clear this cache, so the theme chosen on
     * first decode stays in use.
     */
    private Bitmap getHoldTDown() {
        if (tDownBitmap == null) {
            tDownBitmap = BitmapFactory
                    .decodeResource(getResources(),
                            ThemeManager.getInstance().getLookFace() == LookFace.BLACK ? R.drawable.icon_minute_chart_t_down_black : R.drawable.icon_minute_chart_t_down_white);
        }
        return tDownBitmap;
    }

    private Bitmap getHoldTUp() {
        if (tUpBitmap == null) {
            tUpBitmap = BitmapFactory
                    .decodeResource(getResources(),
                            ThemeManager.getInstance().getLookFace() == LookFace.BLACK ? R.drawable.icon_minute_chart_t_up_black : R.drawable.icon_minute_chart_t_up_white);
        }
        return tUpBitmap;
    }

    /**
     * Returns the close IOPV truncated to int, or 0 when the model has no Stock3343Vo.
     */
    private int getLastIopv() {
        if (stockVo.getStock3343Vo() != null) {
            return (int) stockVo.getStock3343Vo().getIopvClose();
        }
        return 0;
    }

    @Override
    public void reloadResources() {
        // The base reload runs first, then applyLookFace sets the theme colours before the pixel
        // sizes below are read.
        super.reloadResources();

        applyLookFace(ThemeManager.getInstance().getLookFace());

        textSize = getResources().getDimensionPixelSize(R.dimen.subMenuFontWidth);
        // This dimension value is replaced by updateLineWidth below unless the display width
        // reports 0, in which case it is kept.
        lineWidth = getResources().getDimension(R.dimen.dipOneHalf);

        padding10 = getResources().getDimensionPixelOffset(R.dimen.dip10);
        padding8 = getResources().getDimensionPixelOffset(R.dimen.dip8);
        dip1Offset = getResources().getDimensionPixelOffset(R.dimen.dip1);
        dotRadius = getResources().getDimensionPixelOffset(R.dimen.dip2);
        markerRadius = getResources().getDimensionPixelOffset(R.dimen.dip3);
        labelOffset = getResources().getDimensionPixelOffset(R.dimen.dip4);

        // Called again here because reloadResources may run without applyLookFace and the width
        // table depends on the current theme.
        updateLineWidth();

        risingColor = getResources().getColor(R.color.minute_white_zd_color);
        limitUpColor = getResources().getColor(R.color.minute_white_zt_color);
        whiteColor = getResources().getColor(R.color.white_color);
    }

    /**
     * Draws the frame, dashed quarter lines and solid middle line, plus the KeChuang background
     * and divider when supported. Paint stroke width is saved and restored so onDraw's later
     * strokes are unaffected.
     */
    @Override
    public void drawGrid(Canvas canvas) {
        if (container == null)
            return;
        int paddingLeft = getPaddingLeft();
        int width = getWidth();
        leftEdge = getPaddingLeft();
        if (leftEdge == 0)
            leftEdge = 1;
        int height = getHeight();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        canvas.save();
        // When KeChuang is not supported, f stays 0 and only the plain quarter layout below is
        // used.
        boolean isKeChuang = isKeChuangSupported();
        float f = 0;
        if (isKeChuang) {
            if (isKeChuang) {
                // Divider x splits the width in proportion to the point counts; for example
                // leftEdge 1, width 1000, 241 main points and 30 KeChuang points gives f = 1 + 999
                // * 241 / 271 ≈ 889.4.
                f = leftEdge + (width - leftEdge) * 1f * stockVo.getMinTotalPoint() / (stockVo.getMinTotalPoint() + stockVo.getKeChuangPoint());
            } else {
                f = getWidth();
            }
            // The background is filled only when the divider lies left of the right padding, that
            // is when the KeChuang part has visible width.
            if (f < width - paddingRight) {
                paint.setAntiAlias(true);// 抗锯齿
                paint.setStyle(Style.FILL);
                paint.setColor(kechuangBgColor);
                canvas.drawRect(f, 0, getWidth(), getHeight(), paint);
            }
        }
        paint.setColor(gridColor);
        paint.setStyle(Style.STROKE);
        float strokeWidth = paint.getStrokeWidth();
        paint.setStrokeWidth(getResources().getDimensionPixelOffset(
                R.dimen.stock_chart_line_width));
        canvas.drawLine(paddingLeft + 1, paddingTop + 1, paddingLeft + 1,//左边纵线
                height - paddingBottom - 1, paint);

        canvas.drawLine(paddingLeft + 1, height - paddingBottom - 1,//下方横线
                width - paddingRight - 1, height - paddingBottom - 1, paint);

        canvas.drawLine(paddingLeft + 1, paddingTop + 1, width - paddingRight
                - 1, paddingTop + 1, paint);//上方横线
        // Quarter steps for the vertical and horizontal grid lines; with KeChuang the vertical
        // step is taken from the main section only, so the vertical lines stay left of the
        // divider.
        int dw = (width - paddingLeft - paddingRight) / 4;
        int dh = (height - paddingTop - paddingBottom) / 4;
        if (isKeChuang) {
            dw = (int) ((f - paddingLeft) / 4);
        }
        paint.setStyle(Style.FILL);//填充
        StockVo stockDataMode = stockVo;
        // Index types use a grid with vertical lines at 2, 4, 5, 7 and 9 elevenths of the width
        // instead of quarters.
        if (stockDataMode != null
                && StockTypeChecker.isIndexTypeSide2(stockDataMode.getType(), stockVo.getMarketType())) {
            int dw3 = (width - paddingLeft - paddingRight) / 11;
            int[] xPos = new int[]{dw3 * 2, dw3 * 4, dw3 * 5, dw3 * 7,
                    dw3 * 9};
            int i;
            for (i = 0; i < xPos.length; i++) {
                float xval = (float) (paddingLeft + xPos[i]);
                int y = paddingTop + 6;
                // Vertical dashes are 2 pixels long and repeat every 9 pixels, starting 6 pixels
                // below the top padding.
                while (y < height - paddingBottom) {
                    canvas.drawLine(xval, y, xval, y + 2, paint);
                    y += 9;
                }
            }

            for (i = 0; i < 3; i++) {
                // Only the middle horizontal line is solid; the lines at one and three quarters
                // are dashed with 2 pixel dashes every 6 pixels.
                if (i == 1) {
                    float y = (float) (paddingTop + dh * 2);
                    canvas.drawLine(paddingLeft,
                            y, width - paddingRight, y, paint);
                } else {
                    int y = paddingTop + dh * (i + 1);
                    int x = paddingLeft + 6;

                    while (x < width - paddingRight) {
                        canvas.drawLine(x, y, x + 2, y, paint);
                        x += 6;
                    }
                }
            }
        } else {
            for (int i = 0; i < 3; i++) {
                if (i == 1) {
                    float y = (float) (paddingTop + dh * 2);
                    canvas.drawLine(paddingLeft, y, width - paddingRight, y, paint);
                } else {
                    int y = paddingTop + dh * (i + 1);
                    for (int x = paddingLeft + 6; x < width - paddingRight; x += 6) {
                        canvas.drawLine(x, y, x + 2, y, paint);
                    }
                }
                // Each loop pass draws one horizontal line and one vertical line, so three passes
                // give the three inner vertical lines at one, two and three quarters.
                int x = paddingLeft + dw * (i + 1);
                for (int y = paddingTop + 6; y < height - paddingBottom; y += 9) {
                    canvas.drawLine(x, y, x, y + 2, paint);
                }
            }
            // A dashed vertical line marks the divider between the main session and the KeChuang
            // part.
            if (isKeChuang && f < width - paddingRight) {
                float x = f;
                int y = paddingTop + 6;
                while (y < height - paddingBottom) {
                    canvas.drawLine(x, y, x, y + 2, paint);
                    y += 9;
                }
            }
        }
        paint.setStrokeWidth(strokeWidth);
        canvas.restore();
    }

    /** The cursor is taken over by the pre-open view: this chart draws without its own. */
    public void resetCursor() {
        // -1 means no selected point; the overridden postInvalidate also tells the container
        // before scheduling the redraw.
        currentIndex = -1;
        postInvalidate();
    }

    /**
     * Returns the array stored by the last onDraw, or null before the first draw.
     */
    public int[] getCurrentPrices() {
        return currentPrices;
    }

    public int[] getJingJiaSanBanPrice() {
        return jingJiaSanBanPrices;
    }

    public int getMaxPrice() {
        return maxPrice;
    }

    public int getMinPrice() {
        return minPrice;
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    /**
     * Picks the stroke width from the screen width: at least 1080 gives 3.2 in both themes, at
     * least 720 gives 2.3 for WHITE and 2.2 otherwise, below that 1.7 for WHITE and 1.55
     * otherwise; a width of 0 leaves lineWidth unchanged.
     */
    public final void updateLineWidth() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        if (metrics.widthPixels >= 1080) {
            lineWidth = 3.2f;
            if (ThemeManager.getInstance().getLookFace() != LookFace.WHITE) {
                lineWidth = 3.2f;
            }
        } else if (metrics.widthPixels >= 720) {
            lineWidth = 2.3f;
            if (ThemeManager.getInstance().getLookFace() != LookFace.WHITE) {
                lineWidth = 2.2f;
            }
        } else if (metrics.widthPixels == 0) {
        } else {
            lineWidth = 1.7f;
            if (ThemeManager.getInstance().getLookFace() != LookFace.WHITE) {
                lineWidth = 1.55f;
            }
        }
    }

    /**
     * Builds rows of [value, colour] for the cursor readout at point x: time, price, cp and then
     * average, volume and IOPV for the main session, or time, price, cp and delta volume for an
     * item past it. For example, a main-session point with an IOPV array gives six rows, or five
     * in sanBan mode 'C' because the average row is dropped.
     */
    public long[][] getCrossData(int x) {
        // The model is re-read here so the readout follows the container's current data even
        // between draws.
        stockVo = container.getDataModel();
        if (stockVo == null || stockVo.getMinData() == null
                || this.currentPrices == null) {
            return null;
        }
        int[][] lineData;
        List<long[]> all = new ArrayList<>();
        int time;
        int index;
        int signedPrice;
        int priceLevel;
        lineData = stockVo.getMinData();
        int price = stockVo.getCp();
        Stock3301Vo.Item nowItem = null;
        long[] data;
        boolean isOk;
        // Points inside the main session come from currentPrices and the minute records; any other
        // x is looked up as a Stock3301Vo item by screen index, and a missing item returns null.
        if (x < stockVo.getMinTotalPoint() && x >= 0
                && x < this.currentPrices.length) {
            index = x;
            signedPrice = this.currentPrices[x];
            data = new long[2];
            // A missing or short minute record leaves the time as 0 instead of failing.
            isOk = lineData != null && index < lineData.length
                    && lineData[index] != null;
            data[0] = isOk ? lineData[index][0] : 0;
        } else {
            nowItem = stockVo.getStock3301Vo().getItemByScreenIndex(x);
            if (nowItem == null) {
                return null;
            }
            signedPrice = nowItem.getPrice();
            data = new long[2];
            data[0] = nowItem.getTime();
        }
        // The time row carries a text colour that depends only on the theme.
        priceLevel = -256;
        if (lookFace == LookFace.WHITE) {
            priceLevel = -14540254;
        }
        data[1] = priceLevel;
        all.add(data);

        data = new long[2];
        // In sanBan mode 'C' the price row shows the plotted sanBan price for x instead of the
        // current price.
        if (jingJiaSanBanPrices != null
                && StockTypeChecker.isType11Alt(stockVo.getMarketType())
                && stockVo.getmTransferType() == 'C') {
            signedPrice = jingJiaSanBanPrices[x];
        }
        data[0] = signedPrice;
        // The price colour compares the price with cp; the cp row reuses the same colour so both
        // rows match.
        data[1] = PriceFormatter.getPriceColor(signedPrice, price);
        all.add(data);
        all.add(new long[]{price,
                PriceFormatter.getPriceColor(signedPrice, price)});
        if (x < stockVo.getMinTotalPoint()) {
            data = new long[2];
            // Without average prices the row stays {0, 0}; it is added only outside sanBan mode
            // 'C'.
            if (this.averagePrices != null) {
                time = this.averagePrices[x];
                data[0] = time;
                data[1] = PriceFormatter.getPriceColor(time,
                        price);
            }
            if (!StockTypeChecker.isType11Alt(stockVo.getMarketType())
                    || stockVo.getmTransferType() != 'C') {
                all.add(data);
            }
            data = new long[2];
            if (this.tradeVolumes != null) {
                data[0] = this.tradeVolumes[x];
            }
            data[1] = -256;
            if (lookFace == LookFace.WHITE) {
                data[1] = -14540254;
            }
            all.add(data);
            // The IOPV row is added whenever the array exists; an x outside it yields value 0 and
            // colour 0.
            if (Functions.isShowIopv(stockVo)) {
                int[] iopvArray = stockVo.getPreIOPVArray();
                if (iopvArray != null) {
                    data = new long[2];
                    if (x >= 0 && x < iopvArray.length) {
                        data[0] = iopvArray[x];
                    }
                    all.add(data);
                }
            }
        } else {
            data = new long[2];
            if (this.tradeVolumes != null) {
                // For items past the main session the volume row uses the item's delta volume,
                // still only when tradeVolumes is set.
                data[0] = nowItem != null ? nowItem.getDeltaVol() : 0;
            }
            data[1] = -256;
            if (lookFace == LookFace.WHITE) {
                data[1] = -14540254;
            }
            all.add(data);
        }
        return (long[][]) all.toArray(new long[0][2]);
    }

    /**
     * Maps n to a y position around the vertical centre for the Hs bars, using integer arithmetic.
     * For example height 401 gives a centre of 201 and a step of 98, so n = 120 gives 103 and n =
     * -120 gives 299.
     */
    public final int getHsYPosition(int n) {
        int height = getHeight();
        return ((height - 1) >> 1) + 1 - n * ((height >> 2) - 2) / 120;
    }

    /**
     * Keeps a marker circle of markerRadius inside the view vertically. For example height 300 and
     * radius 6 turn y = 3 into 6 and y = 298 into 294; the bottom test uses the original y.
     */
    public final float clampY(float y) {
        float yy = y;
        if (yy - markerRadius <= 0.0f) {
            yy = markerRadius;
        }
        if (y + markerRadius >= getHeight()) {
            return getHeight() - markerRadius;
        }
        return yy;
    }

    /**
     * Each frame pulls data from the container, sets the price range, then draws in this order:
     * filled area, average and price lines, sanBan dots, IOPV line, entrust markers, KeChuang
     * segment, labels and the alert price line. Any missing container, model or minute data ends
     * the draw early.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (container == null) {
            return;
        }
        // The data model is re-read every frame, so stockVo always reflects the container at draw
        // time.
        stockVo = container.getDataModel();
        if (stockVo == null) {
            return;
        }
        if (stockVo.getMinData() == null) {
            return;
        }
        if (shouldSkipDraw()) {
            return;
        }
        // sanBan mode needs the feature flag, the market type check and transferWay 67 all
        // together.
        boolean isEnableSanban = FeatureConfig.isThreeMarketStock20200107Supported() &&
                StockTypeChecker.isType11Alt(stockVo.getMarketType())
                && stockVo.getTransferWay() == 67;
        if (isEnableSanban) {
            sanBanPriceMap = stockVo.getSanBanReferencesPriceMap();
            minDataCopy = stockVo.getMinData();
        } else {
            sanBanPriceMap = null;
            minDataCopy = null;
        }

        currentPrices = stockVo.getCurrentData();
        // The sanBan price array is reused when its length matches and zero-filled, because slots
        // left at 0 in the loop are filled forward after drawing.
        if (isEnableSanban
                && currentPrices != null
                && currentPrices.length > 0) {
            if (jingJiaSanBanPrices != null
                    && jingJiaSanBanPrices.length == currentPrices.length) {
                Arrays.fill(jingJiaSanBanPrices, 0);
            } else {
                jingJiaSanBanPrices = new int[currentPrices.length];
            }
        } else {
            jingJiaSanBanPrices = null;
        }
        averagePrices = stockVo.getmAveragePrice();
        maxPrice = stockVo.getMinChartMaxShowPrice();
        minPrice = stockVo.getMinChartMinShowPrice();
        tradeVolumes = stockVo.getTradeVolume();
        viewWidth = getWidth();
        leftEdge = getPaddingLeft();
        if (leftEdge == 0)
            leftEdge = 1;
        if (stockVo != null) {
            if (this.currentPrices != null) {
                canvas.save();
                boolean isKcbSupport = isKeChuangSupported();
                // The range must be widened before any priceToY call, since every y below depends
                // on maxPrice and minPrice.
                if (isKcbSupport && isKeChuangShown()) {
                    expandPriceRange();
                }
                boolean isIopvLineShow = false;
                if (Functions.isShowIopv(stockVo)) {
                    int[] iopvArr = stockVo.getPreIOPVArray();
                    if (iopvArr != null && iopvArr.length > 0) {
                        // The IOPV line is drawn only when the first IOPV value is positive; this
                        // flag is reused later to decide whether to draw the line.
                        isIopvLineShow = iopvArr[0] > 0;
                        if (isIopvLineShow) {
                            adjustPriceRangeForIopv();
                        }
                    }
                }
                pricePath.reset();
                averagePath.reset();
                iopvPath.reset();
                fillPath.reset();
                int height = getHeight();
                // The fill shader runs from the bottom to the top; in the WHITE theme it is
                // replaced by the cached bgGradient below.
                fillPaint.setShader(new LinearGradient(leftEdge, height - 1, leftEdge, 1, shadeColorStart, shadeColorEnd, TileMode.MIRROR));
                fillPath.moveTo(leftEdge, height - 1);// 从左下角开始
                // Every y below is priceToY(price - minPrice, maxMinDiff), so a point at minPrice
                // lands near the bottom and one at maxPrice at the top.
                int maxMinDiff = maxPrice - minPrice;
                float currentY = priceToY(currentPrices[0] - minPrice, maxMinDiff);
                // Slot 0 defaults to the current price and is overridden when the first minute
                // record has a sanBan reference price.
                if (jingJiaSanBanPrices != null) {
                    jingJiaSanBanPrices[0] = currentPrices[0];
                }
                if (isEnableSanban && sanBanPriceMap != null &&
                        minDataCopy != null && minDataCopy.length > 0
                        && minDataCopy[0] != null && minDataCopy[0].length > 0) {
                    Integer price = sanBanPriceMap.get(minDataCopy[0][0]);
                    if (price != null) {
                        jingJiaSanBanPrices[0] = price;
                        currentY = priceToY(price - minPrice, maxMinDiff);
                    }
                }
                // The fill outline starts at the bottom-left corner and rises to the first point,
                // so closing it later encloses the area under the line.
                fillPath.lineTo(leftEdge, currentY);// 第一个点
                boolean hasFillPic = ThemeManager.getInstance().getLookFace() == LookFace.WHITE;
                if (hasFillPic) {
                    // The gradient is built once, with the range of the first WHITE-theme draw,
                    // and reused by later draws.
                    if (bgGradient == null) {
                        bgGradient = new LinearGradient(
                                leftEdge, height - 1,
                                leftEdge,
                                priceToY(stockVo.getmUp() - minPrice, maxMinDiff),
                                shadeColorStart, shadeColorEnd, TileMode.MIRROR);
                    }
                    fillPaint.setShader(bgGradient);
                }
                int lineCount = stockVo.getMinLength();
                // Too few current prices for the model's minute length ends the draw; restore
                // keeps the earlier save balanced.
                if (this.currentPrices.length < lineCount) {
                    canvas.restore();
                    return;
                }
                int type = stockVo.getType();
                // KeChuang points share the width with the main session, so adding them compresses
                // the main section horizontally.
                int totalPoint = stockVo.getMinTotalPoint() + (isKcbSupport ? stockVo.getKeChuangPoint() : 0);
                int KeChuangX = viewWidth - leftEdge - 2;
                // f is the x where the main session ends; without KeChuang support it is the full
                // view width.
                float f = isKcbSupport ? leftEdge + KeChuangX * 1.0f * stockVo.getMinTotalPoint() / totalPoint : getWidth();
                float lastY = -1.0f;
                // The y of the last main-session point is kept in lastY so the KeChuang segment
                // can start from it.
                int dashLine = stockVo.getMinTotalPoint() - 1;
                for (int i = 0; i < lineCount; i++) {
                    // Point i sits at (i + 1) / totalPoint of the span; for example leftEdge 1,
                    // span 997 and 241 points put i = 0 at about 5.1 and i = 240 at 998.
                    float x = leftEdge + KeChuangX * 1.0f * (i + 1) / totalPoint;
                    // In sanBan mode a map hit on the record's key sets the price; otherwise
                    // column 1 is used only when it differs from the previous record or column 3
                    // is positive. In all other cases the previous y is kept and the slot stays 0
                    // until the forward fill.
                    if (isEnableSanban
                            && sanBanPriceMap != null
                            && sanBanPriceMap.size() != 0
                            && minDataCopy != null) {
                        // without a usable minute record the previous point's Y is kept
                        if (minDataCopy.length > i
                                && minDataCopy[i] != null
                                && minDataCopy[i].length > 0) {
                            Integer price = sanBanPriceMap
                                    .get(minDataCopy[i][0]);
                            if (price != null) {
                                jingJiaSanBanPrices[i] = price;
                                currentY = priceToY(price - minPrice, maxMinDiff);
                            } else {
                                int jj = minDataCopy[i][1];
                                if (i > 0 && (jj != minDataCopy[i - 1][1] ||
                                        minDataCopy[i][3] > 0)) {
                                    jingJiaSanBanPrices[i] = jj;
                                    currentY = priceToY(jj - minPrice, maxMinDiff);
                                }
                            }
                        }
                    } else {
                        if (jingJiaSanBanPrices != null) {
                            jingJiaSanBanPrices[i] = currentPrices[i];
                        }
                        currentY = priceToY(currentPrices[i] - minPrice, maxMinDiff);
                    }
                    // Average prices are read for every point, so the model must supply at least
                    // lineCount of them.
                    float avreageY = priceToY(averagePrices[i] - minPrice, maxMinDiff);
                    lastY = (i == dashLine) ? currentY : lastY;
                    if (i == 0) {
                        pricePath.moveTo(x, currentY);
                        averagePath.moveTo(x, avreageY);
                    } else {
                        // Points after the first are placed 2 pixels lower than their mapped y,
                        // for the price, average and fill paths alike.
                        pricePath.lineTo(x, currentY + 2);
                        averagePath.lineTo(x, avreageY + 2);
                        fillPath.lineTo(x, currentY + 2);
                    }
                    // Hs bars are drawn only for type 0 and only for indices inside the Hs array;
                    // each bar runs from the mapped position to the vertical centre, coloured by
                    // the sign of the value.
                    int[] hsData = stockVo.getHsZdNum();
                    if (type == 0
                            && hsData != null
                            && hsData.length > 0
                            && i < hsData.length) {
                        int positionY = getHsYPosition(hsData[i]);
                        paint.setColor(hsData[i] < 0 ? -11753177 : -65279);
                        canvas.drawLine(x, positionY, x, (getHeight() - 1) / 2 + 1, paint);
                    }
                    // After the last point the fill outline drops to the bottom edge so close()
                    // seals the area.
                    if (i == lineCount - 1) {
                        fillPath.lineTo(x, height - 1);
                    }
                }
                if (hasFillPic) {
                    fillPath.close();
                    canvas.drawPath(fillPath, fillPaint);
                }
                float strokeWidth = paint.getStrokeWidth();
                paint.setAntiAlias(true);
                paint.setStyle(Style.STROKE);
                paint.setStrokeWidth(lineWidth);
                paint.setColor(jingJiaColor);
                // This condition is the negation of the sanBan mode test, so the average line is
                // drawn only outside sanBan mode and only for stocks that are not isSdStock.
                if ((!FeatureConfig.isThreeMarketStock20200107Supported()
                        || !StockTypeChecker.isType11Alt(stockVo.getMarketType())
                        || stockVo.getTransferWay() != 67) && !StockTypeChecker.isSdStock(stockVo)) {
                    canvas.drawPath(averagePath, paint);
                }
                paint.setColor(xianJiaColor);
                canvas.drawPath(pricePath, paint);
                // In sanBan mode a fixed 6 pixel dot marks every point whose record has a positive
                // column 3, placed at the current price rather than the sanBan price.
                if (isEnableSanban && sanBanPriceMap != null
                        && sanBanPriceMap.size() != 0) {
                    paint.setStyle(Style.FILL);
                    paint.setColor(-65536);
                    for (int i = 0; i < lineCount; i++) {
                        // Dot x uses the full width minus leftEdge, not the span used by the
                        // lines, so dots can sit slightly right of their line points.
                        float f2 = leftEdge + ((viewWidth - leftEdge) * 1.0f)
                                * (i + 1) / totalPoint;
                        float currentPriceY = priceToY(currentPrices[i] - minPrice, maxMinDiff);
                        if ((minDataCopy != null
                                && i < minDataCopy.length
                                && minDataCopy[i] != null
                                && minDataCopy[i][3] > 0)) {
                            canvas.drawCircle(f2, currentPriceY + 2, 6.0f,
                                    paint);
                        }
                    }
                }

                if (Functions.isShowIopv(stockVo)) {
                    int[] iopvArr = stockVo.getPreIOPVArray();
                    if (iopvArr != null) {
                        int length = iopvArr.length;
                        // pow was set by adjustPriceRangeForIopv earlier in this draw when the
                        // line is shown; integer division scales IOPV values to price units, for
                        // example 10230 with pow 10 gives 1023.
                        int pow = stockVo.getStock3343Vo().getPow();
                        if (isIopvLineShow) {
                            for (int i = 0; i < length; i++) {
                                float x = leftEdge + KeChuangX * 1.0f * (i + 1) / totalPoint;
                                float iopvValueY = priceToY((iopvArr[i] / pow) - minPrice, maxMinDiff);
                                if (i == 0) {
                                    iopvPath.moveTo(x, iopvValueY);
                                } else {
                                    iopvPath.lineTo(x, iopvValueY + 2);
                                }
                            }
                            paint.setAntiAlias(true);
                            paint.setStyle(Style.STROKE);
                            paint.setStrokeWidth(lineWidth);
                            paint.setColor(iopvColor);
                            canvas.drawPath(iopvPath, paint);
                        }
                    }
                }

                // Entrust markers need the buy/sell point setting on, a logged-in trade session,
                // and an alert whose code equals the pure stock code.
                if (stockVo != null
                        && KChartParamManager.getInstance().isShowBuySellPoint()
                        && TradeHelper
                        .isTradeLoggedIn()) {
                    MarginEntrustPresenterBase alert = PriceAlertManager
                            .getInstance().findAlertItem(stockVo.getName(), stockVo.getCode());
                    if (alert != null
                            && TextUtils.equals(alert.getCode(),
                            Functions.getPureCode(stockVo.getCode()))) {
                        String[][] entrusts = alert.getEntrusts();
                        if (entrusts != null) {
                            // The marker map is cleared and refilled on every draw, so markers for
                            // entrusts that are gone disappear.
                            if (holdMarkers == null) {
                                holdMarkers = new SparseArray<String>();
                            } else {
                                holdMarkers.clear();
                            }
                            int[][] minData = stockVo.getMinData();
                            if (minData != null && minData.length > 0) {
                                int minLength = minData.length;
                                paint.setStyle(Paint.Style.FILL);
                                paint.setAntiAlias(true);
                                paint.setStrokeWidth(lineWidth);
                                for (int i = 0; i < minLength; i++) {
                                    if (minData[i] != null) {
                                        String time = PriceFormatter.formatTime(minData[i][0]);
                                        // Each entrust row holds its time in column 1 and its code
                                        // in column 2; a row matches a point when its normalized
                                        // time equals the point's formatted minute.
                                        for (int j = 0; j < entrusts.length; j++) {
                                            String entrusttime = entrusts[j][1];
                                            String entrustsbs = entrusts[j][2];
                                            if (TextUtils.equals(
                                                    time,
                                                    PriceFormatter.normalizeTime(
                                                            entrusttime, ":"))) {
                                                String prevBs = holdMarkers
                                                        .get(i);
                                                // The first match stores its code; a later match
                                                // with another code turns the slot into "2", which
                                                // then stays. For example "0" at 09:31 followed by
                                                // "1" at 09:31 gives "2".
                                                if (TextUtils.isEmpty(prevBs)) {
                                                    holdMarkers.put(i,
                                                            entrustsbs);
                                                } else if (!TextUtils.equals(
                                                        prevBs, "2")
                                                        && !TextUtils
                                                        .equals(prevBs,
                                                                entrustsbs)) {
                                                    holdMarkers.put(i, "2");
                                                }
                                            }
                                        }
                                    }
                                }
                                if (holdMarkers.size() > 0) {
                                    for (int i = 0; i < holdMarkers.size(); i++) {
                                        int index = holdMarkers.keyAt(i);
                                        String bs = holdMarkers.get(index);
                                        // Marker indices past the current price array are skipped,
                                        // since no y exists for them.
                                        if (currentPrices == null
                                                || currentPrices.length <= index) {
                                            continue;
                                        }
                                        float x = leftEdge + KeChuangX * 1.0f
                                                * (index + 1) / totalPoint;
                                        float originalY = priceToY(currentPrices[index] - minPrice, maxMinDiff);
                                        float markerY = clampY(originalY);
                                        paint.setColor(whiteColor);
                                        canvas.drawCircle(x, markerY, markerRadius, paint);
                                        // Code "0" draws the rising dot with the buy icon above
                                        // the point, switching to the lower buy icon when it would
                                        // rise past the top edge.
                                        if (TextUtils.equals(bs, "0")) {
                                            paint.setColor(risingColor);
                                            canvas.drawCircle(x, markerY,
                                                    dotRadius, paint);
                                            Bitmap buyUp = getHoldBuyUp();
                                            float buyY = markerY
                                                    - buyUp.getHeight()
                                                    - dip1Offset;
                                            if (buyY < 0) {
                                                buyUp = getHoldBuyDown();
                                                buyY = markerY + dip1Offset;
                                            }
                                            canvas.drawBitmap(
                                                    buyUp,
                                                    x - buyUp.getWidth() / 2,
                                                    buyY, paint);
                                        } else if (TextUtils.equals(bs, "1")) {
                                            paint.setColor(limitUpColor);
                                            canvas.drawCircle(x, markerY,
                                                    dotRadius, paint);
                                            Bitmap sellUp = getHoldSellDown();
                                            int sellHeight = sellUp.getHeight();
                                            float sellY = markerY + dip1Offset;
                                            if (sellY + sellHeight > getHeight()) {
                                                sellUp = getHoldSellUp();
                                                sellY = markerY
                                                        - sellHeight
                                                        - dip1Offset;
                                            }
                                            canvas.drawBitmap(
                                                    sellUp,
                                                    x - sellUp.getWidth() / 2,
                                                    sellY, paint);
                                        } else if (TextUtils.equals(bs, "2")) {
                                            // For "2" a second dot is drawn one dotRadius toward
                                            // the centre: upward when the point lies in the lower
                                            // half, downward otherwise.
                                            float offsetY = originalY > getHeight() / 2 ? markerY
                                                    - dotRadius
                                                    : markerY + dotRadius;
                                            paint.setColor(limitUpColor);
                                            if (markerY < offsetY) {
                                                canvas.drawCircle(x, offsetY,
                                                        dotRadius, paint);
                                                paint.setColor(risingColor);
                                                canvas.drawCircle(x, markerY,
                                                        dotRadius, paint);
                                            } else {
                                                canvas.drawCircle(x, markerY,
                                                        dotRadius, paint);
                                                paint.setColor(risingColor);
                                                canvas.drawCircle(x, offsetY,
                                                        dotRadius, paint);
                                            }
                                            int buyTopHeight = getHoldBuyUp().getHeight();
                                            float buyY = offsetY - buyTopHeight;
                                            // Icon placement for "2" has three cases: both below
                                            // near the top edge, both above near the bottom edge,
                                            // otherwise buy above and sell below.
                                            if (buyY - dip1Offset < 0) {
                                                Bitmap sellUp = getHoldSellDown();
                                                canvas.drawBitmap(sellUp,
                                                        x - sellUp.getWidth()
                                                                / 2, offsetY
                                                                + buyTopHeight / 2
                                                                + dip1Offset, paint);
                                                Bitmap buyUp = getHoldBuyDown();
                                                canvas.drawBitmap(buyUp, x
                                                        - buyUp.getWidth() / 2,
                                                        offsetY + dip1Offset, paint);
                                            } else if (offsetY + dip1Offset
                                                    + buyTopHeight > getHeight()) {
                                                Bitmap sellUp = getHoldSellUp();
                                                canvas.drawBitmap(sellUp,
                                                        x - sellUp.getWidth()
                                                                / 2, buyY
                                                                - dip1Offset, paint);
                                                Bitmap buyUp = getHoldBuyUp();
                                                canvas.drawBitmap(
                                                        buyUp,
                                                        x - buyUp.getWidth() / 2,
                                                        offsetY - buyTopHeight
                                                                * 1.5f
                                                                - dip1Offset, paint);
                                            } else {
                                                Bitmap buyUp = getHoldBuyUp();
                                                canvas.drawBitmap(buyUp, x
                                                        - buyUp.getWidth() / 2,
                                                        buyY
                                                                - labelOffset, paint);
                                                Bitmap sellDown = getHoldSellDown();
                                                canvas.drawBitmap(sellDown,
                                                        x - sellDown.getWidth()
                                                                / 2, offsetY
                                                                + dip1Offset, paint);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The saved stroke width is put back, then a 2 pixel fill setup is left for the
                // KeChuang segment.
                paint.setStrokeWidth(strokeWidth);
                paint.setStyle(Style.FILL);
                paint.setStrokeWidth(2.0f);
                // The KeChuang segment continues from the main line's end at x = f and spreads its
                // items over the remaining width by the KeChuang point count.
                if (isKeChuangShown()) {
                    Stock3301Vo vo = stockVo.getStock3301Vo();
                    pricePath.reset();
                    fillPath.reset();
                    int size = vo.getCount();
                    // When no main point set lastY, the segment starts at the y of the first
                    // KeChuang price.
                    if (lastY < 0) {
                        lastY = priceToY(vo.getPrice(0) - minPrice, maxMinDiff);
                    }
                    int toatlPoint = stockVo.getKeChuangPoint();
                    pricePath.moveTo(f, lastY);
                    if (hasFillPic) {
                        //填充区域
                        fillPath.moveTo(f, height - 1);
                        fillPath.lineTo(f, lastY);
                    }

                    for (int i = 0; i < size; i++) {
                        float f2 = f + ((viewWidth - f) * 1.0f)
                                * (i + 1) / toatlPoint;
                        float currentPriceY = priceToY(vo.getPrice(i) - minPrice,
                                maxMinDiff);
                        pricePath.lineTo(f2, currentPriceY + 2);
                        if (hasFillPic) {
                            fillPath.lineTo(f2, currentPriceY + 2);
                            // Only the last KeChuang item drops the fill outline to the bottom so
                            // close() encloses the area.
                            if (i == size - 1) {
                                fillPath.lineTo(f2, height - 1);
                            }
                        }
                    }
                    if (hasFillPic) {
                        fillPath.close();
                        canvas.drawPath(fillPath, fillPaint);
                    }
                    paint.setAntiAlias(true);
                    paint.setStyle(Style.STROKE);
                    paint.setStrokeWidth(lineWidth);
                    paint.setColor(xianJiaColor);
                    canvas.drawPath(pricePath, paint);
                }
                int lowPrice = this.minPrice;
                int currentPrice = stockVo.getCp();
                String price1 = PriceFormatter.formatPrice(
                        lowPrice, stockVo.getmDecimalLen());
                String percent = "--";
                if (currentPrice != 0) {
                    // The percent is truncated to tenths; for example lowPrice 950 and cp 1000
                    // give 5.0 percent, stored as 50, shown as "-5.0%".
                    int x2 = (int) (10.0f * (Math.abs(lowPrice
                            - currentPrice)
                            * 100.0f / currentPrice));
                    percent = "-" + (x2 / 10.0) + "%";
                }
                // Type 0 cuts the decimal part and the point; for example "3012.45" with 2
                // decimals keeps the first 7 - 2 - 1 = 4 characters, "3012".
                if (stockVo.getType() == 0) {
                    price1 = price1.substring(0,
                            (price1.length() - stockVo.getmDecimalLen()) - 1);
                }
                int textY = textSize;
                paint.setFakeBoldText(false);
                paint.setTypeface(Typeface.DEFAULT);
                paint.setStrokeWidth(0);
                paint.setStyle(Style.FILL);
                paint.setTextSize(textY);
                paint.getTextBounds(percent, 0, percent.length(), textBounds);
                paint.getTextBounds(price1, 0, price1.length(), textBounds);
                // x is the right edge of the main section, where percent labels are right-aligned;
                // for example width 1000 with 241 of 271 points gives 889.
                int x = viewWidth * stockVo.getMinTotalPoint() / totalPoint;
                String price;
                for (int i = 0; i < 3; i++) {
                    // Three labels for the top, middle and bottom of the range; for example height
                    // 300 and text size 30 give y values 2, 134 and 267.
                    int labelPrice = this.maxPrice - i * maxMinDiff / 2;// 获取文字的值
                    int y = 2 + (i * (height - textY - 5)) / 2;// 计算每条线的纵坐标
                    price = PriceFormatter.formatPrice(labelPrice,
                            stockVo.getmDecimalLen());
                    if (currentPrice != 0) {
                        percent = String
                                .format("%.1f",
                                        Float.valueOf(Math.abs(labelPrice
                                                - currentPrice)
                                                * 100.0f / currentPrice))
                                + "%";
                        // Only the bottom percent gets a minus sign; the top percent is shown
                        // without a sign.
                        if (i == 2) {
                            percent = "-" + percent;
                        }
                    } else {
                        percent = "--";
                    }
                    if (stockVo.getType() == 0) {
                        price = price.substring(0,
                                (price.length() - stockVo.getmDecimalLen()) - 1);
                    }
                    paint.setColor(i < 1 ? topLabelColor : i == 1 ? topTextColor
                            : bottomLabelColor);
                    paint.setTextAlign(Align.LEFT);
                    canvas.drawText(price, 2,
                            y - paint.getFontMetrics().ascent, paint);
                    // The middle label shows only the price, since that level has no percent.
                    if (i == 1) {
                        continue;
                    }
                    // With KeChuang, the text size is reduced until "15:30" fits between f and the
                    // right edge; that width then shifts the bottom percent left of the divider,
                    // while the percent itself is drawn at the normal size.
                    if (i == 2 && isKcbSupport) {
                        paint.setTextAlign(Align.RIGHT);
                        paint.getTextBounds("15:30", 0, 5, textBounds);
                        while (textBounds.width() > getWidth() - f
                                - lineWidth * 2 && textY > lineWidth) {
                            textY--;
                            paint.setTextSize(textY);
                            paint.getTextBounds("15:30", 0, 5, textBounds);
                        }
                        paint.setTextSize(textSize);
                        paint.setColor(bottomLabelColor);
                        canvas.drawText(percent, f - textBounds.width() - lineWidth
                                        * 2,
                                y - paint.getFontMetrics().ascent, paint);
                    } else {
                        paint.setTextAlign(Align.RIGHT);
                        canvas.drawText(percent, x - 2,
                                y - paint.getFontMetrics().ascent, paint);
                    }
                }
                // The alert price line needs the holding cost setting on, a logged-in trade
                // session and an entry whose code equals the pure stock code.
                if (stockVo != null
                        && KChartParamManager.getInstance().isShowHoldingCostLine()
                        && TradeHelper
                        .isTradeLoggedIn()) {
                    AlertEntry ostlPrice = PriceAlertManager.getInstance()
                            .findEntry(stockVo.getName(), stockVo.getCode());
                    if (ostlPrice != null
                            && TextUtils.equals(ostlPrice.getCode(),
                            Functions.getPureCode(stockVo.getCode()))) {
                        int precision = stockVo.getmDecimalLen();
                        float showMaxPrice = PriceFormatter.toFloatPrice(maxPrice,
                                precision);
                        float showMinPrice = PriceFormatter.toFloatPrice(
                                minPrice, precision);
                        float alertPrice = StringUtils
                                .parseFloatSafe(ostlPrice.getPrice());
                        int quantity = StringUtils.parseIntSafe(ostlPrice
                                .getAmount());
                        // The line is drawn only when the alert price lies strictly inside the
                        // displayed range, compared as float prices.
                        if (alertPrice < showMaxPrice
                                && alertPrice > showMinPrice) {
                            float diff = showMaxPrice - showMinPrice;
                            float priceY = alertPrice - showMinPrice;
                            float y = getPaddingTop()
                                    + floatPriceToY(priceY, diff);
                            paint.setAntiAlias(true);
                            paint.setStyle(Paint.Style.FILL);
                            paint.setStrokeWidth(lineWidth);
                            paint.setColor(0xccea4500);
                            paint.setPathEffect(new DashPathEffect(new float[]{
                                    dip1Offset * 4, dip1Offset}, 0));
                            // The dashed line runs from the left edge to KeChuangX, with dashes
                            // four times dip1Offset and gaps of dip1Offset.
                            canvas.drawLine(leftEdge, y, KeChuangX, y, paint);
                            paint.setPathEffect(null);
                            paint.setTextSize(ScreenMetrics.dpToPx(10.0f));
                            // The label shows the alert price, plus a comma, the amount and "股"
                            // when the amount parses to a non-zero number.
                            price = ostlPrice.getPrice()
                                    + (quantity == 0 ? "" : ("," + quantity + "股"));
                            int txtWidth = ScreenMetrics.getTextAdvance(paint,
                                    price);
                            int txtHeight = ScreenMetrics.getTextHeight(paint,
                                    price);
                            paint.setStyle(Paint.Style.FILL);
                            paint.setTextAlign(Paint.Align.LEFT);
                            paint.setTypeface(Typeface.DEFAULT);
                            paint.setStrokeWidth(0);
                            paint.setAlpha(166);
                            // The label box is right-aligned at KeChuangX, wide enough for the
                            // text plus labelOffset, and twice padding8 high around the line.
                            labelRect.left = KeChuangX - txtWidth - labelOffset;
                            labelRect.right = KeChuangX - getPaddingRight();
                            labelRect.top = y - padding8;
                            // A box that would reach the top is moved below the line; one that
                            // would pass the bottom is moved above it.
                            if (labelRect.top <= 0) {
                                labelRect.top = y;
                            }
                            labelRect.bottom = labelRect.top
                                    + (padding8 << 1);
                            if (labelRect.bottom > getHeight()) {
                                labelRect.bottom = y;
                                labelRect.top = y - (padding8 << 1);
                            }
                            canvas.drawRoundRect(labelRect, dotRadius,
                                    dotRadius, paint);
                            paint.setAlpha(0xff);
                            paint.setColor(0xffffffff);
                            canvas.drawText(
                                    price,
                                    labelRect.left + dotRadius,
                                    labelRect.top
                                            + txtHeight / 2 + padding8,
                                    paint);
                        }
                    }
                }
                // The canvas is restored before the forward fill, which changes only stored data.
                canvas.restore();
                if (jingJiaSanBanPrices != null
                        && currentPrices != null
                        && currentPrices.length > 0) {
                    for (int i = 0; i < currentPrices.length; i++) {
                        // Zero slots copy the previous slot, so [1000, 0, 0, 1005] becomes [1000,
                        // 1000, 1000, 1005]; slot 0 is never filled.
                        if (i != 0 && jingJiaSanBanPrices[i] == 0) {
                            jingJiaSanBanPrices[i] = jingJiaSanBanPrices[i - 1];
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The container is told only about real height changes to a positive value, not width
        // changes.
        if (h > 0 && h != oldh) {
            if (container != null) {
                container.onMinChartHeightChanged();
            }
        }
    }

    /**
     * Maps a price offset from minPrice to y: for example height 302 and diff 100 put offset 50 at
     * 302 - 50 * 300 / 100 - 2 = 150, offset 0 at 300 and offset 100 at 0. Negative offsets are
     * treated as 0 and results below 0 become 0; with diff 0 the float division gives infinity or
     * NaN, and this check then returns 0.
     */
    public final float priceToY(int price, int diff) {
        int height = getHeight();
        float yValue = (height - (price < 0 ? 0 : price) * 1.0f
                * (height - 2) / diff - 2.0f);
        return yValue > 0.0f ? yValue : 0.0f;
    }

    @Override
    public void postInvalidate() {
        // The container is notified before the redraw is scheduled, so every redraw request passes
        // through it.
        if (container != null) {
            container.onMinChartInvalidate();
        }
        super.postInvalidate();
    }

    /**
     * Float form of priceToY, used with prices already scaled by the decimal length, so the same
     * mapping and clamping apply.
     */
    public final float floatPriceToY(float price, float diff) {
        int height = getHeight();
        float yValue = (height - (price < 0.0f ? 0.0f : price) * (height - 2) / diff - 2.0f);
        return yValue > 0.0f ? yValue : 0.0f;
    }

    public void applyLookFace(LookFace lookFace) {
        this.lookFace = lookFace;
        // Any theme other than BLACK takes the second branch, so colours are always set for every
        // look face.
        if (lookFace == LookFace.BLACK) {
            this.gridColor = getResources().getColor(R.color.minute_bg_line_color);
            topTextColor = getResources().getColor(R.color.white);
            this.jingJiaColor = getResources().getColor(R.color.minute_default_jj_color);
            this.xianJiaColor = getResources().getColor(R.color.minute_default_xj_color);
            this.kechuangBgColor = getResources().getColor(R.color.kechuang_min_bg_black);
            this.kechuangDashColor = getResources().getColor(R.color.kechuang_dash_black);
            this.kechuangTimeColor = getResources().getColor(R.color.kechuang_time_black);
            topLabelColor = -48566;
            bottomLabelColor = -12866727;
            this.iopvColor = getResources().getColor(R.color.minute_default_iopv_color);
        } else {
            topTextColor = getResources().getColor(R.color.minute_white_top_text);
            this.jingJiaColor = getResources().getColor(R.color.minute_white_jj_color);
            this.xianJiaColor = getResources().getColor(R.color.minute_white_xj_color);
            this.gridColor = getResources().getColor(R.color.minute_bg_line_color_white);
            topLabelColor = -1099463;
            bottomLabelColor = -16668101;
            this.kechuangBgColor = getResources().getColor(R.color.kechuang_min_bg_white);
            this.kechuangDashColor = getResources().getColor(R.color.kechuang_dash_white);
            this.kechuangTimeColor = getResources().getColor(R.color.kechuang_time_white);
            this.iopvColor = getResources().getColor(R.color.minute_white_iopv_color);
        }

        // Line width, chart size, bitmap caches and a redraw are refreshed after the colours, so
        // the next frame uses the new theme throughout.
        updateLineWidth();

        updateChartSize(getWidth(), getHeight());
        recycleBitmaps();
        postInvalidate();
    }

    /**
     * Only the four buy/sell references are dropped so the getters decode them again with the
     * current theme; the bitmaps themselves are not recycled here and the T icon caches are kept.
     */
    public final void recycleBitmaps() {
        buyUpBitmap = null;
        buyDownBitmap = null;
        sellUpBitmap = null;
        sellDownBitmap = null;
    }

    /**
     * 调整价格显示范围以适应IOPV
     */
    public final void adjustPriceRangeForIopv() {
        // 获取IOPV数据
        int[] iopvArr = stockVo.getPreIOPVArray();
        // A pow of 1 is replaced with 10 raised to the difference in decimal lengths and stored
        // back, so later draws skip this step; for example 3 IOPV decimals against 2 stock
        // decimals gives 10.
        int pow = stockVo.getStock3343Vo().getPow();
        if (pow == 1) {
            pow = (int) Math.pow(10, Math.abs(stockVo.getStock3343Vo()
                    .getDecLen() - stockVo.getmDecimalLen()));
            pow = pow == 0 ? 1 : pow;
            stockVo.getStock3343Vo().setPow(pow);
        }
        // The bounds come from the Stock3378Vo max and min scaled by pow; the IOPV array is
        // checked only for null.
        if (iopvArr != null) {
            int max = stockVo.getStock3378Vo().getMaxValue() / pow;
            int min = stockVo.getStock3378Vo().getMinValue() / pow;
            // 如果IOPV的值超过了当前最大显示值和最小显示值
            if (max > maxPrice || min < minPrice) {
                // 重新计算最大显示值和最小显示值
                int clse = stockVo.getCp();
                // The range is rebuilt symmetrically around cp using the largest distance; for
                // example cp 1000, bounds 1030 and 980, range 1020 to 985 give offset 30 and a new
                // range of 970 to 1030.
                int offset = Math.max(Math.max(Math.abs(max - clse),
                        Math.abs(maxPrice - clse)), Math.max(
                        Math.abs(min - clse), Math.abs(minPrice - clse)));
                maxPrice = clse + offset;
                minPrice = clse - offset;
            }
            String result = "计算完之后区间内最大和最小值:" + maxPrice + "," + minPrice;
        }
    }

    /**
     * 调整价格显示范围以适应科创板价格
     */
    public final void expandPriceRange() {
        // 科创板的最大价格
        final int XPriceMax = stockVo.getStock3301Vo().getMaxPrice();
        // 科创板的最小价格
        final int XPriceMin = stockVo.getStock3301Vo().getMinPrice();
        // 如果科创板的价格超过了当前最大显示值和最小显示值
        if (XPriceMax > maxPrice || XPriceMin < minPrice) {
            // 重新计算最大显示值和最小显示值
            int clse = stockVo.getCp();
            // Same symmetric widening as for IOPV, using the Stock3301Vo price bounds; for example
            // cp 500, KeChuang max 530 and range 490 to 510 give offset 30 and a range of 470 to
            // 530.
            int offset = Math.max(Math.max(Math.abs(XPriceMax - clse),
                    Math.abs(maxPrice - clse)), Math.max(
                    Math.abs(XPriceMin - clse), Math.abs(minPrice - clse)));
            maxPrice = clse + offset;
            minPrice = clse - offset;
        }
    }

}
