/*
 * Callback that receives a chosen value as a string.
 */
package app.trade.margin.entrust2

interface OnValueSelectedListener {
    fun onValueSelected(value: String)
}
