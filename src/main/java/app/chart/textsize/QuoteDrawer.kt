/*
 * Measures and draws quote rows held in a QuoteDisplay: a left-aligned label, a price centred on
 * the row's midline or placed after the label, and a right-aligned volume over a coloured bar.
 * fitTextSize does the fitting: it lowers the display's text size until the row fits, may switch
 * price centring off, and records the widths that drawDisplay and computeBarLength use.
 * drawFiveLevels and drawFiveAndLevels pass every row through fitTextSize on one shared display,
 * and drawDisplay fits its own row once more before drawing. The Paint is changed in place; only
 * its typeface is put back.
 */
package app.chart.textsize

import android.graphics.Canvas
import android.graphics.Paint
import app.PaintHelper
import app.util.CanvasUtils
import app.util.VolumeFormat
import com.android.dazhihui.ui.model.stock.StockVo
import com.android.dazhihui.util.Functions
import app.util.PriceFormatter

object QuoteDrawer {
    /**
     * Shared and mutable, so every caller using it sees the others' text size, centring and
     * widest-price state.
     */
    @JvmField
    val defaultDisplay = QuoteDisplay()

    /**
     * Fits the row first, so textSize, centerPrice and the widths used below are the fitted ones,
     * then draws label, bar, volume and price; the volume comes after the bar so it sits on top.
     */
    @JvmStatic
    fun drawDisplay(canvas: Canvas, paint: Paint, display: QuoteDisplay, offsetTop: Float) {
        fitTextSize(paint, display)
        val typeface = paint.typeface

        paint.textAlign = Paint.Align.LEFT
        paint.textSize = display.textSize

        paint.color = display.labelColor
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.strokeWidth = 0.0F

        val labelBounds = CanvasUtils.measureText(paint, display.label)
        // Advance width, used later to start a non-centred price right after the label.
        val labelWidth = paint.measureText(display.label)
        // Baseline that centres the label's bounds in the row; rowHeight 40, bounds height 20 and
        // top -16 give 10 + 16 = 26.
        val pivot = ((display.rowHeight - labelBounds.height()) / 2.0f) - labelBounds.top
        canvas.drawText(display.label, display.startX.toFloat(), offsetTop + pivot, paint)

        PaintHelper.getInstance().resetPaint(paint)
        paint.textAlign = Paint.Align.RIGHT
        // Price and volume are drawn at textSizeDelta on a reset paint.
        paint.textSize = display.textSizeDelta
        val volumeBounds = CanvasUtils.measureText(paint, display.volume)
        val textWidth1 = measureDisplayText(paint, display)

        val barLength = display.computeBarLength(textWidth1)
        if (barLength > 0.0F) {
            paint.style = Paint.Style.FILL
            paint.color = if (display.up) display.upColor else display.downColor
            // The bar ends at the same x as the right-aligned volume and grows leftwards.
            val barPivot = (display.rightEdge - display.rightPadding).toFloat()
            val barHeight = volumeBounds.height()
            // Bar height lies halfway between the text height and the row height and is centred:
            // text 20 in a 40 row gives 30, from offsetTop + 5 to offsetTop + 35.
            val h2 = barHeight + Math.max(display.rowHeight - barHeight, 0.0f) / 2.0f
            canvas.drawRect(barPivot - barLength, offsetTop + ((display.rowHeight - h2) / 2.0f), barPivot, offsetTop + ((display.rowHeight + h2) / 2.0f), paint)
        }

        paint.color = display.labelColor
        if (display.decimalSplit) {
            // The decimal part is drawn smaller, right-aligned after the integer part
            paint.textSize = display.textSizeDelta * 0.75f
            // decimalSplit must only be set when volume contains a dot; the passes below set it
            // from isDecimalVolume, which checks for one. secondPart keeps the dot.
            val dotIndex = display.volume.indexOf(".")
            val secondPart = display.volume.substring(dotIndex)
            canvas.drawText(secondPart, (display.rightEdge - display.rightPadding).toFloat(), offsetTop + ((display.rowHeight - volumeBounds.height()) / 2.0f) - volumeBounds.top, paint)

            val textWidth2 = paint.measureText(secondPart)
            paint.textSize = display.textSizeDelta
            val firstPart = display.volume.substring(0, dotIndex)
            // The integer part ends where the smaller fraction starts, so both read as one number.
            canvas.drawText(firstPart, (display.rightEdge - display.rightPadding) - textWidth2, offsetTop + ((display.rowHeight - volumeBounds.height()) / 2.0f) - volumeBounds.top, paint)
        } else {
            canvas.drawText(display.volume, (display.rightEdge - display.rightPadding).toFloat(), offsetTop + ((display.rowHeight - volumeBounds.height()) / 2.0f) - volumeBounds.top, paint)
        }

        paint.style = Paint.Style.FILL_AND_STROKE
        paint.strokeWidth = 0.0F
        paint.color = display.priceColor

        // Paint is still at textSizeDelta here, so the price shares the volume's size.
        if (display.centerPrice) {
            paint.textAlign = Paint.Align.CENTER
            val priceBounds = CanvasUtils.measureText(paint, display.price)
            canvas.drawText(display.price, display.rightEdge / 2.0f, offsetTop + ((display.rowHeight - priceBounds.height()) / 2.0f) - priceBounds.top, paint)
        } else {
            paint.textAlign = Paint.Align.LEFT
            val priceBounds = CanvasUtils.measureText(paint, display.price)
            // Non-centred, the price starts one padding after the label's advance width.
            canvas.drawText(display.price, (display.startX + labelWidth) + display.padding, offsetTop + ((display.rowHeight - priceBounds.height()) / 2.0f) - priceBounds.top, paint)
        }

        paint.typeface = typeface
    }

    /**
     * Draws nothing: it runs every row's texts through fitTextSize on the one display, so the
     * display ends with a text size and centring that suit all rows. textSize is not restored
     * between rows, so each row starts from the size the previous one left.
     */
    @JvmStatic
    fun drawFiveLevels(
        rowCount: Int, display: QuoteDisplay, fiveRange: Array<IntArray>, stock: StockVo, paint: Paint, label: String
    ) {
        // Each pass starts by trying centred prices again, since fitTextSize can only clear this
        // flag.
        display.centerPrice = true
        var row = 0
        while (row < rowCount) {
            val nextRow = row + 1
            var dealVolume = "--"
            val price: String
            val rawVolume: String

            // Rows past the data are measured as "--".
            if (row >= fiveRange.size) {
                price = "--"
                rawVolume = "--"
            } else {
                // Entry index 0 is the raw price, formatted with the stock's decimal length, and
                // index 1 the raw volume.
                price = PriceFormatter.formatPrice(fiveRange[row][0], stock.getmDecimalLen())
                rawVolume = PriceFormatter.formatRawVolume(fiveRange[row][1])
                dealVolume = VolumeFormat.formatAmountSigned(stock, rawVolume, false)
            }

            // Money-style stocks show getMoneyText instead of the deal volume and never split
            // decimals.
            if (Functions.isMoneyDisplay(stock.getType(), Functions.getCodeCategory(stock.getCode()))) {
                display.decimalSplit = false
                fitTextSize(paint, display.withLabels(label, price, Functions.getMoneyText(price, rawVolume, stock)))
            } else {
                display.decimalSplit = isDecimalVolume(stock, dealVolume)
                fitTextSize(paint, display.withLabels(label, price, dealVolume))
            }
            row = nextRow
        }

        // The second block reads entries from index 5: with rowCount 5 and 10 entries, rows 0 to 4
        // use entries 5 to 9.
        for (sellRow in 0 until rowCount) {
            val index = sellRow + 5
            var price = "--"
            var rawVolume = "--"
            var dealVolume = "--"
            if (index < fiveRange.size) {
                price = PriceFormatter.formatPrice(fiveRange[index][0], stock.getmDecimalLen())
                rawVolume = PriceFormatter.formatRawVolume(fiveRange[index][1])
                dealVolume = VolumeFormat.formatAmountSigned(stock, rawVolume, false)
            }

            if (Functions.isMoneyDisplay(stock.getType(), Functions.getCodeCategory(stock.getCode()))) {
                display.decimalSplit = false
                fitTextSize(paint, display.withLabels(label, price, Functions.getMoneyText(price, rawVolume, stock)))
            } else {
                display.decimalSplit = isDecimalVolume(stock, dealVolume)
                fitTextSize(paint, display.withLabels(label, price, dealVolume))
            }
        }
    }

    /**
     * Same measuring pass over two arrays: with rowCount 7 the first loop takes levelRange 0 to 4,
     * then fiveRange 0 and 1, and the second takes fiveRange 5 to 9, then levelRange 5 and 6.
     * Missing entries become "--".
     */
    @JvmStatic
    fun drawFiveAndLevels(
        rowCount: Int, display: QuoteDisplay,
        fiveRange: Array<IntArray>, levelRange: Array<IntArray>, stock: StockVo, paint: Paint, label: String
    ) {
        display.centerPrice = true
        var index = 0
        while (index < rowCount) {
            val nextIndex = index + 1

            var dealVolume = "--"
            val rawVolume: String
            val price: String
            if (index < 5) {
                if (index >= levelRange.size) {
                    price = "--"
                    rawVolume = "--"
                } else {
                    rawVolume = PriceFormatter.formatRawVolume(levelRange[index][1])
                    dealVolume = VolumeFormat.formatAmountSigned(stock, rawVolume, false)
                    price = PriceFormatter.formatPrice(levelRange[index][0], stock.getmDecimalLen())
                }
            } else if ((index - 5) >= fiveRange.size) {
                price = "--"
                rawVolume = "--"
            } else {
                rawVolume = PriceFormatter.formatRawVolume(fiveRange[index - 5][1])
                dealVolume = VolumeFormat.formatAmountSigned(stock, rawVolume, false)
                price = PriceFormatter.formatPrice(fiveRange[index - 5][0], stock.getmDecimalLen())
            }

            if (Functions.isMoneyDisplay(stock.getType(), Functions.getCodeCategory(stock.getCode()))) {
                display.decimalSplit = false
                fitTextSize(paint, display.withLabels(label, price, Functions.getMoneyText(price, rawVolume, stock)))
            } else {
                display.decimalSplit = isDecimalVolume(stock, dealVolume)
                fitTextSize(paint, display.withLabels(label, price, dealVolume))
            }
            index = nextIndex
        }

        for (row in 0 until rowCount) {
            val price: String
            val rawVolume: String
            val dealVolume: String
            if (row < 5) {
                val fiveIndex = row + 5
                if (fiveIndex >= fiveRange.size) {
                    rawVolume = "--"
                    dealVolume = "--"
                    price = "--"
                } else {
                    rawVolume = PriceFormatter.formatRawVolume(fiveRange[fiveIndex][1])
                    dealVolume = VolumeFormat.formatAmountSigned(stock, rawVolume, false)
                    price = PriceFormatter.formatPrice(fiveRange[fiveIndex][0], stock.getmDecimalLen())
                }
            } else if (row >= levelRange.size) {
                dealVolume = "--"
                rawVolume = "--"
                price = "--"
            } else {
                rawVolume = PriceFormatter.formatRawVolume(levelRange[row][1])
                dealVolume = VolumeFormat.formatAmountSigned(stock, rawVolume, false)
                price = PriceFormatter.formatPrice(levelRange[row][0], stock.getmDecimalLen())
            }

            if (Functions.isMoneyDisplay(stock.getType(), Functions.getCodeCategory(stock.getCode()))) {
                display.decimalSplit = false
                fitTextSize(paint, display.withLabels(label, price, Functions.getMoneyText(price, rawVolume, stock)))
            } else {
                display.decimalSplit = isDecimalVolume(stock, dealVolume)
                fitTextSize(paint, display.withLabels(label, price, dealVolume))
            }
        }
    }

    @JvmStatic
    fun isDecimalVolume(stock: StockVo, volume: String): Boolean {
        // True only for isKStock or isCyb stocks whose volume has a dot and ends in a digit, such
        // as "1.25"; a trailing non-digit or "--" gives false.
        if (stock.isKStock || stock.isCyb) {
            if (volume.contains(".")) {
                if (Character.isDigit(volume[volume.length - 1])) {
                    return true
                }
            }
        }
        return false
    }

    // Shrinks the text size until label, price and volume fit in one row
    @JvmStatic
    fun fitTextSize(paint: Paint, display: QuoteDisplay) {
        // Measures the label at textSize and the price and volume at textSizeDelta, then shrinks
        // until the sum fits; the paint's text size is left at textSizeDelta, which the loop test
        // compares with rowHeight.
        val typeface = paint.typeface
        paint.textSize = display.textSize
        var textWidth1 = paint.measureText(display.label)
        PaintHelper.getInstance().resetPaint(paint)
        paint.textSize = display.textSizeDelta
        var textWidth2 = paint.measureText(display.price)
        var textWidth3 = measureDisplayText(paint, display)
        paint.typeface = typeface

        // With startX 10, label 40, padding 8, price 70, volume 60 and rightPadding 10, the row
        // needs 206, so for rightEdge 200 it shrinks a step and measures again.
        while ((display.startX + textWidth1 + display.padding + textWidth2 + display.padding + textWidth3 + display.rightPadding) > display.rightEdge || paint.textSize > display.rowHeight) {
            // Only textSize changes; textSizeDelta follows because initialTextSize stays fixed.
            display.textSize = display.textSize - 1.0f
            // Gives up at zero without calling measureWidths, so earlier widths remain.
            if (display.textSize <= 0.0f) {
                return
            }

            paint.textSize = display.textSize
            textWidth1 = paint.measureText(display.label)
            PaintHelper.getInstance().resetPaint(paint)
            paint.textSize = display.textSizeDelta
            textWidth2 = paint.measureText(display.price)

            // Same sum as measureDisplayText, with the fraction at three quarters of
            // textSizeDelta.
            if (display.decimalSplit) {
                paint.textSize = display.textSizeDelta * 0.75f
                val index = display.volume.indexOf(".")
                val measureText = paint.measureText(display.volume.substring(index))
                paint.textSize = display.textSizeDelta
                textWidth3 = measureText + paint.measureText(display.volume.substring(0, index))
            } else {
                textWidth3 = paint.measureText(display.volume)
            }

            paint.typeface = typeface
        }

        // Centring needs the left half to hold startX, label, padding and half the price, and the
        // right half to hold half the price, padding, volume and rightPadding. rightEdge / 2 is
        // integer division, so 301 gives 150. A cleared flag stays cleared, as nothing here sets
        // it back.
        if (display.centerPrice) {
            val priceStart = (display.startX.toFloat() + textWidth1 + display.padding)
            if ((priceStart + textWidth2 / 2.0f) > (display.rightEdge / 2) || (((textWidth2 / 2.0f) + display.padding) + textWidth3) + display.rightPadding > (display.rightEdge / 2)) {
                display.centerPrice = false
                display.measureWidths(paint)
                return
            }
        }

        // Records the label width and widest price at the fitted size.
        display.measureWidths(paint)
    }

    /**
     * Width of the volume text; with decimalSplit, the part from the dot is measured at three
     * quarters of textSizeDelta and added to the integer part at full size. Leaves the paint at
     * textSizeDelta.
     */
    @JvmStatic
    fun measureDisplayText(paint: Paint, display: QuoteDisplay): Float {
        var text = 0.0f;
        if (display.decimalSplit) {
            paint.textSize = display.textSizeDelta * 0.75f;
            val index: Int = display.volume.indexOf(".");
            val decimalWidth: Float = paint.measureText(display.volume.substring(index));
            paint.setTextSize(display.textSizeDelta);
            text = (text + paint.measureText(display.volume.substring(0, index))) + decimalWidth;
        } else {
            text = paint.measureText(display.volume);
        }
        return text;
    }
}
