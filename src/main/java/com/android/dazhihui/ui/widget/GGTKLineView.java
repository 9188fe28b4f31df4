/*
 * Draws a chart that puts a holding-ratio line, scaled to the left axis, over candlesticks scaled
 * to the right axis, with grid, axis labels, start and end dates and an optional crosshair info
 * box. In mode 0 the ratio points come from a list handed to setDatas; in mode 1 they come from
 * the aligned rows of the container's Stock3321Vo. Candle rows arrive later and asynchronously:
 * updateRequest registers the view with KLineRequestHub, onData stores the rows, resetDisplayRange
 * recomputes both value ranges, and onDraw paints. Every draw helper shares one Paint and the
 * chart bounds that onDraw sets, so each helper sets colour, style and size before drawing.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.QueryResult;
import com.android.dazhihui.ui.model.stock.Stock3321Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.ui.widget.stockchart.GGTMinView;
import com.android.dazhihui.ui.widget.stockchart.MinChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;

import app.ThemeManager;
import app.util.PriceFormatter;
import app.click.FontScale;
import app.util.KLineRequestHub;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class GGTKLineView extends MoveView implements KLineRequestHub.KLineObserver {
    /**
     * Base text size in pixels for the candle tiers in drawKLine, derived from 6 dp in init.
     */
    public float baseKlineTextSize;
    /**
     * Values shown in the crosshair box, matched by index to crossLabels; drawCrossInfo reads four
     * entries.
     */
    public String[] crossValues;
    public float gapSmall;
    public int[] crossValueColors;
    public float strokeThin;
    public String crossTitle;
    public float strokeNormal;
    public float strokeMedium;
    public float strokeThick;
    public float strokeThickest;
    public int chartLeft;
    public int chartTop;
    public int chartRight;
    public int chartBottom;
    public int klineWidthBase;
    /**
     * Top of the ratio axis after getMaxMin pads it; 10000 is both the starting value and the cap.
     */
    public float maxRatio;
    public float minRatio;
    /**
     * Number of slots drawn, at most maxDisplayCount; resetMaxMinValue uses it to bound the candle
     * window.
     */
    public int displayCount;
    /**
     * Index in the ratio source of the first point drawn; -1 means nothing is in range, and
     * drawRatioLine then draws nothing.
     */
    public int displayStart;
    public Paint paint;
    public Path ratioPath;
    public MinChartContainer minChartContainer;
    public String stockCode;
    /**
     * Candle rows from KLineRequestHub; column 0 is a yyyyMMdd date matched against TradeDate, and
     * columns 1 to 4 are used as open, high, low and close.
     */
    public int[][] klineData;
    public RectF crossRect;
    public int crossBgColor;
    public int crossTextColor;
    public int crossLineColor;
    public int gridColor;
    public float crossRectWidth;
    public int gridColorWhite;
    public float crossRectHeight;
    public int gridColorBlack;
    public float crossRectRadius;
    public int textColor;
    public float crossTitleTop;
    public int textColorWhite;
    public float crossPaddingLeft;
    public int textColorBlack;
    public float crossPaddingRight;
    public int ratioLineColor;
    public float crossTitleSize;
    public int highLowColor;
    public float crossLineSpacing;
    public int riseColor;
    public float crossMarginLeft;
    public int fallColor;
    public float crossMarginTop;
    public int gridStrokeWidth;
    public float crossMarginRight;
    public int textSize;
    /**
     * Set to true by every constructor and not read in the shown code.
     */
    public final boolean constantFlag;
    public final boolean constantOption;
    public boolean forceWhiteTheme;
    public boolean drawTime;
    public int gridRows;
    /**
     * Height of the top and bottom label strips; init overwrites the constructor default with the
     * text height plus 10 px.
     */
    public int bottomTextHeight;
    public int leftDateMargin;
    public int rightDateMargin;
    /**
     * Starts at the int minimum and minPrice at the int maximum, as markers of an unset range;
     * drawAxisLabels checks for them before drawing prices.
     */
    public long maxPrice;
    public long minPrice;
    public int maxDisplayCount;
    /**
     * Index of the klineData row drawn in the first slot, so the candles line up with the first
     * ratio point.
     */
    public int klineOffset;
    public Rect textBounds;
    /**
     * Decimal places for prices from the hub; -1 until onData runs, and drawKLine draws nothing
     * while it is negative.
     */
    public int decimalLength;
    public List<QueryResult.GgtData> ggtDataList;
    /**
     * 0 draws ratios from ggtDataList, 1 from Stock3321Vo aligned data; read from the view_type
     * attribute in init.
     */
    public int viewType;
    /**
     * Slot under the crosshair relative to the first visible slot; -1 hides the cross box.
     */
    public int screenIndex;
    public String[] crossLabels;

    /**
     * All three constructors set the same defaults before init, so a changed default has to be
     * changed in each of them.
     */
    public GGTKLineView(Context context) {
        super(context);
        this.constantFlag = true;
        this.constantOption = true;
        this.forceWhiteTheme = true;
        this.drawTime = true;
        this.gridRows = 4;
        this.bottomTextHeight = 56;
        this.leftDateMargin = 0;
        this.rightDateMargin = 0;
        this.maxPrice = -2147483648L;
        this.minPrice = 2147483647L;
        this.maxDisplayCount = 65;
        this.klineOffset = 0;
        this.textBounds = new Rect();
        this.decimalLength = -1;
        this.ggtDataList = new ArrayList<>();
        this.viewType = 0;
        this.screenIndex = -1;
        this.crossLabels = new String[]{"持股比例:", "持股量:", "收盘价:", "涨跌幅:"};
        init(context, null);
    }

    public GGTKLineView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.constantFlag = true;
        this.constantOption = true;
        this.forceWhiteTheme = true;
        this.drawTime = true;
        this.gridRows = 4;
        this.bottomTextHeight = 56;
        this.leftDateMargin = 0;
        this.rightDateMargin = 0;
        this.maxPrice = -2147483648L;
        this.minPrice = 2147483647L;
        this.maxDisplayCount = 65;
        this.klineOffset = 0;
        this.textBounds = new Rect();
        this.decimalLength = -1;
        this.ggtDataList = new ArrayList<>();
        this.viewType = 0;
        this.screenIndex = -1;
        this.crossLabels = new String[]{"持股比例:", "持股量:", "收盘价:", "涨跌幅:"};
        init(context, attributeSet);
    }

    public GGTKLineView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.constantFlag = true;
        this.constantOption = true;
        this.forceWhiteTheme = true;
        this.drawTime = true;
        this.gridRows = 4;
        this.bottomTextHeight = 56;
        this.leftDateMargin = 0;
        this.rightDateMargin = 0;
        this.maxPrice = -2147483648L;
        this.minPrice = 2147483647L;
        this.maxDisplayCount = 65;
        this.klineOffset = 0;
        this.textBounds = new Rect();
        this.decimalLength = -1;
        this.ggtDataList = new ArrayList<>();
        this.viewType = 0;
        this.screenIndex = -1;
        this.crossLabels = new String[]{"持股比例:", "持股量:", "收盘价:", "涨跌幅:"};
        init(context, attributeSet);
    }

    /**
     * Slot width in pixels: chart width over the holder's point count in mode 1, over
     * maxDisplayCount (65) otherwise; for example a 650 px chart in mode 0 gives 10 px a slot.
     */
    private float getKlineWidth() {
        float width;
        int totalPoint;
        if (this.viewType == 1) {
            width = (this.chartRight - this.chartLeft) * 1.0f;
            totalPoint = this.moveHolder.getTotalPoint();
        } else {
            width = (this.chartRight - this.chartLeft) * 1.0f;
            totalPoint = this.maxDisplayCount;
        }
        return width / totalPoint;
    }

    /**
     * Sets the ratio range and the visible window, then pads the range by 10% above and below so
     * the line does not touch the grid edges.
     */
    private void getMaxMin() {
        int size = this.ggtDataList.size();
        // These defaults stay in place when there is no data, so the axis then runs from 0 to
        // 10000.
        this.maxRatio = 10000.0f;
        this.minRatio = 0.0f;
        this.displayStart = -1;
        if (size > 0 && this.viewType == 0) {
            int startDate = 0;
            try {
                // The list has been reversed by setDatas, so the last entry is the newest and the
                // window starts three months before it; a bad date leaves the cutoff at 0, so the
                // window begins at the first entry checked.
                startDate = getDateThreeMonthsBefore(Integer.parseInt(this.ggtDataList.get(this.ggtDataList.size() - 1).TradeDate));
            } catch (NumberFormatException e) {
            }
            // Looks only at the newest 65 entries, the most that fit in mode 0.
            int index = Math.max(0, size - 65);
            int date = 0;
            for (; index < size; index++) {
                QueryResult.GgtData ggtData = this.ggtDataList.get(index);
                try {
                    // A date that fails to parse keeps the previous entry's value, so it cannot
                    // move the window start earlier.
                    date = Integer.parseInt(ggtData.TradeDate);
                } catch (Exception e) {
                }
                if (date >= startDate && this.displayStart < 0) {
                    this.displayStart = index;
                }
                // The range starts over at the first in-window point, so earlier entries compared
                // against the defaults do not leave their values behind.
                if (index == this.displayStart) {
                    this.minRatio = this.maxRatio = ggtData.ZhanLiuTongGuBiLi;
                } else {
                    float f = ggtData.ZhanLiuTongGuBiLi;
                    if (f > this.maxRatio) {
                        this.maxRatio = f;
                    }
                    if (f < this.minRatio) {
                        this.minRatio = f;
                    }
                }
            }
            // Example: ratios from 20 to 30 give an axis from 18 (30 is multiplied by 1.1 to make
            // 33, and 20 by 0.9 to make 18); an untouched 10000 is not padded, and anything padded
            // past 10000 is capped.
            if (this.maxRatio != 10000.0f) {
                this.maxRatio = (float) (((double) this.maxRatio) * 1.1d);
            }
            if (this.maxRatio >= 10000.0f) {
                this.maxRatio = 10000.0f;
            }
            this.minRatio = (float) (((double) this.minRatio) * 0.9d);
            // Example: 70 entries with displayStart 10 gives min(65, 60) = 60.
            this.displayCount = Math.min(this.maxDisplayCount, this.ggtDataList.size() - this.displayStart);
            String.format("getMaxMin displaySize:%d,start:%d,total:%d", Integer.valueOf(this.maxDisplayCount), Integer.valueOf(this.displayStart), Integer.valueOf(this.displayCount));
        } else if (this.viewType == 1) {
            // Mode 1 takes its window from the shared Stock3321Vo display range, which the move
            // holder owns.
            StockVo dataModel = (this.minChartContainer != null && this.moveHolder != null) ? this.minChartContainer.getDataModel() : null;
            if (dataModel != null) {
                Stock3321Vo stock3321Vo = dataModel.getStock3321Vo();
                long[][] alignData = stock3321Vo.getAlignData();
                this.displayStart = stock3321Vo.getDisplayFirst();
                if (this.displayStart >= 0 && alignData != null) {
                    int displayLast = stock3321Vo.getDisplayLast();
                    for (int i3 = this.displayStart; i3 <= displayLast; i3++) {
                        // Aligned rows with a zero column 0 are gaps and do not affect the range;
                        // column 1 holds the ratio.
                        if (alignData[i3][0] != 0) {
                            long j = alignData[i3][1];
                            if (i3 == this.displayStart) {
                                this.maxRatio = (float) j;
                                this.minRatio = (float) j;
                            } else {
                                float f = (float) j;
                                if (f > this.maxRatio) {
                                    this.maxRatio = f;
                                }
                                if (f < this.minRatio) {
                                    this.minRatio = f;
                                }
                            }
                        }
                    }
                    // Example: first 10 and last 79 give 70 slots, which is capped at 65.
                    this.displayCount = Math.min(this.maxDisplayCount, (displayLast - this.displayStart) + 1);
                    if (this.maxRatio != 10000.0f) {
                        this.maxRatio = (float) (((double) this.maxRatio) * 1.1d);
                    }
                    if (this.maxRatio >= 10000.0f) {
                        this.maxRatio = 10000.0f;
                    }
                    this.minRatio = (float) (((double) this.minRatio) * 0.9d);
                }
                String.format("getMaxMin displaySize:%d,start:%d,total:%d", Integer.valueOf(this.maxDisplayCount), Integer.valueOf(this.displayStart), Integer.valueOf(this.displayCount));
            }
        }
    }

    /** Returns the yyyyMMdd date three months before the given yyyyMMdd date. */
    public static int getDateThreeMonthsBefore(int i) {
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; MONTH counts from 0, hence
        // the -1 here and the +1 on return.
        Calendar instance = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        instance.set(1, i / 10000);
        instance.set(2, ((i % 10000) / 100) - 1);
        instance.set(5, i % 100);
        // Calendar.add clamps the day to the end of the target month, so 20240531 becomes
        // 20240229.
        instance.add(2, -3);
        return (instance.get(1) * 10000) + ((instance.get(2) + 1) * 100) + instance.get(5);
    }

    /** Converts yyyyMMdd to yyyy/MM/dd, returning the input unchanged if it cannot be parsed. */
    public static String formatDate(String str) {
        Date date = null;
        // Example: "20240105" is parsed and formatted again as "2024/01/05"; null, empty or
        // unparsable input comes back unchanged.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);
        if (!TextUtils.isEmpty(str)) {
            try {
                date = simpleDateFormat.parse(str);
            } catch (ParseException e) {
                date = null;
            }
        }
        if (date == null) {
            return str;
        }
        simpleDateFormat.applyPattern("yyyy/MM/dd");
        return simpleDateFormat.format(date);
    }

    /**
     * The first resetMaxMinValue uses the old window; if getMaxMin then changes the slot count,
     * the price range is computed again so it covers the new count.
     */
    public final void resetDisplayRange() {
        int i = this.displayCount;
        resetMaxMinValue();
        getMaxMin();
        if (i != this.displayCount) {
            resetMaxMinValue();
        }
    }

    /**
     * Unregisters, then registers again only when the container has a data model, so the request
     * key is built from the freshly computed state; this needs minChartContainer to be set.
     */
    public void reloadData() {
        updateRequest(false);
        if (this.minChartContainer.getDataModel() != null) {
            resetDisplayRange();
            updateRequest(true);
        }
        postInvalidate();
    }

    /**
     * Writes into the caller's colour array: the first two values take the box text colour, and
     * only later entries keep the caller's colours.
     */
    public void setCrossInfo(String str, String[] strArr, int[] iArr) {
        this.crossTitle = str;
        this.crossValues = strArr;
        this.crossValueColors = iArr;
        // The arrays are kept by reference rather than copied, and drawCrossInfo reads four
        // entries of each.
        iArr[1] = iArr[0] = this.crossTextColor;
    }

    /**
     * Callback from KLineRequestHub with the candle rows and their decimal places; it recomputes
     * ranges before the repaint so the rows are drawn against matching bounds.
     */
    @Override
    public void onData(int[][] iArr, int i) {
        this.klineData = iArr;
        this.decimalLength = i;
        resetDisplayRange();
        postInvalidate();
        MoveView.MoveHolder holder = this.moveHolder;
        // Tells a GGTMinView holder that candles have loaded.
        if (holder != null && holder instanceof GGTMinView) {
            ((GGTMinView) holder).onKLineLoaded();
        }
    }

    public void changeLookFace(LookFace lookFace) {
        // forceWhiteTheme is true unless init saw view type 1, so in mode 0 the white palette is
        // used whatever the app theme.
        applyLookFace(this.forceWhiteTheme ? LookFace.WHITE : lookFace);
    }

    /**
     * Draws the crosshair box: a rounded background, a centred title, then four rows with the
     * label at the left and the value, in its own colour, at the right.
     */
    public final void drawCrossInfo(Canvas canvas) {
        this.paint.setColor(this.crossBgColor);
        this.paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(this.crossRect, this.crossRectRadius, this.crossRectRadius, this.paint);
        this.paint.setColor(this.crossTextColor);
        String str = this.crossTitle;
        this.paint.setTextAlign(Paint.Align.CENTER);
        float centerX = this.crossRect.centerX();
        float f = this.crossTitleTop;
        this.paint.setTextSize(this.crossTitleSize);
        // Subtracting the negative ascent places the top of the text at y rather than its
        // baseline.
        canvas.drawText(str, centerX, f - this.paint.ascent(), this.paint);
        this.paint.setTextAlign(Paint.Align.LEFT);
        float f2 = f + (this.crossTitleSize + this.crossTitleTop);
        // Space left under the title is shared by four row spacings and 4.5 gaps, with half a gap
        // above the first row; at density 1 the title ends at 20 px, so the gap is (97 - 20 - 40)
        // / 4.5, about 8.2 px.
        float gap = (this.crossRect.height() - f2 - this.crossLineSpacing * 4.0f) / 4.5f;
        float f3 = f2 + (0.5f * gap);
        for (int i = 0; i < this.crossLabels.length; i++) {
            float k = this.crossRect.left + this.crossPaddingLeft;
            this.paint.setTextAlign(Paint.Align.LEFT);
            this.paint.setColor(this.crossTextColor);
            canvas.drawText(this.crossLabels[i], k, f3 - this.paint.ascent(), this.paint);
            float width = (this.crossRect.left + this.crossRect.width()) - this.crossPaddingRight;
            this.paint.setTextAlign(Paint.Align.RIGHT);
            this.paint.setColor(this.crossValueColors[i]);
            canvas.drawText(this.crossValues[i], width, f3 - this.paint.ascent(), this.paint);
            f3 += this.crossLineSpacing + gap;
        }
    }

    /**
     * Looks up a candle by slot index relative to klineOffset; non-negative slots come from
     * klineData and negative ones from the data model; null when past the end or when nothing is
     * loaded.
     */
    public int[] getKLineItem(int i) {
        int[][] data = this.klineData;
        if (data != null) {
            int offset = this.klineOffset;
            if (i + offset < data.length) {
                if (i >= 0) {
                    return data[i + offset];
                }
                MinChartContainer container = this.minChartContainer;
                if (container != null) {
                    StockVo dataModel = container.getDataModel();
                    if (dataModel != null) {
                        return dataModel.getStock3321Vo().getKDataItem(i + this.klineOffset);
                    }
                }
            }
        }
        return null;
    }

    public String formatRatio(double d) {
        // setScale mode 4 is ROUND_HALF_UP; mode 1 ratios are in hundredths, so 1234 shows as
        // 12.34, and doubleValue drops trailing zeros, so 12.30 shows as 12.3.
        return "" + (this.viewType == 0 ? new BigDecimal(d) : new BigDecimal(d / 100.0d)).setScale(2, 4).doubleValue();
    }

    public final float getAlignY(long j) {
        return getY(this.minRatio, this.maxRatio, (float) j);
    }

    public final float getDataY(QueryResult.GgtData ggtData) {
        return getY(this.minRatio, this.maxRatio, ggtData.ZhanLiuTongGuBiLi);
    }

    /**
     * Maps an offset from the lowest price to a y inside a band of the given height starting at
     * top; for example height 201, top 57, range 100 and offset 50 give 57 + 200 - 100 = 157.
     * resetMaxMinValue keeps the range at 4 or more.
     */
    public final int getPriceY(long j, long j2, int i, int i2) {
        long last = i2 - 1;
        return (int) (last - j * last / j2) + i;
    }

    /**
     * Linear map from value to y that clamps to the chart bounds; for example bounds 57 to 257,
     * axis 18 to 33 and value 25.5 give 57 + 7.5 * 200 / 15 = 157.
     */
    public final float getY(float f, float f2, float f3) {
        if (f3 < f) {
            return (float) this.chartBottom;
        }
        if (f3 > f2) {
            return (float) this.chartTop;
        }
        return this.chartTop + (((f2 - f3) * 1.0f) * ((float) (this.chartBottom - this.chartTop))) / (f2 - f);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to attachment so a view off screen does not keep a hub observer.
        updateRequest(true);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        updateRequest(false);
    }

    /**
     * Sets the chart bounds on every frame, keeping a top strip for the axis labels and, when
     * dates are shown, a bottom strip for them, then paints in order so the ratio line lies over
     * the grid, candles over the line, and the cross box over everything.
     */
    @Override
    public void onDraw(Canvas canvas) {
        this.chartLeft = 0;
        this.chartTop = this.bottomTextHeight + 1;
        this.chartRight = getWidth();
        if (this.drawTime) {
            this.chartBottom = (getHeight() - this.bottomTextHeight) - 1;
        } else {
            this.chartBottom = getHeight() - 1;
        }
        drawGrid(canvas);
        drawRatioLine(canvas);
        // The right and bottom values are margins, not coordinates: getWidth minus chartRight is
        // 0, and the bottom margin is the bottom strip.
        drawKLine(this.chartLeft, this.chartTop, getWidth() - this.chartRight, getHeight() - this.chartBottom, canvas);
        drawAxisLabels(canvas);
        if (shouldDrawCross()) {
            layoutCrossRect();
            drawCrossInfo(canvas);
        }
    }

    public final void init(Context context, AttributeSet attributeSet) {
        // view_type decides the data source and, with it, whether the white theme is forced.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.GGTKLineView);
        this.viewType = obtainStyledAttributes.getInt(R.styleable.GGTKLineView_view_type, 0);
        obtainStyledAttributes.recycle();
        if (this.viewType == 1) {
            this.forceWhiteTheme = false;
        }
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.gridColorWhite = getResources().getColor(R.color.minute_bg_line_color_white);
        this.gridColorBlack = getResources().getColor(R.color.minute_bg_line_color_black);
        this.gridStrokeWidth = getResources().getDimensionPixelOffset(R.dimen.dipHalf);
        this.textColorWhite = getResources().getColor(R.color.gray777);
        this.textColorBlack = getResources().getColor(R.color.gray99);
        this.ratioLineColor = getResources().getColor(R.color.minute_white_jj_color);
        this.textSize = getResources().getDimensionPixelSize(R.dimen.font11);
        this.paint.setTextSize((float) this.textSize);
        Paint.FontMetrics fontMetrics = this.paint.getFontMetrics();
        // The label strip is the font's height plus 10 px of padding; setDzhFontSize works it out
        // the same way.
        this.bottomTextHeight = (int) (fontMetrics.descent - fontMetrics.ascent) + 10;
        // Slot widths in drawKLine are compared with this 5 dp base to pick the wick stroke.
        this.klineWidthBase = getResources().getDimensionPixelSize(R.dimen.dip5);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // At density 2, 120 dp becomes 240 px.
        this.baseKlineTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0f, displayMetrics);
        this.gapSmall = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f, displayMetrics);
        this.strokeThin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, displayMetrics);
        this.strokeNormal = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, displayMetrics);
        this.strokeMedium = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.2f, displayMetrics);
        this.strokeThick = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.4f, displayMetrics);
        this.strokeThickest = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.6f, displayMetrics);
        this.crossRect = new RectF();
        this.crossRectWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120.0f, displayMetrics);
        this.crossRectHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 97.0f, displayMetrics);
        this.crossRectRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, displayMetrics);
        this.crossTitleTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f, displayMetrics);
        this.crossTitleSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, displayMetrics);
        this.crossLineSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, displayMetrics);
        this.crossPaddingLeft = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f, displayMetrics);
        this.crossPaddingRight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, displayMetrics);
        this.crossMarginLeft = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, displayMetrics);
        this.crossMarginTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, displayMetrics);
        this.crossMarginRight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, displayMetrics);
        // Must come last, since applyLookFace copies the text and grid colours loaded above.
        changeLookFace(ThemeManager.getInstance().getLookFace());
    }

    /**
     * Puts the box on the side opposite the crosshair so it does not cover the selected candle.
     */
    public final void layoutCrossRect() {
        if (isCrossInRightHalf()) {
            this.crossRect.set(this.crossMarginLeft, this.crossMarginTop, this.crossMarginLeft + this.crossRectWidth, this.crossRectHeight + 1.0f);
        } else {
            int width = getWidth();
            this.crossRect.set((((float) width) - this.crossRectWidth) - this.crossMarginRight, this.crossMarginTop, ((float) width) - this.crossMarginRight, this.crossRectHeight + this.crossMarginTop);
        }
    }

    public final boolean isCrossInRightHalf() {
        // Integer half of the point count; with 60 points, index 31 and up count as the right
        // half.
        return this.screenIndex > this.moveHolder.getTotalPoint() / 2;
    }

    public final boolean shouldDrawCross() {
        // The cross box is only drawn in mode 1, once a slot is selected and the cross data and
        // holders are all set.
        return this.viewType == 1 && this.screenIndex >= 0 && this.minChartContainer != null && this.crossValues != null && this.crossValueColors != null && this.moveHolder != null;
    }

    /**
     * Replaces the ratio data: unregisters under the old code first, and drops old candles so they
     * are not drawn against the new ratios until onData delivers new rows.
     */
    public void setDatas(List<QueryResult.GgtData> list) {
        updateRequest(false);
        this.klineData = null;
        if (list != null) {
            this.ggtDataList.clear();
            this.ggtDataList.addAll(list);
            // The list is reversed, so its last entry is the given list's first; getMaxMin and
            // updateRequest treat that last entry as the newest.
            Collections.reverse(this.ggtDataList);
            getMaxMin();
            invalidate();
            // A null list only clears the candles, and an empty one also empties the ratios;
            // neither registers a new request.
            QueryResult.GgtData ggtData = list.isEmpty() ? null : list.get(0);
            if (ggtData != null) {
                this.stockCode = ggtData.Obj;
                updateRequest(true);
            }
        }
        postInvalidate();
    }

    public void setDrawTime(boolean z2) {
        this.drawTime = z2;
    }

    /**
     * Picks the scaled or the base font size and recomputes the label strip height; the change
     * appears on the next draw.
     */
    public void setDzhFontSize(boolean z2) {
        if (z2) {
            this.textSize = (int) FontScale.getInstance().scaleBase(getResources().getDimensionPixelSize(R.dimen.font11));
            this.paint.setTextSize((float) this.textSize);
            Paint.FontMetrics fontMetrics = this.paint.getFontMetrics();
            this.bottomTextHeight = (int) (fontMetrics.descent - fontMetrics.ascent) + 10;
        } else {
            this.textSize = getResources().getDimensionPixelSize(R.dimen.font11);
            this.paint.setTextSize((float) this.textSize);
            Paint.FontMetrics fontMetrics2 = this.paint.getFontMetrics();
            this.bottomTextHeight = (int) (fontMetrics2.descent - fontMetrics2.ascent) + 10;
        }
    }

    /**
     * updateRequest falls back to the container's stock code when no code has come from setDatas.
     */
    public void setHolder(MinChartContainer minChartContainer) {
        this.minChartContainer = minChartContainer;
        updateRequest(true);
    }

    /**
     * A negative index hides the cross box; drawKLine also uses this index to place the vertical
     * cross line.
     */
    public void setScreenIndex(int i) {
        this.screenIndex = i;
        postInvalidate();
    }

    public final void drawGrid(Canvas canvas) {
        // The row height is an integer, so the last horizontal line can sit a few pixels above
        // chartBottom; for example 203 px over 4 rows gives 50 px, and the last line is at top +
        // 200.
        int i = (this.chartBottom - this.chartTop) / this.gridRows;
        this.paint.setColor(this.gridColor);
        this.paint.setStrokeWidth((float) this.gridStrokeWidth);
        this.paint.setStyle(Paint.Style.STROKE);
        for (int i2 = 0; i2 <= this.gridRows; i2++) {
            canvas.drawLine((float) this.chartLeft, (float) (this.chartTop + (i2 * i)), (float) this.chartRight, (float) (this.chartTop + (i2 * i)), this.paint);
        }
        canvas.drawLine((float) this.chartLeft, (float) this.chartTop, (float) this.chartLeft, (float) this.chartBottom, this.paint);
        canvas.drawLine((float) this.chartRight, (float) this.chartTop, (float) this.chartRight, (float) this.chartBottom, this.paint);
    }

    /**
     * Builds the ratio line as one Path with a point centred in each slot, reusing the Path
     * between frames.
     */
    public final void drawRatioLine(Canvas canvas) {
        if (this.displayStart >= 0) {
            if (this.ratioPath == null) {
                this.ratioPath = new Path();
            } else {
                this.ratioPath.reset();
            }
            float klineWidth = getKlineWidth();
            float f = klineWidth / 2.0f;
            int size = this.ggtDataList.size();
            int i2 = 0;
            // The list branch is taken whenever the list has entries, whatever viewType is;
            // otherwise the aligned Stock3321Vo rows are used.
            if (size > 0) {
                StringBuilder sb3 = null;
                for (int i4 = this.displayStart; i4 < size; i4++) {
                    QueryResult.GgtData ggtData = this.ggtDataList.get(i4);
                    // Example: 10 px slots put the third point (offset 2) at 2 * 10 + 5 = 25 px.
                    float f4 = (i4 - this.displayStart) * klineWidth + f + this.chartLeft;
                    float y = getDataY(ggtData);
                    if (i4 == this.displayStart) {
                        this.ratioPath.moveTo(f4, y);
                    } else {
                        this.ratioPath.lineTo(f4, y);
                    }
                    int logIndex = i2 % 5;
                    if (logIndex == 0) {
                        sb3 = new StringBuilder();
                        sb3.append("paintContent code:" + this.stockCode);
                        sb3.append(" ");
                    }
                    sb3 = sb3.append(ggtData.TradeDate).append(",").append(ggtData.ZhanLiuTongGuBiLi).append(" ");
                    if (logIndex == 4) {
                        sb3.toString();
                        sb3 = null;
                    }
                    i2++;
                }
                if (sb3 != null) {
                    sb3.toString();
                }
            } else {
                StockVo dataModel = this.minChartContainer != null ? this.minChartContainer.getDataModel() : null;
                Stock3321Vo stock3321Vo = dataModel != null ? dataModel.getStock3321Vo() : null;
                long[][] alignData = stock3321Vo != null ? stock3321Vo.getAlignData() : null;
                if (alignData != null && alignData.length > 0) {
                    int length = alignData.length;
                    StringBuilder sb = null;
                    int count = 0;
                    // Runs from the window start to the end of the aligned array, using column 1
                    // of each row as the ratio.
                    for (int i3 = this.displayStart; i3 < length; i3++) {
                        float f2 = (i3 - this.displayStart) * klineWidth + f + this.chartLeft;
                        float y = getAlignY(alignData[i3][1]);
                        if (i3 == this.displayStart) {
                            this.ratioPath.moveTo(f2, y);
                        } else {
                            this.ratioPath.lineTo(f2, y);
                        }
                        int logIndex = count % 5;
                        if (logIndex == 0) {
                            sb = new StringBuilder();
                            sb.append("paintContent code:" + this.stockCode);
                            sb.append(" ");
                        }
                        sb = sb.append(Math.abs(alignData[i3][0])).append(",").append(alignData[i3][1]).append(" ");
                        if (logIndex == 4) {
                            sb.toString();
                            sb = null;
                        }
                        count++;
                    }
                    if (sb != null) {
                        sb.toString();
                    }
                }
            }
            this.paint.setStrokeWidth(this.strokeThick);
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setColor(this.ratioLineColor);
            canvas.drawPath(this.ratioPath, this.paint);
        }
    }

    /**
     * Draws the candles in the visible window, then leader lines with price labels at the lowest
     * low and the highest high; the arguments are the left, top, right and bottom margins of the
     * clip area.
     */
    public final void drawKLine(int i, int i2, int i3, int i4, Canvas canvas) {
        if (this.klineData != null && this.decimalLength >= 0) {
            canvas.save();
            int width = (getWidth() - i) - i3;
            int height = (getHeight() - i2) - i4;
            float klineWidth = getKlineWidth();
            String message = "GGTKlineView klineWidth:" + klineWidth;
            // Body width is the slot width less one normal stroke, but no less than one stroke;
            // half of it gives the x of the wick.
            float f = this.strokeNormal;
            float candidate = klineWidth - f;
            if (!(candidate < f)) {
                f = candidate;
            }
            float f2 = f / 2.0f;
            int i8 = this.klineWidthBase;
            // Clips so wicks and labels cannot spill outside the chart area; save and restore keep
            // the clip to this method.
            canvas.clipRect(i, i2, getWidth() - i3, getHeight() - i4);
            // End row of the window, capped at the array length.
            int i9 = this.displayCount + this.klineOffset > this.klineData.length ? this.klineData.length : this.displayCount + this.klineOffset;
            // Two rows of [price, x, y]: row 0 tracks the lowest low and row 1 the highest high; a
            // price of 0 means not set yet.
            int[][] iArr = (int[][]) Array.newInstance(int.class, 2, 3);
            int i10 = (int) this.baseKlineTextSize;
            float smallLimit = (float) (i8 - 3);
            if (klineWidth <= smallLimit) {
                this.paint.setTextSize((float) i10);
            } else if (klineWidth == ((float) i8)) {
                this.paint.setTextSize((float) (i10 + 4));
            } else if (klineWidth <= ((float) (i8 + 4))) {
                this.paint.setTextSize((float) (i10 + 8));
            } else if (klineWidth <= ((float) (i8 + 12))) {
                this.paint.setTextSize((float) (i10 + 14));
            } else {
                this.paint.setTextSize((float) (i10 + 16));
            }
            float f3;
            // Wick stroke grows in tiers as slots widen compared with the 5 dp base.
            if (klineWidth <= smallLimit) {
                f3 = this.strokeThin;
            } else if (klineWidth <= ((float) (i8 + 4))) {
                f3 = this.strokeNormal;
            } else if (klineWidth <= ((float) (i8 + 8))) {
                f3 = this.strokeMedium;
            } else {
                f3 = klineWidth <= ((float) (i8 + 10)) ? this.strokeThick : this.strokeThickest;
            }
            this.paint.setTextAlign(Paint.Align.CENTER);
            int i11 = this.klineOffset;
            int i12 = 0;
            StringBuilder sb = null;
            while (i11 < i9) {
                int bodyHeight = 1;
                float f4 = ((float) (i11 - this.klineOffset)) * klineWidth + i;
                int logIndex = i12 % 5;
                if (logIndex == 0) {
                    sb = new StringBuilder();
                    sb.append("paintKline code:" + this.stockCode);
                    sb.append(" ");
                }
                sb = sb.append(this.klineData[i11][0]).append(" ");
                if (logIndex == 4) {
                    sb.toString();
                    sb = null;
                }
                i12++;
                // Up when open is below close; when they are equal, the close is compared with the
                // previous row's close, and an unchanged close also counts as up.
                boolean z2 = this.klineData[i11][1] < this.klineData[i11][4];
                if (i11 > 0 && this.klineData[i11][1] == this.klineData[i11][4]) {
                    z2 = this.klineData[i11][4] >= this.klineData[i11 - 1][4];
                }
                int i13 = z2 ? this.riseColor : this.fallColor;
                this.paint.setColor(i13);
                int[] iArr2 = new int[4];
                // Y values in column order: index 0 is open, 1 high, 2 low, 3 close.
                for (int i14 = 0; i14 < 4; i14++) {
                    iArr2[i14] = getPriceY(((long) this.klineData[i11][i14 + 1]) - this.minPrice, this.maxPrice - this.minPrice, i2, height);
                }
                // Rows with a zero open get no wicks; the two lines run from open to low and from
                // high to close.
                if (this.klineData[i11][1] != 0) {
                    this.paint.setStrokeWidth(f3);
                    float f23 = f4 + f2;
                    canvas.drawLine(f23, (float) iArr2[0], f23, (float) iArr2[2], this.paint);
                    canvas.drawLine(f23, (float) iArr2[1], f23, (float) iArr2[3], this.paint);
                    this.paint.setStrokeWidth(this.strokeNormal);
                }
                // Comparing with >= and <= lets a later equal low or high take the label.
                if (iArr[0][0] == 0 || iArr[0][0] >= this.klineData[i11][3]) {
                    iArr[0][0] = this.klineData[i11][3];
                    iArr[0][1] = (int) (f4 + f2);
                    iArr[0][2] = iArr2[2];
                }
                if (iArr[1][0] == 0 || iArr[1][0] <= this.klineData[i11][2]) {
                    iArr[1][0] = this.klineData[i11][2];
                    iArr[1][1] = (int) (f4 + f2);
                    iArr[1][2] = iArr2[1];
                }
                // Up candles are hollow outlines inset by 1 px when the body is wider than one
                // stroke and solid otherwise; a body at least 1 px tall keeps open == close
                // visible.
                if (z2) {
                    int diff = iArr2[0] - iArr2[3];
                    if (diff != 0) {
                        bodyHeight = diff;
                    }
                    this.paint.setColor(i13);
                    float leftInset = 0.0f;
                    float rightInset;
                    if (f <= this.strokeNormal) {
                        this.paint.setStyle(Paint.Style.FILL);
                        rightInset = 0.0f;
                    } else {
                        rightInset = 1.0f;
                        if (f - 1.0f > 0.0f) {
                            leftInset = 1.0f;
                        } else {
                            rightInset = 0.0f;
                        }
                        this.paint.setStyle(Paint.Style.STROKE);
                    }
                    canvas.drawRect(f4 + leftInset, (float) iArr2[3], f4 + f - rightInset, (float) (iArr2[3] + bodyHeight), this.paint);
                    this.paint.setStyle(Paint.Style.FILL);
                } else {
                    this.paint.setColor(i13);
                    this.paint.setStyle(Paint.Style.FILL);
                    // Down bodies are filled from the open down to one pixel past the close.
                    canvas.drawRect(f4, (float) iArr2[0], f4 + f, (float) (iArr2[3] + 1), this.paint);
                }
                // Draws the vertical cross line through the selected slot.
                if (this.screenIndex + this.klineOffset == i11) {
                    this.paint.setColor(this.crossLineColor);
                    float f25 = f4 + f2;
                    canvas.drawLine(f25, (float) this.chartTop, f25, (float) this.chartBottom, this.paint);
                }
                i11++;
            }
            if (sb != null) {
                sb.toString();
            }
            this.paint.setStyle(Paint.Style.FILL);
            // Leader lines are 15 dp long; a label goes to the right of its point when it fits
            // inside the chart and flips to the left when it does not.
            int dimension = (int) getResources().getDimension(R.dimen.dip15);
            String b2 = PriceFormatter.format(iArr[0][0], this.decimalLength);
            this.paint.setTextSize((float) this.textSize);
            this.paint.getTextBounds(b2, 0, b2.length(), this.textBounds);
            int width2 = this.textBounds.width();
            this.paint.setColor(this.highLowColor);
            int size = this.textSize;
            if ((width2 + dimension) + iArr[0][1] < width) {
                canvas.drawLine((float) iArr[0][1], (float) iArr[0][2], (float) (iArr[0][1] + dimension), (float) (iArr[0][2] - (size / 2)), this.paint);
                this.paint.setTextAlign(Paint.Align.LEFT);
                // The low label sits above its point: the text top is one text size above it and
                // the leader rises by half a text size.
                canvas.drawText(b2, (float) (iArr[0][1] + dimension), ((float) (iArr[0][2] - size)) - this.paint.getFontMetrics().ascent, this.paint);
            } else {
                canvas.drawLine((float) iArr[0][1], (float) iArr[0][2], (float) (iArr[0][1] - dimension), (float) (iArr[0][2] - (size / 2)), this.paint);
                this.paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(b2, (float) (iArr[0][1] - dimension), ((float) (iArr[0][2] - size)) - this.paint.getFontMetrics().ascent, this.paint);
            }
            String b3 = PriceFormatter.format(iArr[1][0], this.decimalLength);
            this.paint.getTextBounds(b3, 0, b3.length(), this.textBounds);
            if ((this.textBounds.width() + dimension) + iArr[1][1] < width) {
                canvas.drawLine((float) iArr[1][1], (float) iArr[1][2], (float) (iArr[1][1] + dimension), (float) (iArr[1][2] + (size / 2)), this.paint);
                this.paint.setTextAlign(Paint.Align.LEFT);
                // The high label sits just below its point, with the leader dropping by half a
                // text size.
                canvas.drawText(b3, (float) (dimension + iArr[1][1]), ((float) (iArr[1][2] + 1)) - this.paint.getFontMetrics().ascent, this.paint);
            } else {
                canvas.drawLine((float) iArr[1][1], (float) iArr[1][2], (float) (iArr[1][1] - dimension), (float) (iArr[1][2] + (size / 2)), this.paint);
                this.paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(b3, (float) (iArr[1][1] - dimension), ((float) (iArr[1][2] + 1)) - this.paint.getFontMetrics().ascent, this.paint);
            }
            canvas.restore();
        }
    }

    /**
     * Writes one ratio label at the left and one price label at the right for each grid row, from
     * the top value down, then the first and last dates in the bottom strip.
     */
    public final void drawAxisLabels(Canvas canvas) {
        long j = this.maxPrice;
        long j2 = this.minPrice;
        int i = this.gridRows;
        // Price and ratio steps per grid row; for example prices 1000 to 1400 over 4 rows give
        // labels 1400, 1300, 1200, 1100 and 1000.
        long j3 = (j - j2) / ((long) i);
        float f = (this.maxRatio - this.minRatio) / ((float) i);
        int i2 = (this.chartBottom - this.chartTop) / i;
        // Prices are labelled only after a real range has been set, not while the start markers
        // remain.
        boolean z2 = j > j2 && j2 != 2147483647L && j != -2147483648L;
        for (int i3 = 0; i3 <= this.gridRows; i3++) {
            this.paint.setTextSize((float) this.textSize);
            this.paint.setColor(this.textColor);
            this.paint.setTextAlign(Paint.Align.LEFT);
            this.paint.setStyle(Paint.Style.FILL);
            // Each label's top sits 3 px below y = i3 * rowHeight, which puts it in the band just
            // above its grid line, since chartTop is one strip lower.
            float f2 = (((float) (i3 * i2)) - this.paint.ascent()) + 3.0f;
            if (f != 0.0f) {
                canvas.drawText(formatRatio((double) (this.minRatio + (((float) (this.gridRows - i3)) * f))) + "%", 0.0f, f2, this.paint);
            }
            this.paint.setTextAlign(Paint.Align.RIGHT);
            if (this.klineData != null && z2) {
                canvas.drawText(PriceFormatter.format((int) (this.minPrice + (this.gridRows - i3) * j3), this.decimalLength), (float) getWidth(), f2, this.paint);
            }
        }
        if (this.drawTime) {
            try {
                this.paint.setColor(this.textColor);
                this.paint.setTextAlign(Paint.Align.LEFT);
                Paint.FontMetrics fontMetrics = this.paint.getFontMetrics();
                int size = this.ggtDataList.size();
                // Dates come from the first drawn entry and the newest entry; an exception here,
                // for example from an empty list or a displayStart of -1, skips both dates.
                canvas.drawText(formatDate(this.ggtDataList.get(this.displayStart).TradeDate), (float) this.leftDateMargin, ((float) getHeight()) - fontMetrics.bottom, this.paint);
                this.paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(formatDate(this.ggtDataList.get(size - 1).TradeDate), (float) (getWidth() - this.rightDateMargin), ((float) getHeight()) - fontMetrics.bottom, this.paint);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Picks the white or the dark palette; the view repaints only when its container is the one
     * its fragment is showing.
     */
    public final void applyLookFace(LookFace lookFace) {
        if (lookFace == LookFace.WHITE) {
            this.highLowColor = -30720;
            this.riseColor = -1671040;
            this.fallColor = -10837389;
            this.textColor = this.textColorWhite;
            this.gridColor = this.gridColorWhite;
            this.crossBgColor = -437653249;
            this.crossTextColor = -10066330;
            this.crossLineColor = -13408564;
        } else {
            this.highLowColor = -409087;
            this.riseColor = -2409662;
            this.fallColor = -16608458;
            this.textColor = this.textColorBlack;
            this.gridColor = this.gridColorBlack;
            this.crossBgColor = -14474973;
            this.crossTextColor = -2105120;
            this.crossLineColor = -1776412;
        }
        if (this.minChartContainer != null) {
            StockChartContainer holder = this.minChartContainer.getHolder();
            if (holder != null) {
                StockChartFragment holder2 = holder.getHolder();
                if (holder2 != null && holder == holder2.getStockChartContainer()) {
                    invalidate();
                }
            }
        }
    }

    /**
     * Registers or removes this view as a hub observer under the stock code, falling back to the
     * data model's code when stockCode is empty.
     */
    public final void updateRequest(boolean z2) {
        int parseInt;
        String str = this.stockCode;
        StockVo dataModel = this.minChartContainer != null ? this.minChartContainer.getDataModel() : null;
        if (dataModel != null && TextUtils.isEmpty(str)) {
            str = dataModel.getCode();
        }
        if (!TextUtils.isEmpty(str)) {
            if (z2) {
                int i = -1;
                try {
                    // The request's date is the newest entry's TradeDate in mode 0 or the absolute
                    // latest date from Stock3321Vo in mode 1; -1 when there is none or it fails to
                    // parse.
                    if (this.viewType == 0 && this.ggtDataList != null && this.ggtDataList.size() > 0) {
                        List<QueryResult.GgtData> list = this.ggtDataList;
                        QueryResult.GgtData ggtData = list.get(list.size() - 1);
                        if (ggtData != null && !TextUtils.isEmpty(ggtData.TradeDate)) {
                            parseInt = Integer.parseInt(ggtData.TradeDate);
                        } else {
                            parseInt = -1;
                        }
                    } else if (this.viewType == 1 && dataModel != null) {
                        parseInt = (int) Math.abs(dataModel.getStock3321Vo().getLatestDate());
                    } else {
                        parseInt = -1;
                    }
                } catch (NumberFormatException e) {
                    parseInt = -1;
                }
                // Asks for maxDisplayCount rows, with the data model's decimal places or -1 when
                // there is no model.
                KLineRequestHub.RequestKey requestKey = new KLineRequestHub.RequestKey(str, parseInt, this.maxDisplayCount, dataModel != null ? dataModel.getmDecimalLen() : i);
                KLineRequestHub.getInstance().registerObserver(this, requestKey);
            } else {
                // Removal goes by code alone, which is why setDatas unregisters before it replaces
                // stockCode.
                KLineRequestHub.getInstance().unregisterObserver(this, str);
            }
        }
    }

    /**
     * Computes the price range over the visible candle window; does nothing before candles arrive,
     * so the previous range stays.
     */
    public void resetMaxMinValue() {
        StockVo dataModel;
        if (this.klineData == null) {
            return;
        }
        this.maxPrice = -2147483648L;
        this.minPrice = 2147483647L;
        this.klineOffset = 0;
        if (this.viewType == 0) {
            // Moves klineOffset to the candle whose date matches the first drawn ratio point; the
            // last match wins, and with no match the offset stays 0.
            if (!this.ggtDataList.isEmpty()) {
                String str = this.ggtDataList.get(this.displayStart).TradeDate;
                for (int i = 0; i < this.klineData.length; i++) {
                    if (String.valueOf(this.klineData[i][0]).equals(str)) {
                        this.klineOffset = i;
                    }
                }
            }
        } else if (this.viewType == 1 && this.minChartContainer != null && (dataModel = this.minChartContainer.getDataModel()) != null) {
            // Mode 1 replaces the rows with the data model's aligned version, so slots match the
            // aligned ratio rows one to one.
            this.klineData = dataModel.getStock3321Vo().alignKData(this.klineData);
        }
        int i2 = this.displayCount + this.klineOffset;
        if (i2 > this.klineData.length) {
            i2 = this.klineData.length;
        }
        String.format("resetMaxMinValue displaySize:%d,start:%d,total:%d,offset:%d,end:%d", Integer.valueOf(this.maxDisplayCount), Integer.valueOf(this.displayStart), Integer.valueOf(this.klineData.length), Integer.valueOf(this.klineOffset), Integer.valueOf(i2));
        for (int i3 = this.klineOffset; i3 < i2; i3++) {
            // Rows with a zero date are gaps and are left out of the range.
            if (this.klineData[i3][0] != 0) {
                if (((long) this.klineData[i3][2]) > this.maxPrice) {
                    this.maxPrice = (long) this.klineData[i3][2];
                }
                if (((long) this.klineData[i3][3]) < this.minPrice) {
                    this.minPrice = (long) this.klineData[i3][3];
                }
                // A zero high is replaced by the close after the range check, so later draws do
                // not plot it at zero.
                if (this.klineData[i3][2] == 0) {
                    this.klineData[i3][2] = this.klineData[i3][4];
                }
            }
        }
        // Keeps the range at 4 or more so getPriceY never divides by zero; with no usable rows the
        // markers give a range of exactly 4 below the int minimum.
        if (this.maxPrice - this.minPrice < 4) {
            this.minPrice = this.maxPrice - 4;
        }
    }
}
