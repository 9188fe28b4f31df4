/*
 * A ViewModel for the trade home screen that starts TradeHelper requests in viewModelScope and
 * hands each request the caller's callback. It loads the home config in three ways: a fresh online
 * fetch, a copy saved in preferences, and a bundled asset. It also runs the post-login prompt
 * sequence, using the static countdown fields on TradePromptManager as a cursor into
 * TradeLoginInfoScreen.promptList. Other shared flags it reads and writes are
 * TradeHelper.gotoHandled and MenuState.isCached. Account switching either selects a tab, logs in
 * again from login history, or opens the login screen with a pending bundle.
 */
package com.torvetor.trade.trade3x.home.vmodel

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.ui.delegate.DelegateLoginManager
import com.android.dazhihui.ui.delegate.domain.ThreeTradeNewStock
import com.android.dazhihui.ui.delegate.screen.margin.MarginContractExtensionMain
import com.android.dazhihui.ui.delegate.screen.trade.TradeLoginInfoScreen
import com.android.dazhihui.ui.screen.BaseActivity
import com.android.dazhihui.util.Functions
import com.torvetor.home.home.bean.HomeDialogBean
import com.torvetor.home.home.bean.HomeNoticeListBean
import com.android.dazhihui.ui.delegate.screen.TradeLoginActivity
import com.torvetor.trade.login.bean.TradeLoginDataVo
import com.torvetor.trade.trade3x.home.TradeHomeFragment3x
import com.torvetor.trade.trade3x.home.bean.TradeHomeConfig3xBean
import com.torvetor.utils.ViewManagerFactory
import com.google.gson.Gson
import d.c.a.s.callback.ResponseCallback
import d.c.a.s.response.Result2
import app.trade.TradeHelper
import app.trade.delegate.main.MenuState
import app.net.TradeConstants
import app.ui.dialog.BaseDialog
import app.delegate.dispatch.DelegateDispatch
import app.util.AppConfig
import app.util.AppLogger
import app.util.DeviceUtils
import app.util.FeatureConfig
import app.util.PrefsHelper
import app.util.TradePromptManager
import app.config.DelegateDataBase
import app.util2.ActivityNavigator
import app.util2.ToastUtils2
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

class TradeHomeFragmentVModel : ViewModel() {
    /**
     * Preferences are opened only on the first read of spUtil, which delegates to this lazy value.
     */
    private val spUtilLazy = lazy {
        PrefsHelper.getInstance(DzhApplication.getApplicationInstance())
    }
    val spUtil: PrefsHelper get() = spUtilLazy.value

    /**
     * The handler body is empty, so an uncaught exception in any coroutine launched with it is
     * discarded without logging and without crashing.
     */
    private val coroutineScope = CoroutineExceptionHandler { _, _ -> }

    fun getNoticeConfig(callback: ResponseCallback<HomeNoticeListBean, Result2>) = viewModelScope.launch(coroutineScope){
        TradeHelper.getNoticeConfig(callback)
    }

    fun getDialogConfig(callback: ResponseCallback<HomeDialogBean,Result2>) = viewModelScope.launch(coroutineScope){
        TradeHelper.getDialogConfig()
    }

    fun sendRiskTrace() = viewModelScope.launch(coroutineScope){
        TradeHelper.sendRiskTrace()
    }

    /**
     * This method and sendUserInfoQueryAlt both forward to TradeHelper.sendUserInfoQuery; only the
     * callback type passed in differs.
     */
    fun sendUserInfoQuery(capitalCallback: TradeHomeFragment3x.UserInfo22036Callback)= viewModelScope.launch(coroutineScope){
        TradeHelper.sendUserInfoQuery(capitalCallback);
    }

    fun sendUserInfoQueryAlt(capitalCallback: TradeHomeFragment3x.UserInfo22226Callback)= viewModelScope.launch(coroutineScope){
        TradeHelper.sendUserInfoQuery(capitalCallback);
    }

    /**
     * Launched without the shared handler, so an exception here goes to viewModelScope's default
     * handling instead of being dropped.
     */
    fun sendRiskWarn(callback: TradeHomeFragment3x.WarnRisk13144Callback)= viewModelScope.launch {
        TradeHelper.sendRiskWarn(callback)
    }

    fun sendAssetsLiabilityData(callback: TradeHomeFragment3x.CapitalMarginCallback)= viewModelScope.launch {
        TradeHelper.sendAssetsLiabilityData(callback);

    }

    fun sendBjsNewStock(context: Context,callback: ResponseCallback<List<ThreeTradeNewStock>, Any>) = viewModelScope.launch(coroutineScope){
        TradeHelper.sendBjsNewStock(context, callback)
    }

    fun queryConvertBond() = viewModelScope.launch(coroutineScope){
        TradeHelper.queryConvertBond()
    }

    /**
     * The dialog is built only when TradeHelper returns a non-null message; the activity is
     * resolved later from the weak reference.
     */
    fun queryContractExtension(activity: WeakReference<BaseActivity<BasePresenter<*>>>) = viewModelScope.launch(coroutineScope){
        TradeHelper.getContractExtension()?.let { message ->
            showMarginContractDialog(message, activity)
        }
    }

    /**
     * sendRiskWarn starts its own coroutine in viewModelScope and returns at once, so the IO block
     * only covers starting that coroutine.
     */
    private fun queryRiskWarn(activity: WeakReference<BaseActivity<BasePresenter<*>>>,callback: TradeHomeFragment3x.WarnRisk13144Callback)= viewModelScope.launch(coroutineScope){
        withContext(Dispatchers.IO){
            sendRiskWarn(callback)
        }
    }

    fun queryRiskLevel()= viewModelScope.launch(coroutineScope){
        TradeHelper.queryRiskLevel()
    }

    /**
     * Capital data is always requested. Margin data is requested as well only when the config
     * marks one of the margin items.
     */
    fun sendCapitalData(capitalCallback: TradeHomeFragment3x.CapitalDataCallback, capitalMarginCallBack: TradeHomeFragment3x.CapitalMarginCallback,
                        configData: TradeHomeConfig3xBean?) = viewModelScope.launch(coroutineScope){
        withContext(Dispatchers.IO){
            TradeHelper.sendCapitalData(capitalCallback)
            // A null configData has no margin flag, so only capital data is requested.
            if (hasMarginFlag(configData)) {
                sendAssetsLiabilityData(capitalMarginCallBack)
            }
        }

    }

    fun queryStockSuccess(activity: WeakReference<BaseActivity<BasePresenter<*>>>) = viewModelScope.launch {
        TradeHelper.queryStockSuccess(activity.get())
    }

    /**
     * consumeEach drains the channel until the producer closes it. Null configs are skipped, so
     * they are neither saved nor delivered. Each non-null config is saved as JSON under the key
     * that loadSavedConfig reads, then delivered on the main thread.
     */
    fun getHomeUrlConfig(callback: ResponseCallback<TradeHomeConfig3xBean,Result2>) =  viewModelScope.launch(coroutineScope){
        val result = getOnlineConfig()
        result.consumeEach { homeConfig ->
            if (homeConfig != null) {
                spUtil.putProperty(AppConfig.tradeHomeConfigPreKey, Gson().toJson(homeConfig))
                withContext(Dispatchers.Main){
                    callback.onSuccess(homeConfig)
                }
            }
        }
    }

    /**
     * The channel has capacity 0, so each element passes directly from the IO producer to the
     * consumer. The channel closes when the produce block returns, and that ends the consumeEach
     * loop in getHomeUrlConfig.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private suspend fun getOnlineConfig(): ReceiveChannel<TradeHomeConfig3xBean?> {
        return viewModelScope.produce(Dispatchers.IO, 0 ) {
            fetchOnlineConfig()
        }
    }

    /**
     * If the asset cannot be read or parsed, the exception is logged and onSuccess still runs with
     * null, so callers must accept a null bean.
     */
    private fun loadLocalConfig(callback: ResponseCallback<TradeHomeConfig3xBean,Result2>) {
        val bean = try {
            Gson().fromJson(
                Functions.readStream(DzhApplication.getApplicationInstance().assets.open("torvetor_local_3x_trade_config.json")),
                TradeHomeConfig3xBean::class.java)
        } catch (e: Exception) {
            AppLogger.error("Trade Home Local Config Error ", e)
            null
        }

        callback.onSuccess(bean)
    }

    /**
     * Fallback order: the saved JSON is tried first, and the bundled asset is used when the saved
     * value is null, empty or unparseable.
     */
    fun loadSavedConfig(callback: ResponseCallback<TradeHomeConfig3xBean,Result2>) {
        val saveConfig = if (spUtil.getProperty(AppConfig.tradeHomeConfigPreKey)
                .isNullOrEmpty()
        ) null else {
            try {
                Gson().fromJson(
                    spUtil.getProperty(AppConfig.tradeHomeConfigPreKey),
                    TradeHomeConfig3xBean::class.java
                )
            } catch (e: Exception) {
                AppLogger.error("Trade Home Saved Config Error ", e)
                null
            }
        }

        if (saveConfig != null){
            callback.onSuccess(saveConfig)
        }else {
            loadLocalConfig(callback)
        }
    }

    /**
     * The fragment is read through the weak reference on each use. If it has been collected, the
     * loading dialog is not dismissed and the toast gets a null context.
     */
    fun handleLoginError(
        type: DelegateLoginManager.LoginErrorType?,
        message: String?,
        fragment: WeakReference<TradeHomeFragment3x>,
    ) {
        fragment.get()?.dismissLoadingDialog()
        if (message != null) {
            ToastUtils2.show(fragment.get()?.context,message)
        }
    }

    /**
     * isOtherSmTradeActive is checked first and wins. Only when it is off and isSmTradeFlagSet is
     * on does login go through the asynchronous search in LoginCallback; every other case logs in
     * directly with vo.
     */
    fun loginWithListener(
        loginListener: DelegateLoginManager.LoginListener,
        vo: TradeLoginDataVo,
        fragment: WeakReference<TradeHomeFragment3x>,
    ) {
        if (FeatureConfig.isOtherSmTradeActive()) {
            DelegateLoginManager.getInstance().loginWithVo(loginListener, vo)
        } else if (FeatureConfig.isSmTradeFlagSet()) {
            DelegateLoginManager.getInstance()
                .loginAsync(LoginCallback(loginListener, vo, fragment, this), false)
        } else {
            DelegateLoginManager.getInstance().loginWithVo(loginListener, vo)
        }
    }


    /**
     * Turns the search result into an action: on success it logs in with the same listener and vo,
     * otherwise it passes the error to handleLoginError. The view model is held strongly and the
     * fragment weakly.
     */
    private class LoginCallback(
        private val loginListener: DelegateLoginManager.LoginListener,
        private val vo: TradeLoginDataVo,
        weakRef: WeakReference<TradeHomeFragment3x>,
        vModel:TradeHomeFragmentVModel
    ) :
        DelegateLoginManager.SearchCallback {
        private val weakRef: WeakReference<TradeHomeFragment3x>
        private val vModel: TradeHomeFragmentVModel
        override fun onSearched(sm: Boolean, type: DelegateLoginManager.LoginErrorType?, error: String?) {
            if (sm) {
                DelegateLoginManager.getInstance().loginWithVo(loginListener, vo)
            } else {
                vModel.handleLoginError(type, error, weakRef)
            }
        }

        init {
            this.weakRef = weakRef
            this.vModel = vModel
        }
    }


    /**
     * Routing happens only while TradeHelper.gotoHandled is false and at least one of gotoFlag or
     * gotoTradeFlag is non-empty. It also waits until the prompt countdown has finished or the
     * prompt manager is idle. If these conditions fail, nothing is changed and a later call can
     * try again. Only the two flag extras are removed; DynaMenu stays in the intent.
     */
    fun handleGotoIntent(activity: WeakReference<BaseActivity<*>>, loginMsgDialogUtil: TradePromptManager) {
        if (!TradeHelper.gotoHandled) {
            val mBundle = activity.get()?.intent?.extras
            if (mBundle != null) {
                val gotoFlag = mBundle.getString("gotoFlag")
                val gotoTradeFlag = mBundle.getString("gotoTradeFlag")
                val dynaMenu = mBundle.getString("DynaMenu")
                if (!(gotoFlag.isNullOrEmpty() && gotoTradeFlag.isNullOrEmpty())){
                    if (TradePromptManager.countdownStart >= TradePromptManager.countdownEnd || !loginMsgDialogUtil.isBusy()) {
                        TradeHelper.handleGotoRoute(activity.get(), gotoTradeFlag, gotoFlag,dynaMenu)
                        activity.get()?.intent?.removeExtra("gotoFlag")
                        activity.get()?.intent?.removeExtra("gotoTradeFlag")
                        TradeHelper.gotoHandled = true
                    }
                }
            }
        }
    }

    fun handleLoginState(
        activity: WeakReference<BaseActivity<BasePresenter<*>>>,
        isFragmentShown: Boolean,
        fragment: WeakReference<TradeHomeFragment3x>,
        loginMsgDialogUtil: TradePromptManager,
        callback: TradeHomeFragment3x.WarnRisk13144Callback
        ) {
        // Prompts run only when logged in or a token exists, the prompt manager is idle, and the fragment is
        // shown. Otherwise the else branch handles the query.
        if ((TradeLoginInfoScreen.hasPromptConfig() || !TextUtils.isEmpty(TradeLoginInfoScreen.loginNotice)) && !loginMsgDialogUtil.isBusy() && isFragmentShown) {
            // A countdownStart of -1 marks a sequence that has not started. With margin enabled,
            // the end is set to the prompt count and prompt 0 is shown. For example, 3 prompts
            // give end 3 and start 0.
            if (TradeHelper.isMarginEnabled() && TradePromptManager.countdownStart == -1){
                TradePromptManager.countdownEnd = TradeLoginInfoScreen.promptList.size
                TradePromptManager.countdownStart = 0
                loginMsgDialogUtil.handlePendingPrompt(activity.get(), TradePromptManager.countdownStart, fragment.get())
            }else if (TradePromptManager.countdownStart < TradePromptManager.countdownEnd){
                val days = TradeLoginInfoScreen.promptList[TradePromptManager.countdownStart][1]
                // The backslash escapes the separator character so that split treats it literally
                // in the pattern.
                val split1 = TradeLoginInfoScreen.promptList[TradePromptManager.countdownStart][0].split("\\" + '\u0002')
                // 拆分后去掉末尾的空串
                val arrayOfString: Array<String> = split1.dropLastWhile(String::isEmpty).toTypedArray()
                // An entry with code "2" while confirmFlag is set skips the advance, so the same
                // index is shown again.
                if (!days.equals("2") || !TradeLoginInfoScreen.confirmFlag) {
                    // The third separated field is trimmed of characters up to a space before it
                    // is compared. A match clears trade state and login data and opens the risk
                    // screen, and no prompt is shown.
                    if (days.equals("8") && arrayOfString.size > 2 && arrayOfString[2].trim { it <= ' ' } == "1"
                    ) {
                        TradeHelper.clearTradeState()
                        DelegateLoginManager.getInstance().clearLoginData()
                        TradeHelper.openTradeRisk(activity.get())
                        return
                    }

                    // A pending URL jump uses up the flag instead of advancing, so the current
                    // prompt is shown once more after returning.
                    if (TradePromptManager.jumpedToUrl) {
                        TradePromptManager.jumpedToUrl = false
                    } else {
                        TradePromptManager.countdownStart++
                    }
                }
                loginMsgDialogUtil.handlePendingPrompt(
                    activity.get(),
                    TradePromptManager.countdownStart,
                    fragment.get()
                )
            }else {
                queryRiskWarn(activity, callback)
            }
        } else {
            // The contract extension query runs only for trade type 1 with margin enabled, on a
            // tablet or foldable device, and when no login refresh is pending. The risk warning
            // still waits for the prompt manager to be idle.
            if (TradeHelper.tradeType == 1 && TradeHelper.isMarginEnabled() && (DeviceUtils.isTabletDevice()||DeviceUtils.isFoldDevice()) && !TradeHomeFragment3x.isLoginRefreshPending()) {
                queryContractExtension(activity)
            }
            if (!loginMsgDialogUtil.isBusy()){
                queryRiskWarn(activity, callback)
            }
        }
    }

    /**
     * True if any of the items with ids 5000, 5001 or 5002 has marginFlag "1". TextUtils.equals
     * returns false for a null flag, so a missing item or null bean counts as unset.
     */
    fun hasMarginFlag(bean: TradeHomeConfig3xBean?) : Boolean{
        val firstMarginLevel = ViewManagerFactory.findBeanById("5000",bean?.data?.margin?.items)
        val secondMarginLevel = ViewManagerFactory.findBeanById("5001",bean?.data?.margin?.items)
        val thirdMarginLevel = ViewManagerFactory.findBeanById("5002",bean?.data?.margin?.items)
        return (TextUtils.equals(firstMarginLevel?.dicInfo?.marginFlag,"1")
                || TextUtils.equals(secondMarginLevel?.dicInfo?.marginFlag,"1")
                || TextUtils.equals(thirdMarginLevel?.dicInfo?.marginFlag,"1")
                )
    }

    /**
     * Nothing is shown if the activity has been collected. Confirming opens the contract extension
     * screen. Cancelling sends a trace with the current trade type and fixed codes.
     */
    private fun showMarginContractDialog(
        message: String,
        contextSoftReference: WeakReference<BaseActivity<BasePresenter<*>>>,
    ) {
        val activity = contextSoftReference.get()
        if (activity != null) {
            val addMarginCFragment = BaseDialog()
            addMarginCFragment.setTitle(activity.resources.getString(R.string.tishixinxi))
            addMarginCFragment.setContent(message)
            addMarginCFragment.setConfirmAction(activity.resources.getString(R.string.torvetor_3x_trade_home_margin_contract_tip)) {
                ActivityNavigator.navigate(activity, MarginContractExtensionMain::class.java)
            }
            addMarginCFragment.setCancelAction(activity.resources.getString(R.string.torvetor_3x_trade_home_margin_contract_tip_cancel)) {
                TradeHelper.sendTrace("" + TradeHelper.tradeType, TradeConstants.traceType, "0", "2")
            }
            addMarginCFragment.showFrom(activity)
        }
    }

    fun buildMarginDialog(isFragmentShown: Boolean): BaseDialog? {
        var dialog: BaseDialog? = null
        // isCached is cleared on use, so one cached state yields at most one dialog, and only when
        // the fragment is shown.
        if (MenuState.isCached && isFragmentShown) {
            MenuState.isCached = false
            dialog = TradeHelper.createDialog()
        }
        return dialog
    }

    /**
     * When mAccount is empty, the account for this mode is taken from the first matching saved
     * account. If that account is already the current login in the same mode, the tab is simply
     * selected. Otherwise a login-history entry with the same account and mode triggers a state
     * clear, a capital refresh and an automatic login.
     */
    fun switchTradeAccount(
        mode: Int,
        mAccount: String,
        fragment: WeakReference<TradeHomeFragment3x>,
    ) {
        val accounts = DelegateDataBase.tradeAccounts
        var account = mAccount
        //自添加账号判断和处理
        if (accounts != null && accounts.isNotEmpty()) {
            //判断交易市场
            if (TextUtils.isEmpty(mAccount)) {
                val loginData = DelegateLoginManager.getInstance().currentLogin
                for (i in accounts.indices) {
                    // Modes are compared as strings, so mode 1 matches a row whose first field is
                    // "1"; index 2 of the row holds the account.
                    if (accounts[i][0] == "" + mode) {
                        account = accounts[i][2]
                        if (loginData != null) {
                            if (TextUtils.equals(
                                    loginData.account,
                                    accounts[i][2]
                                ) && loginData.tradeMode == mode
                            ) {
                                //当前用户就是已登录用的
                                fragment.get()?.selectTab(mode)
                                return
                            }
                        }
                        // Only the first saved account row for the mode is used.
                        break
                    }
                }
            }
            //判断账户历史
            val optionsList = DelegateLoginManager.getInstance().loginHistory
            if (optionsList != null && optionsList.size > 0) {
                for (vo in optionsList) {
                    // Both trade modes are turned into strings before comparing, so their textual
                    // forms must match exactly.
                    if (vo.account == account && "" + vo.tradeMode == "" + mode) {
                        TradeHelper.clearTradeState()
                        //更新账号顶部
                        fragment.get()?.requestCapitalData()
                        //自动登录
                        fragment.get()?.let {
                            loginWithListener(
                                it,
                                vo,
                                fragment = fragment
                            )
                        }
                        return
                    }
                }
            }
        }
        //跳转登录手动添加账号
        if (TextUtils.isEmpty(mAccount)) {
            fragment.get()?.selectTab(mode)
        } else {
            val bundle = Bundle()
            bundle.putInt("entrust_mode", mode)
            bundle.putString("account", account)
            DelegateDispatch.getInstance().setPendingBundle(bundle)
            // The current account is reset before opening the login screen, with the pending
            // bundle carrying the mode and account.
            DelegateLoginManager.getInstance().resetAccount(null)
            DelegateDispatch.getInstance().setPendingBundle(bundle)
            ActivityNavigator.navigateWithBundle(
                fragment.get()?.context,
                TradeLoginActivity::class.java,
                bundle
            )
        }
    }

}
