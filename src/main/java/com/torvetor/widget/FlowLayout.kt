/*
 * Places visible children left to right, wrapping to a new row when the next child would pass the
 * width inside the padding, and can hide rows beyond a limit. onMeasure records each row's child
 * count in rows and sizes the view from the rows that may show. onLayout then replays rows in the
 * same child order, so it relies on the counts from the latest measure. setMaxRows triggers both
 * passes again.
 */
package com.torvetor.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * 流式布局：子View从左到右排列，放不下时换行；可限制显示的行数
 */
class FlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    private var maxRows = Int.MAX_VALUE

    /** 每行的子View个数（按全部子View计算，不受maxRows限制） */
    private val rows = ArrayList<Int>()

    /** 全部子View排下来的总行数 */
    val rowsCount: Int
        get() = rows.size

    /**
     * requestLayout reruns onMeasure and onLayout, so the height shrinks and rows past the new
     * limit get zero-size bounds.
     */
    fun setMaxRows(maxRows: Int) {
        this.maxRows = maxRows
        requestLayout()
    }

    /**
     * Returns 0 for a row index outside rows, such as a negative index or any index before the
     * first measure.
     */
    fun getRowChildCount(row: Int): Int = rows.getOrElse(row) { 0 }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        // With no width limit, every child fits on one row.
        val maxWidth = if (widthMode == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE else widthSize - paddingLeft - paddingRight
        rows.clear()
        var lineWidth = 0
        var lineHeight = 0
        var lineCount = 0
        var usedWidth = 0
        var height = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as MarginLayoutParams
            val w = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val h = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // lineCount > 0 keeps the first child of a row on that row even when it alone is wider
            // than maxWidth. A row's height counts only while its index, rows.size, is below
            // maxRows. With maxRows 2 and rows 40, 50 and 30 high, the height is 90.
            if (lineCount > 0 && lineWidth + w > maxWidth) {
                if (rows.size < maxRows) height += lineHeight
                rows.add(lineCount)
                lineWidth = 0
                lineHeight = 0
                lineCount = 0
            }
            // usedWidth follows only rows below maxRows, so hidden rows never widen the view.
            lineWidth += w
            lineHeight = maxOf(lineHeight, h)
            lineCount++
            if (rows.size < maxRows) usedWidth = maxOf(usedWidth, lineWidth)
        }
        if (lineCount > 0) {
            if (rows.size < maxRows) height += lineHeight
            rows.add(lineCount)
        }
        // Only an EXACTLY spec takes widthSize as is. Otherwise resolveSize caps the widest shown
        // row plus padding at an AT_MOST size.
        val width = if (widthMode == MeasureSpec.EXACTLY) widthSize else usedWidth + paddingLeft + paddingRight
        setMeasuredDimension(
            resolveSize(width, widthMeasureSpec),
            resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var index = 0
        var top = paddingTop
        for ((row, count) in rows.withIndex()) {
            var left = paddingLeft
            var lineHeight = 0
            var placed = 0
            while (placed < count && index < childCount) {
                val child = getChildAt(index++)
                // GONE children are skipped here as in onMeasure, so each count in rows lines up
                // with the same children.
                if (child.visibility == View.GONE) continue
                placed++
                if (row >= maxRows) {
                    // 超出行数限制的不显示
                    child.layout(0, 0, 0, 0)
                    continue
                }
                val lp = child.layoutParams as MarginLayoutParams
                val cl = left + lp.leftMargin
                val ct = top + lp.topMargin
                child.layout(cl, ct, cl + child.measuredWidth, ct + child.measuredHeight)
                left += child.measuredWidth + lp.leftMargin + lp.rightMargin
                lineHeight = maxOf(lineHeight, child.measuredHeight + lp.topMargin + lp.bottomMargin)
            }
            top += lineHeight
        }
    }

    /**
     * These overrides give every child MarginLayoutParams, which the casts in onMeasure and
     * onLayout need. checkLayoutParams rejects other params, so they are converted through
     * generateLayoutParams(p).
     */
    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = MarginLayoutParams(context, attrs)

    override fun generateDefaultLayoutParams(): LayoutParams =
        MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams = MarginLayoutParams(p)

    override fun checkLayoutParams(p: LayoutParams?): Boolean = p is MarginLayoutParams
}
