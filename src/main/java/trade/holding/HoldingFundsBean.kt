/*
 * values defaults to one "--" per header field; three fields give three dashes.
 */
package trade.holding

data class HoldingFundsBean(
    val nation: String,
    val icon: Int,
    var position: String? = null,
    val headerNames: List<String>,
    val headerFields: List<String>,
    val values: MutableList<String> = MutableList(headerFields.size) { "--" }
)
