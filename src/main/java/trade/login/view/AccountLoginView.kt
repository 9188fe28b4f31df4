package trade.login.view

import app.mvp.view.BaseView2
import app.ui.dialog.BaseDialog as AccountInfo

/**
 * Screen contract for account login: loading, validate code and mode display.
 */
interface AccountLoginView : BaseView2 {
    fun showValidateCode()
    fun setValidateCodeVisible(visible: Boolean)
    val validateCode: String
    val password: String
    fun showValidateMode(type: Int)
    val accountInfo: AccountInfo

    /** Shows the protocol dialog the user agrees to before a code is sent. */
    fun showProtocolDialog() {
        activity?.let { accountInfo.showIn(it) }
    }

    /** The phone is verified: the screen hands over to what follows (the trade login) and closes. */
    fun onVerified() {
        activity?.finish()
    }

    /** No one-click login SDK is built in: the phone number and SMS code login stays. */
    fun showOneClickLogin() {
    }
}
