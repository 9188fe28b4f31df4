/*
 * Lists the callbacks the trade login screen implements: login start, failure, success and logout,
 * showing errors and messages, loading and validate dialogs, and resetting the password, validate
 * code and account input. getLoginData supplies the TradeLoginDataVo used for logging in.
 */
package trade.login.view

import app.mvp.view.BaseView2
import com.android.dazhihui.ui.delegate.DelegateLoginManager
import com.torvetor.trade.login.bean.TradeLoginDataVo

interface LoginView : BaseView2 {
    fun onLoginStart()
    fun onLoginFail(type: String)
    fun onLoginSuccess()
    fun onLogout()
    fun clearPassword()
    fun getLoginData(): TradeLoginDataVo
    fun showLoginError(errorType: DelegateLoginManager.LoginErrorType, message: String)
    fun showToast(message: String)
    fun showMessage(message: String)
    fun dismissLoading()
    fun showValidateDialog()
    fun showRetry()
    fun resetValidateCode()
    fun setRememberPin(checked: Boolean)
    fun setAccountText(text: String)
    fun onPasswordError()
    fun hideValidateDialog()
    fun clearAccountInput()
}
