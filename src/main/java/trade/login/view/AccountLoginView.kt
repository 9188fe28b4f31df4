package trade.login.view

import app.mvp.view.BaseView2
import app.ui.dialog.BaseDialog as AccountInfo

/**
 * Screen contract for account login: loading, validate code and mode display.
 */
interface AccountLoginView : BaseView2 {
    override fun showLoading()
    override fun hideLoading()
    fun showValidateCode()
    fun setValidateCodeVisible(visible: Boolean)
    fun getValidateCode(): String?
    fun getPassword(): String
    fun showValidateMode(type: Int)
    fun getAccountInfo(): AccountInfo
}
