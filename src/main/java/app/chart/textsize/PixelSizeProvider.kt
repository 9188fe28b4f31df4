/*
 * Declares a read-only text size as a whole number of pixels.
 */
package app.chart.textsize

interface PixelSizeProvider {

    val pixelSize: Int
}
