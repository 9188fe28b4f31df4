/*
 * Declares a read-only text size given as a float in sp.
 */
package app.chart.textsize

interface SpSizeProvider {

    val spSize: Float
}
