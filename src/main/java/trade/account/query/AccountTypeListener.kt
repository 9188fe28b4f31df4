/*
 * Callback for the account-type query: success, or an error with its message.
 */
package trade.account.query

interface AccountTypeListener {
    fun onSuccess()

    fun onError(errorMessage: String?)
}
