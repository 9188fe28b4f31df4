/*
 * Draws a grid in which each row has its label left-aligned in the first slot and one
 * right-aligned detail text per column after it, with a divider above every row but the first.
 * init reads the labels and the column count from the XML attributes into a fresh FormViewData.
 * onMeasure and onDraw both read [data] on every pass, so a new or changed value shows only after
 * the next layout or redraw. setColorStyle redraws by itself, and the style is used only where the
 * data gives no colour of its own.
 */
package com.android.dazhihui.ui.widget.stockchart.bond

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A form of rows: the label of each row (android:entries) and then one detail cell per column
 * (android:columnCount, default 1), with lines between rows. The owner fills [data] and redraws.
 */
class BondFormView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : View(context, attrs, defStyle) {

    var data: FormViewData? = null
    private val size = FormViewSize(context)
    private var colorStyle: IFormViewColor? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Derived on each read: for example, a detailTextSize of 14 and a titleSpace of 6 give 14 + 6
     * * 2 = 26.
     */
    private val rowHeight: Float
        get() = size.detailTextSize + size.titleSpace * 2

    init {
        // Indices in the typed array follow this int array, so 0 is entries and 1 is columnCount.
        val typedArray = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.entries, android.R.attr.columnCount), defStyle, 0)
        val labels = typedArray.getTextArray(0) ?: arrayOf()
        // A columnCount of 0 or below becomes 1, so onDraw always divides the width by at least 2.
        val columns = typedArray.getInt(1, 1).coerceAtLeast(1)
        typedArray.recycle()
        data = FormViewData(labels, columns)
    }

    fun setColorStyle(style: IFormViewColor) {
        colorStyle = style
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Only labels count toward the height, and null data leaves just the padding; the width is
        // the spec's size whatever its mode.
        val rows = data?.labels?.size ?: 0
        val height = paddingTop + paddingBottom + rows * rowHeight
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height.toInt())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val formData = data ?: return
        if (formData.invalid) return
        val style = colorStyle
        // The content width is split into columns + 1 equal slots: 300 px with 2 columns gives 100
        // px each, the first for labels.
        val labelWidth = (width - paddingLeft - paddingRight) / (formData.columns + 1f)
        val cellWidth = labelWidth
        val fm = Paint.FontMetrics()
        for (row in formData.labels.indices) {
            val top = paddingTop + row * rowHeight
            paint.style = Paint.Style.FILL
            paint.textAlign = Paint.Align.LEFT
            paint.textSize = size.titleTextSize
            // A nonzero nameColor overrides the style; without a style, grey is used.
            paint.color = if (formData.nameColor != 0) formData.nameColor else style?.labelColor ?: 0xFF999999.toInt()
            paint.getFontMetrics(fm)
            // fm.top is negative, so this centres the top-to-bottom text box in the row: rowHeight
            // 26, top -14 and bottom 4 give (26 - 4 + 14) / 2 = 18.
            var baseline = top + (rowHeight - fm.bottom - fm.top) / 2
            canvas.drawText(formData.labels[row].toString(), paddingLeft.toFloat(), baseline, paint)

            paint.textSize = size.detailTextSize
            paint.textAlign = Paint.Align.RIGHT
            // Metrics are read again because detail text has its own size.
            paint.getFontMetrics(fm)
            baseline = top + (rowHeight - fm.bottom - fm.top) / 2
            for (column in 0 until formData.columns) {
                // Colours and texts are indexed by column, then row; each column needs an entry
                // for every label.
                val color = formData.detailColors[column][row]
                // Both 0 and -1 fall back to the style colour.
                paint.color = if (color != 0 && color != -1) color else style?.detailColor ?: 0xFF333333.toInt()
                // Right edge of this column's slot: with 100 px slots, column 0 ends at
                // paddingLeft + 200.
                val right = paddingLeft + labelWidth + cellWidth * (column + 1)
                canvas.drawText(formData.details[column][row], right, baseline, paint)
            }
            if (row > 0) {
                paint.color = style?.lineColor ?: 0x33000000
                paint.strokeWidth = size.lineStroke
                canvas.drawLine(paddingLeft.toFloat(), top, (width - paddingRight).toFloat(), top, paint)
            }
        }
    }
}
