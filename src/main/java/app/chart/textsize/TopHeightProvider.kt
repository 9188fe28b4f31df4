/*
 * Declares one integer top height, which ScreenTopHeight supplies in pixels.
 */
package app.chart.textsize

interface TopHeightProvider {
    val topHeight: Int
}
