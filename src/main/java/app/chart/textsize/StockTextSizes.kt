/*
 * Gives rate, detail and price text sizes, each a ThemedTextSize delegate built from three sizes.
 */
package app.chart.textsize

class StockTextSizes : TextSizes {
    override val rateTextSize by ThemedTextSize(18.0f, 19.0f, 20.0f)
    override val detailTextSize by ThemedTextSize(14.0f, 15.0f, 16.0f)
    override val priceTextSize by ThemedTextSize(36.0f, 38.0f, 40.0f)
}
