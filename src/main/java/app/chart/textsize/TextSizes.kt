/*
 * Declares rate, detail and price sizes, with second accessors returning the same values.
 */
package app.chart.textsize

interface TextSizes {
    val rateTextSize: Int
    val detailTextSize: Int
    val priceTextSize: Int

    fun getPriceTextSize2(): Int = priceTextSize

    fun getRateTextSize2(): Int = rateTextSize
}
