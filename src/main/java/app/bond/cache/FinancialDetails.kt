/*
 * Holds a label with its value; toString prints them under the names str6848 and str6849.
 */
package app.bond.cache

data class FinancialDetails(
    val label: String,
    val value: String,
) {
    override fun toString(): String = "FinancialDetails(str6848=$label, str6849=$value)"
}
