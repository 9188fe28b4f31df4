/*
 * Draws a pill-shaped tag showing a stock's name on the left and its change text on the right, and
 * opens that stock's page when tapped. Callers set a code and name through setNewsStock or
 * setStockInfo, and resetStock subscribes the view to NewsStockManger quotes while it is attached
 * and visible. Each quote goes through onHqResult into setStock, which schedules a redraw. Every
 * onDraw reruns layoutTexts to pick colors, font sizes and positions from the current text, then
 * drawFrame and drawTexts paint with those cached values.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.KxNewsVo;
import com.android.dazhihui.ui.model.stock.NewsStockManger;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;

import app.util.FeatureConfig;
import app.util.StockNavigator;
import common.util.DensityUtil;
import app.ui.font.TypeFaceManager;
import app.ThemeManager;

public class NewsStockView extends View implements View.OnClickListener, NewsStockManger.OnHQListener {
    public final int colorUp = Color.parseColor("#FA243A"); // 涨色
    public final int colorDown = Color.parseColor("#099C8B"); // 跌色
    public final int colorFlat = Color.parseColor("#555555"); // 平盘色
    public final int translucentBlack = Color.parseColor("#8C000000"); // 半透明黑色
    // 涨跌背景色
    public final int upBackground = Color.parseColor("#FFF9F9"); // 涨跌背景色
    public final int downBackground = Color.parseColor("#F9FEFF"); // 涨跌背景色
    public final int flatBackground = Color.parseColor("#FAFAFA"); // 涨跌背景色
    public static final int colorGray = Color.parseColor("#666666");
    public static final int colorRed = Color.parseColor("#dc4434");
    public static final int colorGreen = Color.parseColor("#3cc02a");
    /**
     * Cached from the view's padding on each layout pass; the frame and text are placed only in
     * the band between them.
     */
    public int paddingBottom;
    public int paddingTop;
    /**
     * Half the content height, so the two end arcs form half circles that meet the straight edges.
     */
    public int radius;
    /**
     * Both texts start as "--" and fall back to it whenever a pass finds them empty, so the flat
     * color branch also covers a missing quote.
     */
    public String leftText = "--";
    public String rightText = "--";
    public Paint fillPaint;
    public Paint strokePaint;
    public Paint textPaint;
    public int fillColor;
    public int strokeColor;
    public RectF boundsRect;
    public Rect rect;
    /**
     * X boundary between the name area and the change area, recomputed on every pass from the
     * current width.
     */
    public float splitX;
    public float leftTextX;
    public float rightTextX;
    public float leftTextY;
    public float rightTextY;
    public float leftTextSize;
    public float rightTextSize;
    public String stockCode;
    /**
     * Latest quote from the manager; when present its name and change replace leftText and
     * rightText.
     */
    public MarketStockVo stockVo;
    public int smallTextSize;
    public int largeTextSize;

    /**
     * Runs on every draw, so fields written here always reflect the latest text and view size
     * before the draw methods read them.
     */
    public final void layoutTexts() {
        paddingBottom = getPaddingBottom();
        paddingTop = getPaddingTop();
        radius = (getHeight() - paddingBottom - paddingTop) / 2;
        // Integer division happens before the result becomes a float: a width of 301 gives 602 / 3
        // = 200, not 200.67.
        splitX = getWidth() * 2 / 3;
        if (stockVo != null) {
            if (!TextUtils.isEmpty(stockVo.name)) {
                leftText = stockVo.name;
            }
            if (!TextUtils.isEmpty(stockVo.getZf())) {
                rightText = stockVo.getZf();
            }
        }
        if (TextUtils.isEmpty(leftText)) {
            leftText = "--";
        }
        if (TextUtils.isEmpty(rightText)) {
            rightText = "--";
        }
        if (FeatureConfig.isMarketNewStyleSupported() || TypeFaceManager.isElder()) {
            // The sign prefix chooses the colors, and the flat check must come before the "-"
            // check because "--" also starts with "-". Text with none of these prefixes keeps the
            // colors from the previous pass.
            if (rightText.startsWith("+")) {
                // In night mode every state shares the translucent black fill and only the stroke
                // and text color show the direction.
                fillColor = ThemeManager.isNightMode() ? translucentBlack : upBackground;
                strokeColor = colorUp;
            } else if (rightText.startsWith("0.0") || rightText.equals("--")) {
                fillColor = ThemeManager.isNightMode() ? translucentBlack : flatBackground;
                strokeColor = colorFlat;
            } else if (rightText.startsWith("-")) {
                fillColor = ThemeManager.isNightMode() ? translucentBlack : downBackground;
                strokeColor = colorDown;
            }
        } else {
            // Without the new style or elder mode the fill is always white and only the stroke
            // color changes.
            fillColor = Color.WHITE;
            if (rightText.startsWith("+")) {
                strokeColor = colorRed;
            } else if (rightText.startsWith("0.0") || rightText.equals("--")) {
                strokeColor = Color.GRAY;
            } else if (rightText.startsWith("-")) {
                strokeColor = colorGreen;
            }
        }

        if (TypeFaceManager.isElder()){
            // Elder mode starts both texts at the large size and then shrinks them one pixel at a
            // time until they fit.
            leftTextSize = rightTextSize = largeTextSize;
            textPaint.setTextSize(leftTextSize);
            // The name must fit in the left area with 20% to spare.
            while (textPaint.measureText(leftText) * 1.2 > splitX) {
                textPaint.setTextSize(--leftTextSize);
            }
            // The height must also fit with 10% to spare: a content height of 40 and a start size
            // of 48 stop at 36, since 37 * 1.1 = 40.7 but 36 * 1.1 = 39.6.
            while (leftTextSize * 1.1 > getHeight() - paddingBottom - paddingTop) {
                textPaint.setTextSize(--leftTextSize);
            }
            leftTextX = (splitX - textPaint.measureText(leftText)) / 4f; // 居左
            // Top of a text box of leftTextSize height centred in the content band; drawTexts
            // turns it into a baseline.
            leftTextY = (getHeight() - paddingTop - paddingBottom - leftTextSize) / 2 + paddingTop;
            textPaint.setTextSize(rightTextSize);
            // The change text may fill the whole right area, with no margin.
            while (textPaint.measureText(rightText) * 1.0  > getWidth() - splitX ) {
                textPaint.setTextSize(--rightTextSize);
            }
            while (rightTextSize * 1.0 > getHeight() - paddingBottom - paddingTop) {
                textPaint.setTextSize(--rightTextSize);
            }

            // Places the change text a third of the free right-hand space past the split, rather
            // than flush right.
            rightTextX = splitX + (getWidth() - splitX - textPaint.measureText(rightText)) / 3f; // 居右
        }else {
            leftTextSize = rightTextSize = smallTextSize;
            // When the name fits easily but the change is wider than its area, the split moves
            // left to give the change more room. A width of 300 moves the split from 200 to 180,
            // widening the right area from 100 to 120.
            if (FeatureConfig.isMarketNewStyleSupported()) {
                if (textPaint.measureText(leftText) * 1.2 < splitX) {
                    if (textPaint.measureText(rightText) * 1 > (getWidth() - splitX)) {
                        splitX = getWidth() * 3 / 5;
                    }
                }
            }

            textPaint.setTextSize(leftTextSize);
            while (textPaint.measureText(leftText) * 1.2 > splitX) {
                textPaint.setTextSize(--leftTextSize);
            }
            while (leftTextSize * 1.1 > getHeight() - paddingBottom - paddingTop) {
                textPaint.setTextSize(--leftTextSize);
            }
            leftTextX = (splitX - textPaint.measureText(leftText)) / 4f; // 居左
            leftTextY = (getHeight() - paddingTop - paddingBottom - leftTextSize) / 2 + paddingTop;
            textPaint.setTextSize(rightTextSize);
            while (textPaint.measureText(rightText) * 1.0  > getWidth() - splitX ) {
                textPaint.setTextSize(--rightTextSize);
            }
            while (rightTextSize * 1.0 > getHeight() - paddingBottom - paddingTop) {
                textPaint.setTextSize(--rightTextSize);
            }
            // Right-aligned with a 6dp margin from the view's right edge.
            rightTextX = getWidth() - textPaint.measureText(rightText) - DensityUtil.dipToPx(6f); // 居右
            if (FeatureConfig.isMarketNewStyleSupported()) {
                // Narrow change text is repositioned. Width 300, split 200, margin 12px and text
                // 40 give 188 + (300 - 12 - 200 - 40) / 2 = 212.
                if (textPaint.measureText(rightText) < (getWidth() - splitX) / 2) {
                    rightTextX = splitX - DensityUtil.dipToPx(6f) + (getWidth() - DensityUtil.dipToPx(6f) - splitX - textPaint.measureText(rightText)) / 2; // 重新计算x
                }
            }
        }

        // Shared by both modes, unlike leftTextY, which each branch sets itself.
        rightTextY = (getHeight() - paddingTop - paddingBottom - rightTextSize) / 2 + paddingTop;
    }

    /**
     * Paints a filled rectangle between the end arcs, then the two half-disc ends, then outlines
     * it in strokeColor. All of it is inset one pixel from the padding band so the stroke lines
     * are not clipped.
     */
    public final void drawFrame(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        fillPaint.setColor(fillColor);
        strokePaint.setColor(strokeColor);
        // draw body
        boundsRect.set(radius, paddingTop + 1, getWidth() - radius, getHeight() - paddingBottom - 1);
        canvas.drawRect(boundsRect, fillPaint);
        // draw left
        boundsRect.set(0.0F, paddingTop + 1, radius * 2, getHeight() - paddingBottom - 1);
        // With useCenter false, a 180 degree filled arc closes along its diameter, giving a half
        // disc; it starts at 90 degrees, so it covers the left side.
        canvas.drawArc(boundsRect, 90.0F, 180.0F, false, fillPaint);
        // draw right
        boundsRect.set(getWidth() - radius * 2, paddingTop + 1, getWidth(), getHeight() - paddingBottom - 1);
        canvas.drawArc(boundsRect, 270.0F, 180.0F, false, fillPaint);
        // draw left stroke
        boundsRect.set(1f, paddingTop + 1, radius * 2, getHeight() - paddingBottom - 1);
        canvas.drawArc(boundsRect, 90.0F, 180.0F, false, strokePaint);
        // draw top and bottom stroke line
        canvas.drawLine(radius, paddingTop + 1, getWidth() - radius, paddingTop + 1, strokePaint);
        canvas.drawLine(radius, getHeight() - paddingBottom - 1, getWidth() - radius,
                getHeight() - paddingBottom - 1, strokePaint);
        // draw right stroke
        boundsRect.set(getWidth() - radius * 2, paddingTop + 1, getWidth() - 1, getHeight() - paddingBottom - 1);
        canvas.drawArc(boundsRect, 270.0F, 180.0F, false, strokePaint);
    }

    /**
     * Both texts use strokeColor, so text and outline always share the up, down or flat color.
     */
    public final void drawTexts(Canvas canvas) {
        textPaint.setColor(strokeColor);
        textPaint.setTextSize(leftTextSize);
        if (TypeFaceManager.isElder()) {
            // Elder mode also shifts the left text by the start padding and the right text by the
            // end padding, which the normal branch ignores. The ascent is negative, so subtracting
            // 0.9 of it moves from the box top down to roughly the baseline.
            canvas.drawText(leftText, leftTextX + getPaddingStart(), leftTextY - textPaint.ascent() * 0.9f, textPaint); // 微调字体居中位置
            textPaint.setTextSize(rightTextSize);
            textPaint.setColor(strokeColor);
            canvas.drawText(rightText, rightTextX - getPaddingEnd(), rightTextY - textPaint.ascent() * 0.9f, textPaint); // 微调字体居中位置
        } else {
            canvas.drawText(leftText, leftTextX, leftTextY - textPaint.ascent() * 0.9f, textPaint); // 微调字体居中位置

            textPaint.setTextSize(rightTextSize);
            textPaint.setColor(strokeColor);
            canvas.drawText(rightText, rightTextX, rightTextY - textPaint.ascent() * 0.9f, textPaint); // 微调字体居中位置
        }
    }

    public NewsStockView(Context context) {
        super(context);
        initView();
    }

    public NewsStockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NewsStockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Each constructor calls this, so the paints, sizes and click handling exist before any layout
     * or draw.
     */
    public final void initView() {
        fillColor = Color.WHITE;
        strokeColor = Color.GRAY;
        smallTextSize = getResources().getDimensionPixelSize(R.dimen.font13);
        largeTextSize = getResources().getDimensionPixelSize(R.dimen.font18);
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);

        boundsRect = new RectF();
        rect = new Rect();

        setClickable(true);
        setFocusable(true);
        setOnClickListener(this);
        if (Build.VERSION.SDK_INT >= 24) {
            // On API 24 and above the view re-applies clickable, focusable and its click listener,
            // and requests focus, each time it is attached.
            addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    NewsStockView.this.setClickable(true);
                    NewsStockView.this.setFocusable(true);
                    NewsStockView.this.requestFocus();
                    NewsStockView.this.setOnClickListener(NewsStockView.this);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {

                }
            });
        }
    }

    /**
     * A null stock leaves the view INVISIBLE, keeping its space, whereas setStockInfo with no code
     * or name uses GONE.
     */
    public void setNewsStock(KxNewsVo.NewsStock stock) {
        if (stock == null) {
            resetStock(null, null);
            setVisibility(View.INVISIBLE);
        } else {
            // Visibility is set before resetStock because resetStock subscribes only while the
            // view is VISIBLE.
            setVisibility(View.VISIBLE);
            resetStock(stock.code, stock.name);
            setOnClickListener(this);
        }
    }

    public void setStockInfo(String market_code, String stockName) {
        if (TextUtils.isEmpty(market_code) && TextUtils.isEmpty(stockName)) {
            resetStock(null, null);
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            resetStock(market_code, stockName);
            setOnClickListener(this);
        }
    }

    /**
     * Clears the quote so layoutTexts falls back to "--" for the change. While attached (a reused
     * row), the quote callback moves from the old code to the new one; otherwise
     * onAttachedToWindow registers it.
     */
    public final void resetStock(String code, String stockName) {
        rightText = null;
        setStock(null);
        if (isAttachedToWindow()) {
            // Must run before stockCode is overwritten, or the old code's callback would never be
            // removed.
            NewsStockManger.getInstance().removeHqCallBack(stockCode, this);
        }
        stockCode = code;
        leftText = stockName;
        if (isAttachedToWindow() && !TextUtils.isEmpty(stockCode) && getVisibility() == View.VISIBLE) {
            NewsStockManger.getInstance().addHQCallBack(stockCode, this);
        }
    }

    @Override
    public void onClick(View v) {
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        StockVo stockVo;
        if (this.stockVo != null) {
            stockVo = new StockVo(this.stockVo.getName(), this.stockVo.getStockCode(), this.stockVo.getType(),
                    this.stockVo.isLoanable());
        } else if (!TextUtils.isEmpty(stockCode)) {
            stockVo = new StockVo("", stockCode, 1, false);
        } else {
            stockVo = null;
        }
        if (stockVo != null) {
            Bundle bundle = new Bundle();
            // The same StockVo is passed directly and inside the bundle under "stock_vo".
            bundle.putParcelable("stock_vo", stockVo);
            StockNavigator.openStock(getContext(), stockVo, bundle);
        }
    }

    public String getStockCode() {
        return stockCode;
    }

    /**
     * Uses postInvalidate so quote callbacks may arrive on any thread; the next onDraw picks up
     * the new values through layoutTexts.
     */
    public void setStock(MarketStockVo stockVo) {
        this.stockVo = stockVo;
        postInvalidate();
    }

    @Override
    public void onAttachedToWindow() {
        // Subscribes only when there is a code and the view is visible, the same rule resetStock
        // uses.
        if (!TextUtils.isEmpty(stockCode) && getVisibility() == View.VISIBLE) {
            NewsStockManger.getInstance().addHQCallBack(stockCode, this);
        }
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        // Removal depends only on having a code, not on visibility, so a view that turned
        // invisible after subscribing still unsubscribes when detached.
        if (!TextUtils.isEmpty(stockCode)) {
            NewsStockManger.getInstance().removeHqCallBack(stockCode, this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onHqResult(MarketStockVo stockVo) {
        setStock(stockVo);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The order matters: layoutTexts sets the colors, radius and positions that drawFrame and
        // drawTexts read.
        layoutTexts();
        drawFrame(canvas);
        drawTexts(canvas);
    }
}
