/*
 * Draws one row with a left label, an optional icon after the label and a right value, each
 * vertically centred in the padded area. onDraw measures both strings with one shared TextPaint.
 * If the row is too wide, it either cuts the right text and adds "..." (rightTruncateAtEnd) or
 * lowers the font size of one or both sides. It then draws the label at the left padding, then the
 * icon, then the right text, which follows the icon or is right-aligned to the right padding. Only
 * setting leftText or rightText schedules a redraw, so set the other properties before those.
 */
package com.android.dazhihui.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import app.PaintHelper
import app.click.FontScale
import app.util.CanvasUtils
import app.util.ResourceCompat
import com.android.dazhihui.R

/**
 * 盘口信息中，每一行的内容，左边是标题，可能有问号图标，右边是内容
 */
class PanKouItemView : View {
    private var textBottom = 0

    private lateinit var paint: TextPaint

    private var questionIcon: Drawable? = null

    /**
     * Base size in pixels for the left text; rightTextSize is the right-side counterpart, and
     * initView sets both to the same scaled value. Drawing may shrink a copy of each value but
     * never changes these fields.
     */
    var leftTextSize = 0

    var rightTextSize = 0

    var leftTextColor = Color.BLACK
    var rightTextColor = Color.BLACK

    /**
     * Gap in pixels between the label and the icon; it and iconSize count toward the width only
     * when leftIcon is true.
     */
    var iconLeftMargin = 3

    var iconSize = 0

    var leftIcon = false

    var leftText: String? = null
        set(text) {
            field = text
            postInvalidate()
        }
    var rightText: String? = null
        set(text) {
            field = text
            postInvalidate()
        }
    /**
     * Right text as actually drawn; each draw starts again from rightText before any cutting.
     */
    private var rightDisplayText: String = ""

    /**
     * Lets onDraw shrink the left text; onDraw can switch this and fitRightText on by itself, and
     * that change stays for later draws.
     */
    var fitLeftText = false

    var fitRightText = true

    /**
     * When true, the right text is cut instead of shrunk and is drawn right after the icon instead
     * of right-aligned.
     */
    var rightTruncateAtEnd = false

    /**
     * Extra gap before the right text, used only when rightTruncateAtEnd is true.
     */
    var textHorizontalSpace = 0

    var rightTextBold = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Runs for every constructor, after the View superclass constructor, so paint exists before
     * any draw.
     */
    init {
        initView()
    }

    fun initView() {
        leftTextSize = FontScale.getInstance().scaleBase(resources
                .getDimension(R.dimen.dip15)).toInt()
        rightTextSize = leftTextSize
        paint = TextPaint()
        paint.flags = Paint.ANTI_ALIAS_FLAG
        paint.textAlign = Paint.Align.LEFT
        paint.textSize = leftTextSize.toFloat()
        questionIcon = ResourceCompat.getDrawable(resources, R.drawable.question_dryk)
        textBottom = paint.fontMetrics.bottom.toInt()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Content size inside the padding; all fitting checks compare against viewWidth.
        val viewWidth: Int = width - paddingLeft - paddingRight
        val viewHeight: Int = height - paddingTop - paddingBottom

        var drawLeftTextSize = leftTextSize
        var drawRightTextSize = rightTextSize
        rightDisplayText = if (rightText != null) rightText!! else ""

        // The typeface is saved here and re-applied before each left-text measure and at the end
        // of the draw, while the right text is always measured after PaintHelper.prepare.
        val typeface = paint.typeface
        paint.textSize = drawLeftTextSize.toFloat()
        paint.isFakeBoldText = false
        var leftTextNeedWidth = paint.measureText(leftText ?: "")
        PaintHelper.get().prepare(paint)
        paint.textSize = drawRightTextSize.toFloat()
        paint.isFakeBoldText = rightTextBold
        var rightTextNeedWidth = paint.measureText(rightDisplayText)
        // The icon takes up width only when it is shown.
        val iconHorizonSpace = if (leftIcon) iconSize else 0
        val iconHorizonMargin = if (leftIcon) iconLeftMargin else 0

        if (rightText != null) {
            if (rightTruncateAtEnd) {
                // 宽度不够时截断右侧文字，末尾加省略号
                var cut = 1
                while ((leftTextNeedWidth + iconHorizonMargin + iconHorizonSpace
                                + textHorizontalSpace + rightTextNeedWidth) > viewWidth) {
                    cut++
                    if (rightText!!.length - cut <= 0) {
                        break
                    }
                    rightDisplayText = (rightText!!.subSequence(0, rightText!!.length - cut)
                            .toString() + "...")
                    paint.typeface = typeface
                    paint.textSize = drawLeftTextSize.toFloat()
                    paint.isFakeBoldText = false
                    leftTextNeedWidth = paint.measureText(leftText ?: "")
                    paint.textSize = drawRightTextSize.toFloat()
                    paint.isFakeBoldText = rightTextBold
                    PaintHelper.get().prepare(paint)
                    rightTextNeedWidth = paint.measureText(rightDisplayText)
                    if (drawLeftTextSize <= 0 || drawRightTextSize <= 0) {
                        return
                    }
                }
            } else {
                // If only the left side may shrink but the icon plus the right text alone are
                // already wider than the row, shrinking the left side cannot help, so the right
                // side is allowed to shrink too.
                if ((fitLeftText && !fitRightText && (iconHorizonMargin + iconHorizonSpace
                                + rightTextNeedWidth) > viewWidth)) {
                    fitRightText = true
                }

                // This is the mirror case: if the left text and icon alone are too wide, left
                // shrinking is switched on as well.
                if (!fitLeftText
                        && fitRightText
                        && (iconHorizonMargin + leftTextNeedWidth + iconHorizonSpace) > viewWidth) {
                    fitLeftText = true
                }
                // These local copies record which sides are shrinking in this draw; they both
                // become true when the code falls back to shrinking both sides together.
                var fitLeft = fitLeftText
                var fitRight = fitRightText
                // 宽度不够时缩小字号；只缩一侧缩到一半仍放不下时，改为两侧一起缩
                while (true) {
                    // Each pass lowers the size of each allowed side by one pixel and measures
                    // again, until the row fits or the limits below are reached. With neither flag
                    // set, the sizes stay at their base values whatever the width.
                    if ((fitLeftText || fitRightText) && (leftTextNeedWidth + iconHorizonMargin + iconHorizonSpace
                                    + rightTextNeedWidth) > viewWidth) {
                        if (fitLeftText) {
                            drawLeftTextSize--
                        }

                        if (fitRightText) {
                            drawRightTextSize--
                        }
                        paint.typeface = typeface
                        paint.textSize = drawLeftTextSize.toFloat()
                        paint.isFakeBoldText = false
                        leftTextNeedWidth = paint.measureText(leftText ?: "")
                        paint.textSize = drawRightTextSize.toFloat()
                        paint.isFakeBoldText = rightTextBold
                        PaintHelper.get().prepare(paint)
                        rightTextNeedWidth = paint.measureText(rightDisplayText)
                        // Keeps shrinking while both sizes are above half their base size, or
                        // while both sides are already shrinking together and either size is still
                        // above a quarter of its base. With a base of 30,
                        // one-sided shrinking gives up at 15.
                        if ((drawLeftTextSize > (leftTextSize / 2) && drawRightTextSize > (rightTextSize / 2))
                                || (!((fitLeft && !fitRight) || (!fitLeft && fitRight))
                                && (drawLeftTextSize > (leftTextSize / 4) || drawRightTextSize > (rightTextSize / 4)))) {
                            continue
                        }

                        // One-sided shrinking has hit its limit, for example a left base of 30
                        // that reached 15. Both sizes are reset to their base values and measured
                        // again so both sides can shrink together from full size.
                        drawLeftTextSize = leftTextSize
                        drawRightTextSize = rightTextSize
                        paint.typeface = typeface
                        paint.textSize = drawLeftTextSize.toFloat()
                        paint.isFakeBoldText = false
                        leftTextNeedWidth = paint.measureText(leftText ?: "")
                        paint.textSize = drawRightTextSize.toFloat()
                        paint.isFakeBoldText = rightTextBold
                        PaintHelper.get().prepare(paint)
                        rightTextNeedWidth = paint.measureText(rightDisplayText)

                        fitLeft = true
                        fitRight = true
                    }
                    if (fitLeft && fitRight) {
                        // Both sides shrink one pixel at a time. If both reach a quarter of their
                        // base size and the row still does not fit, the draw ends without drawing
                        // anything; with a base of 30 that is at 7 because of integer division.
                        while ((leftTextNeedWidth + iconHorizonMargin
                                        + iconHorizonSpace + rightTextNeedWidth) > viewWidth) {
                            drawLeftTextSize--
                            drawRightTextSize--
                            paint.typeface = typeface
                            paint.textSize = drawLeftTextSize.toFloat()
                            paint.isFakeBoldText = false
                            leftTextNeedWidth = paint.measureText(leftText ?: "")
                            paint.textSize = drawRightTextSize.toFloat()
                            paint.isFakeBoldText = rightTextBold
                            PaintHelper.get().prepare(paint)
                            rightTextNeedWidth = paint.measureText(rightDisplayText)
                            if (drawLeftTextSize <= (leftTextSize / 4) && drawRightTextSize <= (rightTextSize / 4)) {
                                return
                            }
                        }
                    }
                    break
                }
            }
        }

        // 暂时只支持左右并排方式

        paint.isFakeBoldText = false
        paint.typeface = typeface
        paint.textSize = drawLeftTextSize.toFloat()
        paint.textAlign = Paint.Align.LEFT
        paint.color = leftTextColor
        val textLeftTextRect = CanvasUtils.measureText(paint, leftText)
        // The measured rect is used as the text bounds around the baseline. Subtracting left puts
        // the first glyph at paddingLeft, and subtracting top places the baseline so the bounds
        // sit centred in viewHeight.
        canvas.drawText(
                if (leftText == null) "" else leftText!!,
                paddingLeft.toFloat() - textLeftTextRect.left,
                paddingTop + (viewHeight - textLeftTextRect.height()) / 2.0f
                        - textLeftTextRect.top, paint)

        // The icon and the right text are placed after the label's measured bounds width, not
        // after its advance width.
        val textLeftTextRectWidth = textLeftTextRect.width()

        if (leftIcon) {
            // The icon is centred vertically: with viewHeight 40 and iconSize 16, the offset is
            // 12, so it spans paddingTop+12 to paddingTop+28.
            questionIcon?.setBounds(
                paddingLeft + textLeftTextRectWidth + iconHorizonMargin,
                paddingTop + (viewHeight - iconSize) / 2,
                paddingLeft + textLeftTextRectWidth + iconHorizonMargin + iconSize,
                height - paddingBottom - (viewHeight - iconSize) / 2)
            questionIcon?.draw(canvas)
        }
        // The paint is set up as it was for measuring, so the drawn right text matches
        // rightTextNeedWidth.
        PaintHelper.get().prepare(paint)
        paint.textSize = drawRightTextSize.toFloat()
        paint.color = rightTextColor
        paint.isFakeBoldText = rightTextBold
        val textRightTextRect = CanvasUtils.measureText(paint, rightDisplayText)
        if (rightTruncateAtEnd) {
            paint.textAlign = Paint.Align.LEFT
            canvas.drawText(
                    rightDisplayText,
                    (paddingLeft + textLeftTextRectWidth + iconHorizonMargin
                            + iconHorizonSpace).toFloat() + textHorizontalSpace,
                    paddingTop + (viewHeight - textRightTextRect.height()) / 2.0f
                            - textRightTextRect.top, paint)
        } else {
            // Right alignment makes the x position the end of the text, so it lines up with the
            // right padding.
            paint.textAlign = Paint.Align.RIGHT
            canvas.drawText(rightDisplayText,
                    width.toFloat() - paddingRight,
                    paddingTop + (viewHeight - textRightTextRect.height()) / 2.0f
                            - textRightTextRect.top, paint)
        }
        // The typeface saved at the start of the draw is put back so the next draw begins from the
        // same paint state.
        paint.typeface = typeface
    }
}
