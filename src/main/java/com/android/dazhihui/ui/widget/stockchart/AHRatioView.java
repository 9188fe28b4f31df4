/*
 * Draws one row of A/H share comparison: on the left a bordered market label, the latest price and
 * change percent tinted by rise or fall, a premium-rate caption and its value, and on the right a
 * bordered verdict text followed by a chevron arrow. The row appears only when the container's
 * data model has an AH code and a quote has been passed to setStock; updateVisibility and onDraw
 * both check these. Each draw rebuilds the paint objects with initPaints, then shrinks the fonts
 * one pixel at a time until measureWidth fits the view width. applyFace swaps the color scheme,
 * and a click makes the quote the app's only current stock and reloads the fragment.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.Stock3402Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;

import app.PaintHelper;
import app.ThemeManager;
import app.delegate.dispatch.AppConfig;
import app.util.PriceFormatter;
import app.chart.textsize.TextSizeFactoryKt;
import app.chart.textsize.TypeSizeProvider;
import app.util.StockPredicates;

import java.text.DecimalFormat;

/**
 * A/H比价
 * 当 {@link StockVo} 有AH股信息时, 显示AH股比价。
 */
public class AHRatioView extends View implements View.OnClickListener {
    /**
     * Supplies the data model (getDataModel) and the hosting fragment (getHolder); onDraw draws
     * nothing when it is null.
     */
    public final StockChartContainer container;
    public final ColorScheme lightColors, darkColors;
    /**
     * Points at lightColors or darkColors as chosen by applyFace; read by colorFor and onDraw.
     */
    public ColorScheme colors;      // current
    public Paint paint;             // 画笔
    public RectF textRect;          // 文本框
    public Rect textBounds;         // 文本边界
    public SizeConfig sizes;        // 尺寸
    /**
     * Source of the price, change and click target; while null the view is hidden and draws
     * nothing.
     */
    public Stock3402Vo stock;
    public DecimalFormat ratioFormat;

    /**
     * Pixels subtracted from both font sizes; onDraw resets it to 0 and raises it until the row
     * fits.
     */
    public float fontShrink;           // 字体收缩量

    public AHRatioView(Context context, StockChartContainer container) {
        super(context);
        this.container = container;
        this.lightColors = new ColorScheme();
        this.darkColors = new ColorScheme(0xFF3B85FE, 0xFFFF8800, 0xFFEF3939, 0xFF1EAC4E, 0xFF7F8FA5, 0xFF0C0F13);
        this.colors = lightColors;

        try {
            // Any exception is swallowed so construction continues with the default layer type.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);     // 禁用部分硬件加速
        } catch (Exception e) {
            // ignored
        }

        setOnClickListener(this);                               // 点击事件

        applyFace(ThemeManager.getInstance().getLookFace());                       // 初始化白天夜间
    }

    public void applyFace(LookFace face) {
        if (face == LookFace.WHITE) {
            setBackgroundResource(R.color.white);
            colors = lightColors;
        } else {
            setBackgroundResource(R.color.black_style_black3);
            colors = darkColors;
        }
    }

    /**
     * Maps a sign to a color, e.g. price 1234 against close 1200 gives 34, so riseColor; zero
     * gives flatColor. Also used with the per-mille ratio.
     */
    public final int colorFor(int diff) {
        if (diff == 0) {
            return colors.flatColor;
        } else if (diff < 0) {
            return colors.fallColor;
        } else {
            return colors.riseColor;
        }
    }

    /**
     * 指定一组文本, 计算所需宽度。
     */
    public final float measureWidth(String hk, String price, String range, String expression, String ratio, String diff) {
        // Must mirror onDraw's layout step for step, including which pieces use the PaintHelper
        // typeface (price, range, ratio) and which keep the old one. Requires initPaints to have
        // run, and leaves the paint at the small size with the old typeface.
        Typeface oldTypeface = paint.getTypeface();
        float width = 0;

        // 小字, 边框, 居左
        paint.setTextAlign(Align.LEFT);
        paint.setTextSize(sizes.fontSmall - fontShrink);
        paint.getTextBounds(hk, 0, hk.length(), textBounds);
        // Same width as the left bordered box in onDraw: margin, text, padding on both sides.
        width += sizes.marginLeft + textBounds.width() + sizes.paddingH * 2;

        PaintHelper.getInstance().applyTypeface(paint);
        paint.setTextSize(sizes.fontLarge - fontShrink);
        paint.getTextBounds(price, 0, price.length(), textBounds);
        width += sizes.gapA + textBounds.width();

        paint.getTextBounds(range, 0, range.length(), textBounds);
        width += sizes.gapB + textBounds.width();

        paint.setTypeface(oldTypeface);

        paint.getTextBounds(expression, 0, expression.length(), textBounds);
        width += sizes.gapC + textBounds.width();

        PaintHelper.getInstance().applyTypeface(paint);
        paint.getTextBounds(ratio, 0, ratio.length(), textBounds);
        width += sizes.gapD + textBounds.width();

        // The arrow and right margin take fixed space at the right edge.
        width += sizes.marginRight + sizes.arrowLength;

        paint.setTypeface(oldTypeface);
        paint.setTextSize(sizes.fontSmall - fontShrink);
        paint.getTextBounds(diff, 0, diff.length(), textBounds);
        // Right-hand verdict box: gap to the arrow plus text with textPadding on both sides.
        width += sizes.arrowPadding + textBounds.width() + sizes.textPadding * 2;

        return width;
    }

    /**
     * Allocates fresh objects on every call, so font sizes from SizeConfig's resources are
     * immediately replaced by the provider's sizes.
     */
    public final void initPaints() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textRect = new RectF();
        textBounds = new Rect();
        sizes = new SizeConfig(getContext());

        TypeSizeProvider tsp = TextSizeFactoryKt.createTypeTextSizes();
        sizes.fontSmall = tsp.getTypeTextSize2();
        sizes.fontLarge = tsp.getLargeTextSize();

        // Multiplies by 100 and keeps one decimal: 125 per mille becomes 0.125, shown as "12.5%".
        ratioFormat = new DecimalFormat("0.0%");
    }

    /**
     * Uses the same three conditions as onDraw's early return. GONE with requestLayout lets the
     * parent reclaim the space; postInvalidate asks for a redraw and may be called off the UI
     * thread.
     */
    public void updateVisibility() {
        StockVo vo = container.getDataModel();
        if (vo == null || TextUtils.isEmpty(vo.getmCodeAH()) || stock == null) {
            setVisibility(View.GONE);
            requestLayout();
        } else {
            setVisibility(View.VISIBLE);
            postInvalidate();
        }
    }

    public void setStock(Stock3402Vo stock) {
        this.stock = stock;
        updateVisibility();
    }

    public StockChartContainer getHolder() {
        return container;
    }

    @Override
    public void onClick(View v) {
        StockChartFragment holder = container != null ? container.getHolder() : null;

        if (stock == null || holder == null) {
            return;
        }

        // Replaces the global stock list with a single StockVo built from the quote's name, code,
        // type, prices and decimal length, then selects it at index 0 before reloading.
        AppConfig.getInstance().clearStockList();
        StockVo s2 = new StockVo(stock.name, stock.code, stock.type, false);
        s2.setZxj(stock.zx);
        s2.setCp(stock.zshou);
        s2.setmDecimalLen(stock.decLen);
        AppConfig.getInstance().addStock(s2);
        AppConfig.getInstance().setCurrentIndex(0);

        holder.reloadWithBundle(null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (container == null) {
            return;
        }

        StockVo vo = container.getDataModel();
        if (vo == null || TextUtils.isEmpty(vo.getmCodeAH()) || stock == null) {
            return;
        }

        // Rebuilding every pass means no paint state carries over from the previous draw.
        initPaints();

        // Decides the label, the indicator color and the wording of the verdict.
        boolean hk = StockPredicates.isType1Side0Or1(vo.getType(), vo.getMarketType());
        String title = hk ? "港股" : "A股";
        String price = PriceFormatter.formatPrice(stock.zx, stock.decLen);
        int ratio = vo.getmRatioAH();           // 千分比
        String ratioText = ratioFormat.format((double) ratio / 1000);
        String expr;

        if (hk) {
            paint.setColor(colors.hkColor);                                            // 港股指标色
        } else {
            paint.setColor(colors.aColor);                                            // A股指标色
        }

        // A positive ratio reads as the Hong Kong side cheaper or the A side dearer, depending on
        // which market this stock is; negative reverses it; zero reads as level.
        if (ratio > 0) {
            expr = hk ? "港股价较低" : "A股价较高";
        } else if (ratio < 0) {
            expr = hk ? "港股价较高" : "A股价较低";
        } else {
            expr = "AH股价持平";
        }

        // Adds a sign and percent: "1.23" becomes "+1.23%", "-0.50" becomes "-0.50%", "0.00"
        // becomes "0.00%", and "--" stays as is.
        String range = PriceFormatter.formatChangePercent(stock.zx, stock.zshou);
        if (!"--".equals(range)) {
            if (range.contains("-") || "0.00".equals(range)) {
                range = range + '%';                                // 无符号
            } else if (!"-".equals(range)) {
                range = '+' + range + '%';                          // 正号, 排除无意义的 "-"
            }
        }
        String expression = "A/H溢价率";

        // 整体尺寸协调一致: 超宽字体字号减小
        if (getWidth() <= 0) {
            return;
        }

        fontShrink = 0;
        // The extra paddingH is slack at the end. If the shrink reaches fontSmall the small text
        // would have no size, so nothing is drawn; with fontSmall 30px that is at most 29 tries.
        while (measureWidth(title, price, range, expression, ratioText, expr) + sizes.paddingH > getWidth()) {
            fontShrink += 1;
            if (fontShrink >= sizes.fontSmall) {
                return;
            }
        }

        // ============== 绘制 - GO ================
        // 港股 / A股
        paint.setTextAlign(Align.LEFT);
        paint.setTextSize(sizes.fontSmall - fontShrink);
        paint.getTextBounds(title, 0, title.length(), textBounds);

        // Centers a box of the unshrunk small font height, extended by paddingV above and below.
        float offsetY = (getHeight() - sizes.fontSmall) / 2.0f;
        textRect.set(sizes.marginLeft,
            offsetY - sizes.paddingV,
            sizes.marginLeft + textBounds.width() + sizes.paddingH * 2,
            offsetY + sizes.fontSmall + sizes.paddingV );            // 文本框
        paint.setStrokeWidth(sizes.strokeWidth);                                       // dip0.5
        paint.setStyle(Style.STROKE);
        canvas.drawRoundRect(textRect, sizes.cornerRadius, sizes.cornerRadius, paint);

        paint.setStrokeWidth(0);
        paint.setStyle(Style.FILL_AND_STROKE);
        // ascent is negative, so subtracting it moves the baseline down from the box top by the
        // font's ascent.
        canvas.drawText(title,
            sizes.marginLeft + sizes.paddingH,
            textRect.top + sizes.paddingV / 2.0f - paint.ascent(),
            paint);

        // 股价
        Typeface oldTypeface = paint.getTypeface();
        PaintHelper.getInstance().applyTypeface(paint);

        // Color follows the sign of the latest price minus the previous close.
        paint.setColor(colorFor(stock.zx - stock.zshou));
        float left = textRect.right + sizes.gapA;
        paint.setTextSize(sizes.fontLarge - fontShrink);
        paint.getTextBounds(price, 0, price.length(), textBounds);
        int priceWidth = textBounds.width();
        // Offsetting by bounds.top centers the glyph box vertically, whatever the glyphs' ascent.
        canvas.drawText(price, left, (getHeight() - textBounds.height()) / 2.0f - textBounds.top, paint);

        // 涨幅
        left += priceWidth + sizes.gapB;
        paint.getTextBounds(range, 0, range.length(), textBounds);
        canvas.drawText(range, left, (getHeight() - textBounds.height()) / 2.0f - textBounds.top, paint);

        // The caption goes back to the typeface in use before the price.
        paint.setTypeface(oldTypeface);

        // A/H溢价率
        paint.setColor(colors.flatColor);

        // textBounds still holds the range text measured above, so this advances past it.
        left += textBounds.width() + sizes.gapC;
        paint.getTextBounds(expression, 0, expression.length(), textBounds);
        canvas.drawText(expression, left, (getHeight() - textBounds.height()) / 2.0f - textBounds.top, paint);

        PaintHelper.getInstance().applyTypeface(paint);

        // textBounds now holds the caption, so this advances past it to the value.
        left += textBounds.width() + sizes.gapD;
        paint.setColor(colorFor(ratio));
        paint.getTextBounds(ratioText, 0, ratioText.length(), textBounds);
        canvas.drawText(ratioText, left, (getHeight() - textBounds.height()) / 2.0f - textBounds.top, paint);

        // ---------------- 比价, 居右 -------------------
        paint.setTextAlign(Align.RIGHT);
        // From here pieces are placed leftwards from the right edge with right alignment.
        float right = getWidth() - sizes.marginRight;

        // 箭头
        paint.setColor(colors.flatColor);
        paint.setStrokeWidth(sizes.lineWidth);

        left = right - sizes.arrowLength;
        float middle = getHeight() / 2.0f;
        // Both lines start at the tip on the right, forming a ">" whose total spread is
        // arrowHalfHeight.
        canvas.drawLine(right, middle, left, middle - sizes.arrowHalfHeight / 2.0f, paint);
        canvas.drawLine(right, middle, left, middle + sizes.arrowHalfHeight / 2.0f, paint);

        // 比价
        right = right - sizes.arrowLength - sizes.arrowPadding;

        // 先画边框
        paint.setTextSize(sizes.fontSmall - fontShrink);
        paint.getTextBounds(expr, 0, expr.length(), textBounds);

        offsetY = (getHeight() - sizes.fontSmall) / 2.0f;
        // The box grows leftwards from its right edge by text width plus padding on both sides.
        textRect.set(right - textBounds.width() - sizes.textPadding * 2,
            offsetY - sizes.paddingV,
            right,
            offsetY + sizes.fontSmall + sizes.paddingV);            // 文本框

        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(sizes.strokeWidth);// dip0.5
        canvas.drawRoundRect(textRect, sizes.cornerRadius, sizes.cornerRadius, paint);

        // 后写文字
        paint.setTypeface(oldTypeface);
        // With right alignment the text ends one textPadding inside the box; its color is still
        // flatColor from the arrow.
        right -= sizes.textPadding;
        paint.setStrokeWidth(0);
        paint.setStyle(Style.FILL_AND_STROKE);
        canvas.drawText(expr, right, textRect.top + sizes.paddingV / 2.0f - paint.ascent(), paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (sizes != null) {
            TypeSizeProvider tsp = TextSizeFactoryKt.createTypeTextSizes();
            sizes.fontSmall = tsp.getTypeTextSize2();
            sizes.fontLarge = tsp.getLargeTextSize();
        }
    }

    public static class ColorScheme {
        public int hkColor = 0xFF1C65F7;
        public int aColor = 0xFFFF8800;
        public int riseColor = 0xFFEF3939;
        public int fallColor = 0xFF1EAC4E;
        public int flatColor = 0xFF999999;
        public int textColor = 0xFFFFFFFF;

        public ColorScheme() {
        }

        public ColorScheme(int hk, int a, int rise, int fall, int flat, int text) {
            this.hkColor = hk;
            this.aColor = a;
            this.riseColor = rise;
            this.fallColor = fall;
            this.flatColor = flat;
            this.textColor = text;
        }
    }

    /**
     * Pixel dimensions read from resources; fontSmall and fontLarge are overwritten by provider
     * sizes in initPaints and onSizeChanged.
     */
    public static class SizeConfig {
        public float fontSmall;                // 小字号
        public float fontLarge;                // 大字号
        public float marginLeft;               // 左边距
        public float marginRight;              // 右边距
        public float paddingH;                 // 左侧文本框水平内边距
        public float paddingV;                 // 文本框垂直内边距
        public float textPadding;              // 右侧文本框水平内边距
        /**
         * Drawing splits this value evenly above and below the middle line.
         */
        public float arrowHalfHeight;          // 箭头高度
        public float arrowLength;              // 箭头长度
        public float arrowPadding;             // 箭头与右侧文本框间距
        public float cornerRadius;             // 圆角
        public float lineWidth;                // 箭头线宽
        public float strokeWidth;              // 边框线宽
        public float gapA;                     // 左侧文本框与股价间距
        public float gapB;                     // 股价与涨幅间距
        public float gapC;                     // 涨幅与'A/H溢价率'间距
        public float gapD;                     // 'A/H溢价率'与溢价率数值间距

        public SizeConfig(Context context) {
            Resources res = context.getResources();
            fontLarge = res.getDimension(R.dimen.font12);
            fontSmall = res.getDimension(R.dimen.font10);
            strokeWidth = res.getDimension(R.dimen.dipHalf);
            lineWidth = res.getDimension(R.dimen.dip1);
            paddingH = res.getDimension(R.dimen.dip3);
            paddingV = res.getDimension(R.dimen.dip2);
            cornerRadius = res.getDimension(R.dimen.dip1);
            marginLeft = res.getDimension(R.dimen.dip10);
            marginRight = res.getDimension(R.dimen.dip10);
            gapA = res.getDimension(R.dimen.dip5);
            gapB = res.getDimension(R.dimen.dip10);
            gapC = res.getDimension(R.dimen.dip15);
            gapD = res.getDimension(R.dimen.dip3);
            arrowPadding = res.getDimension(R.dimen.dip5);
            textPadding = res.getDimension(R.dimen.dip5);
            arrowHalfHeight = res.getDimension(R.dimen.dip9);
            arrowLength = res.getDimension(R.dimen.dip6);
        }
    }
}
