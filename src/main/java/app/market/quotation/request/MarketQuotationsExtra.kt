/*
 * Tag for a quotation request, pairing the callback with the code string that was sent.
 */
package app.market.quotation.request

data class MarketQuotationsExtra(val callBack: MarketQuotationsModelCallBack?, val code: String?) {
    override fun toString(): String {
        return "MarketQuotationsExtra(marketQuotationsModelCallBack=$callBack, code=$code)"
    }
}
