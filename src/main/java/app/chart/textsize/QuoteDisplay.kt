/*
 * Holds the mutable state for one quote row: a label, a price and a volume drawn over a bar.
 * QuoteDrawer reads and changes this state while fitting and drawing. Callers set it up through
 * the chaining with* methods and reset, which clears the measured widths; QuoteDrawer then lowers
 * textSize, and measureWidths records the label width and the widest price since the last reset.
 * sumVolumes finds the largest single volume, which computeBarLength divides by. measureWidths,
 * sumVolumes and computeBarLength do nothing while enabled is false.
 */
package app.chart.textsize

import android.graphics.Paint
import app.util.CanvasUtils

class QuoteDisplay {
    @JvmField var label = ""
    @JvmField var price = ""
    @JvmField var volume = ""

    /**
     * Label size; fitTextSize lowers it by 1 per step, and textSizeDelta falls with it.
     */
    @JvmField var textSize = 0.0f
    /**
     * Size last given to withTextSize; textSizeDelta subtracts it to find how far textSize has
     * shrunk.
     */
    private var initialTextSize = 0.0f
    private var extraTextSize = 0.0f

    @JvmField var labelWidth = 0
    @JvmField var priceWidth = 0
    /**
     * Widest price measured since the last reset, so priceWidth holds still from row to row.
     */
    @JvmField var widestText = ""

    @JvmField
    var rowHeight = 0f
    @JvmField
    var padding = 0
    @JvmField
    var rightPadding = 0
    @JvmField
    var startX = 0
    @JvmField
    var rightEdge = 0

    @JvmField
    var labelColor = 0
    @JvmField
    var priceColor = 0
    @JvmField
    var upColor = 0
    @JvmField
    var downColor = 0

    @JvmField
    var firstHalfVolume = 0
    @JvmField
    var secondHalfVolume = 0
    /**
     * Largest single entry volume, the divisor in computeBarLength.
     */
    @JvmField
    var maxVolume = 0
    @JvmField
    var volumeScale = 0

    /**
     * While set, the price is centred on rightEdge / 2; fitTextSize clears it when that layout
     * cannot fit.
     */
    @JvmField
    var centerPrice = false
    @JvmField
    var decimalSplit = false
    @JvmField
    var enabled = false
    @JvmField
    var up = false

    // Size of price and volume text: the current label size plus the extra size, 0 until a size is set
    val textSizeDelta: Float
        get() = if (initialTextSize == 0.0f) 0.0f else (textSize + extraTextSize) - initialTextSize

    fun withLabels(label: String, price: String, volume: String): QuoteDisplay {
        this.label = label
        this.price = price
        this.volume = volume
        return this
    }

    /**
     * Resetting initialTextSize undoes earlier shrinking: (14, 12) gives label 14 and delta 12,
     * and two shrink steps later 12 and 10.
     */
    fun withTextSize(textSize: Float, extraTextSize: Float): QuoteDisplay {
        this.textSize = textSize
        this.initialTextSize = textSize
        this.extraTextSize = extraTextSize
        return this
    }

    fun reset(up: Int, down: Int, enabled: Boolean) {
        upColor = up
        downColor = down
        labelWidth = 0
        priceWidth = 0
        widestText = ""
        this.enabled = enabled
    }

    fun withMargins(left: Int, rightPadding: Int, rightEdge: Int): QuoteDisplay {
        this.startX = left
        this.rightPadding = rightPadding
        this.rightEdge = rightEdge
        return this
    }

    fun measureWidths(paint: Paint) {
        if (!enabled) {
            return
        }

        // widestText only grows until reset, so a narrower later price keeps the earlier width.
        if (CanvasUtils.measureText(paint, this.price).width() > CanvasUtils.measureText(paint, this.widestText).width()) {
            this.widestText = this.price
        }

        this.labelWidth = CanvasUtils.measureText(paint, this.label).width()
        this.priceWidth = CanvasUtils.measureText(paint, this.widestText).width()
    }

    // Length of the volume bar, scaled by volumeScale against the largest volume
    fun computeBarLength(textWidth: Float): Float {
        var length = 0.0f
        if (enabled && volumeScale > 0 && textWidth > 0.0f) {
            // Room left for the bar: non-centred, 400 - 10 - 10 - 30 - 16 - 60 = 274 for rightEdge
            // 400, startX 10, rightPadding 10, labelWidth 30, padding 8, priceWidth 60; centred,
            // 200 - 10 - 8 - 30 = 152.
            val area = if (centerPrice) {
                (((rightEdge / 2.0f) - rightPadding) - padding) - priceWidth / 2.0f
            } else {
                ((((rightEdge - startX) - rightPadding) - labelWidth) - (padding * 2.0f)) - priceWidth
            }
            // At least the volume text width plus half the padding, then scaled: 274 with
            // volumeScale 500 and maxVolume 1000 gives 137, and anything smaller than 1 is raised
            // to 1.
            length = Math.max(area, textWidth + (padding / 2.0f))
            length = (length * volumeScale) / maxVolume.toFloat()
            length = Math.max(length, 1.0f)
        }
        return length
    }

    fun sumVolumes(fiveRange: Array<IntArray>, levelRange: Array<IntArray>) {
        if (!enabled) {
            return
        }
        maxVolume = 0
        firstHalfVolume = 0
        secondHalfVolume = 0

        // Entries before size / 2 count as first half; with 5 entries, 0 and 1 go first and 2 to 4
        // second. Index 1 of each entry is its volume.
        val half = fiveRange.size / 2
        for (i in fiveRange.indices) {
            val point = fiveRange[i]
            if (i < half) {
                firstHalfVolume += point[1]
            } else {
                secondHalfVolume += point[1]
            }
            maxVolume = Math.max(maxVolume, point[1])
        }

        val half2 = levelRange.size / 2
        for (i in levelRange.indices) {
            val point = levelRange[i]
            if (i < half2) {
                firstHalfVolume += point[1]
            } else {
                secondHalfVolume += point[1]
            }
            maxVolume = Math.max(maxVolume, point[1])
        }
    }

    fun sumVolumes(fiveRange: Array<IntArray>) {
        if (!this.enabled) {
            return
        }

        this.maxVolume = 0
        this.firstHalfVolume = 0
        this.secondHalfVolume = 0

        val half = fiveRange.size / 2

        for (index in fiveRange.indices) {
            val entry = fiveRange[index]

            if (index < half) {
                this.firstHalfVolume += entry[1]
            } else {
                this.secondHalfVolume += entry[1]
            }

            this.maxVolume = Math.max(this.maxVolume, entry[1])
        }
    }
}
