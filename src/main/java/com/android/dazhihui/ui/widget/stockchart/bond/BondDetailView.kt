/*
 * Draws a grid of label/value pairs in two columns. Labels come from the label_array attribute,
 * and values and their colors come from detailArray and detailColorArray, which init sizes to the
 * label count. onMeasure and onDraw both take the row count as half the label count rounded up, so
 * the measured height fits exactly the rows drawn. onDraw puts the first half of the items down
 * the left column and the rest down the right, handing each cell rect to drawItem. The single
 * paint and rect are reused for every cell, so drawItem resets size, color and alignment before
 * each draw.
 */
package com.android.dazhihui.ui.widget.stockchart.bond

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import com.android.dazhihui.R

import app.util.CanvasUtils

class BondDetailView : View {

    /**
     * onDraw reads the left column with get and the right column with getOrNull. It falls back to
     * "--" or detailTextColor when an array or an element is null.
     */
    var labelArray: Array<out CharSequence?>? = null
    var detailArray: Array<out String?>? = null
    var detailColorArray: IntArray? = null

    /**
     * These are starting sizes in pixels. drawItem shrinks local copies per cell, so each cell
     * starts again from these values.
     */
    var labelTextSize = 20f
    var minTextSize = 20f
    var detailTextSize = 20f

    /**
     * labelDetailGap is the minimum space kept between label and value; itemHeight is the row
     * height; itemHorizontalGap is the space between the two columns.
     */
    var labelDetailGap = 20f
    var itemHeight = 40f
    var itemHorizontalGap = 40f

    var labelTextColor: Int = Color.BLACK
    var detailTextColor: Int = Color.BLACK

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var rect = Rect()

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(attrs, defStyle)
    }

    /**
     * Fits one pair into rect by lowering font sizes one pixel at a time. First the label, then
     * the value, shrink until their text height fits the rect height. Then only the value shrinks
     * until label, gap and value fit the width. Each loop stops once the size falls below
     * minTextSize, so long text can still overflow.
     */
    private fun drawItem(
        canvas: Canvas,
        label: CharSequence,
        detail: String,
        rect: Rect,
        labelSize: Float,
        detailTextSize: Float,
        labelColor: Int,
        detailColor: Int
    ) {
        var labelTextSize = labelSize
        var detailSize = detailTextSize
        val labelText = label.toString()
        paint.textSize = labelTextSize
        var bounds = CanvasUtils.measureText(paint, labelText)
        var labelWidth = bounds.width()
        var labelHeight = bounds.height()

        while (labelHeight > rect.height()) {
            labelTextSize--
            if (labelTextSize < minTextSize) {
                break
            }
            paint.textSize = labelTextSize
            bounds = CanvasUtils.measureText(paint, labelText)
            labelWidth = bounds.width()
            labelHeight = bounds.height()
        }

        paint.textSize = detailSize
        bounds = CanvasUtils.measureText(paint, detail)
        var detailWidth = bounds.width()
        var detailHeight = bounds.height()

        while (detailHeight > rect.height()) {
            detailSize--
            if (detailSize < minTextSize) {
                break
            }
            paint.textSize = detailSize
            bounds = CanvasUtils.measureText(paint, detail)
            detailWidth = bounds.width()
            detailHeight = bounds.height()
        }

        // Example: a rect 220 wide, a label 80 wide, a gap of 5 and a value 150 wide give 235 >
        // 220. The value size then drops until the value is at most 135 wide.
        while (labelWidth + labelDetailGap + detailWidth > rect.width()) {
            detailSize--
            if (detailSize < minTextSize) {
                break
            }
            paint.textSize = detailSize
            bounds = CanvasUtils.measureText(paint, detail)
            detailWidth = bounds.width()
        }

        paint.textAlign = Paint.Align.LEFT
        paint.color = labelColor
        paint.textSize = labelTextSize
        bounds = CanvasUtils.measureText(paint, labelText)

        // Subtracting bounds.top (negative for glyphs above the baseline) turns the centered box
        // top into a baseline. With a 40 px rect, 20 px text and a top of −18, the baseline sits
        // 10 + 18 = 28 px below rect.top.
        canvas.drawText(
            labelText, rect.left.toFloat(),
            rect.top + (rect.height() - bounds.height()) / 2f - bounds.top, paint
        )

        paint.textAlign = Paint.Align.RIGHT
        paint.color = detailColor
        paint.textSize = detailSize
        bounds = CanvasUtils.measureText(paint, detail)

        // Because the value is right-aligned, x is the rect's right edge and the text extends
        // leftward toward the label.
        canvas.drawText(
            detail, rect.right.toFloat(),
            rect.top + (rect.height() - bounds.height()) / 2f - bounds.top, paint
        )
    }

    /**
     * Sizes detailArray and detailColorArray to the label count, so index i means the same item in
     * all three arrays. A missing label_array gives empty arrays and zero rows.
     */
    private fun init(attrs: AttributeSet?, defStyle: Int) {
        // Load attributes
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.BondDetailView, defStyle, 0
        )
        labelArray = typedArray.getTextArray(R.styleable.BondDetailView_label_array)
        detailArray = Array(labelArray?.size ?: 0) { "--" }
        // These zeros are replaced by the fill below, once detailTextColor has been read.
        detailColorArray = IntArray(labelArray?.size ?: 0) { 0 }

        labelTextSize = typedArray.getDimension(R.styleable.BondDetailView_label_text_size, 20f)
        minTextSize = typedArray.getDimension(R.styleable.BondDetailView_min_text_size, 20f)
        // The attribute default of 5 differs from the field's initial value of 20. Every
        // constructor calls init, so 5 applies whenever the attribute is absent.
        labelDetailGap = typedArray.getDimension(R.styleable.BondDetailView_label_detail_gap, 5f)

        detailTextSize = typedArray.getDimension(R.styleable.BondDetailView_detail_text_size, 20f)

        labelTextColor = typedArray.getColor(R.styleable.BondDetailView_label_text_color, Color.BLACK)

        detailTextColor = typedArray.getColor(R.styleable.BondDetailView_detail_text_color, Color.BLACK)
        detailColorArray?.fill(detailTextColor)

        itemHeight = typedArray.getDimension(R.styleable.BondDetailView_item_height, 40f)
        itemHorizontalGap = typedArray.getDimension(R.styleable.BondDetailView_item_horizontal_gap, 40f)

        typedArray.recycle()
    }

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.strokeWidth = 0f
        paint.style = Paint.Style.FILL_AND_STROKE

        // Adding 1 before halving rounds up. For example, 9 labels give 10 / 2 = 5 rows: the left
        // column shows indexes 0–4 and the right 5–9, and index 9 is past the end, so getOrNull
        // yields "--".
        val itemCount = (labelArray?.size ?: 0) + 1

        val rows = itemCount / 2
        // Width of each column. A width of 500, padding of 10 + 10 and a gap of 40 give 220, so
        // the left cell spans x 10–230 and the right one 270–490.
        val leftBound = (width - paddingLeft - paddingRight - itemHorizontalGap) / 2

        for (i in 0 until rows) {
            rect.set(
                paddingLeft,
                (paddingTop + itemHeight * i).toInt(),
                (paddingLeft + leftBound).toInt(),
                (paddingTop + itemHeight * i + itemHeight).toInt()
            )

            drawItem(
                canvas,
                labelArray?.get(i) ?: "--",
                detailArray?.get(i) ?: "--",
                rect,
                labelTextSize,
                detailTextSize,
                labelTextColor,
                detailColorArray?.get(i) ?: detailTextColor
            )

            rect.set(
                (paddingLeft + leftBound + itemHorizontalGap).toInt(),
                (paddingTop + itemHeight * i).toInt(),
                width - paddingRight,
                (paddingTop + itemHeight * i + itemHeight).toInt()
            )

            drawItem(
                canvas,
                labelArray?.getOrNull(i + rows) ?: "--",
                detailArray?.getOrNull(i + rows) ?: "--",
                rect,
                labelTextSize,
                detailTextSize,
                labelTextColor,
                detailColorArray?.getOrNull(i + rows) ?: detailTextColor
            )
        }
    }

    /**
     * Uses the spec's size as the width whatever its mode. The height is padding plus rows times
     * itemHeight, for example 8 + 8 + 5 × 40 = 216 for nine labels, using the same row formula as
     * onDraw.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val itemCount = (labelArray?.size ?: 0) + 1
        val rows = itemCount / 2
        val height = paddingTop + paddingBottom + rows * itemHeight
        setMeasuredDimension(width, height.toInt())
    }
}
