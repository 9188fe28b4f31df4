/*
 * Supplies sp and scaled text sizes, each declared with three values.
 */
package app.chart.textsize

class SpTextSizes : ScaledSizeProvider {

    override val spSize: Float by ThemedSpTextSize(14f, 16f, 18f)

    override val scaledSize: Float by ThemedSpTextSize(16f, 18f, 20f)
}
