/*
 * Declares a pair of integer sizes, a primary and a secondary one.
 */
package app.chart.textsize

interface PrimarySecondarySizes {
    val primarySize: Int
    val secondarySize: Int
}
