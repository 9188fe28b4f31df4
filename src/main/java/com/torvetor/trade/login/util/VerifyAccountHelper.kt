/*
 * Verifies a trade account's login credentials by one of three routes and reports the result
 * through LoginVerifyCallback. verifyAccount first checks TradeHelper.isVerifyAvailable and then
 * picks a route. One route builds a "11100" trade packet and sends it over NetworkManager, and
 * ResponseCallback turns the reply into a callback. The other routes run XlSslManager
 * authentication on the IO dispatcher and resume on Main. The XL SM route may also start an
 * AuthLoginManager login with the account stored in XlAuthDbHelper. Because this is a singleton,
 * the request field and the lazy login manager are shared by all calls.
 */
package com.torvetor.trade.login.util

import com.android.dazhihui.network.NetworkManager
import app.net.packet.NetRequest2
import app.net.packet.NetResponse
import app.core.base.net.packet.ResponseListener
import com.android.dazhihui.network.packet.TradeResponse
import com.android.dazhihui.network.packet.TradeRequest
import com.android.dazhihui.ui.delegate.model.RequestPacket
import app.trade.TradeHelper
import com.android.dazhihui.ui.delegate.model.TradePacket
import app.util.FeatureConfig
import app.jump.ActivityLifecycleTracker
import com.torvetor.trade.geer.GeerManager
import app.sm.support.AuthLoginManager
import app.sm.support.LoginStateManager
import app.trade.xiaolei.cache.XlAuthDbHelper
import app.sm.support.XlSslManager
import app.callback.log.core.Logger
import com.torvetor.trade.login.bean.TradeLoginDataVo
import com.torvetor.trade.xiaolei.XlSmConst
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object VerifyAccountHelper {
    /**
     * Holds the request most recently sent; each sendVerifyRequest call replaces it.
     */
    private lateinit var request: TradeRequest

    private fun sendVerifyRequest(
        tradeLoginDataVo: TradeLoginDataVo, callback: LoginVerifyCallback?,
    ) {
        (TradeHelper.createPacket("11100")
            .put("1016", tradeLoginDataVo.account)
            .put("1019", tradeLoginDataVo.account)
            .put("1005", tradeLoginDataVo.depart)
            .put("1030", tradeLoginDataVo.accountPassword)
            .put("1325", "0,")
            .put("1330", "1")
            .put("2316", "1")
            .put("1021", tradeLoginDataVo.accountType)).let { packet ->
            // 密码
            val verifyEXPassword: String = tradeLoginDataVo.verifyEXPassword
            val verifyMode: String = tradeLoginDataVo.verifyMode
            // When verifyMode is "6", field 1324 is sent as an empty string instead of
            // verifyEXPassword.
            packet.put("1324", if (verifyMode == "6") "" else verifyEXPassword)

            // 验证方式
            packet.put("1332", verifyMode)

            // 交易类型
            if (tradeLoginDataVo.tradeMode != 0) packet.apply {
                if (tradeLoginDataVo.tradeMode == 1) {
                    put("1552", "1")
                } else if (tradeLoginDataVo.tradeMode == 2) {
                    put("2315", "1")
                }
            }

            val ns = arrayOf(RequestPacket(packet.build()))
            // The listener is attached before sending, so a reply, an exception or a timeout each
            // reaches the callback.
            request = TradeRequest(*ns).apply {
                setResponseListener(ResponseCallback(callback))
            }
            NetworkManager.getInstance().sendRequest(request)
        }
    }

    /**
     * Returns without calling either callback method when verification is unavailable. If neither
     * SM feature is active, the plain packet is sent. Otherwise an XL SM account with other-SM
     * active goes to verifyXlSmLogin. For example, with other-SM active, an account that is not XL
     * SM and Geer inactive, control falls through to verifyPwdByXl.
     */
    fun verifyAccount(tradeLoginDataVo: TradeLoginDataVo, callback: LoginVerifyCallback?) {
        if (!TradeHelper.isVerifyAvailable()) return
        val isCommonLogin =
            !FeatureConfig.isOtherSmTradeActive() && !FeatureConfig.isGeerSmTradeActive()
        if (isCommonLogin) {
            sendVerifyRequest(tradeLoginDataVo, callback)
        } else {
            if (FeatureConfig.isOtherSmTradeActive() && TradeHelper.isAccountXlSm(
                    tradeLoginDataVo.tradeMode.toString(),
                    tradeLoginDataVo.account, tradeLoginDataVo.accountType
                )
            ) {
                verifyXlSmLogin(tradeLoginDataVo, callback)
                return
            }
            if (FeatureConfig.isGeerSmTradeActive() && GeerManager.getInstance()
                    .validateUser(tradeLoginDataVo.account)
            ) {
                // When GeerManager validates the account, verification ends here and neither
                // callback method is called.
                return
            }
            verifyPwdByXl(tradeLoginDataVo, callback)
        }
    }

    /**
     * Each response path calls at most one callback method. onSuccess is reached only when the
     * packet passes checkValid against the current activity and then parses as a success.
     */
    class ResponseCallback(private val callback: LoginVerifyCallback?) : ResponseListener {
        override fun handleResponse(netRequest: NetRequest2?, response: NetResponse?) {
            // Assumes a TradeResponse; a null or different response fails the cast and throws.
            val requestPacket = (response as TradeResponse).getPacket()
            if (!RequestPacket.checkValid(requestPacket, ActivityLifecycleTracker.getCurrentActivity())) {
                callback?.onFailure()
                return
            }
            val packet = TradePacket.parse(requestPacket.getData())
            if (!packet.isSuccess()) {
                callback?.onFailure()
                return
            }
            callback?.onSuccess()
        }

        override fun netException(netRequest: NetRequest2?, ee: java.lang.Exception?) {
            callback?.onFailure()
        }

        override fun handleTimeout(netRequest: NetRequest2?) {
            callback?.onFailure()
        }
    }

    /**
     * Created on first use and then reused, so each setListener call replaces the listener from
     * the previous login.
     */
    private val xlAuthRegisterLoginManager: AuthLoginManager by lazy { AuthLoginManager() }

    /**
     * 后台协签登录
     */
    private fun verifyPwdByXl(tradeLoginDataVo: TradeLoginDataVo, callback: LoginVerifyCallback?) {
        GlobalScope.launch(Dispatchers.Main) {
            // Authentication runs off the main thread, and its result is handled back on Main. Any
            // non-zero error_code reports failure.
            val response = withContext(Dispatchers.IO) {
                XlSslManager.getInstance().authenticate(tradeLoginDataVo)
            }
            if (response.error_code != 0) {
                callback?.run {
                    onFailure()
                }
                return@launch
            }
            callback?.run {
                onSuccess()
            }
        }
    }


    private fun verifyXlSmLogin(tradeLoginDataVo: TradeLoginDataVo, callback: LoginVerifyCallback?) {
        GlobalScope.launch(Dispatchers.Main) {
            val response = withContext(Dispatchers.IO) {
                XlSslManager.getInstance().authenticate(tradeLoginDataVo)
            }
            if (response.error_code != 0) {
                callback?.run {
                    onFailure()
                }
                return@launch
            }

            // If the account is already logged in, success is reported without starting a new
            // login.
            if (LoginStateManager.isAccountLoggedIn(
                    tradeLoginDataVo.tradeMode, tradeLoginDataVo.account,
                    tradeLoginDataVo.accountType
                )
            ) {
                callback?.run {
                    onSuccess()
                }
                return@launch
            }

            // Failures from startLogin are logged and forwarded to the caller's onFailure.
            xlAuthRegisterLoginManager.setListener(object : AuthLoginManager.AuthCallback {
                override fun onFail(state: XlSmConst.XlAuthFailState, message: String?) {
                    Logger.e("后台协签登录失败")
                    callback?.run {
                        onFailure()
                    }
                }
            })
            val account = XlAuthDbHelper.getInstance().findAccount(
                tradeLoginDataVo.tradeMode, tradeLoginDataVo.account,
                tradeLoginDataVo.accountType
            )
            // Copies the account name from the local auth database onto the login data before
            // startLogin receives both.
            tradeLoginDataVo.accountNameFromXlauth = account.accountName
            xlAuthRegisterLoginManager.startLogin(tradeLoginDataVo, account)

        }
    }

    interface LoginVerifyCallback {
        fun onSuccess()
        fun onFailure()
    }
}
