/*
 * Drives the trade login screen. startLogin reads the entered data from the LoginView, loads the
 * stored PIN for security-cert accounts and validates the input. It may stop once to show a notice
 * dialog. Otherwise it reuses a finished background login's auth parameters or submits a normal
 * login through DelegateLoginManager. Login errors come back to onError, which picks per
 * LoginErrorType between dialogs, a fingerprint reset, PIN re-verification and second-stage auth
 * registration (registerXlAuth), whose failures arrive in onFail. After a successful login result,
 * advanceLoginFlow chains the session check, region request and account-type request. Most methods
 * read the lateinit loginAccountVo, so startLogin must have run first.
 */
package com.torvetor.trade.login.presenter

import android.Manifest
import android.text.TextUtils
import android.view.Gravity
import android.widget.Toast
import app.ThemeManager
import app.config.DelegateDataBase
import core.client.main.network.DispatchConfig
import app.ui.dialog.BaseDialog
import app.delegate.dispatch.DelegateDispatch
import app.trade.TradeHelper
import com.android.dazhihui.ui.delegate.model.TradePacket
import app.trade.delegate.main.MenuState
import app.util.DeviceUtils
import app.util.FeatureConfig
import app.util.PermissionHelper
import app.util.PrefsHelper
import app.lib.json.JsonParser
import app.jump.ActivityLifecycleTracker
import app.callback.thread.pool.ThreadPoolHolder
import com.torvetor.trade.geer.GeerCallback
import com.torvetor.trade.geer.GeerManager
import app.stats.TradeAccountManager
import trade.account.query.AccountTypeListener
import trade.account.query.AccountTypeRequester
import trade.account.query.RegionListener
import trade.login.view.LoginView
import app.sm.support.AuthLoginManager
import app.sm.support.LoginStateManager
import app.sm.support.SmSupportCallbacks
import app.sm.support.XlSslManager
import app.trade.xiaolei.cache.XlAuthDbHelper
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.ui.delegate.DelegateLoginManager
import com.android.dazhihui.ui.delegate.DelegateLoginManager.LoginErrorType
import com.android.dazhihui.ui.delegate.domain.TipJson
import com.android.dazhihui.util.Functions
import com.blankj.utilcode.util.ToastUtils
import com.torvetor.trade.login.bean.EntrustAccount
import com.torvetor.trade.login.bean.TradeLoginDataVo
import com.torvetor.trade.login.util.FingerLoginUtils
import com.torvetor.trade.xiaolei.BackgroundLoginManager
import com.torvetor.trade.xiaolei.XlSmConst.XlAuthFailState

/**
 * Serves as both the login listener and the auth callback, so DelegateLoginManager and
 * AuthLoginManager report into the same presenter and view.
 */
class TradeLoginPresenter : BasePresenter<LoginView>(), DelegateLoginManager.LoginListener, AuthLoginManager.AuthCallback {

    // region 成员变量
    lateinit var loginAccountVo: TradeLoginDataVo
    /**
     * Requests regions and account types, and parses a pending account-type packet in
     * checkPendingDialog.
     */
    private val loginHelper: AccountTypeRequester = AccountTypeRequester();
    /**
     * Built on the first registerXlAuth that is not in Geer mode, then reused, with this presenter
     * as its listener.
     */
    private var xlAuthRegisterLoginManager: AuthLoginManager? = null;
    /**
     * Preference keys for the lists of accounts whose notice was acknowledged: tradeMode 0 uses
     * the common list, 1 the margin list.
     */
    private val commonListKey = "showedCommonList";
    private val marginListKey = "showedMarginList";
    /**
     * Becomes true when the registered login result callback succeeds, which lets showVerifyDialog
     * and showSecurityDialog send their requests instead of registering again.
     */
    var loginCallbackRegistered = false
    private var passwordErrorCount = 0
    // endregion

    /**
     * 账户信息是否为空
     */
    val isSecurityKeyNull: Boolean
        get() = TradeAccountManager.getAccount() == null

    /**
     * 是否需要校验动态口令
     */
    val isDynamicVerifyRequired: Boolean
        get() = !TradeAccountManager.isPinEnabled()

    /**
     * 启动登录的方法
     */
    fun startLogin() {
        // Returns quietly when the view is gone or gives no data; otherwise this assignment
        // initializes the field that every later step reads.
        loginAccountVo = view?.getLoginData() ?: return

        //如果是安全配置的账号, pin码由安全管理提供
        if (LoginStateManager.isSmCertAccount(loginAccountVo.tradeMode, loginAccountVo.account, loginAccountVo.accountType)
        ) {
            // This overwrites any PIN the user typed, before validation and before the PIN
            // comparison in isBackgroundLoginMatch.
            loginAccountVo.pin = LoginStateManager.getStoredPin(loginAccountVo.account)
        }

        if (!validateLoginInput()) {
            return
        }

        // The confirm button of the notice only saves the account and does not log in, so the user
        // must start login again after reading it.
        if (DeviceUtils.isSupportTip() && isAccountNotInSavedList) {
            showTipDialog()
            return
        }

        //从缓存中找出可复用的登录账号
        if (isBackgroundLoginMatch()) {
            // Taken only when isBackgroundLoginMatch accepts the cached background login for this
            // account.
            showLoading()

            //执行登录请求 使用后台登录取得的安全管理参数
            val loginDataVo: TradeLoginDataVo = loginAccountVo
            // loginDataVo is the same object as loginAccountVo, so the copied xlauth account name
            // and ticket also end up on the field.
            loginDataVo.accountNameFromXlauth = BackgroundLoginManager.getLoginAccountVo().accountNameFromXlauth
            loginDataVo.ticketFromXlauth = BackgroundLoginManager.getLoginAccountVo().ticketFromXlauth

            // Unlike the normal path, trade state is not cleared before this background login.
            DelegateLoginManager.getInstance().loginBackground(this, loginDataVo)

            view?.clearAccountInput()

            return
        }

        // A fresh login starts from cleared trade state, then submits with this presenter as the
        // listener.
        TradeHelper.clearTradeState();

        showLoginLoading()   //执行正常加密登录逻辑
        DelegateLoginManager.getInstance().login(this, loginAccountVo)
        view?.clearAccountInput()
    }


    /**
     * 直接提交登录
     */
    fun doLogin() {
        // Submits the current loginAccountVo again without validation; the retry paths after PIN
        // checks and SmSupportCallbacks.release call it.
        showLoginLoading()
        DelegateLoginManager.getInstance().login(this, loginAccountVo)
    }

    /**
     * 检查登录是需要的基本账号、密码等是否输入正确
     */
    fun validateLoginInput(): Boolean {
        // The checks run in order and the first failure shows one tip and returns false:
        // permission, department, empty account or password, flag-specific length rules, local
        // verification code, then the extra verify password.
        val loginAccountVo = loginAccountVo

        //检查动态权限授权情况
        if (!PermissionHelper.hasPermissions(
                DzhApplication.getAppInstance().applicationContext,
                arrayOf(Manifest.permission.READ_PHONE_STATE)
            )
        ) {
            // Without READ_PHONE_STATE, control goes back to the view through onLoginStart and
            // login stops here.
            view?.onLoginStart()
            return false
        }

        val isMultiUserMode = TradeAccountManager.hasAccount()
        val isSingleUserMode = TradeAccountManager.isAccountOne()

        // A department is required only when accounts exist and the single-account mode is off; an
        // empty department name fails.
        if (isMultiUserMode && !isSingleUserMode && loginAccountVo.getDepartCNName().length == 0) {
            showTip(
                DzhApplication.getAppInstance().getResources().getString(
                    R.string.torvetor_tradelogin_depart_unselect_error
                )
            )
            return false
        }

        //账户名、密码不能为空
        if (loginAccountVo.getAccount().length == 0 || loginAccountVo.getAccountPassword().length == 0) {
            showTip(
                DzhApplication.getAppInstance().getResources()
                    .getString(R.string.torvetor_tradelogin_uninput_error)
            )
            return false
        }

        // Each flag branch returns only when its length test fails. For example, flag 8677 with a
        // 5-character password fails the 6 to 18 range, while a 12-character one falls through to
        // the verification-code checks.
        if (FeatureConfig.getFlag() == 8677
            && (loginAccountVo.getAccountPassword().length > 18 || loginAccountVo.getAccountPassword().length < 6)
        ) {
            showTip(
                DzhApplication.getAppInstance().getResources()
                    .getString(R.string.torvetor_tradelogin_psw_error_tip_6to18)
            )
            return false
        } else if (FeatureConfig.getFlag() == 8704
            && (loginAccountVo.getAccountPassword().length > 8 || loginAccountVo.getAccountPassword().length < 6)
        ) {
            showTip(
                DzhApplication.getAppInstance().getResources()
                    .getString(R.string.torvetor_tradelogin_psw_error_tip_6to8)
            )
            return false
        } else if (FeatureConfig.getFlag() == 8627 && loginAccountVo.getAccount().length < 8) {
            showTip(
                DzhApplication.getAppInstance().getResources()
                    .getString(R.string.torvetor_tradelogin_account_uncomleted_error)
            )
            return false
        } else if (loginAccountVo.isLocalInputEmpty) {
            // For an empty local code, the tip names the verify mode when one is known and uses a
            // generic message otherwise.
            val tip =
                if (loginAccountVo.verifyModeName.isNullOrEmpty()) DzhApplication.getAppInstance()
                    .getResources()
                    .getString(R.string.torvetor_tradelogin_yzm_empty) else String.format(
                    DzhApplication.getAppInstance().getResources()
                        .getString(R.string.torvetor_tradelogin_yzm_uninput_error),
                    loginAccountVo.verifyModeName
                )
            showTip(tip)
            return false
        } else if (!loginAccountVo.isLocalVerifyRight) {
            showTip(
                DzhApplication.getAppInstance().getResources()
                    .getString(R.string.torvetor_tradelogin_yzm_error)
            )
            // A wrong local code also clears the account input in the view.
            view?.clearAccountInput()
            return false
        }

        // A set verify mode also requires its extra password, and the tip puts the mode name after
        // the prompt.
        if (!TextUtils.isEmpty(loginAccountVo.verifyMode) && TextUtils.isEmpty(loginAccountVo.verifyEXPassword)) {
            showTip("请输入" + loginAccountVo.verifyModeName)
            return false
        }
        return true
    }

    // region 登录的结果回调处理
    override fun onError(type: LoginErrorType, msg: String?) {
        dismissLoading()

        // Loading is dismissed and the view gets the error for every type before the type-specific
        // handling below.
        view?.showLoginError(type, msg.orEmpty())
        when (type) {
            // Network failure also dismisses the theme loading and shows a short toast centered on
            // the current activity.
            LoginErrorType.NET_EXCEPTION_ERROR -> {
                ThemeManager.getInstance().dismissLoading()
                val toast = Toast.makeText(
                    ActivityLifecycleTracker.getCurrentActivity(),
                    "  " + "网络连接异常请重试......",
                    Toast.LENGTH_SHORT
                )
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
            }
            LoginErrorType.ACTIVE_SWITCH_NORMAL -> {
                // With an empty message, checkSm's initialize callback shows nothing, and release
                // resubmits the login.
                showErrorTip("")
            }
            LoginErrorType.PASSWORDS_ERROR -> {
                // When fingerprint login is on for this account, it is flagged to be re-enabled
                // before the message dialog and the view's logout.
                if (loginAccountVo.isOpenFinger) {
                    FingerLoginUtils.updatePwdNeedReopen(
                        loginAccountVo.tradeMode,
                        loginAccountVo.account,
                        loginAccountVo.accountType
                    )
                }
                view?.displayDialog(msg)
                view?.onLogout()
            }
            LoginErrorType.UNAPPLY_XLAUTH_CERT, LoginErrorType.NERVER_APPLY_XLAUTH_CERT -> {
                //xlauth直接申请
                if (((FeatureConfig.getFlag() == 8638) || LoginStateManager.getInstance().isSmActive || checkXlAuthCertExist()) && !TextUtils.isEmpty(
                        loginAccountVo.pin
                    )
                ) {
                    loginAccountVo.accountNameFromXlauth = msg
                    registerXlAuth()
                } else {
                    view?.setRememberPin((XlSslManager.getInstance().hasAppliedCert() || type == LoginErrorType.NERVER_APPLY_XLAUTH_CERT))
                }
            }
            LoginErrorType.CERT_INVALID ->
                //激活时
                if (LoginStateManager.getInstance().isSmActive) {
                    loginAccountVo.accountNameFromXlauth = msg
                    registerXlAuth()
                } else if (DeviceUtils.isXlDevice()) {
                    loginAccountVo.accountNameFromXlauth = msg

                    view?.hideValidateDialog()
                } else {
                    view?.setAccountText(msg.orEmpty())
                }
            LoginErrorType.CERT_EXPIRE ->
                //自动申请
                if (DeviceUtils.isXlDevice()) {
                    if (!TextUtils.isEmpty(loginAccountVo.pin) && !TextUtils.isEmpty(msg)) {
                        loginAccountVo.accountNameFromXlauth = msg
                        registerXlAuth()
                    }
                } else {
                    view?.setAccountText(msg.orEmpty())
                }
            LoginErrorType.CERT_DISABLED ->
                if (DeviceUtils.isXlDevice()) {
                    loginAccountVo.accountNameFromXlauth = msg
                    view?.hideValidateDialog()
                } else {
                    view?.onPasswordError()
                }
            LoginErrorType.XLAUTH_PIN_LOCK -> if (!TextUtils.isEmpty(msg)) {
                view?.displayDialog(msg)
            }
            LoginErrorType.XLAUTH_PIN_ERROR ->
                if (LoginStateManager.isSmCertAccount(
                        loginAccountVo.tradeMode,
                        loginAccountVo.account,
                        loginAccountVo.accountType
                    )
                ) {
                    resetPinAndVerify()
                } else {
                    view?.showToast(msg.orEmpty())
                }
            LoginErrorType.XL_SM_CONNECT_ERROR -> ToastUtils.showShort(msg + "，请重试")
            LoginErrorType.GEER_ERROR -> showErrorTip(msg) //理财通用错误，
            LoginErrorType.XLAUTH_UNINPUT_PIN, LoginErrorType.GEER_UNINPUT_PIN -> view?.showMsg(
                DzhApplication.getAppInstance().getResources()
                    .getString(R.string.xlauth_entrust_confirm_error_tip1)
            )
            // Xl devices go through showErrorTip, which can retry the login; other devices show a
            // dialog only for a non-empty message.
            LoginErrorType.XLAUTH_ERROR -> if (DeviceUtils.isXlDevice()) {
                showErrorTip(msg)
            } else if (!TextUtils.isEmpty(msg)) {
                view?.displayDialog(msg)
            }
            LoginErrorType.XLAUTH_SIGN_VERIGY_ERROR -> {
                // Cert accounts re-verify the PIN with isNeedSubmitSdk false, which updates the
                // stored PIN without a new login; the dialog shows either way when msg is
                // non-empty.
                if (LoginStateManager.isSmCertAccount(
                        loginAccountVo.tradeMode,
                        loginAccountVo.account,
                        loginAccountVo.accountType
                    )
                ) {
                    resetPinAndVerify(false)
                }
                if (!TextUtils.isEmpty(msg)) {
                    view?.displayDialog(msg)
                }
            }

            //------------ 理财才有的报错情况 GEER前缀  ---------------------------------------begin
            LoginErrorType.GEER_PIN_ERROR ->
                view?.showToast(
                    msg + "，您可以通过【证书管理/PIN码重置】功能重置PIN码"
                )
            // Unlike the xlauth cert branch, registration here does not check the PIN and does not
            // store msg as the account name.
            LoginErrorType.GEER_UNAPPLY_CERT ->                 //xlauth直接申请
                if (checkXlAuthCertExist()) {
                    registerXlAuth()
                } else {
                    view?.setRememberPin(true)
                }
            LoginErrorType.GEER_CERT_LOCKED ->
                view?.onLoginFail(msg.orEmpty())
            // An expired Geer cert re-registers when one is stored locally; otherwise msg goes
            // into the account text.
            LoginErrorType.GEER_CERT_EXPIRE ->                 //xlauth直接申请
                if (checkXlAuthCertExist()) {
                    registerXlAuth()
                } else {
                    view?.setAccountText(msg.orEmpty())
                }
            LoginErrorType.GEER_VERIGY_ERROR ->
                view?.displayDialog(msg)

            //------------ 理财才有的报错情况 GEER前缀  --------------------------------
            else -> {
                // For any other type, a message that mentions a wrong password also flags
                // fingerprint re-enabling, and the view always logs out.
                if (msg != null && (msg.contains("交易密码有误") || msg.contains("密码错误"))
                    && loginAccountVo.isOpenFinger
                ) {
                    FingerLoginUtils.updatePwdNeedReopen(
                        loginAccountVo.tradeMode,
                        loginAccountVo.account,
                        loginAccountVo.accountType
                    )
                }

                view?.onLogout()
            }
        }
    }

    /**
     * 移除掉某个已登录的股东
     *
     * @param eaccount
     * @param eIndex
     */
    fun removeEntrustAccount(eaccount: String, eIndex: Int) {
        // Builds a table one row shorter, keeping by reference each row whose account (column 2)
        // or index (column 0) differs, so it is sized for exactly one match. Example: rows
        // ("0",…,"A") and ("1",…,"B") with eaccount "B" and eIndex 1 leave only the A row.
        val tempAccount = Array(DelegateDataBase.accountRows.size - 1) { arrayOfNulls<String>(7) }
        var i = 0
        var l = 0
        val j = DelegateDataBase.accountRows.size
        while (i < j) {
            if (eaccount != DelegateDataBase.accountRows[i][2] || eIndex.toString() != (DelegateDataBase.accountRows[i][0])) {
                tempAccount[l] = DelegateDataBase.accountRows[i]
                l++
            }
            i++
        }
        DelegateDataBase.accountRows = tempAccount
        DelegateDataBase.getDataHelper().setCacheFlag(39)
        // Then drops the first history entry with the same account and clears trade state if it
        // was the last logged-in holder; the break right after remove ends the loop before the
        // iterator advances again.
        val list: java.util.ArrayList<TradeLoginDataVo>? = DelegateLoginManager.getInstance().getLoginHistory()
        if (list != null) {
            for (vo in list) {
                if (vo.getAccount().equals(eaccount)) {
                    if (vo == DelegateLoginManager.getInstance().lastLoginedHolder) {
                        TradeHelper.clearTradeState()
                    }

                    //移除登录账号的缓存列表中
                    list.remove(vo)
                    break
                }
            }
        }
    }

    /**
     * Returns the first entry whose account matches exactly, or null for a null list or no match.
     */
    fun findEntrustAccount(accounts: java.util.ArrayList<EntrustAccount>?, account: String): EntrustAccount? {
        if (accounts != null) {
            for (a in accounts) {
                if (a.account == account) {
                    return a
                }
            }
        }
        return null
    }


    /**
     * 有待处理的数据包时解析账户类型
     */
    fun checkPendingDialog() {
        // Parses stored account-type data only while PIN is not yet enabled; null or empty data
        // does nothing.
        var pendingPacket = DelegateDataBase.accountTypeData
        if (!pendingPacket.isNullOrEmpty() && !TradeAccountManager.isPinEnabled()) {
            val responsePacket = TradePacket.create(pendingPacket)
            loginHelper.parseAccountTypes(responsePacket)
        }
    }

    /**
     * 为特定券商版本设置账户标记
     */
    fun setSpecialModelFlag() {
        // Only the listed flag values store "1" through setAccount; any other flag leaves the
        // account as it is.
        if ((FeatureConfig.getFlag() == 8671)
            || (FeatureConfig.getFlag() == 8624)
            || (FeatureConfig.getFlag() == 8627)
            || (FeatureConfig.getFlag() == 8706)
            || (FeatureConfig.getFlag() == 8682)
            || (FeatureConfig.getFlag() == 8704)

        ) {
            TradeAccountManager.setAccount("1")
        }
    }

    /**
     * 安全登录状态判定
     */
    val isSpecialMode: Boolean
        get() = FeatureConfig.isOtherSmTradeActive() || FeatureConfig.isGeerSmTradeActive()

    /**
     * 注册登录结果返回
     */
    fun registerLoginListener() {
        // Passes a new callback object on every call; success sets loginCallbackRegistered and
        // re-enters advanceLoginFlow, and failure is ignored.
        DelegateLoginManager.getInstance().registerResultCallback(object : DelegateLoginManager.LoginResultCallback {
            override fun onSuccess() {
                loginCallbackRegistered = true
                advanceLoginFlow()
            }

            override fun onFailure() {}
        })
    }

    /**
     * 依次检查会话、账户信息和动态口令校验，弹出需要的验证提示框
     */
    fun advanceLoginFlow() {
        // Each async step calls back into this method: dispatch success and region success re-run
        // it. Example: with no account and PIN not enabled, the first call requests regions, and
        // after success the next call moves on to account types once an account exists.
        if (!ensureSessionReady()) {
            return
        }

        if (isSecurityKeyNull) {
            showSecurityDialog()
        } else if (isDynamicVerifyRequired) {
            showVerifyDialog()
        }
    }

    /**
     * 本地是否已有该账号的二段认证证书
     */

     fun checkXlAuthCertExist(): Boolean {
        // The check is keyed by the tradeMode, account and accountType of the current login data.
        return XlSslManager.getInstance().checkCertExist(
            loginAccountVo.tradeMode,
            loginAccountVo.account,
            loginAccountVo.accountType
        )
    }

    fun showVerifyDialog() {
        // Account types are requested only after the login callback has fired or the security mode
        // is ready; otherwise the listener is registered and its success re-runs advanceLoginFlow.
        if (loginCallbackRegistered || DelegateLoginManager.getInstance().isXlSmReady()) {
            addDisposable(
                loginHelper.requestAccountTypes(object : AccountTypeListener {
                    override fun onError(msg: String?) {
                        if (msg != null) {
                            showTip(msg)
                        }
                    }

                    override fun onSuccess() {
                        // With PIN enabled, isDynamicVerifyRequired becomes false, so later
                        // advanceLoginFlow calls stop before this request.
                        TradeAccountManager.setPinEnabled(true)
                        view?.clearPassword()
                    }
                }, view)
            )
        } else {
            registerLoginListener()
        }
    }

    val isAccountNotInSavedList: Boolean
        get() {
            // The list is read again from preferences on each access, and any tradeMode other than
            // 0 or 1 leaves it null, so the account counts as not saved.
            var listFromPref: MutableList<String>? = null
            val account = loginAccountVo.account
            when (loginAccountVo.tradeMode) {
                0 -> {
                    listFromPref = PrefsHelper.getInstance(view?.activity)
                        .getList(commonListKey)
                }
                1 -> listFromPref =
                    PrefsHelper.getInstance(view?.activity)
                        .getList(marginListKey)
            }
            return listFromPref == null || !listFromPref.contains(account)
        }

    fun showSecurityDialog() {
        // Same gating as showVerifyDialog; on region success the validate dialog opens and the
        // flow continues to the next check.
        if (loginCallbackRegistered || DelegateLoginManager.getInstance().isXlSmReady()) {
            addDisposable(loginHelper.requestRegions(object : RegionListener {
                override fun onError(msg: String?) {
                    if (msg != null) {
                        showTip(msg)
                    }
                }

                override fun onSuccess() {
                    view?.showValidateDialog()
                    advanceLoginFlow()
                }
            }, view))
        } else {
            registerLoginListener()
        }
    }

    fun showTipDialog() {
        var infoName = ""
        var infoContent = ""

        try {
            // Tip text comes from preferences, falling back to the TIP_JSON.txt asset. The title
            // is the first dllh item's flag_id up to the first underscore (for example "abc_1"
            // gives "abc") and the content is its info. Any exception leaves both strings empty,
            // and the dialog still shows.
            var jsonString = PrefsHelper.getInstance(view?.activity).getString("TIP_JSON")
            if (TextUtils.isEmpty(jsonString)) {
                val inputStream = view?.activity?.assets?.open("TIP_JSON.txt")
                jsonString = Functions.readStreamToString(inputStream)
            }
            val jsonParser = JsonParser()
            val data: List<TipJson> = jsonParser.fromJson(jsonString, TipJsonListTypeToken().type)
            infoName = data[0].data.dllh[0].flag_id
            infoName = infoName.split("_").toTypedArray()[0]
            infoContent = data[0].data.dllh[0].info

        } catch (e: Exception) {
        }

        val dialog = BaseDialog()
        dialog.setTitle(infoName)
        dialog.setContent(infoContent)
        dialog.setCancelButton(view?.activity?.resources?.getString(R.string.cancel), null)
        // Only confirming records the account, so cancelling lets the notice appear again on the
        // next startLogin.
        dialog.setConfirm2Button("我已阅读并知晓") { this.saveAccountToList() }

        dialog.showFrom(view?.activity)
    }

    fun saveAccountToList() {
        // Reads the list for tradeMode 0 or 1, appends the account without a duplicate check and
        // writes it back under the same key; other modes write nothing.
        var listFromPref: MutableList<String>? = null
        val account = loginAccountVo.account
        //SAVE
        when (loginAccountVo.tradeMode) {
            0 -> {
                listFromPref = PrefsHelper.getInstance(view?.activity)
                    .getList(commonListKey)
            }
            1 -> {
                listFromPref = PrefsHelper.getInstance(view?.activity)
                    .getList(marginListKey)
            }
        }

        listFromPref?.add(account)

        when (loginAccountVo.tradeMode) {
            0 -> {
                PrefsHelper.getInstance(view?.activity).putList(commonListKey, listFromPref)
            }
            1 -> {
                PrefsHelper.getInstance(view?.activity).putList(marginListKey, listFromPref)
            }
        }
    }

    /**
     * 启动二段认证登录
     */
    fun registerXlAuth() {
        // Loading shows in both paths; in Geer mode, refreshLogin gets an empty callback and the
        // AuthLoginManager path is skipped.
        showLoading()
        if (FeatureConfig.isGeerSmTradeActive()) {
            GeerManager.getInstance().refreshLogin(
                loginAccountVo,
                object : GeerCallback {

                })
            return
        }
        if (xlAuthRegisterLoginManager == null) {
            xlAuthRegisterLoginManager = AuthLoginManager()
            xlAuthRegisterLoginManager!!.setListener(this)
        }
        xlAuthRegisterLoginManager!!.startRegister(loginAccountVo)
    }

    /**
     * 重新读取pin码并清除数据库中缓存的pin码
     */
    fun clearPinAndNotify() {
        // In other-security mode the PIN is reloaded by the xlauth account name, otherwise by the
        // login account. Then the PIN is blanked in the local auth database record and the view
        // resets its code.
        if (FeatureConfig.isOtherSmTradeActive()) {
            loginAccountVo.pin = LoginStateManager.getStoredPin(loginAccountVo.accountNameFromXlauth)
        } else {
            loginAccountVo.pin =
                LoginStateManager.getStoredPin(loginAccountVo.account)
        }
        val loginAccount = XlAuthDbHelper.getInstance().findAccount(
            loginAccountVo.tradeMode,
            loginAccountVo.account,
            loginAccountVo.accountType
        )
        loginAccount.pin = ""
        XlAuthDbHelper.getInstance().updateAccountPin(loginAccount)
        view?.resetValidateCode()
    }

    /**
     * 登录成功
     */
    override fun onDismiss() {
        // Re-enables the menu, dismisses loading and reports a status change before the
        // mode-specific event.
        MenuState.isEnabled = true
        dismissLoading()
        DzhApplication.getAppInstance().onStatusChanged(6001)

        // loginMode 0 and 1 each send their own success event string; any other mode sends none.
        when (TradeHelper.loginMode) {
            0 -> {
                DzhApplication.getAppInstance().onPushReceived(
                    DzhApplication.getAppInstance().getResources().getString(
                        R.string.torvetor_tradelogin_statisticsevent_tradelogin_successed
                    )
                )
            }
            1 -> {
                DzhApplication.getAppInstance().onPushReceived(
                    DzhApplication.getAppInstance().getResources().getString(
                        R.string.torvetor_tradelogin_statisticsevent_marginlogin_successed
                    )
                )
            }
        }
        syncLoginRecord()
        view?.showRetry()
    }

    fun syncLoginRecord() {
        // Runs only in Geer mode and fetches the cert for the last logged-in holder with an empty
        // callback.
        if (!FeatureConfig.isGeerSmTradeActive()) {
            return
        }
        GeerManager.getInstance().fetchCert(
            DelegateLoginManager.getInstance().lastLoginedHolder,
            EmptyXlAuthCallback()
        )
    }

    fun ensureSessionReady(): Boolean {
        // An empty dispatch address means no session yet: loading is dismissed, a dispatch
        // connection starts and false stops the flow. Success re-enters advanceLoginFlow, and
        // failure does nothing.
        val sequence = DispatchConfig.getInstance().getAddress()
        if (sequence.isNullOrEmpty()) {
            ThemeManager.getInstance().dismissLoading()
            DelegateDispatch.getInstance().connectDispatch(object : DelegateDispatch.DispatchCallback {
                override fun onSuccess2() {
                    advanceLoginFlow()
                }

                override fun onFailure2() {
                }
            })
            return false
        }
        return true
    }

    override fun onFinish() {
    }

    override fun onFail(xlAuthFailState: XlAuthFailState?, msg: String?) {
        dismissLoading()
        // A cert-count limit shows the message as is; a PIN error uses a toast in PIN-verify mode
        // and a dialog otherwise.
        if (XlAuthFailState.CERT_COUNT_OVER_LIMIT == xlAuthFailState) {
            view?.showMessage(msg.orEmpty())
        } else if (XlAuthFailState.PIN_ERROR == xlAuthFailState) {
            if (LoginStateManager.getInstance().isPinVerifyMode) {
                view?.showToast(msg.orEmpty())
            } else {
                view?.displayDialog(msg)
            }
        } else if (XlAuthFailState.ACTIVE_SWITCH_NORMAL == xlAuthFailState) {
            showErrorTip("")
        } else {
            // For the remaining states, Xl devices go through showErrorTip with no text, and other
            // devices show msg as a tip.
            if (DeviceUtils.isXlDevice()) {
                showErrorTip("")
            } else {
                showTip(msg)
            }
        }
    }

    fun showErrorTip(msg: String?) {
        // Whichever callback LoginStateManager invokes decides the result: initialize shows a
        // non-empty msg, and release resubmits the login.
        LoginStateManager.getInstance().checkSm(false, object :SmSupportCallbacks{
            override fun initialize() {
                if (!TextUtils.isEmpty(msg)) {
                    view?.displayDialog(msg)
                }
            }

            override fun release() {
                doLogin()
            }
        })
    }

    /**
     * CA证书解除绑定
     */
    fun removeXlAuthAccount(entrustLoginAccount: String) {
        // Does nothing outside Geer mode; there the logout result goes to an empty callback
        // subclass.
        if (!FeatureConfig.isGeerSmTradeActive()) {
            return
        }
        GeerManager.getInstance().logout(entrustLoginAccount, object : EmptyXlAuthCallback() {
        })
    }

    fun isXlAuthUnbound(): Boolean {
        // True when the security mode is supported but not active.
        return LoginStateManager.getInstance().isSmSupported && !LoginStateManager.getInstance().isSmActive
    }

    fun verifyAndSubmitPin(loginAccountVo: TradeLoginDataVo) {
        // The parameter hides the field, so this method works on the passed object. Geer mode
        // hands it to renewLogin; otherwise the PIN check runs on the background executor and its
        // result is handled on the main executor.
        showLoading()

        //调用安全管理接口
        if (FeatureConfig.isGeerSmTradeActive()) {
            GeerManager.getInstance().renewLogin(loginAccountVo, object : GeerCallback {
            })
            return
        }

        //线程池，用于调用sdk内的网络库发起通信
        ThreadPoolHolder.getInstance().getBackgroundExecutor().execute(Runnable {
            val response = XlSslManager.getInstance().verifyPin(
                view.activity, loginAccountVo.pin, XlSslManager.getInstance().getAuthKey(loginAccountVo)
            )

            ThreadPoolHolder.getInstance().getMainExecutor().execute(Runnable {
                // Skips all UI work when the view detached during the background check.
                if (view == null) {
                    return@Runnable
                }

                dismissLoading()
                if (response.error_code != 0) {
                    // On failure the SDK error message is shown; on success updateShaPin records
                    // the PIN for the database account and its plain pin is then blanked.
                    view?.displayDialog(response.error_message)
                    view?.dismissLoading()
                } else { //此时是pin码验证，如果匹配上了，就是之前的pin码，不必进行登录，
                    val loginAccount = XlAuthDbHelper.getInstance().findAccount(
                        loginAccountVo.tradeMode,
                        loginAccountVo.account,
                        loginAccountVo.accountType
                    )
                    XlAuthDbHelper.getInstance().updateShaPin(loginAccount, loginAccountVo.pin)
                    loginAccount.pin = ""
                    XlAuthDbHelper.getInstance().updateAccountPin(loginAccount)
                    view?.resetValidateCode()
                }
            })
        })
    }

    fun resetPinAndVerify(isNeedSubmitSdk: Boolean = true) {
        showLoading()
        // The local copy pins the current object for both lambdas, even if the field is reassigned
        // while the check runs.
        val loginAccountVo = loginAccountVo
        Functions.logDebug("重置pin")
        ThreadPoolHolder.getInstance().getBackgroundExecutor().execute(Runnable {
            val response = XlSslManager.getInstance().verifyPin(
                view.activity, loginAccountVo.pin, XlSslManager.getInstance().getAuthKey(loginAccountVo)
            )

            ThreadPoolHolder.getInstance().getMainExecutor().execute(Runnable {
                if (view == null) {
                    return@Runnable
                }
                dismissLoading()
                // With isNeedSubmitSdk false, a failed check only dismisses loading. With true,
                // requestSm is asked to handle the security mode, and its release callback
                // resubmits the login.
                if (response.error_code != 0) {
                    if (isNeedSubmitSdk) {
                        LoginStateManager.getInstance().requestSm(false, object :
                            SmSupportCallbacks {
                            override fun initialize() {}
                            override fun release() {
                                doLogin()
                            }
                        })
                    }
                } else {
                    val loginAccount = XlAuthDbHelper.getInstance().findAccount(
                        loginAccountVo.tradeMode, loginAccountVo.account,
                        loginAccountVo.accountType
                    )
                    // Unlike verifyAndSubmitPin, the plain pin is not blanked here; the login is
                    // resubmitted only when isNeedSubmitSdk is true.
                    XlAuthDbHelper.getInstance().updateShaPin(loginAccount, loginAccountVo.pin)
                    if (isNeedSubmitSdk) {
                        doLogin()
                    }
                }
            })
        })
    }

    fun isBackgroundLoginMatch(): Boolean {
        // No match until the background login has completed.
        if (!BackgroundLoginManager.isLoginCompleted()) {
            return false
        }
        //如果用户上次使用的登录信息类型发生改变，那么使用最新的提交
        val loginAccountVo: TradeLoginDataVo = loginAccountVo
        val cachedLogin: TradeLoginDataVo = BackgroundLoginManager.getLoginAccountVo()

        // Account, tradeMode (compared as strings) and accountType must all be equal to the cached
        // login.
        if (!TextUtils.equals(loginAccountVo.account, cachedLogin.account)
            || !TextUtils.equals(loginAccountVo.tradeMode.toString(), cachedLogin.tradeMode.toString())
            || !TextUtils.equals(loginAccountVo.accountType, cachedLogin.accountType)
        ) {
            return false
        }

        //营业部需匹配（单账户模式除外）
        if (!TextUtils.equals(loginAccountVo.depart, cachedLogin.depart)
            && !TradeAccountManager.isAccountOne()
        ) {
            return false
        }
        // Finally the PIN must match unless this is a security-cert account. Example: same
        // account, mode and type, a different department in single-account mode, and a different
        // PIN on a cert account still gives true.
        return (TextUtils.equals(loginAccountVo.pin, cachedLogin.pin)
                || LoginStateManager.isSmCertAccount(
            loginAccountVo.tradeMode,
            loginAccountVo.account,
            loginAccountVo.accountType
        ))
    }
}
