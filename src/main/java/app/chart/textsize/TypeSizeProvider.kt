package app.chart.textsize

/**
 * Adds a type text size alongside the inherited pixel size.
 */
interface TypeSizeProvider : PixelSizeProvider {
    val typeTextSize: Int

    /** The smaller of the two sizes, for labels. */
    fun getTypeTextSize1(): Int = typeTextSize

    fun getSmallTextSize(): Int = typeTextSize

    /** The larger of the two sizes, for values. */
    fun getTypeTextSize2(): Int = pixelSize

    fun getLargeTextSize(): Int = pixelSize
}
