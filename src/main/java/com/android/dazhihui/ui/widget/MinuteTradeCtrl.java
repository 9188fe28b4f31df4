/*
 * Draws a framed panel with a vertical caption down its middle, sell levels in a grid to its left
 * and buy levels in a grid to its right, each grid having lineCount rows of four cells. setData
 * hands in the price and label arrays, clearData drops the labels, and applyFace sets the colours.
 * At draw time the stock reached through the holder chain sets the suspended flag, which picks the
 * spaced label drawing and, together with PriceFormatter's alternate mode, adds a fifth caption
 * line showing the unit text. Text is drawn with paints shared through NumberUtil2, whose colour
 * and size are set before each use.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.MinChartContainer;
import com.android.dazhihui.util.Functions;

import app.ThemeManager;
import app.util.PriceFormat;
import app.util.PriceFormatter;
import app.util.StockPredicates;
import app.util.NumberUtil2;

public class MinuteTradeCtrl extends View {
    public int buyColor;
    public Bitmap buyBitmap;
    /**
     * Cell i of the buy grid shows buyLabels[i - 1]; cell 0 holds a fixed heading.
     */
    public String[] buyLabels;
    public String[] buyPrices;
    public int bgLineColor;
    /**
     * The number of rows on each side; onDraw divides by it and takes it as a modulus, so it must
     * not be zero.
     */
    public int lineCount = 4;
    /**
     * onDraw reaches the stock through holder.getHolder().getHolder().
     */
    public MinChartContainer holder;
    public int fontSize = 0;
    public int titleTextSize = 0;
    public int padding;
    public int frameColor = -10000537;
    /**
     * Set in onSizeChanged and used for all drawing; both are zero until the first layout.
     */
    public int viewHeight;
    public int viewWidth;
    public int textColor;
    public String[] sellLabels;
    public String[] sellPrices;
    public int sellColor;
    public Bitmap sellBitmap;
    /**
     * Screen metrics are read once here and used by onMeasure to cap the size.
     */
    public DisplayMetrics dm = null;

    public MinuteTradeCtrl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(this.dm);
        Resources res = context.getResources();
        this.titleTextSize = res.getDimensionPixelSize(R.dimen.font_superest);
        this.fontSize = res.getDimensionPixelSize(R.dimen.subMenuFontWidth);
        this.padding = res.getDimensionPixelSize(R.dimen.dip5);
        this.bgLineColor = getResources().getColor(R.color.minute_bg_line_color);
        // Both icons are decoded once and drawn in the last cell of each grid when lineCount is 4.
        this.buyBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.minte_trade_open_buy);
        this.sellBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.minte_trade_open_sell);
        applyFace(ThemeManager.getInstance().getLookFace());
    }

    public MinuteTradeCtrl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MinuteTradeCtrl(Context context) {
        this(context, null, 0);
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;
        int parentHeightMode = MeasureSpec.getMode(widthMeasureSpec);
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeightMode2 = MeasureSpec.getMode(heightMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        // parentHeightMode holds the width mode here. Otherwise
        // width is capped at 65% of the screen width and height at 60% of the screen width, or the
        // parent's size if smaller. On a 1080 px wide screen that gives 702 and 648 px.
        if (parentHeightMode != MeasureSpec.EXACTLY) {
            width = Math.min((int) (((double) this.dm.widthPixels) * 0.65d), parentWidth);
        } else {
            width = parentWidth;
        }
        if (parentHeightMode2 != MeasureSpec.EXACTLY) {
            height = Math.min((int) (((double) this.dm.widthPixels) * 0.6d), parentHeight);
        } else {
            height = parentHeight;
        }
        setMeasuredDimension(width, height);
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
    }

    public void setHolder(MinChartContainer holder) {
        this.holder = holder;
    }

    /** Shown with after-hours levels to draw. */
    public boolean isActive() {
        // isActive is true only when the view is VISIBLE and at least one label array is present.
        return getVisibility() == VISIBLE && (buyLabels != null || sellLabels != null);
    }

    public void clearData() {
        this.sellLabels = null;
        this.buyLabels = null;
        // clearData redraws at once, while setData does not, so whoever calls setData must
        // invalidate the view.
        postInvalidate();
    }

    public void applyFace(LookFace face) {
        if (face == LookFace.BLACK) {
            this.textColor = getResources().getColor(R.color.white);
            this.frameColor = -10000537;
            this.buyColor = -1369560;
            this.sellColor = -11753174;
        } else {
            this.textColor = -14540254;
            this.frameColor = -2697514;
            this.buyColor = -1099463;
            this.sellColor = -11753174;
        }
        postInvalidate();
    }

    /**
     * Keeps the given arrays, not copies; the prices are only checked for null, while the labels
     * supply the drawn text.
     */
    public void setData(String[] sellPrices, String[] sellLabels, String[] buyPrices, String[] buyLabels) {
        this.sellPrices = sellPrices;
        this.sellLabels = sellLabels;
        this.buyPrices = buyPrices;
        this.buyLabels = buyLabels;
    }

    public void drawFrame(Canvas canvas) {
        NumberUtil2.framePaint.setColor(this.frameColor);
        NumberUtil2.drawBorder(2, 1, this.viewWidth - 2, this.viewHeight - 2, canvas);
        NumberUtil2.defaultPaint.setColor(-10000537);
    }

    public MinChartContainer getHolder() {
        return this.holder;
    }

    /**
     * Updated only in onDraw and only when a stock is reachable, so it otherwise keeps its last
     * value.
     */
    public boolean suspended = false;

    public boolean isSuspended() {
        return this.suspended;
    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        NumberUtil2.fillBackground(0, 0, this.viewWidth, this.viewHeight, canvas);
        drawFrame(canvas);
        NumberUtil2.framePaint.setColor(-14277082);
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize((float) this.titleTextSize);
        mPaint.setColor(-14079703);
        mPaint.setFakeBoldText(true);
        mPaint.setTextSize((float) this.fontSize);
        mPaint.setFakeBoldText(false);
        StockVo stock = null;
        boolean altMode=false;
        // Each level of the holder chain is checked for null; without a stock the last suspended
        // value stands and altMode stays false.
        if (this.holder != null && this.holder.getHolder() != null && this.holder.getHolder().getHolder() != null) {
            stock = this.holder.getHolder().getHolder().getStockVo();
            if (stock != null) {
                this.suspended = StockPredicates.isSuspendById(stock.getStockExtendedStatus());
            }
            altMode = this.suspended && PriceFormatter.isAltMode();
        }
        // Caption lines are spaced evenly. Example: height 300, font 30, four lines gives gaps of
        // (300 - 120) / 5 = 36; five lines gives (300 - 150) / 6 = 25.
        int num = altMode ? 5 : 4;
        int h = (this.viewHeight - (this.fontSize * num)) / (num + 1);
        NumberUtil2.textPaint.setTextSize((float) this.fontSize);
        NumberUtil2.textPaint.setColor(this.textColor);
        // Line k (from 0) sits at k * fontSize + (k + 1) * h, which gives 36, 102, 168 and 234 in
        // the example above.
        NumberUtil2.drawText("买", this.viewWidth / 2, h, Paint.Align.CENTER, canvas, NumberUtil2.textPaint);
        NumberUtil2.drawText("卖", this.viewWidth / 2, this.fontSize + (h * 2), Paint.Align.CENTER, canvas, NumberUtil2.textPaint);
        NumberUtil2.drawText("队", this.viewWidth / 2, (this.fontSize * 2) + (h * 3), Paint.Align.CENTER, canvas, NumberUtil2.textPaint);
        NumberUtil2.drawText("列", this.viewWidth / 2, (this.fontSize * 3) + (h * 4), Paint.Align.CENTER, canvas, NumberUtil2.textPaint);
        // The unit text is computed even when it is not drawn, because altMode also uses it to
        // measure the caption's width.
        String orderType = Functions.getUnitText("(股)", stock);
        if (altMode) {
            NumberUtil2.drawText(orderType, this.viewWidth / 2, (this.fontSize * 4) + (h * 5), Paint.Align.CENTER, canvas, NumberUtil2.textPaint);
        }
        if (this.sellLabels != null || this.buyLabels != null) {
            int left;
            int top;
            int rightLeft;
            int rightTop;
            // Half the caption's width; the sell grid ends at the caption's left edge and the buy
            // grid starts past its right edge.
            int halfTextWidth = NumberUtil2.measureText(altMode ? orderType : "买", NumberUtil2.textPaint) / 2;
            int subPadding = (this.viewWidth / 2) - halfTextWidth;
            // Example: width 700, half caption 15, padding 10 gives subPadding 335 and cells (335
            // - 20) / 4 = 78 px wide.
            int item_width = (subPadding - (this.padding * 2)) / 4;
            // Example: height 300, padding 10, four rows gives rows 70 px tall.
            int item_height = (this.viewHeight - (this.padding * 2)) / this.lineCount;
            int rowPadding = this.padding;
            if (!(this.sellPrices == null || this.sellLabels == null)) {
                // Because of the i - 1 test, the loop covers cells 0 to the label count, capped at
                // lineCount * 4; 5 labels draw cells 0 to 5.
                for (int i = 0; i < this.lineCount * 4 && i - 1 < this.sellLabels.length; i++) {
                    NumberUtil2.textPaint.setColor(this.sellColor);
                    // Sell labels are drawn at the right edge of their cell, item_width + left.
                    left = ((i % 4) * item_width) + this.padding;
                    // Row is (i / 4) % lineCount, so four cells fill each row.
                    top = (rowPadding + (((i / 4) % this.lineCount) * item_height)) + 0;
                    if (i == 0) {
                        PriceFormat.drawLabel(canvas, "卖一", item_width + left, top, 8, this.fontSize);
                    } else if (this.lineCount == 4 && i == 15) {
                        // The icon is right-aligned within the last cell.
                        canvas.drawBitmap(this.sellBitmap, (float) ((item_width + left) - this.sellBitmap.getWidth()), (float) top, NumberUtil2.textPaint);
                    } else if (this.suspended) {
                        PriceFormat.drawLabelWithSpacing(canvas, this.sellLabels[i - 1], item_width + left, top, 8, this.fontSize, item_width);
                    } else {
                        PriceFormat.drawLabel(canvas, this.sellLabels[i - 1], item_width + left, top, 8, this.fontSize);
                    }
                }
            } else {
                // Without sell rows the buy rows are drawn without the top padding.
                rowPadding = 0;
            }
            if (this.buyPrices != null) {
                // The buy grid starts one padding past the right edge of the caption.
                rightLeft = ((this.viewWidth / 2) + halfTextWidth) + this.padding;
                if (this.buyLabels != null) {
                    int i2 = 0;
                    while (i2 < this.lineCount * 4 && i2 - 1 < this.buyLabels.length) {
                        NumberUtil2.textPaint.setColor(this.buyColor);
                        rightTop = (rowPadding + (((i2 / 4) % this.lineCount) * item_height)) + 0;
                        if (i2 == 0) {
                            // Buy labels are drawn at the left edge of their cell, mirroring the
                            // sell grid.
                            PriceFormat.drawLabel(canvas, "买一", rightLeft + ((i2 % 4) * item_width), rightTop, 4, this.fontSize);
                        } else if (this.lineCount == 4 && i2 == 15) {
                            // The icon sits at the left edge of the last buy cell.
                            canvas.drawBitmap(this.buyBitmap, (float) (rightLeft + ((i2 % 4) * item_width)), (float) rightTop, NumberUtil2.textPaint);
                        } else if (this.suspended) {
                            PriceFormat.drawLabelWithSpacing(canvas, this.buyLabels[i2 - 1], rightLeft + ((i2 % 4) * item_width), rightTop, 4, this.fontSize, item_width);
                        } else {
                            PriceFormat.drawLabel(canvas, this.buyLabels[i2 - 1], rightLeft + ((i2 % 4) * item_width), rightTop, 4, this.fontSize);
                        }
                        i2++;
                    }
                }
            }
        }
    }

    public void setLine(int line) {
        // Must be positive: zero makes the row height division and the row modulus in onDraw throw
        // an ArithmeticException.
        this.lineCount = line;
        postInvalidate();
    }
}
