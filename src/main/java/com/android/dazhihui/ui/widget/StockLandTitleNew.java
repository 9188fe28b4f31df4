/*
 * Draws a stock title bar for a landscape chart: name and code on the left, price with change in
 * the middle, and a two-row table of captioned values on the right. On every draw, onDraw takes
 * the StockVo from the chart container's data model. updateDisplayData then rebuilds labels and
 * the parallel values and colors arrays, either from the K-line under the crosshair (via
 * fillKLineData) or from the live quote. drawTitle lays the pieces out, shrinking each text size
 * until it fits its region. setHolder has to be called before the view draws, since onDraw and
 * updateDisplayData read chartContainer. A tap that goes down and up near the left edge runs the
 * click callback.
 */
package com.android.dazhihui.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.Stock3303Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.util.Functions;

import app.PaintHelper;
import app.ThemeManager;
import app.delegate.dispatch.AppConfig;
import app.util.PriceFormatter;
import app.util.PriceFormat;
import app.util.ScreenMetrics;
import app.util.StockPredicates;
import app.util.TextFormats;
import app.util.VolumeFormat;
import app.click.FontScale;
import app.jump.DateUtil;

import java.util.Arrays;

public class StockLandTitleNew extends View {
    /**
     * Padding in pixels around the drawing box and between text pieces; the table-fitting checks
     * also use it as the gap on each side of a value.
     */
    public final int margin;
    /**
     * Starting value of touchWidth, read from a dimension resource.
     */
    public final int defaultWidth;
    /**
     * Unscaled pixel sizes from dimension resources; initSizes scales some of these into the sizes
     * below.
     */
    public final int infoTextDimen;
    public final int priceTextDimen;
    public final int minTextDimen;
    public final int valueTextDimen;

    /**
     * Font-scaled starting sizes set by initSizes; each fitting loop in drawTitle starts from one
     * of these and steps down one pixel at a time.
     */
    public int infoTextSize, priceTextSize, nameTextSize, incTextSize;
    /**
     * Besides feeding nameTextSize through initSizes, incLineDimen is used unscaled as the table
     * text size.
     */
    public final int nameLineDimen;
    public final int incLineDimen;


    /**
     * Sets the width of the tappable zone, which runs from x = 0 to touchWidth + 4 + 15 +
     * touchWidth / 2 pixels.
     */
    public int touchWidth;
    /**
     * Where ACTION_DOWN landed, compared on ACTION_UP so that a drag longer than the touch slop
     * does not count as a tap.
     */
    private int downX, downY;
    /**
     * Supplies the StockVo and the chart state (crosshair visibility, screen index, chart type,
     * period); it is set through setHolder.
     */
    public StockChartContainer chartContainer;

    public LookFace lookFace;

    public Paint paint;


    /**
     * Theme color, reset by applyLookFace.
     */
    public int highColor;


    /**
     * Display text by slot: 0 stays "--", 1 is price, 2 change, 3 change percent, and 4 onward
     * pair with labels[slot - 4] in the table; updateDisplayData rebuilds it with length
     * labels.length + 4.
     */
    public String[] values;
    /**
     * Colors parallel to values, same length and slot meaning.
     */
    public int[] colors;
    public String code;
    public String name;
    public boolean hasRong;
    // Captions of the bottom table, loaded from string arrays
    public String[] labels;


    /**
     * Single listener for taps in the touch zone; while it is null, a down in the zone does not
     * stop the parent from intercepting and an up runs nothing.
     */
    public interface ClickCallback {
        void onClick();

    }
    public ClickCallback clickCallback;

    public StockLandTitleNew(Context context) {
        this(context, null);
    }

    /**
     * Reassigned from chartContainer.getDataModel() at the start of each onDraw, so the other
     * methods see the current model.
     */
    public StockVo stock;

    public StockLandTitleNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads dimensions, scales font sizes, then applies the theme currently held by ThemeManager,
     * which posts a redraw.
     */
    public StockLandTitleNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        infoTextDimen   = getResources().getDimensionPixelSize(R.dimen.font14);
        priceTextDimen  = getResources().getDimensionPixelSize(R.dimen.font24);
        minTextDimen    = getResources().getDimensionPixelSize(R.dimen.font10);
        valueTextDimen  = getResources().getDimensionPixelSize(R.dimen.font15);
        nameLineDimen = getResources().getDimensionPixelSize(R.dimen.tlineName);
        incLineDimen = getResources().getDimensionPixelSize(R.dimen.tlineInc);
        // Has to run after the four dimension fields above are assigned, because it reads them.
        initSizes();

        margin = getResources().getDimensionPixelOffset(R.dimen.dip5);
        highColor = 0xffd48700;
        defaultWidth = getResources().getDimensionPixelOffset(R.dimen.dip40);
        touchWidth = defaultWidth;
        code = "";
        name = "";
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clickCallback = null;

        applyLookFace(ThemeManager.getInstance().getLookFace());

    }
    /**
     * Only recomputes the sizes; it does not invalidate, so new sizes appear on the next draw.
     */
    public void initSizes() {
        priceTextSize = (int) FontScale.getInstance().scaleBase(priceTextDimen);
        infoTextSize = (int) FontScale.getInstance().scaleBase(infoTextDimen);
        nameTextSize = (int) FontScale.getInstance().scaleBase(nameLineDimen);
        incTextSize = (int) FontScale.getInstance().scaleBase(incLineDimen);
    }
    public int baseColor = 0xff6b7687;
    public int accentColor = 0xfff9c201;
    public int defaultColor = 0xff6b7687;
    public int auxColor;
    public int nameColor;
    /**
     * LookFace.BLACK gets one palette and every other face the other one. postInvalidate lets
     * callers use this off the UI thread. The new colors reach the slots on the next draw, because
     * updateDisplayData refills colors every time.
     */
    public void applyLookFace(LookFace face) {
        lookFace = face;
        if (face == LookFace.BLACK) {
            baseColor = 0xff6b7687;
            defaultColor = 0xffe4e9fe;
            auxColor = 0xffe4e9fe;
            nameColor = 0xffe4e9fe;
            highColor = 0xffd48700;
            accentColor = 0xfff9c201;


        } else {
            baseColor = 0xff999999;
            defaultColor = 0xff222222;
            auxColor = 0xff222222;
            nameColor = 0xff222222;
            highColor = 0xffff8800;
            accentColor = 0xff3e6ac5;
        }
        postInvalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (heightMode != MeasureSpec.EXACTLY)
            heightSize = Math.min(ScreenMetrics.dpToPx(60), heightSize);

        int w;
        w = heightMode != MeasureSpec.EXACTLY ? Math.min(ScreenMetrics.dpToPx(300), widthSize) : widthSize;
        setMeasuredDimension(w, heightSize);
    }

    /**
     * Color of the given K-line value compared with the previous close
     * (or with the open of the first K-line).
     */
    public final int getChangeColor(int index, int j) {
        int[][] kLineData = chartContainer.getDataModel().getKData();
        if (index == 0) { // first K-line: compare with its own open
            return PriceFormat.compareColor(kLineData[index][j], kLineData[index][1]);
        } else {
            return PriceFormat.compareColor(kLineData[index][j], kLineData[index-1][4]);
        }
    }

    /**
     * Draws name, code, price, change and the value table.
     */
    public void drawTitle(Canvas canvas) {
        canvas.save();

        int w = getWidth();
        int h = getHeight();
        int cH = h-margin*2;
        int cW = w-margin*2;

        // The content box is inset by margin on all sides. wHalf is the width of the name/code
        // column and hHalf the split between the upper and lower lines. For example, w = 600, h =
        // 100 and margin = 10 give cW = 580, cH = 80, wHalf = 116 and hHalf = 48.
        final float wHalf = cW * 0.2f;
        final float hHalf = (cH) * 0.6f;

        final int startX = margin;

        final int startY = margin;

        int textSize, textWidth, textHeight;

        // name
        textSize = nameTextSize;
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        textWidth = ScreenMetrics.getTextWidth(paint, name);
        // Shrinks the name until it plus a margin fits the left column's width, then keeps
        // shrinking until its height fits above hHalf.
        while ((textWidth + margin) > wHalf) {
            paint.setTextSize(--textSize);
            textWidth = ScreenMetrics.getTextWidth(paint, name);
        }
        paint.setTextSize(textSize);
        textHeight = ScreenMetrics.getTextHeight(paint, name);

        while ((textHeight + margin) > hHalf) {
            paint.setTextSize(--textSize);
            textHeight = ScreenMetrics.getTextHeight(paint, name);
        }


        paint.setColor(nameColor);
        // Putting the baseline at startY + text height keeps the top of the name near the top
        // margin.
        canvas.drawText(name, startX, startY + textHeight, paint);


        // code
        textSize = incTextSize;
        paint.setTextSize(textSize);
        textHeight = ScreenMetrics.getTextHeight(paint, code);
        while ((startY + hHalf + textHeight) > cH) {
            paint.setTextSize(--textSize);
            textHeight = ScreenMetrics.getTextHeight(paint, code);
        }

        canvas.drawText(code,startX, startY + hHalf + textHeight, paint);

        // price, change and change percent
        paint.setStrokeWidth(0);

        // The middle column runs from margin + wHalf to twice that; in the example above, from 126
        // to 252.
        final float x2start = margin + wHalf, x2end = (margin + wHalf) * 2;
        PaintHelper.getInstance().applyStyle(paint);

        // price
        textSize = priceTextSize;
        String val = values[1];
        paint.setTextSize(textSize);
        textWidth = ScreenMetrics.getTextWidth(paint, val);
        // First fits the price to the middle column's width, then, below, to a baseline no lower
        // than hHalf.
        while ((x2start + textWidth) > x2end) {
            paint.setTextSize(--textSize);
            textWidth = ScreenMetrics.getTextWidth(paint, val);
        }

        // "--" has no height of its own, so measure a digit instead
        textHeight = ScreenMetrics.getTextHeight(paint, TextUtils.equals("--", val) ? "0" : val);
        while ((startY + textHeight) > hHalf) {
            paint.setTextSize(--textSize);
            textHeight = ScreenMetrics.getTextHeight(paint, TextUtils.equals("--", val) ? "0" : val);
        }

        // Price and the change line both take the change-percent color, so the two always match.
        final int color = colors[3];
        // Adds a plus sign to an unsigned percent, so "1.25%" becomes "+1.25%". The array is
        // rebuilt before each draw, so the sign is never added twice.
        if (!values[3].startsWith("-") && !values[3].startsWith("+")) {
            values[3] = "+" + values[3];
        }
        // Change and change percent share one line, separated by two spaces.
        String topHStr = values[2] + "  " + values[3];
        paint.setColor(color);
        canvas.drawText(val, x2start, startY + textHeight, paint);

        // change and change percent
        textSize = infoTextSize;
        paint.setTextSize(textSize);
        textWidth = ScreenMetrics.getTextWidth(paint, topHStr);
        while ((x2start + textWidth) > x2end) {
            paint.setTextSize(--textSize);
            textWidth = ScreenMetrics.getTextWidth(paint, topHStr);
        }

        // "--" has no height of its own, so measure a digit instead
        textHeight = ScreenMetrics.getTextHeight(paint, TextUtils.equals("--", values[2]) || TextUtils.equals("--", values[3]) ? "0" : topHStr);
        while ((startY + hHalf + textHeight) > cH) {
            paint.setTextSize(--textSize);
            textHeight = ScreenMetrics.getTextHeight(paint, TextUtils.equals("--", values[2]) || TextUtils.equals("--", values[3]) ? "0" : topHStr);

        }

        paint.setColor(color);
        canvas.drawText(topHStr, x2start, startY + hHalf + textHeight, paint);


        // value table, two rows per column
        final float bWidth = cW - (x2end + margin);

        // Each column holds two slots, so n rounds half the slot count up; 8 table slots give 4
        // columns of 318 / 4 = 79.5 pixels.
        int n = values.length - 4;
        n = (n % 2 == 0) ? (n / 2) : (n / 2 + 1);
        final float bHalf = bWidth / n;
        int j = 0;

        // The upper row's baseline sits at half the content height; the lower row's sits below it
        // by the caption height plus a margin.
        int tvY = cH / 2;
        int tableSize = incLineDimen;
        // Each pass reads labels[i - 4], labels[i - 3], values[i] and values[i + 1] for column j,
        // so it relies on an even number of table slots.
        for (int i = 4; i < values.length; i += 2) {

            textSize = tableSize;
            paint.setTextSize(textSize);
            paint.setColor(baseColor);
            String left = labels[i - 4];
            String right = labels[i - 4 + 1];

            // captions
            float x = startX + x2end + j * bHalf;
            canvas.drawText(left, x, tvY, paint);

            // Caption widths measured at table size; each value is drawn just to the right of its
            // own caption.
            int leftWidth = ScreenMetrics.getTextWidth(paint, left);
            int thirdHeight = ScreenMetrics.getTextHeight(paint, right);
            int paddingRight = ScreenMetrics.getTextWidth(paint, right);
            int totalHeight = tvY + thirdHeight;

            canvas.drawText(right, x, totalHeight + margin, paint);

            // upper value, shrunk to fit its column
            PaintHelper.getInstance().applyStyle(paint);
            textSize = tableSize;
            paint.setTextSize(textSize);
            String right2 = values[i];
            int color2 = colors[i];
            int w2 = ScreenMetrics.getTextWidth(paint, right2);

            // Since x appears on both sides, the test is leftWidth + w2 + 2 * margin > bHalf. With
            // bHalf = 79.5, margin = 10 and a 30-pixel caption, the value shrinks until it is at
            // most 29.5 pixels wide or the size reaches 1.
            while (textSize > 1 && (x + leftWidth + w2 + margin) > (x + bHalf - margin)) {
                textSize--;
                paint.setTextSize(textSize);
                w2 = ScreenMetrics.getTextWidth(paint, right2);
            }

            paint.setColor(color2);
            canvas.drawText(right2, x + leftWidth + margin, tvY, paint);

            // lower value, shrunk to fit its column
            textSize = tableSize;
            paint.setTextSize(textSize);
            String right3 = values[i+1];
            int color3 = colors[i+1];
            int w3 = ScreenMetrics.getTextWidth(paint, right3);

            while (textSize > 1 && (x + paddingRight  + w3 + margin) > (x + bHalf - margin)) {
                textSize--;
                paint.setTextSize(textSize);
                w3 = ScreenMetrics.getTextWidth(paint, right3);
            }
            paint.setColor(color3);
            canvas.drawText(right3, x + paddingRight  + margin, totalHeight + margin, paint);

            j++;
        }

        canvas.restore();
    }


    /**
     * Skips the redraw when there is no container or data model, both of which the drawing path
     * reads.
     */
    public void refresh() {
        if (chartContainer == null || chartContainer.getDataModel() == null) {
            return;
        }
        invalidate();

    }

    /**
     * Picks a caption set in this order: isHK, then isUS, then the two bit-flag kinds, then the
     * default. It then resets every slot to "--" and defaultColor. If the crosshair is visible,
     * there is a screen index and K data exists, the slots come from that K-line; otherwise they
     * come from the live quote.
     */
    public final void updateDisplayData() {

        boolean isKechuangStock = stock != null && StockPredicates.isBit5OrForced(stock.getStockExtendedStatus());
        boolean isShanghaiStar = StockPredicates.isBit19Stock(stock);
        boolean isHK = stock.getCCTag() == 1;
        boolean isUS = stock.getMarketType() == 15;

        if (isHK) {
            labels = getResources().getStringArray(R.array.klinectrl_label2);
        }else if(isUS){
            labels = getResources().getStringArray(R.array.klinectrl_label_us);

        }else if(isKechuangStock || isShanghaiStar){
            labels = getResources().getStringArray(R.array.klinectrl_label_kechuang);
        }else{
            labels = getResources().getStringArray(R.array.klinectrl_label_def);
        }
        // The arrays caption every slot from 时间 on, as KChartDetailView reads them; the table here
        // pairs values[4...] (开盘 on) with labels[0...], so the first four captions are dropped.
        labels = Arrays.copyOfRange(labels, 4, labels.length);

        // The arrays are sized to the caption count plus the four head slots; any slot a branch
        // below does not set keeps "--".
        values = new String[labels.length + 4];
        colors = new int[labels.length + 4];
        Arrays.fill(values, "--");
        Arrays.fill(colors, defaultColor);
        if (stock != null) {
            StockVo vo = stock;
            code = Functions.getDisplayCode(vo.getCode());
            name = TextUtils.isEmpty(vo.getName()) ? "--" : vo.getName();
            if (TextUtils.isEmpty(code)) {
                code = "--";
            }

            // p is the price checked against the reference pc for price, change and color in the
            // live branch.
            int p = vo.getZxj();
            int pc = vo.getCp();
            int offset = vo.getKLineOffset();
            int[][] data = vo.getKData();
            int len = vo.getmDecimalLen();
            int screenIndex = -1;

            if (chartContainer.getKChartContainer() != null) {
                screenIndex = chartContainer.getKChartContainer().getScreenIndex();
            }

            if ((chartContainer.getKChartContainer() != null && chartContainer.getKChartContainer().isCrossLineVisible())
                    && (screenIndex != -1) && (data != null)) {
                // values of the selected K-line
                int realIndex = screenIndex + offset;
                realIndex = (realIndex > data.length - 1) ? (data.length - 1) : realIndex;
                fillKLineData(isKechuangStock,isShanghaiStar,isUS, realIndex, vo);

            } else {
                // real-time quote values
                values[0] = "--";
                // Slot 0 gets the accent color but keeps its "--" text.
                colors[0] = accentColor;

                values[1] = PriceFormatter.formatPrice(p, len);
                colors[1] = PriceFormat.compareColor(p, pc);

                values[2] = PriceFormatter.formatChange(p, pc, len);
                colors[2] = PriceFormat.compareColor(p, pc);

                values[3] = PriceFormat.formatChangePercent(p, pc);
                colors[3] = PriceFormat.compareColor(p, pc);

                values[4] = PriceFormatter.formatPrice(vo.getmOp(), len);
                colors[4] = PriceFormat.compareColor(vo.getmOp(), pc);


                if(isUS){
                    // Capital is element 6 of getmData2939 read as a long; when that is missing or
                    // zero, the turnover slot shows "--".
                    long liuguGuben = (vo.getmData2939() == null ? 0
                            : PriceFormatter.toLong(vo.getmData2939()[6]));
                    if(liuguGuben!=0){
                        values[5] = PriceFormat.formatTurnoverRate(vo.getmVol() + liuguGuben, liuguGuben);
                    }
                    else {
                        values[5] = "--";
                    }
                    colors[5] = defaultColor;

                    // Slot 9 shows "--" in ex-rights mode 2 for an ex-rights type. On a K-line
                    // view (not the minute chart, with no visible five-day layout) it is the range
                    // from the previous close to the last close. On other views it repeats the
                    // change percent.
                    if ((StockVo.getExRights() == 2) && Functions.isExRightsType(vo.getType(), vo.getMarketType())) {
                        values[9] = "--";
                        colors[9] = baseColor;
                    } else {
                        if (data != null && chartContainer != null && chartContainer.getSwitchType() != StockChartContainer.SwitchType.MIN_CHART && (chartContainer.getFiveDayChartLayout() == null || chartContainer.getFiveDayChartLayout().getVisibility() != View.VISIBLE)) {
                            // A length above 1 means there are at least two rows to compare. With
                            // a single row, its close is compared with its own open.
                            if (data.length - 1 > 0) {
                                // compare the last close with the one before it
                                int i1 = data[data.length -2][4];
                                int i2 = data[data.length -1][4];
                                values[9] = PriceFormat.formatRangePercent(i2,i1  );
                                colors[9] = PriceFormat.compareColor(i2, i1);
                            }
                            else {
                                // only one K-line: compare its close with its open
                                int i1 = data[0][1];
                                int i2 = data[data.length -1][4];
                                values[9] = PriceFormat.formatRangePercent(i2, i1);
                                colors[9] = PriceFormat.compareColor(i2, i1);
                            }
                        }else{
                            values[9] = PriceFormat.formatChangePercent(p, pc);
                            colors[9] = PriceFormat.compareColor(p, pc);
                        }
                    }
                }else if (isHK) {
                    // In this branch slot 5 shows the reference price pc and slot 9 the holding
                    // from getmCc.
                    values[5] = PriceFormatter.formatPrice(pc, len);
                    colors[5] = defaultColor;
                    values[9] = PriceFormat.formatHolding(vo.getmCc());
                    colors[9] = defaultColor;
                } else {
                    long liutongGuben = 0;
                    // Self indexes take capital from mFloatIssued times 10000; the others use
                    // element 6 of getmData2939. Amounts of non-self stocks are also scaled by
                    // 10000, so 123 becomes 1230000 before formatting.
                    if (vo.isSelfIndex()) {
                        liutongGuben = vo.getSelfIndexHq().mFloatIssued * 10000L;
                    } else {
                        liutongGuben = (vo.getmData2939() == null ? 0
                                        : PriceFormatter.toLong(vo.getmData2939()[6]));
                    }

                    if (liutongGuben != 0) {
                        values[5] = PriceFormat.formatTurnoverRate(vo.getmVol() + liutongGuben, liutongGuben);
                    } else {
                        values[5] = "--";
                    }
                    colors[5] = defaultColor;
                    if (vo.getmTotalAmount() != 0) {
                        if (vo.isSelfIndex()) {
                            values[9] = Functions.formatLargeNumber(PriceFormatter.longToString(vo.getmTotalAmount()));
                        } else {
                            values[9] = Functions.formatLargeNumber(PriceFormatter.longToString(vo.getmTotalAmount() * 10000L));
                        }
                    } else {
                        values[9] = "--";
                    }
                    colors[9] = defaultColor;
                }

                values[6] = PriceFormatter.formatPrice(vo.getmUp(), len);
                colors[6] = PriceFormat.compareColor(vo.getmUp(), pc);
                values[7] = PriceFormatter.formatPrice(vo.getmDp(), len);
                colors[7] = PriceFormat.compareColor(vo.getmDp(), pc);
                // Volume gets the large-number format by default; the two bit-flag kinds override
                // it with their own formatters.
                values[8] = Functions.formatLargeNumber(PriceFormatter.longToString(vo.getmVol()));

                if (isKechuangStock) {
                    values[8] = PriceFormatter.formatSignedString(String.valueOf(vo.getmVol()), true);
                } else if (isShanghaiStar) {
                    values[8] = TextFormats.formatCode(String.valueOf(vo.getmVol()), true);
                }

                colors[8] = defaultColor;


                // after-hours volume and amount
                if (isKechuangStock) {
                    // The bit-5 kind reads after-hours figures from Stock3302Vo and the bit-19
                    // kind from Stock3312Vo, and a zero shows "--". For other stocks these two
                    // slots, if present, stay "--".
                    long buyVolume = vo.getStock3302Vo().getVolume();
                    values[10] = buyVolume == 0 ? "--"
                            : PriceFormatter.formatSignedString(String.valueOf(buyVolume), true);
                    colors[10] = defaultColor;

                    long buyAmount = vo.getStock3302Vo().getAmount();
                    values[11] = buyAmount == 0 ? "--" : Functions.formatLargeNumber(String.valueOf(buyAmount));
                    colors[11] = defaultColor;
                } else if (isShanghaiStar) {
                    long buyVolume = vo.getStock3312Vo().getVolume();
                    values[10] = buyVolume == 0 ? "--"
                            : TextFormats.formatCode(String.valueOf(buyVolume), true);
                    colors[10] = baseColor;

                    long buyAmount = vo.getStock3312Vo().getAmount();
                    values[11] = buyAmount == 0 ? "--" : Functions.formatLargeNumber(String.valueOf(buyAmount));
                    colors[11] = baseColor;
                }

            }
        }
    }

    /**
     * Fills values and colors from the K-line at the given index.
     */
    public final void fillKLineData(boolean isBit5,boolean isShanghai,boolean isUs, int index, StockVo vo){

        int codeType = vo.getCCTag();
        int decimal = vo.getmDecimalLen();
        long[] kvols = vo.getKVolData();
        long[] kamounts = vo.getKAmountData();

        int[][] datas = vo.getKData();
        if (index >= 0 && index < datas.length) {
            values[0] = "--";
            colors[0] = accentColor;
            values[1] = PriceFormatter.formatPrice(datas[index][4], decimal);
            colors[1] = getChangeColor(index, 4);
            // Change and percent need the previous row's close, so the first row shows "--" in the
            // default color.
            if (index > 0) {
                values[2] = PriceFormatter.formatChange(datas[index][4], datas[index-1][4], decimal);
                colors[2] = PriceFormat.compareColor(datas[index][4], datas[index-1][4]);
            } else {
                values[2] = "--";
                colors[2] = defaultColor;
            }
            if (index > 0) {
                values[3] = PriceFormat.formatChangePercent(datas[index][4], datas[index-1][4]);
                colors[3] = PriceFormat.compareColor(datas[index][4], datas[index-1][4]);
            } else {
                values[3] = "--";
                colors[3] = defaultColor;
            }
            // today's K-line of the pushed stock uses the pushed quote
            long dateValue = AppConfig.getInstance().getServerTime();
            // Server time is formatted as yyyyMMdd and compared with the row's column 0 as text.
            // On a match, and when the pushed code equals this stock's code, slots 1 to 3 come
            // from push elements 0 and 1 and all three take slot 3's color.
            if (dateValue > 0) {
                String dataStr = DateUtil.formatDate(dateValue, "yyyyMMdd");
                String pushCode = vo.getpushStockCode();
                String stockCode = vo.getCode();
                if (TextUtils.equals(pushCode, stockCode) && TextUtils.equals(String.valueOf(datas[index][0]), dataStr)){
                    int[] push = vo.getPush2978Data();
                    values[1] = PriceFormatter.formatPrice(push[0], decimal);
                    values[2] = PriceFormatter.formatChange(push[0], push[1], decimal);
                    values[3] = PriceFormat.formatChangePercent(push[0], push[1]);
                    colors[3] = PriceFormat.compareColor(push[0], push[1]);
                    colors[1] = colors[2] = colors[3];
                }
            }

            values[4] = PriceFormatter.formatPrice(datas[index][1], decimal);
            colors[4] = getChangeColor(index, 1);


            if(isUs){
                // Capital for the row's date and the current K-line period comes from Stock3371Vo,
                // and turnover for the row uses that row's volume.
                long 流通股本 = vo.getStock3371Vo().getLiuTongGuBen(datas[index][0], chartContainer.getKChartContainer().getKLinePeriodValue());

                if(kvols != null && index < kvols.length ){
                    values[5] = PriceFormat.formatTurnoverRate(kvols[index] + 流通股本, 流通股本);
                }
                else {
                    values[5] = "--";
                }
                colors[5] = baseColor;
                if ((StockVo.getExRights() == 2) && Functions.isExRightsType(vo.getType(), vo.getMarketType())) {
                    values[9] = "--";
                    colors[9] = baseColor;
                }else{
                    // The range runs from the close of the row before the selected one to the
                    // close of the last row; selecting row 10 compares row 9's close with the
                    // final close. For row 0, the first open is used instead.
                    if(index>0){

                        int i1 = datas[index -1][4];
                        int i2 = datas[datas.length -1][4];
                        values[9] = PriceFormat.formatRangePercent(i2, i1);
                        colors[9] = PriceFormat.compareColor(i2 , i1);

                    }else{
                        // first K-line: compare the last close with the first open
                        int i1 = datas[0][1];
                        int i2 = datas[datas.length -1][4];
                        values[9] = PriceFormat.formatRangePercent(i2, i1);
                        colors[9] = PriceFormat.compareColor(i2 , i1);
                    }
                }

            }else if (codeType == 1) {
                // previous close
                if (index > 0) {
                    values[5] = PriceFormatter.formatPrice(datas[index-1][4], decimal);
                } else {
                    values[5] = "--";
                }

                colors[5] = defaultColor;
                values[9] = Functions.formatPosition(String.valueOf(datas[index][7]));
                colors[9] = defaultColor;


            } else {
                long liuTongVol = 0;
                // Self indexes take capital from mFloatIssued times 10000; other stocks look it up
                // per row date and period. Turnover shows "--" when capital is zero or the row has
                // no volume.
                if(vo.isSelfIndex()){

                    liuTongVol = vo.getSelfIndexHq().mFloatIssued * 10000L;
                }else{
                    liuTongVol= vo.getStock3371Vo()
                            .getLiuTongGuBen(datas[index][0], chartContainer.getKChartContainer().getKLinePeriodValue());
                }

                if (liuTongVol != 0 && kvols != null && index < kvols.length) {
                    values[5] = PriceFormat.formatTurnoverRate(kvols[index] + liuTongVol, liuTongVol);
                    colors[5] = defaultColor;
                } else {
                    values[5] = "--";
                }

                colors[5] = defaultColor;
                // amounts of non-self indexes are in units of ten thousand
                if(kamounts != null && kamounts[index] != 0){
                    if(vo.isSelfIndex()){
                        values[9] = Functions
                                .formatLargeNumber(String.valueOf(kamounts[index]));
                    }else{
                        values[9] = Functions
                                .formatLargeNumber(String.valueOf(kamounts[index]) + "0000");
                    }
                }else{
                    values[9] = "--";
                }
                colors[9] = defaultColor;

            }


            values[6] = PriceFormatter.formatPrice(datas[index][2], decimal);
            colors[6] = getChangeColor(index, 2);

            values[7] = PriceFormatter.formatPrice(datas[index][3], decimal);
            colors[7] = getChangeColor(index, 3);

            // With no volume array the volume slot shows "--"; otherwise the bit flags pick the
            // formatter, as in the live branch.
            if (null != kvols) {
                values[8] = Functions.formatLargeNumber(String.valueOf(kvols[index]));
                if (isBit5) {
                    values[8] = PriceFormatter.formatSignedString(String.valueOf(kvols[index]), true);
                } else if (isShanghai) {
                    values[8] = TextFormats.formatCode(String.valueOf(kvols[index]), true);
                }
            } else {
                values[8] = "--";
            }
            colors[8] = defaultColor;

            // after-hours volume and amount of the selected K-line
            if (isBit5) {

                // After-hours figures for the row come from the Stock3303Vo item at index for the
                // bit-5 kind, or from Stock3313Vo for the bit-19 kind. Unlike the live branch,
                // zero values are formatted rather than shown as "--".
                Stock3303Vo baseData = vo.getStock3303Vo();
                Stock3303Vo.Item bean = baseData.getItem(index);
                long kvol = bean.getVolume();
                values[10] = PriceFormatter.formatSignedString(String.valueOf(kvol), true);
                colors[10] = defaultColor;

                long kamount = bean.getAmount();
                values[11] = Functions.formatLargeNumber(String.valueOf(kamount));
                colors[11] = defaultColor;
            } else if (isShanghai) {

                Stock3303Vo.Item bean = vo.getStock3313Vo().getItem(index);
                long kvol = bean.getVolume();
                values[10] = TextFormats.formatCode(String.valueOf(kvol), true);
                colors[10] = baseColor;

                long kamount = bean.getAmount();
                values[11] = Functions.formatLargeNumber(String.valueOf(kamount));
                colors[11] = baseColor;
            }
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        stock = chartContainer.getDataModel();
        if (stock == null) {
            return;
        }

        updateDisplayData();
        drawTitle(canvas);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {

        final int action = event.getAction();
        int x = (int) event.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = (int) event.getY();
                // With touchWidth = 40, the zone covers x from 0 to 40 + 4 + 15 + 20 = 79 pixels.
                if (x >= 0 && x <= touchWidth + 4 + 15 + touchWidth / 2 && clickCallback != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_UP:
                // An up inside the zone, near where the gesture started, runs the callback.
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (x >= 0 && x <= touchWidth + 4 + 15 + touchWidth / 2
                        && Math.abs(x - downX) <= slop && Math.abs((int) event.getY() - downY) <= slop) {
                    if (clickCallback != null) {
                        clickCallback.onClick();
                    }
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                break;

        }
        // Events other than ACTION_DOWN fall through to the View's own handling.
        return super.onTouchEvent(event);
    }

    /**
     * Stores the flag and redraws.
     */
    public void setHasRong(boolean hasRong) {
        this.hasRong = hasRong;
        invalidate();
    }

    /**
     * Does not redraw; onDraw and updateDisplayData read this container, so it has to be set
     * before the first draw.
     */
    public void setHolder(StockChartContainer chartHolder) {
        this.chartContainer = chartHolder;
    }


    /**
     * Passing null stops taps from doing anything and stops a down in the zone from blocking
     * parent interception.
     */
    public void setOnClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

}
