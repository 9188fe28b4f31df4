/*
 * Supplies a scaled and an sp text size, each from three values.
 */
package app.chart.textsize

class AltSpTextSizes : ScaledSizeProvider {

    override val scaledSize: Float by ThemedSpTextSize(15f, 17f, 19f)

    override val spSize: Float by ThemedSpTextSize(13f, 15f, 16f)
}
