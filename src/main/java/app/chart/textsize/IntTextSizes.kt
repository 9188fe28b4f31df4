/*
 * Supplies primary and secondary integer text sizes, each from three sp values.
 */
package app.chart.textsize

class IntTextSizes : PrimarySecondarySizes {

    override val secondarySize: Int by ThemedTextSize(15f, 16f, 17f)

    override val primarySize: Int by ThemedTextSize(16f, 17f, 18f)
}
