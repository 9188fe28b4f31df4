/*
 * Handles a LoginResultCallback outcome. On success it starts the login with the stored listener
 * and login data. On failure it dismisses the loading dialog, but only if the weakly held fragment
 * still exists, then reports ERROR with a null detail to the view model.
 */
package com.torvetor.trade.trade3x.home.vmodel

import com.android.dazhihui.ui.delegate.DelegateLoginManager
import com.torvetor.trade.login.bean.TradeLoginDataVo
import com.torvetor.trade.trade3x.home.TradeHomeFragment3x
import java.lang.ref.WeakReference

internal class LoginCallback(
    private val loginListener: DelegateLoginManager.LoginListener,
    private val loginData: TradeLoginDataVo,
    private val fragmentRef: WeakReference<TradeHomeFragment3x>,
    private val viewModel: TradeHomeFragmentVModel
) : DelegateLoginManager.LoginResultCallback {

    override fun onSuccess() {
        DelegateLoginManager.getInstance().login(loginListener, loginData)
    }

    override fun onFailure() {
        fragmentRef.get()?.dismissLoadingDialog()
        viewModel.handleLoginError(DelegateLoginManager.LoginErrorType.ERROR, null, fragmentRef)
    }
}
