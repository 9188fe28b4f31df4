/*
 * Runs a single background trade login for the first entrust account and tracks it with a status
 * field. startBackgroundLogin checks, in order, the current status, login eligibility and account
 * preparation, then marks the login in progress and posts the delegate login to a thread pool. The
 * login listener updates the status and notifies the one registered LoginCallback, and setCallback
 * replays the current state to callbacks registered late. The account getters read lateinit
 * fields, so prepareLoginAccount must succeed first.
 */
package com.torvetor.trade.xiaolei

import com.android.dazhihui.DzhApplication
import com.android.dazhihui.ui.delegate.DelegateLoginManager
import com.torvetor.trade.login.bean.TradeLoginDataVo
import com.torvetor.trade.xiaolei.bean.XlAuthAccount
import app.config.AppConstants
import app.trade.TradeHelper
import app.util.FeatureConfig
import app.callback.log.core.Logger
import app.callback.thread.pool.ThreadPoolHolder
import app.stats.TradeAccountManager
import app.sm.support.AuthLoginManager
import app.sm.support.LoginStateManager
import app.sm.support.SmConnector
import app.trade.xiaolei.cache.XlAuthDbHelper

object BackgroundLoginManager {
    /**
     * Changed only by startBackgroundLogin, the login listener and resetStatus; a failed login
     * returns to LOGIN_NONE so a later start can retry.
     */
    private var status: BackgroundLoginStatus = BackgroundLoginStatus.LOGIN_NONE

    private val mXlSmConnectManager: SmConnector by lazy {
        SmConnector(DzhApplication.getApplicationInstance())
    }

    private val mXlAuthRegisterLoginManager: AuthLoginManager by lazy {
        AuthLoginManager()
    }

    private var callback: LoginCallback? = null

    private lateinit var mLoginAccountVo: TradeLoginDataVo

    private lateinit var mXlAuthData: XlAuthAccount

    private fun setStatus(s: BackgroundLoginStatus) {
        status = s
    }

    /**
     * Both outcomes notify callback with onLoginFinished, so callers tell success from failure
     * through isLoginCompleted.
     */
    private fun performBackgroundLogin() {
        DelegateLoginManager.getInstance().startLogin(
            object : DelegateLoginManager.LoginListener {
                override fun onDismiss() {
                    Logger.log("后台登录成功")
                    setStatus(BackgroundLoginStatus.LOGIN_COMPLETED)
                    callback?.onLoginFinished()
                }

                override fun onError(errorType: DelegateLoginManager.LoginErrorType, errorMsg: String?) {
                    Logger.log("后台登录失败")
                    setStatus(BackgroundLoginStatus.LOGIN_NONE)
                    callback?.onLoginFinished()
                }

                override fun onFinish() {}
            },
            mLoginAccountVo
        )
    }

    /**
     * Eligible only with no trade session, with isSmLoginEnabled or isXlLoginEnabled on, and with
     * PIN, certificate or device login mode active.
     */
    fun canStartBackgroundLogin(): Boolean {
        if (TradeHelper.isTradeLoggedIn()) {
            return false
        }
        if (!FeatureConfig.isSmLoginEnabled() && !FeatureConfig.isXlLoginEnabled()) {
            return false
        }
        return LoginStateManager.getInstance().isPinLoginMode() ||
                LoginStateManager.getInstance().isCertLoginMode() ||
                LoginStateManager.getInstance().isDeviceLoginMode()
    }

    /**
     * 指定账号配置
     * */
    fun prepareLoginAccount(): Boolean {
        // A null or empty account list stops preparation before any field is set.
        val data = TradeAccountManager.getEntrustAccountListData(0)
        if (data.getAccountList().isNullOrEmpty()) {
            return false
        }

        /** 后台登录的账号默认指定第一个 */
        val account = data.getEntrustAccountList()!![0]
        // The first account also needs a stored auth record, otherwise preparation fails before
        // the lateinit fields are assigned.
        val xlAuthAccount = XlAuthDbHelper.getInstance().findAccount(
            0,
            account.account,
            account.accountTypeId
        ) ?: return false

        mXlAuthData = xlAuthAccount
        mLoginAccountVo = TradeLoginDataVo()
        mLoginAccountVo.apply {
            mobilePhone = AppConstants.savedAccount[0]
            mobilePassword = AppConstants.savedAccount[1]
            entrustName = FeatureConfig.getQsName()
            this.account = mXlAuthData.account
            accountPassword = ""
            depart = account.departId
            departCNName = account.departCn
            accountType = account.accountTypeId
            accountTypeCNName = account.accountTypeCn
            tradeMode = account.mode
            // A default-PIN account gets a fixed placeholder, PIN mode uses the stored PIN, and
            // any other mode leaves it empty.
            pin = if (LoginStateManager.isDefaultPinAccount(tradeMode, this.account, accountType)) {
                "DEFAULT_PIN_PLACEHOLDER"
            } else if (LoginStateManager.getInstance().isPinLoginMode()) {
                mXlAuthData.pin
            } else {
                ""
            }
        }
        // An empty PIN reports failure, yet the fields stay assigned; outside the placeholder case
        // only PIN mode with a stored PIN can proceed.
        return mLoginAccountVo.pin.isNotEmpty()
    }

    fun getCallback(): LoginCallback? = callback

    fun getLoginAccountVo(): TradeLoginDataVo = mLoginAccountVo

    fun getAuthAccount(): XlAuthAccount = mXlAuthData

    /**
     * Relies on enum declaration order: true only for states declared strictly between LOGIN_NONE
     * and LOGIN_COMPLETED.
     */
    fun isLoggingIn(): Boolean = status > BackgroundLoginStatus.LOGIN_NONE &&
            status < BackgroundLoginStatus.LOGIN_COMPLETED

    fun isLoginCompleted(): Boolean = status == BackgroundLoginStatus.LOGIN_COMPLETED

    fun resetStatus() {
        status = BackgroundLoginStatus.LOGIN_NONE
    }

    /**
     * 只保留最后设置的登录 callback，设置时按当前状态立即回调
     * */
    fun setCallback(newCallback: LoginCallback?) {
        // A callback registered after the login began or finished is told at once; one registered
        // while in progress still gets onLoginFinished later from the listener.
        when (status) {
            BackgroundLoginStatus.LOGIN_ING -> newCallback?.onLoginInProgress()
            BackgroundLoginStatus.LOGIN_COMPLETED -> newCallback?.onLoginFinished()
            else -> {}
        }
        // Replaces any earlier callback; passing null unsubscribes.
        callback = newCallback
    }

    /**
     * 在后台线程执行登录
     * */
    fun submitLoginTask() {
        ThreadPoolHolder.getInstance().getExecutor().execute {
            performBackgroundLogin()
        }
    }

    /**
     * 调用此方法表明要开始进行登录操作。
     * */
    fun startBackgroundLogin() {
        // 已在登录中或已登录时不重复发起
        if (status != BackgroundLoginStatus.LOGIN_NONE) {
            // Because failure resets to LOGIN_NONE, only a running or completed login blocks this;
            // resetStatus reopens it after completion.
            return
        }

        Logger.log("开始后台登录")

        if (!canStartBackgroundLogin()) {
            Logger.log("条件不满足，终止后台登录")
            return
        }

        val checkEnv = prepareLoginAccount()
        if (!checkEnv) {
            Logger.log("环境异常，终止后台登录")
            return
        }

        Logger.log("开始后台协签登录")
        // Set before submitting so a repeated call returns early while the task is still queued.
        status = BackgroundLoginStatus.LOGIN_ING
        submitLoginTask()
    }

    interface LoginCallback {
        fun onLoginInProgress()

        fun onLoginFinished()
    }
}
