package app.chart.textsize

/**
 * Adds a float scaled size to the inherited sp size.
 */
interface ScaledSizeProvider : SpSizeProvider {
    val scaledSize: Float

    /** The unselected size: the sp size. */
    val normalSize: Float
        get() = spSize
}
