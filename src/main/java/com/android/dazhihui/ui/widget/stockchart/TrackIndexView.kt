/*
 * Shows one tracked stock as a boxed fixed label followed by its name, price and change rate, and
 * opens that stock's detail page on tap. refresh pulls stock info through the holder chain into
 * displayData, which formats the price and rate and picks the rate color; updateVisibility then
 * hides the view when name or code is empty. onDraw shrinks the text to fit the width, draws the
 * label box, then drawItems lays the three values out left to right. Colors and sizes come from
 * two lazily created companion objects shared by every instance.
 */
package com.android.dazhihui.ui.widget.stockchart

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.ThemeManager
import app.click.FontScale
import app.util.CanvasUtils
import app.util.NumberUtil2
import app.util.PriceFormat
import app.util.ResourceCompat
import app.util.StockNavigator
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.ui.model.stock.Stock3408Vo
import com.android.dazhihui.ui.model.stock.StockVo
import com.android.dazhihui.ui.screen.LookFace

class TrackIndexView : View, View.OnClickListener {
    var holder: StockChartContainer? = null
    /**
     * Both text sizes stay 0 until updateSizes copies the scaled fonts in, so it must run before
     * drawing for text to show; fitTextSize also lowers these fields in place.
     */
    private var titleTextSize: Float = 0.0f
    private var valueTextSize: Float = 0.0f
    /**
     * The label box, set in onDraw before drawItems reads its right edge as the start of the
     * values.
     */
    private val rect: RectF by lazy { RectF() }
    val displayData = DisplayData()

    constructor(context: Context) : super(context) {
        try {
            // Drawing uses a software layer; any exception from setting it is ignored so
            // construction still completes.
            setLayerType(LAYER_TYPE_SOFTWARE, null)
        } catch (_: Exception) {

        }
        // The whole view is the tap target; onClick opens the bound stock.
        setOnClickListener(this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        try {
            setLayerType(LAYER_TYPE_SOFTWARE, null)
        } catch (_: Exception) {

        }
        setOnClickListener(this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        try {
            setLayerType(LAYER_TYPE_SOFTWARE, null)
        } catch (_: Exception) {

        }
        setOnClickListener(this)
    }

    /**
     * load reads every color from fixed resource ids; the passed face is only stored in look.
     */
    class ViewColor(private var look: LookFace?, private val res: Resources) {
        private var typeColor: Int = 0
        private var textColor: Int = 0
        private var positiveColor: Int = 0
        private var negativeColor: Int = 0
        private var zeroColor: Int = 0
        private var arrowColor: Int = 0

        init {
            load(look)
        }

        fun load(face: LookFace?) {
            look = face
            typeColor = ResourceCompat.getColor(res, R.color.white_trace_index_view_type)
            textColor = ResourceCompat.getColor(res, R.color.white_trace_index_view_text)
            positiveColor = ResourceCompat.getColor(res, R.color.white_trace_index_view_positive)
            negativeColor = ResourceCompat.getColor(res, R.color.white_trace_index_view_negative)
            zeroColor = ResourceCompat.getColor(res, R.color.white_trace_index_view_zero)
            arrowColor = ResourceCompat.getColor(res, R.color.white_trace_index_view_arrow)
        }

        fun getTypeColor(): Int = typeColor
        fun getNegativeColor(): Int = negativeColor
        fun getPositiveColor(): Int = positiveColor
        fun getTextColor(): Int = textColor
        fun getZeroColor(): Int = zeroColor
    }

    /**
     * totalWidth is the fixed horizontal space other than text: both margins, label padding on
     * each side, two inner gaps and the right space. With the named dip values that is 15 + 15 +
     * (2*2 + 3*2 + 9) = 49 dip, matching the gaps drawItems inserts.
     */
    class ViewSize(private val res: Resources) {
        private var font10: Float = 0.0f
        private var font12: Float = 0.0f
        private var paddingH: Float = 0.0f
        private var paddingV: Float = 0.0f
        private var strokeWidth: Float = 0.0f
        private var strokeWidthLarge: Float = 0.0f
        private var marginLeft: Float = 0.0f
        private var marginRight: Float = 0.0f
        private var iconSpace: Float = 0.0f
        private var arrowGap: Float = 0.0f
        private var innerGap: Float = 0.0f
        private var rightSpace: Float = 0.0f
        private var totalWidth: Float = 0.0f

        init {
            FontScale.getInstance().let {
                font10 = it.scaleBase(res.getDimension(R.dimen.font10))
                font12 = it.scaleBase(res.getDimension(R.dimen.font12))
            }
            paddingH = res.getDimension(R.dimen.dip2)
            paddingV = res.getDimension(R.dimen.dip2)
            strokeWidth = res.getDimension(R.dimen.dip1)
            strokeWidthLarge = res.getDimension(R.dimen.dip1)
            marginLeft = res.getDimension(R.dimen.dip15)
            marginRight = res.getDimension(R.dimen.dip15)
            iconSpace = res.getDimension(R.dimen.dip9)
            arrowGap = res.getDimension(R.dimen.dip6)
            innerGap = res.getDimension(R.dimen.dip3)
            rightSpace = res.getDimension(R.dimen.dip9)
            totalWidth = marginLeft + marginRight + (paddingH * 2 + innerGap * 2 + rightSpace)
        }

        /**
         * Only the fonts are re-read; the paddings and totalWidth keep their values from
         * construction.
         */
        fun reloadFonts() {
            FontScale.getInstance().let {
                font10 = it.scaleBase(res.getDimension(R.dimen.font10))
                font12 = it.scaleBase(res.getDimension(R.dimen.font12))
            }
        }

        fun getTotalWidth(): Float = totalWidth
        fun getPaddingH(): Float = paddingH
        fun getTitleFontSize(): Float = font10
        fun getPaddingV(): Float = paddingV
        fun getMarginLeft(): Float = marginLeft
        fun getRightSpace(): Float = rightSpace
        fun getStrokeWidth(): Float = strokeWidth
        fun getInnerGap(): Float = innerGap
        fun getValueFontSize(): Float = font12
    }

    /**
     * Inner class so setType and setRate can reach pickColor and the shared viewColor.
     */
    inner class DisplayData {
        private var name: String = ""
        private var code: String = ""
        private var price: String = ""
        private var rate: String = ""
        private var zeroText: String = ""
        private var typeText: String = ""
        private var typeColor: Int = 0
        private var rateColor: Int = 0

        fun reset() {
            name = ""
            code = ""
            price = ""
            // Goes through setRate and setType so the colors fall back to the zero color along
            // with the text.
            setRate("")
            zeroText = ""
            setType("")
        }

        fun getCode(): String = code
        fun getName(): String = name
        fun getPrice(): String = price
        fun getRateColor(): Int = rateColor
        fun getRate(): String = rate

        /**
         * Both name and code must be non-empty; this gates drawing, visibility and the redraws in
         * updateSizes and applyLookFace.
         */
        fun hasData(): Boolean = name.isNotEmpty() && code.isNotEmpty()

        fun setType(type: String) {
            typeText = type
            typeColor = pickColor(viewColor, type)
        }

        fun setRate(rate: String) {
            this.rate = rate
            rateColor = pickColor(viewColor, rate)
        }

        /**
         * Null or invalid info clears everything; otherwise the price uses the stock's decimal
         * count and the rate is derived from newPrice against lastClose.
         */
        fun bind(stockInfo: Stock3408Vo?) {
            if (stockInfo != null && stockInfo.isValid) {
                name = stockInfo.stockName
                code = stockInfo.stockCode
                price = PriceFormat.formatPrice(stockInfo.newPrice, stockInfo.decimal.toInt())
                setRate(PriceFormat.formatRate(stockInfo.newPrice, stockInfo.lastClose))
            } else {
                reset()
            }
        }
    }

    companion object {
        private val viewColor: ViewColor by lazy {
            ViewColor(ThemeManager.getInstance().getLookFace(), DzhApplication.getAppInstance().resources)
        }

        private val viewSize: ViewSize by lazy {
            ViewSize(DzhApplication.getAppInstance().resources)
        }
    }

    /**
     * Order matters: the "-" and "--" placeholders are matched before the general "-" prefix, and
     * "0.00" before positive. For example "-1.23%" gives negative, "0.00%" zero, "--" zero and
     * "1.20%" positive, while "-0.00%" starts with "-" and gives negative.
     */
    private fun pickColor(color: ViewColor, value: String): Int =
        when {
            value.isEmpty() -> color.getZeroColor()
            value == "-" -> color.getZeroColor()
            value == "--" -> color.getZeroColor()
            value.startsWith("0.00") -> color.getZeroColor()
            value.startsWith("-") -> color.getNegativeColor()
            else -> color.getPositiveColor()
        }

    /**
     * Reloads the shared fonts, then resets this view's sizes, which also undoes any shrinking
     * fitTextSize did on earlier draws.
     */
    fun updateSizes() {
        viewSize.reloadFonts()
        titleTextSize = viewSize.getTitleFontSize()
        valueTextSize = viewSize.getValueFontSize()
        if (displayData.hasData()) {
            postInvalidate()
        }
    }

    fun applyLookFace(face: LookFace?) {
        viewColor.load(face)
        if (displayData.hasData()) {
            postInvalidate()
        }
    }

    // Shrinks both text sizes step by step until the label and all values fit into the view width.
    private fun fitTextSize(data: DisplayData, paint: Paint) {
        // Sum of fixed gaps; only the text widths change per pass.
        val baseWidth = viewSize.getTotalWidth()
        var width: Float
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.strokeWidth = 0.0f
        // Pre-increment so the first pass of the do-while measures the current sizes unchanged.
        titleTextSize += 1.0f
        valueTextSize += 1.0f
        do {
            titleTextSize -= 1.0f
            valueTextSize -= 1.0f
            paint.textSize = titleTextSize
            // The label is measured at the title size and the three values at the value size,
            // matching how onDraw and drawItems draw them.
            width = baseWidth + CanvasUtils.measure(paint, "\u8ddf\u8e2a\u6307\u6570").width()
            paint.textSize = valueTextSize
            width += CanvasUtils.measure(paint, data.getName()).width()
            width += CanvasUtils.measure(paint, data.getPrice()).width()
            width += CanvasUtils.measure(paint, data.getRate()).width()
        } while (width > getWidth() && titleTextSize > 1.0f && valueTextSize > 1.0f)
    }

    private fun drawItems(data: DisplayData, canvas: Canvas, paint: Paint) {
        paint.textSize = valueTextSize
        paint.textAlign = Paint.Align.LEFT

        // Values start one inner gap right of the label box, so onDraw must set rect first.
        var x = rect.right + viewSize.getInnerGap()

        val nameBounds = CanvasUtils.measure(paint, data.getName())
        paint.color = viewColor.getTextColor()
        // Each text is centered vertically on its own bounds; subtracting bounds.top turns the top
        // edge into a baseline. For a height of 40 and bounds of height 12 with top -11, y is 14
        // and the baseline is 25.
        var y = (getHeight() - nameBounds.height()) / 2.0f
        canvas.drawText(data.getName(), x, y - nameBounds.top, paint)
        x += nameBounds.width() + viewSize.getInnerGap()

        val priceBounds = CanvasUtils.measure(paint, data.getPrice())
        paint.color = data.getRateColor()
        y = (getHeight() - priceBounds.height()) / 2.0f
        canvas.drawText(data.getPrice(), x, y - priceBounds.top, paint)
        // The rate reuses the paint color set for the price, so both are drawn in the rate color.
        x += priceBounds.width() + viewSize.getRightSpace()

        val rateBounds = CanvasUtils.measure(paint, data.getRate())
        y = (getHeight() - rateBounds.height()) / 2.0f
        canvas.drawText(data.getRate(), x, y - rateBounds.top, paint)
    }

    private fun openStockDetail(data: DisplayData) {
        // Built only from the displayed name and code.
        val stock = StockVo(data.getName(), data.getCode(), 1, false)
        StockNavigator.openStock(context, stock, null)
    }

    fun updateVisibility() {
        // GONE when there is no data, so the view takes no space in its layout.
        visibility = if (displayData.hasData()) View.VISIBLE else View.GONE
        invalidate()
    }

    fun refresh() {
        // Data is refreshed first so visibility reflects the new values.
        syncFromHolder()
        updateVisibility()
    }

    private fun syncFromHolder() {
        // Any null link in the holder chain, like a missing stock, clears the data.
        val stock = holder?.holder?.trackIndexManager?.getStockInfo()
        if (stock != null) {
            displayData.bind(stock)
        } else {
            displayData.reset()
        }
    }

    override fun onClick(v: View) {
        openStockDetail(displayData)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Nothing is measured or drawn at zero size or without data.
        if (getHeight() == 0 || getWidth() == 0) return
        if (!displayData.hasData()) return

        val paint = NumberUtil2.paint
        // The paint is shared, so its state is captured here and restored at the end of the draw.
        val state = CanvasUtils.getPaintState(paint)

        fitTextSize(displayData, paint)

        paint.textSize = titleTextSize
        paint.color = viewColor.getTypeColor()
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.textAlign = Paint.Align.CENTER
        paint.strokeWidth = 0.0f

        rect.left = viewSize.getMarginLeft()
        val typeBounds = CanvasUtils.measure(paint, "\u8ddf\u8e2a\u6307\u6570")
        rect.right = rect.left + typeBounds.width() + viewSize.getPaddingH() * 2

        // The box is at least as tall as the value text size but never taller than the view.
        val contentHeight = (typeBounds.height() + viewSize.getPaddingV() * 2)
            .coerceAtLeast(valueTextSize)
            .coerceAtMost(getHeight().toFloat())

        rect.top = (getHeight() - contentHeight) / 2.0f
        rect.bottom = rect.top + contentHeight

        paint.style = Paint.Style.STROKE
        // The stroke-width dimension also serves as the corner radius.
        canvas.drawRoundRect(rect, viewSize.getStrokeWidth(), viewSize.getStrokeWidth(), paint)

        paint.style = Paint.Style.FILL_AND_STROKE
        // Centers the label inside the box, using the same top-to-baseline shift as drawItems.
        val textY = rect.top + (rect.height() - typeBounds.height()) / 2.0f
        canvas.drawText("\u8ddf\u8e2a\u6307\u6570", rect.centerX(), textY - typeBounds.top, paint)

        drawItems(displayData, canvas, paint)

        state.apply(paint)
    }
}
