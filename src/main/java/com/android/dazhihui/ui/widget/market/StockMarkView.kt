/*
 * Custom view that draws a list of short text tags in one row, each centred vertically, with a
 * thin vertical divider between neighbouring tags. setData replaces the shared details list and
 * invalidates, and onDraw then repaints from that list. A single Paint serves both text and
 * dividers, and its stroke width is switched between the two on each pass.
 */
package com.android.dazhihui.ui.widget.market

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.android.dazhihui.R
import app.util.ScreenMetrics

class StockMarkView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    @JvmField
    var views: MutableMap<Int, View> = mutableMapOf()
    val details = ArrayList<String>()
    var paintTextSize = resources.getDimensionPixelSize(R.dimen.font10)
    var gap = resources.getDimensionPixelSize(R.dimen.dip5)
    var lineW = resources.getDimensionPixelSize(R.dimen.dip1)
    var dip2 = resources.getDimensionPixelSize(R.dimen.dip2)
    var detailColor = resources.getColor(R.color.theme_black_stock_tag)
    var paint :Paint
    init {
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.strokeWidth = 0.5f
        paint.textSize = paintTextSize.toFloat()
        paint. color = detailColor
    }
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas) // 这里建议调用
        if (details.size > 0) {
            var x = 0f
            var i = 0
            val count = details.size
            while (i < count) {
                // The reset is needed because the divider step below widens the stroke, which
                // would otherwise thicken the next tag's text.
                paint.strokeWidth = 0.5f
                val detail = details[i]
                val mHeight = ScreenMetrics.getTextHeight(paint, detail)
                val mWidth = ScreenMetrics.getTextAdvance(paint, detail)
                // The baseline sits half the measured text height below the view's middle, so the
                // glyphs appear centred vertically.
                val y = height * 1f / 2 + mHeight * 1f / 2

                if (canvas != null) {
                    canvas.drawText(detail, x, y, paint)
                }
                if (i != details.size - 1) {
                    // The divider sits in the middle of the gap: a 30 px tag at x=0 with a gap of
                    // 10 puts the line at 35, and the next tag starts at 40.
                    val vx: Float = x + mWidth + gap * 1f / 2
                    paint.strokeWidth = lineW.toFloat()
                    if (canvas != null) {
                        // The line runs from dip2 below the text top down to the baseline, so it
                        // is slightly shorter than the text.
                        canvas.drawLine(vx, y - mHeight +dip2, vx, y , paint)
                    }
                }
                // 下一项从当前文字宽度加间距之后开始
                x += mWidth + gap
                i++
            }
        }
    }
    fun setData(dataList: List<String>) {
        details.clear()
        details.addAll(dataList)
        invalidate()
    }
}
