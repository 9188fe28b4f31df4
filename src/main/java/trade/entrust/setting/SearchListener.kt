/*
 * Callback that passes a single selected string value to a listener.
 */
package trade.entrust.setting

interface SearchListener {
    fun onValueSelected(value: String)
}
