package app.chart.textsize

/**
 * Adds a type text size alongside the inherited pixel size.
 */
interface TypeSizeProvider : PixelSizeProvider {
    val typeTextSize: Int
}
