package app.chart.textsize

/**
 * Holds three sp sizes and gives the one for the current font scale level, still in sp.
 */
class ThemedSpTextSize(
    private val sizeDefault: Float,
    private val sizeAltA: Float,
    private val sizeAltB: Float
) : SpSizeProvider {

    override val spSize: Float
        get() = pickFloatDimension(sizeDefault, sizeAltA, sizeAltB)
}
