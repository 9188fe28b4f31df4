/*
 * Draws two half-width columns of queue values held by the QueueManager singleton: sell levels on
 * the left and buy levels on the right, each over its own background color. subscribe registers
 * the view for a code. Each onQueueChanged pulls both arrays from the manager and invalidates, and
 * onDetachedFromWindow unregisters the view. initPaint runs in the constructor chain, so the
 * paint, sizes and colors exist before measure and draw, and onLookFaceChanged swaps the colors.
 * Each side stops after 10 rows, where a row is one queue value or one empty level, and onMeasure
 * reserves that height when the height is not fixed.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;

import app.QueueManager;
import app.ThemeManager;

/**
 * 买卖队列盘面视图（带背景色）.
 * <p>
 * 职责：<br/>
 * 左半部分逐档显示卖盘队列，右半部分逐档显示买盘队列<br/>
 * 每侧最多显示10行<br/>
 * 支持黑白模式切换<br/>
 * 通过QueueManager订阅/取消订阅队列数据
 * <p>
 * 特点：<br/>
 * - 背景色：卖档在左半部分、买档在右半部分，各用一种背景色<br/>
 * - 每行显示：档位标号、队列数值及其格式化文字<br/>
 * <p>
 * 主要方法：<br/>
 * - subscribe(String code)：订阅指定股票的队列数据<br/>
 * - onQueueChanged()：接收队列数据变化回调<br/>
 * - initPaint()：初始化绘制资源
 */
public class HKQueueView extends View implements QueueManager.QueueListener {
    /** 文本颜色 */
    public int textColor;
    /** 卖档背景颜色（左半部分） */
    public int sellBackgroundColor;
    /** 买档背景颜色（右半部分） */
    public int buyBackgroundColor;

    /** 文本大小 */
    public int textSize;
    /** 行间距 */
    public int rowSpacing;

    /** 画笔对象 */
    public Paint paint;
    /** 卖盘队列数据 */
    public int[][] sellLevels = null;
    /** 买盘队列数据 */
    public int[][] buyLevels = null;

    /** 视图宽度 */
    public int viewWidth;
    /** 视图高度 */
    public int viewHeight;

    /**
     * 构造盘面视图
     * <p>
     * context 应用上下文
     */
    public HKQueueView(Context context) {
        this(context, null);
    }

    // ==================== 数据回调 ====================

    /**
     * 队列数据变化回调
     * <p>
     * 当QueueManager推送新的数据时调用<br/>
     * 更新队列数据并触发重绘
     */
    @Override
    public void onQueueChanged() {
        // The view keeps whatever arrays the manager returns; onDraw reads them on its next pass.
        this.sellLevels = QueueManager.getInstance().getSellLevels();
        this.buyLevels = QueueManager.getInstance().getBuyLevels();
        invalidate();
    }

    /**
     * 主题切换
     * <p>
     * lookFace 新的主题模式
     */
    public void onLookFaceChanged(LookFace lookFace) {
        applyColors(lookFace);
        // postInvalidate lets a theme change be applied from a thread other than the UI thread.
        postInvalidate();
    }

    // ==================== 初始化 ====================

    /**
     * 初始化画笔和资源
     */
    public void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Both values are whole pixels. textSize plus rowSpacing is the height of one row in both
        // onDraw and onMeasure.
        textSize = getResources().getDimensionPixelSize(R.dimen.font13);
        rowSpacing = getResources().getDimensionPixelSize(R.dimen.dip5);
        paint.setTextSize(textSize);

        applyColors(ThemeManager.getInstance().getLookFace());
    }

    /**
     * 应用颜色
     * <p>
     * 包括文本颜色、卖档背景色、买档背景色
     * <p>
     * lookFace 主题模式
     */
    public final void applyColors(LookFace lookFace) {
        // Any theme other than WHITE uses the dark colors.
        if (lookFace == LookFace.WHITE) {
            textColor = 0xFF222222;
            sellBackgroundColor = 0xFFEBF4EB;  // 白色卖档背景
            buyBackgroundColor = 0xFFFDE9E9;   // 白色买档背景
        } else {
            textColor = 0xFFEDF2F6;
            sellBackgroundColor = 0xFF1A2521;  // 黑色卖档背景
            buyBackgroundColor = 0xFF2D1B1F;   // 黑色买档背景
        }
    }

    // ==================== 订阅管理 ====================

    /**
     * 订阅股票的队列数据
     * <p>
     * 向QueueManager注册监听
     * <p>
     * code 股票代码
     */
    public void subscribe(String code) {
        QueueManager.getInstance().register(code, this);
    }

    /**
     * 释放资源
     * <p>
     * 视图从窗口移除时注销QueueManager监听
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops queue callbacks to a view that is no longer in a window.
        QueueManager.getInstance().unregister(this);
    }

    // ==================== 绘制 ====================

    /**
     * 绘制盘面数据
     * <p>
     * 先绘制背景色，再逐行显示卖盘和买盘的队列信息<br/>
     * 显示内容：档位标号（卖1、买1等）、队列数值及其格式化文字
     * <p>
     * canvas 画布对象
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This save pairs with the restore on both exits and undoes the clip set below.
        canvas.save();

        // 计算视图边界
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        int topPadding = getPaddingTop();
        int leftPadding = getPaddingLeft();
        int rightPadding = getPaddingRight();
        int bottomPadding = getPaddingBottom();
        int effectiveWidth = viewWidth - leftPadding - rightPadding;

        // 绘制背景色
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(sellBackgroundColor);
        // The backgrounds are drawn before clipping, so they cover the padding too. The split at
        // viewWidth / 2 uses integer division.
        canvas.drawRect(0, 0, viewWidth / 2, viewHeight, paint);  // 卖档背景
        paint.setColor(buyBackgroundColor);
        canvas.drawRect(viewWidth / 2, 0, viewWidth, viewHeight, paint);  // 买档背景

        // 设置绘制边界
        canvas.clipRect(leftPadding, topPadding, viewWidth - rightPadding, viewHeight - bottomPadding);
        paint.setColor(textColor);

        // 无数据时早返
        if (((this.sellLevels == null || this.sellLevels.length <= 0) && (this.buyLevels == null || this.buyLevels.length <= 0))) {
            canvas.restore();
            return;
        }

        // ascent is negative, so drawing at y - ascentY puts the top of the glyphs at y.
        float ascentY = paint.getFontMetrics().ascent;
        int currentY = topPadding;
        int displayCount = 0;

        // 绘制卖盘，最多显示10行
        if (this.sellLevels != null) {
            // Each level draws its label once at the current row, then one row per value; an empty
            // level still uses one row. For example, sell levels {{a, b, c}, {}, {d}} give 卖1 with
            // a, then b, then c, then 卖2 alone, then 卖3 with d, for 5 rows.
            for (int i = 0; i < this.sellLevels.length; i++) {
                int label = i + 1;
                canvas.drawText("卖" + label, leftPadding, currentY - ascentY, paint);

                // 显示该档的队列数据
                if (this.sellLevels[i].length > 0) {
                    for (int j = 0; j < this.sellLevels[i].length; j++) {
                        displayCount++;
                        String priceText = String.valueOf(this.sellLevels[i][j]);
                        // Columns sit at fixed fractions of the padded width. With width 400 and
                        // 10 px side padding, effectiveWidth is 380, so values start at 380 / 8 +
                        // 10 = 57 and formatted text at 380 / 4 + 10 = 105.
                        canvas.drawText(priceText, effectiveWidth / 8 + leftPadding, currentY - ascentY, paint);
                        String volumeText = QueueManager.getInstance().formatAmount(this.sellLevels[i][j]);
                        canvas.drawText(volumeText, effectiveWidth / 4 + leftPadding, currentY - ascentY, paint);
                        currentY += rowSpacing + textSize;
                        if (displayCount == 10)
                            break;
                    }
                } else {
                    displayCount++;
                    currentY += rowSpacing + textSize;
                }

                // The inner break stops at the tenth row, and this check then ends the level loop,
                // so at most 10 sell rows are drawn.
                if (displayCount == 10) {
                    break;
                }
            }
        }

        // 绘制买盘，最多显示10行
        int buyLabel = 0;
        // buyLabel counts buy rows against the same limit of 10. The local topPadding serves as
        // the buy column's running y and advances one row at a time.
        if (this.buyLevels != null) {
            for (int i = 0; i < this.buyLevels.length; i++) {
                String label = "买" + (i + 1);
                // The buy column is shifted right by half the padded width plus twice the left
                // padding, which is 190 + 20 = 210 in the example above.
                canvas.drawText(label, effectiveWidth / 2 + leftPadding * 2, topPadding - ascentY, paint);

                if (this.buyLevels[i].length > 0) {
                    for (int j = 0; j < this.buyLevels[i].length; j++) {
                        buyLabel++;
                        String priceText = String.valueOf(this.buyLevels[i][j]);
                        canvas.drawText(priceText, effectiveWidth / 8 + effectiveWidth / 2 + leftPadding * 2, topPadding - ascentY, paint);
                        String volumeText = QueueManager.getInstance().formatAmount(this.buyLevels[i][j]);
                        canvas.drawText(volumeText, effectiveWidth / 4 + effectiveWidth / 2 + leftPadding * 2, topPadding - ascentY, paint);
                        topPadding += rowSpacing + textSize;
                        if (buyLabel == 10)
                            break;
                    }
                } else {
                    buyLabel++;
                    topPadding += rowSpacing + textSize;
                }

                if (buyLabel == 10) {
                    break;
                }
            }
        }
        canvas.restore();
    }

    /**
     * 测量尺寸
     * <p>
     * 宽度取父布局给定值；高度非精确模式时按10行计算
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int size = MeasureSpec.getSize(heightMeasureSpec);
        int mVSpacing = textSize + rowSpacing;
        // Unless the parent fixes the height, the view asks for ten rows plus vertical padding;
        // textSize 39 and rowSpacing 15 give 540 plus padding. The width always takes the size
        // from the spec, whatever its mode.
        if (heightMode != MeasureSpec.EXACTLY) {
            size = mVSpacing * 10 + getPaddingTop() + getPaddingBottom();
        }

        setMeasuredDimension(widthSize, size);
    }

    /**
     * 尺寸变化回调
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
        // These fields record the last size; onDraw reads getWidth and getHeight itself.
        this.viewWidth = w;
        this.viewHeight = h;
    }

    /**
     * 属性集构造
     * <p>
     * attrs XML属性集
     */
    public HKQueueView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 属性集+样式构造
     * <p>
     * attrs XML属性集
     * <p>
     * defStyle 样式
     */
    public HKQueueView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // initPaint runs at the end of every constructor path, so the paint and sizes exist before
        // the first measure or draw.
        initPaint();
    }
}
