/*
 * Draws a one-line strip for the linked stock held in the container's data model: a bordered
 * label, the stock's name and formatted code, a price from zx, a rate string built from zx and zs,
 * and a right-pointing chevron; tapping it opens that stock by its code. updateVisibility shows or
 * hides the strip based on the model. onDraw rebuilds the paint, sizes and format through
 * initPaints on every pass before it measures anything. When the row is wider than the view,
 * onDraw shrinks both text sizes one pixel at a time through the shared textOffset until
 * measureTextWidth fits, or it draws nothing. applyLookFace picks one of two fixed color sets for
 * the theme.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.util.Functions;

import app.PaintHelper;
import app.ThemeManager;
import app.util.PriceFormatter;
import app.chart.textsize.TextSizeFactoryKt;
import app.chart.textsize.TypeSizeProvider;
import app.util.StockNavigator;
import app.util.StockPredicates;

import java.text.DecimalFormat;

/**
 * 关联正股视图.
 * <p>
 * 职责：<br/>
 * 展示关联正股的名称、代码、最新价和涨跌幅<br/>
 * 支持黑白模式切换，宽度不足时逐步缩小文字<br/>
 * 点击后以正股代码进行跳转
 * <p>
 * UI元素：<br/>
 * - 绘制"关联正股"标签及其圆角边框<br/>
 * - 渲染正股名称、代码、价格（按涨跌平着色）<br/>
 * - 绘制右侧箭头指示可点击<br/>
 * <p>
 * 颜色管理：使用HKQZLinkStockColors类整合所有颜色
 * <p>
 * 字体管理：使用统一的textSize和smallTextSize<br/>
 */
public class HKQZLinkStockView extends View implements View.OnClickListener {

    // ==================== 颜色配置 ====================

    /**
     * 关联正股视图的颜色集合
     * <p>
     * 统一管理所有颜色值，便于主题切换和维护
     */
    public static class HKQZLinkStockColors {
        /** 标签文字及边框颜色 */
        public int labelColor = 0xFF1C65F7;
        /** 上涨颜色 */
        public int upColor = 0xFFEF3939;
        /** 下跌颜色 */
        public int downColor = 0xFF1EAC4E;
        /** 平盘及普通文字颜色 */
        public int textColor = 0xFF999999;
        /** 背景颜色（绘制中未使用） */
        public int backgroundColor = 0xFFFFFFFF;

        /**
         * Keeps the field defaults, which are the light-theme values the view stores as
         * whiteColors.
         */
        public HKQZLinkStockColors() {}

        /**
         * Sets all five colors in argument order; the view builds its dark set this way.
         */
        public HKQZLinkStockColors(int labelColor, int upColor, int downColor, int textColor, int backgroundColor) {
            this.labelColor = labelColor;
            this.upColor = upColor;
            this.downColor = downColor;
            this.textColor = textColor;
            this.backgroundColor = backgroundColor;
        }
    }

    // ==================== 字体大小配置 ====================

    /**
     * 关联正股视图的布局常量配置
     * <p>
     * 统一管理所有尺寸、间距和粗细值
     */
    public static class linkConstants {
        /** 正股名称、代码、价格的文字大小 */
        public float textSize;
        /** 标签文字大小 */
        public float smallTextSize;
        /** 边框线宽 */
        public float stroke_width;
        /** 箭头线宽 */
        public float arrow_stroke_width;
        /** 标签水平内边距 */
        public float label_padding_h;
        /** 标签垂直内边距 */
        public float label_padding_v;
        /** 圆角半径 */
        public float corner_radius;
        /** 左边距 */
        public float margin1;
        /** 右边距 */
        public float margin2;
        /** 代码与价格间距 */
        public float small_gap2;
        /** 标签、名称、代码之间的间距 */
        public float small_gap1;
        /** 价格与涨跌幅间距 */
        public float smallGap3;
        public float large_gap;
        public float tiny_gap;
        /** 箭头左侧预留间距 */
        public float arrow_gap;
        public float extra_gap;
        /** 箭头高度 */
        public float arrow_height;
        /** 箭头宽度 */
        public float arrow_width;

        /**
         * Each value comes from getDimension, so it is in pixels for the current density.
         * initPaints replaces textSize and smallTextSize right after building this object with
         * sizes from TypeSizeProvider.
         */
        public linkConstants(Context context) {
            Resources r = context.getResources();
            this.textSize = r.getDimension(R.dimen.font12);
            this.smallTextSize = r.getDimension(R.dimen.font10);
            this.stroke_width = r.getDimension(R.dimen.dipHalf);
            this.arrow_stroke_width = r.getDimension(R.dimen.dip1);
            this.label_padding_h = r.getDimension(R.dimen.dip3);
            this.label_padding_v = r.getDimension(R.dimen.dip2);
            this.corner_radius = r.getDimension(R.dimen.dip1);
            this.margin1 = r.getDimension(R.dimen.dip10);
            this.margin2 = r.getDimension(R.dimen.dip10);
            this.small_gap2 = r.getDimension(R.dimen.dip5);
            this.small_gap1 = r.getDimension(R.dimen.dip5);
            this.smallGap3 = r.getDimension(R.dimen.dip10);
            this.large_gap = r.getDimension(R.dimen.dip15);
            this.tiny_gap = r.getDimension(R.dimen.dip3);
            this.arrow_gap = r.getDimension(R.dimen.dip5);
            this.extra_gap = r.getDimension(R.dimen.dip5);
            this.arrow_height = r.getDimension(R.dimen.dip9);
            this.arrow_width = r.getDimension(R.dimen.dip6);
        }
    }


    // ==================== 成员变量 ====================

    /** 白色主题颜色 */
    public final HKQZLinkStockColors whiteColors;

    /** 黑色主题颜色 */
    public final HKQZLinkStockColors blackColors;

    /** 颜色配置（根据主题切换） */
    public HKQZLinkStockColors currentColors;

    /** 尺寸配置 */
    public linkConstants constants;

    /** 上下文 */
    public Context context;

    /** 数据模型 */
    public final StockChartContainer container;

    /** 画笔对象 */
    public Paint paint;

    /** 边框绘制区域 */
    public RectF borderRect;

    /** 文本测量边界 */
    public Rect textBounds;

    /** 百分比格式化 */
    public DecimalFormat percentFormat;

    /** 文本偏移量（用于自适应宽度） */
    public float textOffset;

    /**
     * 构造关联正股视图
     *
     * @param context 应用上下文
     * @param container 图表容器
     */
    public HKQZLinkStockView(Context context, final StockChartContainer container) {
        super(context);
        this.context = context;
        this.container = container;
        // currentColors starts at the light set so it is never null; applyLookFace then picks the
        // set for the current theme. paint and constants are not created here and stay null until
        // the first onDraw.
        this.whiteColors = new HKQZLinkStockColors();
        this.blackColors = new HKQZLinkStockColors(0xFF3B85FE, 0xFFEF3939, 0xFF1EAC4E, 0xFF7F8FA5, 0xFF0C0F13);
        this.currentColors = whiteColors;

        // Any exception from switching to a software layer is swallowed, so construction still
        // completes.
        try {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } catch (Exception e) {}

        // The view is its own click listener, so every tap on the strip reaches onClick.
        this.setOnClickListener(this);

        // 获取当前主题并应用
        applyLookFace(ThemeManager.getInstance().getLookFace());
    }

    // ==================== 主题应用 ====================

    /**
     * 应用主题配色方案
     * <p>
     * 根据当前的黑白主题模式切换背景和颜色
     *
     * @param lookFace 主题模式
     */
    public void applyLookFace(LookFace lookFace) {
        // Any theme other than WHITE takes the dark background and the dark color set.
        if (lookFace == LookFace.WHITE) {
            setBackgroundResource(R.color.white);  // 白色背景
            currentColors = whiteColors;
        } else {
            setBackgroundResource(R.color.black_style_black3);  // 黑色背景
            currentColors = blackColors;
        }
    }

    /**
     * 根据涨跌值获取颜色
     * <p>
     * value 股票涨跌值
     */
    public final int getChangeColor(int value) {
        int upColor = currentColors.upColor;
        int downColor = currentColors.downColor;
        int flatColor = currentColors.textColor;

        // Only the sign matters. onDraw passes zx - zs, so 1050 - 1000 = 50 gives upColor, -20
        // gives downColor and 0 gives textColor.
        if (value == 0) {
            return flatColor;
        } else if (value < 0) {
            return downColor;
        } else {
            return upColor;
        }
    }

    // ==================== 文本测量 ====================

    /**
     * 测量文本总宽度
     * <p>
     * 计算包含所有元素（标签、名称、代码、价格、涨跌幅及箭头区域）的总宽度
     * <p>
     * label 标签文字
     * <p>
     * name 正股名称
     * <p>
     * code 正股代码
     * <p>
     * price 正股价格
     * <p>
     * rate 正股涨跌幅
     */
    public final float measureTextWidth(String label, String name, String code, String price, String rate) {
        float width = 0;
        // initPaints must have run, because paint, constants and textBounds are all used, and all
        // five strings must be non-null.
        float padding = constants.margin1;  // 左边距

        // 标签宽度（含边框内边距）
        Typeface typeface = paint.getTypeface();
        paint.setTextAlign(Paint.Align.LEFT);
        // Both text sizes are reduced by textOffset, so the width matches what onDraw draws at the
        // same offset.
        paint.setTextSize(constants.smallTextSize - textOffset);
        // getTextBounds returns the inked glyph bounds rather than the advance width.
        paint.getTextBounds(label, 0, label.length(), textBounds);
        width += padding;
        width += textBounds.width();
        // Padding is counted on both sides of the label, matching the width of the border onDraw
        // draws.
        width += constants.label_padding_h * 2.0f;

        // 正股名称宽度
        paint.setTypeface(typeface);
        paint.setTextSize(constants.textSize - textOffset);
        paint.getTextBounds(name, 0, name.length(), textBounds);
        width += constants.small_gap1 + textBounds.width();

        // 代码宽度
        PaintHelper.getInstance().applyTypeface(paint);
        paint.setTextSize(constants.textSize - textOffset);
        paint.getTextBounds(code, 0, code.length(), textBounds);
        width += constants.small_gap1 + textBounds.width();

        // 价格宽度
        PaintHelper.getInstance().applyTypeface(paint);
        paint.setTextSize(constants.textSize - textOffset);
        paint.getTextBounds(price, 0, price.length(), textBounds);
        width += constants.small_gap2 + textBounds.width();

        // 涨跌幅宽度
        paint.getTextBounds(rate, 0, rate.length(), textBounds);
        width += constants.smallGap3 + textBounds.width();

        // 箭头区域宽度
        width += constants.arrow_gap + constants.arrow_width + constants.margin2;
        // The typeface saved at the start is put back, so the paint leaves in the typeface it came
        // in with.
        paint.setTypeface(typeface);

        return width;
    }

    // ==================== 初始化 ====================

    /**
     * 初始化画笔和资源
     * <p>
     * 每次绘制前调用
     */
    public final void initPaints() {
        // Every call replaces the paint, the rects, constants and the format. This overwrites text
        // sizes set in onSizeChanged with values from the same provider.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderRect = new RectF();
        textBounds = new Rect();
        constants = new linkConstants(getContext());
        // 初始化文本大小
        TypeSizeProvider textSizes = TextSizeFactoryKt.createTypeTextSizes();
        // Provider size 1 is used for the label, and size 2 for the name, code, price and rate.
        constants.smallTextSize = textSizes.getTypeTextSize1();
        constants.textSize = textSizes.getTypeTextSize2();
        percentFormat = new DecimalFormat("0.0%");

    }

    // ==================== 视图可见性管理 ====================

    /**
     * 根据数据更新视图可见性
     * <p>
     * 当股票数据改变时调用
     */
    public void updateVisibility() {
        // The strip is shown only when the model exists, its type and market pass isType14Side2,
        // and the linked stock has a name and a non-empty formatted code. Any missing piece hides
        // it.
        StockVo vo = this.container.getDataModel();
        // 显示条件：股票类型与市场类型满足条件，且关联正股名称和代码不为空
        if (vo != null && StockPredicates.isType14Side2(vo.getType(), vo.getMarketType()) &&
                vo.getmStock3411Vo() != null &&
                !TextUtils.isEmpty(vo.getmStock3411Vo().name) &&
                !TextUtils.isEmpty(Functions.formatStockCode(vo.getmStock3411Vo().code))) {
            setVisibility(View.VISIBLE);
            // postInvalidate can be called from any thread. The GONE branch asks the parent to lay
            // out again, because the strip no longer takes space.
            postInvalidate();
        } else {
            setVisibility(View.GONE);
            requestLayout();
        }
    }

    /**
     * 刷新视图
     * <p>
     * 重新更新可见性，触发重绘
     */
    public void refresh() {
        // This only reruns the visibility check; the redraw comes from postInvalidate when the
        // strip is visible.
        updateVisibility();
    }

    /**
     * 获取对应的父级引用
     */
    public StockChartContainer getHolder() {
        return this.container;
    }

    // ==================== 事件处理 ====================

    /**
     * 点击事件处理
     * <p>
     * 点击后以正股代码进行跳转
     */
    @Override
    public void onClick(View v) {
        // A tap navigates only when there is both a holding fragment and a linked stock in the
        // model; otherwise it does nothing.
        StockChartFragment fragment = this.container != null ? this.container.getHolder() : null;
        if (fragment != null) {
            if (this.container != null && this.container.getDataModel() != null && this.container.getDataModel().getmStock3411Vo() != null) {
                // The raw code is passed here, not the formatted code shown on screen.
                StockNavigator.openStock(this.context, this.container.getDataModel().getmStock3411Vo().code);
            }

        }
    }

    // ==================== 绘制 ====================

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (container == null) {
            return;
        }
        StockVo sv = this.container.getDataModel();
        // These early returns, plus the empty name and code check below, mirror the checks in
        // updateVisibility, so a strip that would be hidden draws nothing.
        if (sv == null || sv.getmStock3411Vo() == null) {
            return;
        }
        // initPaints runs on every draw, so paint, constants and textBounds are fresh on each
        // pass.
        initPaints();
        String name = sv.getmStock3411Vo().name;
        String code = Functions.formatStockCode(sv.getmStock3411Vo().code);
        String price = PriceFormatter.formatPrice(sv.getmStock3411Vo().zx, sv.getmStock3411Vo().decLen);
        // bbPrice is the rate text from the linked stock object, built from zx and zs. It is drawn
        // after the price in the same color.
        String bbPrice = sv.getmStock3411Vo().getStockRate(sv.getmStock3411Vo().zx, sv.getmStock3411Vo().zs);
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(code)) {
            return;
        }

        // 设置标签及边框颜色
        paint.setColor(currentColors.labelColor);

        // Before layout the width is zero. Measuring against it would shrink the text until the
        // loop gives up, so drawing is skipped at once.
        int width = getWidth();
        if (width <= 0) {
            return;
        }

        // 计算文本偏移量（自适应宽度），缩到最小仍放不下则不绘制
        textOffset = 0;
        // textOffset is reset first, so every pass starts from full size.
        float totalWidth = measureTextWidth("关联正股", name, code, price, bbPrice);

        // label_padding_h is added as slack, and both sizes shrink by one pixel per step. For
        // example, with smallTextSize 30 px, a 520 px row in a 500 px view raises textOffset to 1,
        // then 2, and so on until it fits. Once textOffset reaches 30 the label would have no
        // size, so nothing is drawn.
        while (totalWidth + constants.label_padding_h > width) {
            textOffset += 1;
            if (textOffset >= constants.smallTextSize) {
                return;
            }
            totalWidth = measureTextWidth("关联正股", name, code, price, bbPrice);
        }

        // 绘制"关联正股"标签和边框
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(constants.smallTextSize - textOffset);
        paint.getTextBounds("关联正股", 0, 4, textBounds);
        int measuredHeight = getHeight();
        float xPos = constants.margin1;
        // The label band is centered on the unshrunk smallTextSize, so a height of 60 with
        // smallTextSize 30 gives yPos 15. The border extends label_padding_v above and below that
        // band, and its width is the shrunk label width plus padding on both sides.
        float yPos = (measuredHeight - constants.smallTextSize) / 2f;
        borderRect.set(xPos, yPos - constants.label_padding_v, xPos + textBounds.width() + constants.label_padding_h * 2, yPos
                + constants.smallTextSize + constants.label_padding_v);
        paint.setStrokeWidth(constants.stroke_width);
        paint.setStyle(Paint.Style.STROKE);
        // Stroke style draws only the outline of the rounded border, in labelColor.
        canvas.drawRoundRect(borderRect, constants.corner_radius, constants.corner_radius, paint);

        // 绘制"关联正股"文字（蓝色）
        paint.setStrokeWidth(0);
        // Fill with stroke width 0 draws the label text solid. ascent is negative, so subtracting
        // it moves the baseline down by the text's height above the baseline.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawText("关联正股", xPos + constants.label_padding_h, borderRect.top + constants.label_padding_v / 2
                - paint.ascent(), paint);

        // 绘制正股名称
        paint.setColor(currentColors.textColor);
        // Each item starts where the previous item's measured bounds end, plus its gap. These are
        // the same sums measureTextWidth adds up.
        xPos = borderRect.right + constants.small_gap1;
        paint.setTextSize(constants.textSize - textOffset);
        paint.getTextBounds(name, 0, name.length(), textBounds);
        // Each item is centered on its own inked height. Subtracting textBounds.top, which is
        // negative above the baseline, turns the top of that box into a baseline.
        yPos = (measuredHeight - textBounds.height()) / 2f;
        canvas.drawText(name, xPos, yPos - textBounds.top, paint);

        // 绘制代码（保存原字体，绘制数字后恢复）
        Typeface typeface = paint.getTypeface();
        PaintHelper.getInstance().applyTypeface(paint);
        paint.setColor(currentColors.textColor);
        xPos += textBounds.width() + constants.small_gap1;
        paint.setTextSize(constants.textSize - textOffset);
        paint.getTextBounds(code, 0, code.length(), textBounds);
        yPos = (measuredHeight - textBounds.height()) / 2f;
        canvas.drawText(code, xPos, yPos - textBounds.top, paint);

        // 绘制价格（带涨跌色彩）
        paint.setColor(
                getChangeColor(sv.getmStock3411Vo().zx - sv.getmStock3411Vo().zs));
        // The color just set from the sign of zx - zs stays on the paint for both the price and
        // the rate.
        xPos += textBounds.width() + constants.small_gap2;
        paint.setTextSize(constants.textSize - textOffset);
        paint.getTextBounds(price, 0, price.length(), textBounds);
        yPos = (measuredHeight - textBounds.height()) / 2f;
        canvas.drawText(price, xPos, yPos - textBounds.top, paint);

        // The rate keeps the price's text size and typeface.
        xPos += textBounds.width() + constants.smallGap3;
        paint.getTextBounds(bbPrice, 0, bbPrice.length(), textBounds);
        yPos = (measuredHeight - textBounds.height()) / 2f;
        canvas.drawText(bbPrice, xPos, yPos - textBounds.top, paint);

        // 绘制右箭头
        paint.setTypeface(typeface);
        paint.setTextAlign(Paint.Align.RIGHT);
        float arrow_x = getWidth() - constants.margin2;
        paint.setColor(currentColors.textColor);
        paint.setStrokeWidth(constants.arrow_stroke_width);
        xPos = arrow_x;

        // The two lines meet at a tip margin2 in from the right edge at mid height. Each runs back
        // arrow_width and half of arrow_height up or down, forming a chevron. The right text
        // alignment has no effect on lines.
        float arrowY = getHeight() / 2f;
        canvas.drawLine(xPos, arrowY, xPos - constants.arrow_width, arrowY - constants.arrow_height / 2f, paint);
        canvas.drawLine(xPos, arrowY, xPos - constants.arrow_width, arrowY + constants.arrow_height / 2f, paint);
    }

    /**
     * 尺寸变化回调
     * <p>
     * 当视图大小改变时重新获取文本大小
     * <p>
     * w 新宽度
     * <p>
     * h 新高度
     * <p>
     * oldw 旧宽度
     * <p>
     * oldh 旧高度
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // constants is null until the first draw, so a size change before then does nothing here.
        // Later changes refresh the text sizes, which initPaints reloads again on the next draw
        // anyway.
        if (constants != null) {
            // 重新获取文本大小
            TypeSizeProvider textSizes = TextSizeFactoryKt.createTypeTextSizes();
            constants.smallTextSize = textSizes.getTypeTextSize1();
            constants.textSize = textSizes.getTypeTextSize2();
        }
    }
}
