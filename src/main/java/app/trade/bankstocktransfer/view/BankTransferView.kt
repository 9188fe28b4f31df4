/*
 * Transfer screen contract: reports a request code, shows success, toast or error text, and closes
 * dialogs.
 */
package app.trade.bankstocktransfer.view

import app.mvp.view.BaseView2

interface BankTransferView : BaseView2 {
    fun getRequestCode(): Int
    fun showSuccess(content: String)
    fun showToast(message: String)
    fun showError(error: String)
    fun dismissDialog()
}
