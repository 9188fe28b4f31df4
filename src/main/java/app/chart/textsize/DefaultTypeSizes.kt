/*
 * Fixes the two type sizes as ThemedTextSize delegates, and subclasses cannot override them.
 */
package app.chart.textsize

open class DefaultTypeSizes : TypeSizeProvider {
    final override val typeTextSize by ThemedTextSize(10f, 11f, 12f)
    final override val pixelSize by ThemedTextSize(12f, 13f, 15f)
}
