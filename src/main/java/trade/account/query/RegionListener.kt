/*
 * Callback for the region query: success, or an error with its message.
 */
package trade.account.query

interface RegionListener {
    fun onSuccess()

    fun onError(errorMessage: String?)
}
