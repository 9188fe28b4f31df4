/*
 * Quick login screen for saved trading accounts. It loads the accounts for a trade mode, picks one
 * from the launch extras or the current login, and then shows an account list, fingerprint login
 * or password login by switching between three inflated sub-layouts in one container. Each login
 * entry point sets loginMode and calls presenter.startLogin. getLoginData then builds the request
 * from the password form, the last fingerprint result or a stored history record. The presenter
 * answers through the LoginView overrides, which mostly open prompts leading to PIN reset,
 * certificate application or certificate management. Shared state is selectedIndex (-1 for none),
 * tradeMode and loginMode, and selectedAccount may only be read once an account is selected.
 */
package com.torvetor.trade.login

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.ui.delegate.DelegateLoginManager
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity
import com.android.dazhihui.ui.delegate.screen.TradeLoginActivity
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.widget.CustomCircleProgress
import com.blankj.utilcode.util.ToastUtils
import com.torvetor.trade.login.adapter.FastLoginAccountAdapter
import com.torvetor.trade.login.bean.EntrustAccount
import com.torvetor.trade.login.bean.EntrustAccountListData
import com.torvetor.trade.login.bean.TradeLoginDataFromBundle
import com.torvetor.trade.login.bean.TradeLoginDataVo
import com.torvetor.trade.login.presenter.TradeLoginPresenter
import com.torvetor.trade.login.util.FingerLoginUtils
import com.torvetor.trade.login.util.KeyBoardUtils
import com.torvetor.trade.login.util.TradeBiometricManager
import com.torvetor.trade.xiaolei.BackgroundLoginManager
import com.torvetor.trade.xiaolei.SMStageState
import com.torvetor.trade.xiaolei.bean.XlAuthAccount
import com.torvetor.trade.xiaolei.screen.XlAuthApplyCertActivity
import com.torvetor.trade.xiaolei.screen.XlAuthCertManagerActivity
import com.torvetor.trade.xiaolei.screen.XlAuthPinResetActivity
import com.torvetor.trade.xiaolei.screen.XlAuthTradeAccountVerifyActivity
import app.ui.binding.FastLoginAccountBinding
import app.ui.binding.FastLoginBinding
import app.ui.binding.FastLoginFingerBinding
import app.ui.binding.TradeFastLoginPwdBinding
import app.trade.TradeHelper
import app.trade.table.base.RiskDialog
import app.net.FragmentTarget
import app.net.RequestSender
import app.net.TradeConstants
import app.ui.base.TabIds
import app.ui.dialog.BaseDialog
import app.util.DeviceUtils
import app.util.FeatureConfig
import app.util.NumberUtil
import app.util.PermissionHelper
import app.util.PrefsHelper
import app.util.DensityUtil2
import app.config.AppConstants
import app.delegate.dispatch.DelegateDispatch
import app.jump.JumpHandler
import android.text.method.PasswordTransformationMethod as MaskTransform
import app.stats.FocusOnTouchListener
import app.stats.KeyboardFocusListener
import app.stats.TradeAccountManager
import com.szkingdom.keyboard.KeyboardModel
import app.ui.density.applySkin as animateLine
import app.util2.ActivityNavigator
import app.sm.support.LoginStateManager
import app.sm.support.SmSupportCallbacks
import app.sm.support.XlSslManager
import app.trade.xiaolei.cache.XlAuthDbHelper
import app.solvaria.UserRepository
import app.callback.thread.pool.ThreadPoolHolder
import app.ThemeManager
import app.callback.skin.resource.util.SkinResourceUtils
import app.ui.statusbar.StatusBarHelper
import trade.login.view.LoginView
import trade.login.dialog.AccountSafeSettingDialog
import java.util.ArrayList

/**
 * Implements LoginView so the presenter can drive prompts and view changes, and
 * View.OnClickListener so every bound view goes through onClick. The activity also passes itself
 * to LoginStateManager.startSmLogin as the callback.
 */
class TradeFastLoginActivity : DelegateBaseActivity<TradeLoginPresenter>(), LoginView, View.OnClickListener,
    SmSupportCallbacks {

    /**
     * Names the sub-layout that is visible. switchView is the only writer of viewType, and onClick
     * reads it to decide whether a tap on the account title continues with the selection or
     * returns to the list.
     */
    enum class ViewType {
        ACCOUNT, FINGER_LOGIN, PWD_LOGIN
    }

    /**
     * 快速登录页视图绑定（根布局）
     */
    private val rootBinding: FastLoginBinding by lazy {
        // Hosts the content container that the three sub-layouts are added to in init, plus the
        // header with the account title, mode icon and settings button.
        FastLoginBinding.inflate(layoutInflater)
    }

    // 密码登录区域视图绑定（输入框、验证码、安全组件等）
    val pwdBinding: TradeFastLoginPwdBinding by lazy {
        TradeFastLoginPwdBinding.inflate(layoutInflater)
    }

    // 账户选择列表区域视图绑定（账户 RecyclerView、添加账号按钮）
    private val accountBinding: FastLoginAccountBinding by lazy {
        FastLoginAccountBinding.inflate(layoutInflater)
    }

    // 指纹登录区域视图绑定（切换密码按钮、指纹图标）
    private val fingerBinding: FastLoginFingerBinding by lazy {
        FastLoginFingerBinding.inflate(layoutInflater)
    }
    /**
     * Starts as ACCOUNT, but init hides all three sub-layouts, so nothing shows until loadAccounts
     * calls switchView, either directly or through a delayed chooseLoginType.
     */
    private var viewType: ViewType =
        ViewType.ACCOUNT
    // ActivityResultLauncher 需在 Activity 启动前注册
    private var activityResultLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Its data list is what selectedAccount indexes into. loadAccounts and the user-list observer
     * replace it with setNewData.
     */
    private val accountAdapter: FastLoginAccountAdapter by lazy {
        FastLoginAccountAdapter()
    }

    /**
     * Assigned only in loadAccounts. findAccountIndex and the observer registered there read it,
     * so neither may run before the first load.
     */
    private lateinit var entrustAccountListData: EntrustAccountListData

    /**
     * Index into accountAdapter.data, with -1 meaning no account is selected. selectAccount sets
     * it, and onNewIntent resets it to -1 before the list is reloaded.
     */
    private var selectedIndex = -1
    /**
     * Chooses how getLoginData builds the request: 0 is the password form (loginByPassword), 1 the
     * fingerprint result (loginByFinger), and 2 the history record stored in
     * switchAutoLoginAccount by autoSelectAccount. Any value other than 1 or 2 falls back to the
     * form.
     */
    private var loginMode = 0
    /**
     * Set only by a successful fingerprint check in startBiometric. fillFingerVo copies it and pin
     * into the request.
     */
    private var accountPassword = ""
    private var pin = ""

    /**
     * 账户安全设置弹框
     */
    private val pinDialogManager: AccountSafeSettingDialog by lazy {
        // The safety settings dialog opened from the settings button. Its listener is set in
        // bindListeners, and restoreSavedPin and dismissLoading keep its default-PIN switch in
        // step with storage.
        AccountSafeSettingDialog()
    }
    /**
     * One custom keyboard shared by the password, verification and PIN inputs. initKeyboard
     * attaches it, and switchView hides it for the list and fingerprint views.
     */
    private  val keyboardManager: KeyboardModel by lazy {
        KeyboardModel()
    }
    /**
     * Current trade mode, -1 until it comes from the extras or from selectAccount. Together with
     * the account and account type it keys every PIN, default-PIN and fingerprint lookup, so it
     * must match the selected account.
     */
    private var tradeMode: Int = -1
    /**
     * Launch parameters parsed by loadIntentData. They are kept for the activity's life so
     * openTradeLogin, showRetry, onBackPressed and onClick can forward or check them later.
     */
    private val loginDataFromBundle: TradeLoginDataFromBundle by lazy {
        TradeLoginDataFromBundle()
    }
    /**
     * While true, onResume clears the form through onLogout. onGranted sets it to false so the
     * next onResume keeps what was typed, and that onResume sets it back to true.
     */
    private var resumeRefresh = true

    // 自动登录时使用的历史账户数据
    private lateinit var switchAutoLoginAccount: TradeLoginDataVo

    // 后台登录等待框
    @get:JvmName("getBackgroundLoginDialog")
    private val loadingDialog: Dialog by lazy {
        // Shown only through registerBackgroundLogin while a background login is running.
        CustomCircleProgress.create(this, CustomCircleProgress.ProgressStyle.LOTTERY_COMMON)
    }

    // 主线程 Handler，用于延迟任务
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Explains why READ_PHONE_STATE is needed, then requests it through PermissionHelper when the
     * user confirms. onGranted restarts the login, and onDenied offers the system settings page.
     */
    override fun onLoginStart() {
        if (FeatureConfig.isMarketNewStyleSupported()) {
            // New market style: a plain explanation shown from activity. It has no agree or refuse
            // wording and no non-cancelable setting.
            val dialog = BaseDialog()
            dialog.setTitle(
                resources.getString(R.string.torvetor_tradelogin_permission_dialog_title)
            )
            dialog.setContent(getString(R.string.torvetor_tradelogin_permission_dialog_content))
            dialog.setConfirmAction(
                resources.getString(R.string.torvetor_common_baseui_btn_confirm)
            ) {
                PermissionHelper(this, arrayOf("android.permission.READ_PHONE_STATE"), this)
                    .also { permissionUtil = it }.request()
            }
            dialog.showFrom(activity)
        }else{
            val dialog = BaseDialog()
            dialog.setTitle(
                resources.getString(R.string.torvetor_tradelogin_permission_dialog_title)
            )
            dialog.setContent(
                resources.getString(R.string.torvetor_tradelogin_permission_dialog_content)
            )

            // When a privacy agreement is required, the confirm button reads as agree and a refuse
            // button is added. Otherwise there is a single confirm button.
            dialog.setConfirmAction(
                if (DeviceUtils.isPrivacyAgreementRequired())
                    resources.getString(R.string.torvetor_common_baseui_btn_agree)
                else
                    resources.getString(R.string.torvetor_common_baseui_btn_confirm)
            ) {
                PermissionHelper(this, arrayOf("android.permission.READ_PHONE_STATE"), this)
                    .also { permissionUtil = it }.request()
            }

            if (DeviceUtils.isPrivacyAgreementRequired()) {
                dialog.setCancelAction(
                    resources.getString(R.string.torvetor_common_baseui_btn_refuse), null
                )
            }

            // Cannot be dismissed without pressing a button.
            dialog.setCancelable(false)
            dialog.showFrom(this)
        }

    }

    /**
     * Requires a selected account, and AppConstants.savedAccount non-null with at least two entries.
     * The password is trimmed but the PIN is not. The PIN is sent only while isXlAuthUnbound.
     */
    fun fillFormVo(vo: TradeLoginDataVo) {

        vo.isOpenFinger = false

        vo.mobilePhone = AppConstants.savedAccount!![0]
        vo.mobilePassword = AppConstants.savedAccount!![1]
        vo.entrustName = FeatureConfig.getQsName()
        vo.account = selectedAccount.account
        vo.accountPassword = pwdBinding.etPasswords.text.toString().trim()

        vo.depart = selectedAccount.departId
        vo.departCNName = selectedAccount.departCn

        vo.accountType = selectedAccount.accountTypeId
        vo.accountTypeCNName = selectedAccount.accountTypeCn

        // Sends tradeMode rather than selectedAccount.mode. selectAccount keeps the two equal.
        vo.tradeMode = tradeMode
        if (presenter.isXlAuthUnbound()) {
            vo.pin = pwdBinding.etPin.text.toString()
        }

        // 未显示验证区域时无需验证
        if (pwdBinding.rlYzm.visibility == View.GONE) {
            vo.isLocalVerifyRight = true
            vo.verifyMode = ""
            vo.verifyEXPassword = ""
            vo.isLocalInputEmpty = false
        } else if (pwdBinding.rlYzm.visibility != View.GONE && pwdBinding.dropEtYzm.dataList.size > pwdBinding.dropEtYzm.selectedItemPosition && (pwdBinding.dropEtYzm.dataList[pwdBinding.dropEtYzm.selectedItemPosition] as String) == getString(
                R.string.YZM_HZ
            )
        ) {

            // Local captcha mode: the option at selectedItemPosition equals YZM_HZ, so tvYzm
            // checks the typed code on the device and no extra verification is sent. The size
            // check keeps the lookup in range. For example, with two options and position 1,
            // dataList[1] is compared.
            vo.isLocalVerifyRight = pwdBinding.tvYzm.verify(pwdBinding.dropEtYzm.currentItem)
            vo.isLocalInputEmpty = pwdBinding.dropEtYzm.editText.text.toString().isEmpty()

            vo.verifyMode = ""
            vo.verifyEXPassword = ""
            vo.verifyModeName = ""
        } else {
            // Any other option is a server-side check. The position indexes the parallel name and
            // id arrays of TradeConstants, so position 1 sends getYzmIds()[1] as verifyMode with
            // the typed text as verifyEXPassword, while local verification is marked as passed.
            vo.isLocalVerifyRight = true
            vo.isLocalInputEmpty = pwdBinding.dropEtYzm.editText.text.toString().isEmpty()

            vo.verifyModeName = TradeConstants.getYzmNames()[pwdBinding.dropEtYzm.selectedItemPosition]
            vo.verifyMode = TradeConstants.getYzmIds()[pwdBinding.dropEtYzm.selectedItemPosition]
            vo.verifyEXPassword = pwdBinding.dropEtYzm.currentItem
        }
    }

    /**
     * Returns the index of the first entry matching both the account and the trade mode of the
     * current login. It returns -1 when nobody is logged in, when the list is null or when nothing
     * matches.
     */
    fun findAccountIndex(): Int {
        // 获取当前登录的账号数据
        val lastVo = DelegateLoginManager.getInstance().currentLogin ?: return -1
        val accountList = entrustAccountListData.entrustAccountList ?: return -1
        // 找到该账号在账号列表中的索引
        accountList.forEachIndexed { index, account ->
            if (TextUtils.equals(lastVo.account, account.account) && account.mode == lastVo.tradeMode) {
                return index
            }
        }
        return -1
    }

    /**
     * Returns a new presenter on every call.
     */
    override fun getPresenter(): TradeLoginPresenter {
        return TradeLoginPresenter()
    }

    /**
     * Asks whether to apply for a certificate with the PIN just entered. Confirming calls
     * presenter.registerXlAuth, and cancelling does nothing.
     */
    override fun hideValidateDialog() {
        promptTrade(
            resources.getString(R.string.tishixinxi),
            "当前设备缺少有效安全证书，确认要以当前输入的PIN码为您申请证书吗？",
            resources.getString(R.string.confirm),
            resources.getString(R.string.cancel),
            { presenter.registerXlAuth() },
            null,
            null,
        )
    }

    /**
     * Restarts the local captcha only when the verification row is visible and YZM_HZ is selected,
     * the same test fillFormVo uses. Other verification modes are left untouched.
     */
    override fun clearAccountInput() {
        if (pwdBinding.rlYzm.visibility != View.GONE && pwdBinding.dropEtYzm.dataList.size > pwdBinding.dropEtYzm.selectedItemPosition && (pwdBinding.dropEtYzm.dataList[pwdBinding.dropEtYzm.selectedItemPosition] as String) == getString(
                R.string.YZM_HZ
            )
        ) {
            pwdBinding.tvYzm.start()
        }
    }

    /**
     * loginMode must be set before startLogin, because getLoginData branches on it when building
     * the request.
     */
    fun loginByPassword() {
        loginMode = 0
        presenter.startLogin()
    }

    /**
     * Flips isSmEnabled on every call, so two calls restore the original value.
     */
    override fun initialize() {
        LoginStateManager.getInstance().isSmEnabled = !LoginStateManager.getInstance().isSmEnabled
    }

    /**
     * Called only from the fingerprint success path once accountPassword and pin are filled.
     */
    fun loginByFinger() {
        loginMode = 1
        presenter.startLogin()
    }

    /**
     * isReuse is true when called from onNewIntent. In that case account, department and mode are
     * re-read, but the navigation fields keep the values from the first launch.
     */
    fun loadIntentData(isReuse: Boolean = false) {
        var bundle = intent.extras
        // A pending bundle from DelegateDispatch takes the place of the intent extras and is
        // cleared right away, so it is applied once.
        val pendingBundle: Bundle? = DelegateDispatch.getInstance().pendingBundle
        if (null != pendingBundle) {
            // 使用后置空
            DelegateDispatch.getInstance().pendingBundle = null
            bundle = pendingBundle
        }

        bundle?.let {
            loginDataFromBundle.apply {
                // "type" is read first, then "entrust_mode", then -1. For example, extras holding
                // only entrust_mode=1 give 1.
                modeFromBundle = it.getInt(
                    "type", it.getInt("entrust_mode", -1)
                )

                accountFromBundle = it.getString("account")
                departIdFromBundle = it.getString("depart")
                departCnFromBundle = it.getString("depart_hz")

                if (!isReuse) {
                    // The default differs by style: -1 with the new market style, 0 otherwise.
                    fromTabFromBundle = it.getInt(
                        "sh_sz_type", if (FeatureConfig.isMarketNewStyleSupported()) -1 else 0
                    )

                    gotoFlagFromBundle = it.getString(
                        "gotoFlag", "login_deal_close"
                    )
                    // An empty gotoFlag also falls back to login_deal_close, which showRetry
                    // treats as "just close".
                    if (TextUtils.isEmpty(gotoFlagFromBundle)) {
                        gotoFlagFromBundle = "login_deal_close"
                    }

                    gotoTradeFlagFromBundle = it.getString("gotoTradeFlag")

                    backFlagFromBundle = it.getInt("backPressFlag", -1)

                    dynamicMenuSelfFromBundle = it.getString("DynaMenu")

                    isGetDataFromLogin = it.getBoolean(
                        "isfromlogin", false
                    )

                    isGetDataFromLoginInfo = it.getBoolean(
                        "isfromlogininfo", false
                    )

                    fromFlagFromBundle = it.getString("fromFlag")
                }
            }

            // An XlAuthAccount under KEY_XLAUTHACCOUNT overrides the department, account, account
            // type and mode read above. A value of any other type under that key is ignored by the
            // safe cast.
            val objAcc = it.get("KEY_XLAUTHACCOUNT")
            val account = objAcc as? XlAuthAccount

            account?.let { acc ->
                loginDataFromBundle.apply {
                    departIdFromBundle = acc.departId
                    departCnFromBundle = acc.departName
                    accountFromBundle = acc.account
                    accountTypeFromBundle = acc.accountType
                    modeFromBundle = acc.mode
                }
            }
        } // end it

        // Only a non-negative mode is moved into tradeMode. Resetting it to -1 means a later call
        // without a mode extra keeps whatever tradeMode the selection set.
        if (loginDataFromBundle.modeFromBundle >= 0) {
            tradeMode = loginDataFromBundle.modeFromBundle
            // 从始至终只用一次
            loginDataFromBundle.modeFromBundle = -1
        }
    }

    /**
     * 打开重置PIN码页面
     *
     * @param doDrop: 是否指定默认PIN
     */
    fun openPinReset(doDrop: Boolean = false) {

        // Does nothing without a selected account. The account passed on comes from getLoginData,
        // so it follows loginMode: in mode 2 it is the stored history record, otherwise the
        // selected account with the typed inputs.
        if (selectedIndex == -1) {
            return
        }

        val loginData: TradeLoginDataVo = getLoginData()
        // 业务必需的参数如下
        val account1 = XlAuthAccount(
            FeatureConfig.getFlag(),
            loginData.tradeMode,
            loginData.depart,
            loginData.departCNName,
            loginData.account,
            loginData.accountType,
            loginData.accountNameFromXlauth
        )
        val bundle = Bundle().apply {
            putSerializable("KEY_XLAUTHACCOUNT", account1)
            // doDrop is forwarded as KEY_ASSIGN_DEFAULTPIN. showDefaultPinPrompt passes true on
            // the new SM style.
            putBoolean("KEY_ASSIGN_DEFAULTPIN", doDrop)
        }
        val intent = Intent(this, XlAuthPinResetActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Redraws the header and every row, so account numbers switch between masked and plain after
     * the protect-account setting changes.
     */
    fun refreshAccountList(flag: Boolean) {
        refreshAccountView()
        accountAdapter.notifyDataSetChanged()
    }

    /**
     * Shows or clears the default-PIN placeholder and stores the same flag in XlSslManager, keyed
     * by tradeMode, account and account type. Needs a selected account.
     */
    fun setPinRemember(clear: Boolean) {
        setPinField(clear)
        XlSslManager.getInstance().setPinRemembered(tradeMode, selectedAccount.account, selectedAccount.accountTypeId, clear)
    }

    /**
     * Shows the failure message with a reset button that opens the PIN reset page for the selected
     * account.
     */
    override fun onLoginFail(message: String) {
        promptTrade(
            resources.getString(R.string.tishixinxi),
            message,
            resources.getString(R.string.xlauth_reset),
            resources.getString(R.string.cancel),
            { openPinReset() },
            null,
            null
        )
    }

    /**
     * Sends the presenter's loginAccountVo to the certificate application page. isFromLogin
     * travels as KEY_XLAUTH_NERVER_APPLY_CERT_FLAG, while KEY_XLAUTH_FROM_LOGIN is set to true
     * unconditionally.
     */
    fun openApplyCert(isFromLogin: Boolean) {

        val account1 = DelegateLoginManager.getInstance().currentLogin.accountPassword
        // 申请证书需要当前账号密码，未输入时补上
        val vo = presenter.loginAccountVo
        if (TextUtils.isEmpty(vo.accountPassword)) {
            vo.accountPassword = account1
        }
        val bundle = Bundle()
        bundle.putSerializable("KEY_XLAUTHACCOUNT", vo)
        bundle.putBoolean("KEY_XLAUTH_NERVER_APPLY_CERT_FLAG", isFromLogin)

        // gotoFlag is forwarded only when it is non-null.
        if (loginDataFromBundle.gotoFlagFromBundle != null) {
            bundle.putString(
                "gotoFlag", loginDataFromBundle.gotoFlagFromBundle
            )
        }

        // 标记来源是登录界面
        bundle.putBoolean("KEY_XLAUTH_FROM_LOGIN", true)

        val intent = Intent(this, XlAuthApplyCertActivity::class.java)
        intent.putExtras(bundle)

        startActivity(intent)
    }

    /**
     * Routes every view click to onClick and gives the verification dropdown, the safety dialog
     * and the account adapter their own listeners. init calls it after the sub-layouts are added
     * and before the extras and accounts are loaded.
     */
    fun bindListeners() {
        // 底部空白区域/返回结果
        rootBinding.emptyView.setOnClickListener(this)
        // 收起关闭
        rootBinding.ivHide.setOnClickListener(this)
        // 切换账户列表
        rootBinding.viewLineTop.setOnClickListener(this)
        rootBinding.llAccountTitle.setOnClickListener(this)
        // 业务设置
        rootBinding.ivSetting.setOnClickListener(this)
        // 添加账户
        accountBinding.btnAddAccount.setOnClickListener(this)
        // 账号管理
        accountBinding.llAccountManager.setOnClickListener(this)
        // 密码登录页面
        fingerBinding.tvSwitchPwd.setOnClickListener(this)
        fingerBinding.ivFingerLogin.setOnClickListener(this)
        // 登录
        pwdBinding.btnLogin.setOnClickListener(this)

        pwdBinding.imgPinIntroduce.setOnClickListener(this)
        pwdBinding.btnPinManager.setOnClickListener(this)

        // 更多，显示登录错误日志领域
        pwdBinding.tvError.setOnClickListener(this)
        pwdBinding.imagePwdClose.setOnClickListener(this)

        // With flag 8606 the password input is capped at 10 characters.
        if (FeatureConfig.getFlag() == 8606){
            pwdBinding.etPasswords.filters = arrayOf(
                InputFilter.LengthFilter(10)
            )
        }
        // Reconfigures the verification input whenever the chosen mode changes. The YZM_ID option
        // shows the captcha and takes 4 digits. Any other option hides the captcha and takes
        // masked text, with a hint built from the mode name. After that, RZKL_ID forces masked
        // text and DTKL_ID plain text. The input is emptied at the end, so text typed for one mode
        // is never sent under another.
        pwdBinding.dropEtYzm.setOnItemChangeListener { text, position ->
            if (text != null) {
                val yzmList = TradeConstants.getYzmIds()

                // 密码登录模式选择
                if (yzmList[position] == getString(R.string.YZM_ID)) {
                    // 选择验证码，显示验证码操作
                    pwdBinding.tvYzm.visibility = View.VISIBLE
                    pwdBinding.tvYzm.start()
                    pwdBinding.dropEtYzm.editText.filters = arrayOf(
                        InputFilter.LengthFilter(4)
                    )
                    pwdBinding.dropEtYzm.editText.inputType = InputType.TYPE_CLASS_NUMBER
                    pwdBinding.dropEtYzm.hint = resources.getString(R.string.torvetor_tradelogin_yzm_hint_new)
                } else {
                    // 非验证码方式，隐藏验证码操作
                    pwdBinding.tvYzm.visibility = View.GONE
                    pwdBinding.dropEtYzm.editText.filters = emptyArray<InputFilter>()
                    pwdBinding.dropEtYzm.hint = "请输入" + TradeConstants.getYzmNames()[position]
                    pwdBinding.dropEtYzm.editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                }

                if (yzmList[position] == getString(R.string.RZKL_ID)) {
                    pwdBinding.dropEtYzm.editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                }

                if (yzmList[position] == getString(R.string.DTKL_ID)) {
                    pwdBinding.dropEtYzm.editText.inputType = InputType.TYPE_CLASS_TEXT
                }

                pwdBinding.dropEtYzm.editText.setText("")
            }
        }

        // 账户安全设置监听
        pinDialogManager.setListener(object : AccountSafeSettingDialog.AccountSafeListener {

            // Stored in app preferences. fillRememberedPin and restoreSavedPin read it with a
            // default of true.
            override fun onRememberPinChanged(checked: Boolean) {
                PrefsHelper.getInstance(mContext)
                    .putBoolean("IS_REMEMBER_PIN", checked)
            }

            // Also redraws the list, so masking takes effect at once.
            override fun onProtectAccountChanged(checked: Boolean) {
                PrefsHelper.getInstance(mContext)
                    .putBoolean("IS_PROTECT_ACCOUNT", checked)
                refreshAccountList(checked)
            }

            // Ignored once the account is bound. Turning default PIN on for an account that
            // already has SM data, on a non-rooted device, first asks for the trade password
            // through showPinInputDialog. Every other change is applied directly with
            // setPinRemember.
            override fun onDefaultPinChanged(checked: Boolean) {
                if (!presenter.isXlAuthUnbound()) return
                if (checked && LoginStateManager.getInstance().hasSmAccount(
                        tradeMode, selectedAccount.account, selectedAccount.accountTypeId
                    ) && !DeviceUtils.isRootDevice()) {
                    // 已有密接账户时选中默认pin码，需要先验证交易密码
                    val account1 = XlAuthDbHelper.getInstance().findAccount(
                        tradeMode, selectedAccount.account, selectedAccount.accountTypeId
                    )
                    showPinInputDialog(account1)
                } else {
                    setPinRemember(checked)
                }
            }
        })

        // 账号列表点击事件
        accountAdapter.setOnItemClickListener { adapter, view, position ->
            selectAccount(position)
            // A row tap first selects the account, then redraws rows and header. onLogout then
            // clears input left from the previous account, and autoSelectAccount may close the
            // page, log in from history or choose fingerprint or password login.
            adapter.notifyDataSetChanged()
            refreshAccountView()
            onLogout()
            autoSelectAccount()
        }


    }

    /**
     * 密码错误次数过多提示
     */
    override fun onLoginSuccess() {
        // Shows a notice that cannot be dismissed. Its only button clears the application's user
        // data.
        val dialog = BaseDialog()
        dialog.setTitle(
            resources.getString(R.string.torvetor_common_baseui_dialog_title)
        )
        dialog.setContent(
            resources.getString(R.string.torvetor_tradelogin_psw_error_3times)
        )

        dialog.setConfirmAction(
            resources.getString(R.string.torvetor_common_baseui_btn_confirm)
        ) {
            DzhApplication.getApplicationInstance().clearUserData()
        }
        dialog.setCancelable(false)
        dialog.showFrom(this)
    }

    /**
     * certCountOverMax is passed as the last XlAuthAccount argument. When it is non-empty it also
     * sets isCertCountOverLimit; the PIN manager button passes null, which gives false.
     */
    fun openCertManager(certCountOverMax: String?) {

        // 业务必需的参数如下
        val account1 = XlAuthAccount(
            FeatureConfig.getFlag(),
            tradeMode,
            selectedAccount.departId,
            selectedAccount.departCn,
            selectedAccount.account,
            selectedAccount.accountTypeId,
            certCountOverMax
        )
        val bundle = Bundle()
        bundle.putSerializable("KEY_XLAUTHACCOUNT", account1)
        bundle.putBoolean("isCertCountOverLimit", !TextUtils.isEmpty(certCountOverMax))

        if (loginDataFromBundle.gotoFlagFromBundle != null) {
            bundle.putString(
                "gotoFlag", loginDataFromBundle.gotoFlagFromBundle
            )
        }
        val intent = Intent(this, XlAuthCertManagerActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Resets the form for the selected account: password, verification text and PIN are emptied,
     * and the PIN is then refilled from storage. Flag 8638 keeps the dropdown locked as
     * setupYzmSpinner left it. Other flags unlock it only when the row is visible and offers more
     * than one mode.
     */
    override fun onLogout() {
        // 清空输入
        pwdBinding.etPasswords.setText("")
        pwdBinding.dropEtYzm.text = ""

        if (FeatureConfig.getFlag() != 8638 && pwdBinding.rlYzm.visibility != View.GONE && pwdBinding.dropEtYzm.dataList.size > 1) {
            pwdBinding.dropEtYzm.canDropDown = true
        }
        pwdBinding.etPin.setText("")
        // Order matters: fillRememberedPin puts in the saved PIN first, and restoreSavedPin may
        // then replace it with the default-PIN placeholder or an empty editable field.
        fillRememberedPin()
        restoreSavedPin()
    }

    /**
     * Used by the PIN manager button instead of the certificate manager while isGeerSmTradeActive
     * is true. It passes the selected account with a null last argument.
     */
    fun openTradeAccountVerify() {
        val account1 = XlAuthAccount(
            FeatureConfig.getFlag(),
            tradeMode,
            selectedAccount.departId,
            selectedAccount.departCn,
            selectedAccount.account,
            selectedAccount.accountTypeId,
            null
        )
        val bundle = Bundle()
        bundle.putSerializable("KEY_XLAUTHACCOUNT", account1)
        startActivity(XlAuthTradeAccountVerifyActivity::class.java, bundle)
    }

    /**
     * Keeps tradeMode equal to the chosen account's mode, so every later lookup keyed by mode uses
     * the right one, and shows the settings button. It does not redraw the header; callers follow
     * with refreshAccountView or rely on init doing so.
     */
    fun selectAccount(index: Int) {
        selectedIndex = index
        accountAdapter.setSelectedPosition(index)

        tradeMode = selectedAccount.mode
        rootBinding.ivSetting.visibility = View.VISIBLE

    }

    /**
     * Runs on every resume. It only acts on non-rooted devices with one of the two SM trade checks
     * active. The supported-default-PIN notice leads to PIN reset with the default-PIN flag on the
     * new SM style, or to the safety dialog otherwise. The disabled-default-PIN notice leads to a
     * normal PIN reset.
     */
    fun showDefaultPinPrompt() {
        // 非ROOT设备且开启密接时才检查
        if (DeviceUtils.isRootDevice()) return
        if (!FeatureConfig.isOtherSmTradeActive() && !FeatureConfig.isGeerSmTradeActive()) {
            return
        }

        // 支持默认pin，提示是否需要设置默认pin
        if (LoginStateManager.getInstance().isDefaultPinSupported) {
            // 保证只提示一次
            LoginStateManager.getInstance().clearDefaultPinFlag()

            val confirmStage = BaseDialog()
            confirmStage.setTitle(resources.getString(R.string.warn))
                .setContent("系统已支持默认PIN码功能，您可以设置默认PIN码验证。")
                .setConfirmAction("去设置") {
                    if (FeatureConfig.isSmNewStyleSupported()) {
                        openPinReset(true)
                    } else {
                        pinDialogManager.show(supportFragmentManager)
                    }
                }
                .setCancelAction("取消", null)
            confirmStage.setCancelable(false)
            confirmStage.showFrom(this)

        } else if (LoginStateManager.getInstance().isDefaultPinDisabled) {
            // 提示用户设置自定义PIN码
            // 保证只提示一次
            LoginStateManager.getInstance().clearDefaultPinFlag()
            val confirmStage = BaseDialog()
            confirmStage.setTitle(resources.getString(R.string.warn))
                .setContent("因监管要求，系统默认PIN码功能已下线，您需要设置自定义PIN码，进行登录验证。")
                .setConfirmAction("去设置") { openPinReset() }
                .setCancelAction("取消", null)
            confirmStage.setCancelable(false)
            confirmStage.showFrom(this)
        }
    }

    /**
     * Vertical list backed by accountAdapter. The adapter may already hold data, because
     * loadAccounts runs before initViews.
     */
    fun initRecycler() {
        accountBinding.rvAccount.apply {
            adapter = accountAdapter
            layoutManager = LinearLayoutManager(mContext)
        }
    }

    /**
     * In mode 2 the stored record is returned as is and the new vo is discarded. Mode 1 fills it
     * from the fingerprint result, and every other mode from the form, both of which read
     * selectedAccount.
     */
    override fun getLoginData(): TradeLoginDataVo {
        val vo = TradeLoginDataVo()
        when (loginMode) {
            1 -> fillFingerVo(vo)
            2 -> return switchAutoLoginAccount
            else -> fillFormVo(vo)
        }
        return vo
    }

    /**
     * Decides the first screen. For example, with history enabled, a launch with mode 1 while the
     * last login used mode 0, and a single saved account, that account is selected and
     * chooseLoginType runs after 100 ms; with two accounts the list is shown instead. An account
     * named in the extras whose mode matches takes precedence over all of this.
     */
    fun loadAccounts() {
        entrustAccountListData = TradeAccountManager.getEntrustAccountListData(tradeMode)
        val accountList: MutableList<EntrustAccount>? = entrustAccountListData.entrustAccountList

        // With no saved accounts the quick page is useless, so the full login page opens and this
        // activity finishes, or waits for that page's result when launched for a shortcut.
        if (accountList.isNullOrEmpty()) {
            openTradeLogin();
            if ("shortcut_buy_sell" != loginDataFromBundle.fromFlagFromBundle) {
                finish();
            }
            return
        }

        // Computed before the matching below; only the no-match branches use it.
        val isSingleAccount = accountList.size == 1
        // Marks the entries that have fingerprint login enabled before the list goes to the
        // adapter.
        FingerLoginUtils.markOpenFingerAccounts(accountList)
        accountAdapter.setNewData(entrustAccountListData.entrustAccountList)

        var sutoLogin = false

        // 匹配账户
        if (!TextUtils.isEmpty(loginDataFromBundle.accountFromBundle)) {
            // The loop does not stop at a match, so with duplicate matches the last one stays
            // selected.
            entrustAccountListData.entrustAccountList.forEachIndexed { index, account ->
                if (TextUtils.equals(loginDataFromBundle.accountFromBundle, account.account)
                    && account.mode == tradeMode
                ) {
                    selectAccount(index)
                    // Posted on the shared handler, so onDestroy can cancel it.
                    handler.postDelayed({
                        chooseLoginType()
                    }, 100L)
                    sutoLogin = true
                }
            }
        }

        if (!sutoLogin) {
            if (TradeHelper.isLoginHistoryEnabled()) {
                // 打开最后使用的登录方式
                if (tradeMode == -1) {
                    val index = findAccountIndex()
                    if (index >= 0) {
                        selectAccount(index)
                    }
                    switchView(ViewType.ACCOUNT)
                } else if (TradeHelper.lastTradeMode != tradeMode) {

                    // The mode differs from the last one used. A single account goes straight to
                    // its login view; several accounts show the list with nothing preselected.
                    if (isSingleAccount) {
                        selectAccount(0)
                        handler.postDelayed({
                            chooseLoginType()
                        }, 100L)
                    } else {
                        switchView(ViewType.ACCOUNT)
                    }
                } else {
                    // Same mode as last time: the current login is preselected and the list is
                    // shown.
                    val index = findAccountIndex()
                    if (index >= 0) {
                        selectAccount(index)
                    }
                    switchView(ViewType.ACCOUNT)
                }
            } else {
                // History disabled: the same single-or-list choice as above, without preselection.
                if (isSingleAccount) {
                    selectAccount(0)
                    handler.postDelayed({
                        chooseLoginType()
                    }, 100L)
                } else {
                    switchView(ViewType.ACCOUNT)
                }
            }
        }

        // Whenever the user list changes, the fingerprint marks are recomputed on the current
        // account list and pushed to the adapter. The observation follows this activity's
        // lifecycle.
        UserRepository.allUsers.observe(this) { userList ->
            FingerLoginUtils.markOpenFingerAccounts(entrustAccountListData.entrustAccountList)
            accountAdapter.setNewData(entrustAccountListData.entrustAccountList)
        }

    }


    /**
     * Ignores the error type and message, and switches to password login after 100 ms.
     */
    override fun showLoginError(loginErrorType: DelegateLoginManager.LoginErrorType, message: String) {
        handler.postDelayed({
            switchView(ViewType.PWD_LOGIN)
        }, 100L)
    }

    /**
     * Shows the disabled-certificate notice as a single-text prompt.
     */
    override fun onPasswordError() {
        promptTrade(
            resources.getString(R.string.xlauth_login_fail_cert_disabled),
        )
    }

    fun showPinIntroduction() {
        this.promptTrade(resources.getString(R.string.xlauth_pin_introduction))
    }

    /**
     * Shows a prompt rather than a toast. When other SM trade is active an extra PIN tip is added
     * on a new line, and the main button opens PIN reset.
     */
    override fun showToast(message: String) {
        val title = resources.getString(R.string.tishixinxi)
        val msg = if (FeatureConfig.isOtherSmTradeActive()) {
            message + "\n" + resources.getString(R.string.xlauth_pin_error_extra_tip)
        } else {
            message
        }
        promptTrade(
            title,
            msg,
            resources.getString(R.string.xlauth_pin_reset),
            resources.getString(R.string.cancel),
            { openPinReset() },
            null,
            null
        )
    }

    /**
     * Asks for the trade password before default PIN is turned on. The request combines the
     * selected account, the typed password and the SM PIN stored under account.accountName, and
     * goes to presenter.verifyAndSubmitPin. Cancelling calls dismissLoading, which unticks default
     * PIN in the safety dialog.
     */
    fun showPinInputDialog(account: XlAuthAccount) {
        val dialog = RiskDialog(this);
        dialog.setTitle("输入交易密码");
        dialog.setListener(object : RiskDialog.Listener {
            override fun onConfirm(pwd: String) {
                val tradeLoginDataVo = TradeLoginDataVo()

                // The saved mobile credentials are indexed 0 and 1 here as in fillFormVo, and the
                // !! throws when they are null.
                tradeLoginDataVo.mobilePhone = AppConstants.savedAccount!![0]
                tradeLoginDataVo.mobilePassword = AppConstants.savedAccount!![1]
                tradeLoginDataVo.account = selectedAccount.account
                tradeLoginDataVo.accountPassword = pwd
                tradeLoginDataVo.depart = selectedAccount.departId
                tradeLoginDataVo.departCNName = selectedAccount.departCn
                tradeLoginDataVo.accountType = selectedAccount.accountTypeId
                tradeLoginDataVo.accountTypeCNName = selectedAccount.accountTypeCn
                tradeLoginDataVo.tradeMode = tradeMode
                tradeLoginDataVo.entrustName = FeatureConfig.getQsName()
                tradeLoginDataVo.pin = LoginStateManager.getSmPin(account.accountName)
                presenter.verifyAndSubmitPin(tradeLoginDataVo)
                dialog.dismiss();
            }

            override fun onCancel() {
                dismissLoading();
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * With a selection, the tappable top line and the account title show, masked when
     * protect-account is on. Without one, only the static line and the list label show. Any
     * tradeMode other than 0, -1 included, gets the second mode icon.
     */
    fun refreshAccountView() {
        val protectAccount =
            PrefsHelper.getInstance(mContext).getBoolean("IS_PROTECT_ACCOUNT", false)
        if (hasSelectedAccount()) {
            rootBinding.apply {
                viewLineTopNoTouch.visibility = View.INVISIBLE
                viewLineTop.visibility = View.VISIBLE
                llAccountTitle.visibility = View.VISIBLE
                tvAccountList.visibility = View.INVISIBLE
                tvAccount.text = if (protectAccount) NumberUtil.maskAccount(selectedAccount.account) else selectedAccount.account
            }
        } else {
            rootBinding.apply {
                viewLineTopNoTouch.visibility = View.VISIBLE
                viewLineTop.visibility = View.INVISIBLE
                llAccountTitle.visibility = View.INVISIBLE
                tvAccountList.visibility = View.VISIBLE
            }
        }
        rootBinding.ivMode.setImageResource(
            if (tradeMode == 0) R.drawable.ic_torvetor_trade_mode_normal
            else R.drawable.ic_torvetor_trade_mode_margin
        )
    }


    /**
     * Certificate count over limit: a single confirm button, which opens the certificate manager
     * with the given value.
     */
    override fun showMessage(certCountOverMax: String) {
        promptTrade(
            resources.getString(R.string.tishixinxi),
            resources.getString(R.string.torvetor_xlauth_cert_over_limit_tip),
            resources.getString(R.string.confirm),
            null,
            { openCertManager(certCountOverMax) },
            null,
            null,
        )

    }

    /**
     * Turns default PIN on for the selected account: the placeholder is shown, the field is
     * disabled and the flag is stored.
     */
    override fun resetValidateCode() {
        setPinRemember(true)
    }

    fun startCaptchaAnim() {
        pwdBinding.keepOnlineView.start()
    }

    fun readBundleFields() {
        // 预先读取：账户类型、默认账号
        loginDataFromBundle.accountTypeFromBundle
        loginDataFromBundle.accountFromBundle
    }


    /**
     * False when nobody is logged in. Otherwise both the account string and the trade mode must
     * match the current login.
     */
    fun isSameAccount(account: String?, mode: Int): Boolean {
        val vo = DelegateLoginManager.getInstance().currentLogin
        return vo != null && vo.account == account && vo.tradeMode == mode
    }

    /**
     * Attaches the custom keyboard to the password, verification and PIN inputs. It runs again
     * whenever the PIN row or the verification setup is rebuilt. A NoSuchMethodError during attach
     * is rethrown as a RuntimeException with a build-setup message; any other failure there is
     * swallowed and the field wiring below still runs.
     */
    fun initKeyboard() {
        // 设置密码框
        try {
            keyboardManager.setIconAndTitle(
                resources.getDrawable(R.drawable.icon_tm),
                resources.getString(R.string.app_name)
            )
            keyboardManager.attach(this, null, pwdBinding.flKeyboardParent)
        } catch (e: Throwable) {
            if (e is NoSuchMethodError) {
                throw RuntimeException("NoSuchMethodError，请检查券商build.gradle文件中，是否配置了 ext.isSafeKeyboard = true ")
            }
        }
        pwdBinding.apply {
            etPasswords.transformationMethod = MaskTransform.getInstance()
            etPasswords.setOnTouchListener(FocusOnTouchListener())
            etPasswords.onFocusChangeListener = KeyBoardUtils.OnFocusChangeListener(
                keyboardManager
            ) { _, hasFocus ->
                if (hasFocus) {
                    // Each time the field gains focus, the keyboard gets a callback that hides it.
                    keyboardManager.bindListener { keyboardManager.hide() }
                }
            }

            // A touch on the dropdown moves focus to its inner edit text, where the focus listener
            // below is installed.
            dropEtYzm.setMyOnTouchListener { _, event ->
                pwdBinding.dropEtYzm.mEditText.requestFocus()
            }
            dropEtYzm.setMyOnFocusChangeListener(
                KeyboardFocusListener(keyboardManager, false) { _, hasFocus ->
                    if (hasFocus) {
                        keyboardManager.bindListener { keyboardManager.hide() }
                    }
                })
            etPin.transformationMethod = MaskTransform.getInstance()
            etPin.setOnTouchListener(FocusOnTouchListener())
            etPin.onFocusChangeListener = KeyBoardUtils.OnFocusChangeListener(
                keyboardManager
            ) { _, hasFocus ->
                if (hasFocus) {
                    keyboardManager.bindListener { keyboardManager.hide() }
                }
            }
        }
    }


    /**
     * Only acts while a background login is running. Progress shows the dialog and dismisses it
     * after 3000 ms if it is still showing; finishing dismisses it at once. Because onResume calls
     * this, the callback is set again on each resume while a login runs.
     */
    fun registerBackgroundLogin() {
        // 后台登录进行中时显示等待框
        if (!BackgroundLoginManager.isLoggingIn()) return

        BackgroundLoginManager.setCallback(object: BackgroundLoginManager.LoginCallback {
            override fun onLoginInProgress() {
                loadingDialog.show();
                handler.postDelayed({
                    if(loadingDialog.isShowing) loadingDialog.dismiss();
                }, 3000)
            }
            override fun onLoginFinished() {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * The PIN row is visible only while presenter.isXlAuthUnbound is true. With
     * isGeerSmTradeActive the button also gets the apply text and the intro icon and tip appear.
     * handlePendingTransfer and onResume call this when the row no longer matches that state.
     */
    fun updateCertButtons() {
        if (presenter.isXlAuthUnbound()) {
            pwdBinding.rlPin.visibility = View.VISIBLE
            if (FeatureConfig.isGeerSmTradeActive()) {
                pwdBinding.btnPinManager.text = resources.getString(R.string.xlauth_cert_manager_apply_btn)
                pwdBinding.imgPinIntroduce.visibility = View.VISIBLE
                pwdBinding.tvSmTip.visibility = View.VISIBLE
            }
        } else {
            pwdBinding.rlPin.visibility = View.GONE
            pwdBinding.tvSmTip.visibility = View.GONE
        }
    }


    /**
     * Only resets the default-PIN switch and flag of the safety dialog.
     */
    override fun dismissLoading() {
        pinDialogManager.setDefaultPinState(false)
        pinDialogManager.isDefaultPinChecked = false
    }

    /**
     * FLAG_SECURE blocks screenshots and screen recording of this window unless TradeHelper allows
     * them.
     */
    fun setupWindow() {
        if (!TradeHelper.isScreenshotAllowed()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }

        // For flags 8660 and 8628, tvError gets the more-tip text. onClick compares against that
        // text to open the error log page instead of host selection.
        if (FeatureConfig.getFlag() == 8660 || FeatureConfig.getFlag() == 8628) {
            pwdBinding.tvError.text = resources.getString(R.string.torvetor_login_more_tip)
        }
    }


    /**
     * Looked up live in the adapter data each time. With selectedIndex at -1 or past the end the
     * list access throws, so callers need a selection first, as hasSelectedAccount checks.
     */
    private val selectedAccount: EntrustAccount
        get() {
            return accountAdapter.data[selectedIndex]
        }

    /**
     * 自进登录
     */
    fun autoSelectAccount() {

        // For example, with history enabled and the chosen account and mode already logged in, the
        // page just finishes. Otherwise the last history record matching the account and mode is
        // logged in directly with loginMode 2. With no history or no match, chooseLoginType picks
        // fingerprint or password.
        val currentMode = selectedAccount.mode
        val currentAccount = selectedAccount.account
        // isSameAccount gets tradeMode while the history match below uses currentMode. After
        // selectAccount both hold the account's mode.
        if (TradeHelper.isLoginHistoryEnabled() && isSameAccount(currentAccount, tradeMode)) {
            finish()
            return
        }

        // 查找该账户的历史登录数据
        val lastLoginList = DelegateLoginManager.getInstance().loginHistory
        if (lastLoginList.isNullOrEmpty()) {
            chooseLoginType()
            return
        }

        // 取最后一条匹配的数据
        val autoMatchVo = lastLoginList.lastOrNull {
            TextUtils.equals(it.account, currentAccount) && it.tradeMode == currentMode
        }
        // The record is stored before loginMode changes, so getLoginData returns it when the
        // presenter asks.
        if (autoMatchVo != null) {
            TradeHelper.clearTempLoginFlag()
            switchAutoLoginAccount = autoMatchVo
            loginMode = 2
            presenter.startLogin()
        } else {
            chooseLoginType()
        }

    }


    /**
     * Called after a login. When gotoFlag is anything but login_deal_close, or a trade target is
     * set, the main tab opens with the navigation extras. The registered address listener then
     * gets the session token or "isfromlogininfo" as the extras ask, a shortcut caller gets
     * RESULT_OK, and the page finishes.
     */
    override fun showRetry() {
        if ("login_deal_close" != loginDataFromBundle.gotoFlagFromBundle ||
            !TextUtils.isEmpty(loginDataFromBundle.gotoTradeFlagFromBundle)
        ) {
            val intent = Intent()
            val bundle = Bundle()
            bundle.putInt("TAB_ID", TabIds.MAIN)
            bundle.putString("gotoFlag", loginDataFromBundle.gotoFlagFromBundle)
            bundle.putString("gotoTradeFlag", loginDataFromBundle.gotoTradeFlagFromBundle)
            bundle.putString("DynaMenu", loginDataFromBundle.dynamicMenuSelfFromBundle)
            intent.putExtras(bundle)
            startActivity(RequestSender.dispatch(FragmentTarget(this, intent, 2)))
        }

        if (loginDataFromBundle.isGetDataFromLogin) {
            DelegateDispatch.getInstance().getAddressListener()?.onDataReceived(DelegateLoginManager.sessionToken)
        }

        if (loginDataFromBundle.isGetDataFromLoginInfo) {
            DelegateDispatch.getInstance().getAddressListener()?.onDataReceived("isfromlogininfo")
        }

        if ("shortcut_buy_sell" == loginDataFromBundle.fromFlagFromBundle) {
            setResult(Activity.RESULT_OK)
        }
        finish()
    }


    /**
     * init and onNewIntent run this after loadAccounts, so the first view may already be chosen.
     * The delayed chooseLoginType posts from loadAccounts run only after these widgets are set up.
     */
    fun initViews() {
        initRecycler() // 账户的列表
        setupYzmSpinner() // 设置验证码
        setupWindow() // 配置窗口安全和特殊版本提示
        updateCertButtons() // 配置密接按钮状态
        initKeyboard() // 初始化自定义键盘
        startCaptchaAnim() // 启动在线验证动画
    }

    /**
     * Fingerprint view when biometric login is enabled for tradeMode, account and account type,
     * with the system prompt 300 ms later. Password view otherwise.
     */
    fun chooseLoginType() {
        if (FingerLoginUtils.isFingerLoginAvailable(
                tradeMode, selectedAccount.account, selectedAccount.accountTypeId
            )
        ) {
            switchView(ViewType.FINGER_LOGIN)
            handler.postDelayed({
                startBiometric()
            }, 300L)
        } else {
            switchView(ViewType.PWD_LOGIN)
        }
    }


    /**
     * Shows one-time transfer notices. The original-transfer notice asks whether to move to SM
     * login. The SM-transfer notice only informs, with a default-PIN wording variant, and then
     * starts SM login. Each flag is cleared before its dialog appears.
     */
    fun handlePendingTransfer() {
        if (LoginStateManager.getInstance().isTransferOriginal) {
            LoginStateManager.getInstance().clearTransferOriginal()
            val confirmStage = BaseDialog()
            confirmStage.setTitle(resources.getString(R.string.warn))
                .setContent(resources.getString(R.string.xlauth_transfer_tip3))
                .setConfirmAction(resources.getString(R.string.xlauth_transfer_sm_btn)) {
                    LoginStateManager.getInstance().isSmEnabled = true
                    LoginStateManager.getInstance().startSmLogin(LoginStateManager.getInstance().isSmEnabled, this@TradeFastLoginActivity)
                }.setCancelAction(resources.getString(R.string.xlauth_untransfer_btn)) {
                    promptTrade(resources.getString(R.string.xlauth_transfer_original_tip))
                }
            confirmStage.setCancelable(false)
            confirmStage.showFrom(this)

        } else if (LoginStateManager.getInstance().isTransferSm) {
            LoginStateManager.getInstance().clearTransferSm()
            var tipStr = R.string.xlauth_transfer_tip4
            if (LoginStateManager.getInstance().isDefaultPinTransfer) {
                tipStr = R.string.xlauth_transfer_defualt_pin_tip4
            }
            // The chosen tip is a format string filled with the app name.
            val content = String.format(resources.getString(tipStr), resources.getString(R.string.app_name))
            promptTrade(content) {
                LoginStateManager.getInstance().isSmEnabled = true
                LoginStateManager.getInstance().startSmLogin(LoginStateManager.getInstance().isSmEnabled, this@TradeFastLoginActivity)
            }
        }
        // && binds tighter than ||: rebuild when the account is unbound but the PIN row is hidden,
        // or bound but the row is visible.
        if (presenter.isXlAuthUnbound() && pwdBinding.rlPin.visibility != View.VISIBLE || !presenter.isXlAuthUnbound() && pwdBinding.rlPin.visibility == View.VISIBLE) {
            updateCertButtons()
            setupYzmSpinner()
            initKeyboard()
        }
    }

    /**
     * Hides the verification row when validation is unsupported, or when YZM_HZ is the only
     * option; in that case fillFormVo treats the login as locally verified. Otherwise the dropdown
     * is reset with the options as both labels and values and a default index of 0.
     */
    fun setupYzmSpinner() {
        if (!TradeAccountManager.isValidateModeSupported()) {
            pwdBinding.rlYzm.visibility = View.GONE
        } else {

            // A copy is made so the list handed to the dropdown is separate from what the
            // validate-mode call returned.
            val yzmDisplayNamesList = ArrayList(TradeAccountManager.getValidateModeOptions().toList())
            // 只有一种验证方式且为 YZM_HZ 时不显示验证区域
            if (yzmDisplayNamesList.size == 1
                && TextUtils.equals(yzmDisplayNamesList[0] as String, getString(R.string.YZM_HZ))
            ) {
                pwdBinding.rlYzm.visibility = View.GONE
            } else {
                pwdBinding.rlYzm.visibility = View.VISIBLE

                pwdBinding.tvYzm.visibility = View.VISIBLE
                pwdBinding.tvYzm.setEditText(pwdBinding.dropEtYzm.editText)

                pwdBinding.dropEtYzm.setEditable(true)

                pwdBinding.dropEtYzm.setShowElderType(true)
                pwdBinding.dropEtYzm.reset()
                pwdBinding.dropEtYzm.setDialogTitle(
                    resources.getString(R.string.torvetor_tradelogin_account_dialog_yzfs_new),
                    true,
                    true,
                    false
                )
                // 选择验证码
                if (FeatureConfig.getFlag() == 8638) {
                    // With flag 8638, a stored Nine_Heavenly_Guards preference picks option 1 and
                    // sets the input for that mode (masked text, no captcha). Without it, option 0
                    // is picked with the 4-digit captcha. Either way the dropdown is locked, and
                    // onLogout keeps it locked for this flag.
                    if (PrefsHelper.getInstance(activity).getBooleanValue("Nine_Heavenly_Guards", false)) {
                        pwdBinding.dropEtYzm.setData(
                            yzmDisplayNamesList, yzmDisplayNamesList, 1, true, false
                        )
                        pwdBinding.tvYzm.visibility = View.GONE
                        pwdBinding.dropEtYzm.editText.filters = arrayOf()
                        pwdBinding.dropEtYzm.hint = "请输入" + TradeConstants.getYzmNames()[1]
                        pwdBinding.dropEtYzm.editText.inputType =
                            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    } else {
                        pwdBinding.dropEtYzm.setData(
                            yzmDisplayNamesList, yzmDisplayNamesList, 0, true, false
                        )
                        pwdBinding.tvYzm.visibility = View.VISIBLE
                        pwdBinding.tvYzm.start()
                        pwdBinding.dropEtYzm.editText.filters = arrayOf(
                            InputFilter.LengthFilter(4)
                        )
                        pwdBinding.dropEtYzm.editText.inputType = InputType.TYPE_CLASS_NUMBER
                        pwdBinding.dropEtYzm.hint =
                            resources.getString(R.string.torvetor_tradelogin_yzm_hint_new)
                    }
                    pwdBinding.dropEtYzm.canDropDown = false
                } else {
                    pwdBinding.dropEtYzm.setData(
                        yzmDisplayNamesList, yzmDisplayNamesList, 0, true, false
                    )
                }
            }
        }
    }

    /**
     * Ignores the face mode: the status bar is always transparent, with dark mode on and content
     * drawn behind it.
     */
    override fun changeStatusBar(originalMode: LookFace) {
        StatusBarHelper.with(this)
            .transparentStatusBar()
            .darkMode(true)
            .fitsSystemWindows(false)
            .start()
    }

    /**
     * Afterwards exactly one of the three sub-layouts is visible. ACCOUNT and FINGER_LOGIN hide
     * the custom keyboard, while PWD_LOGIN moves focus to the password field.
     */
    fun switchView(type: ViewType) {
        viewType = type
        when (type) {
            ViewType.ACCOUNT -> {
                pwdBinding.root.visibility = View.GONE
                accountBinding.root.visibility = View.VISIBLE
                fingerBinding.root.visibility = View.GONE
                rootBinding.viewLineTop.animateLine { }
                keyboardManager.hide()
            }

            ViewType.FINGER_LOGIN -> {
                pwdBinding.root.visibility = View.GONE
                accountBinding.root.visibility = View.GONE
                fingerBinding.root.visibility = View.VISIBLE
                rootBinding.viewLineTop.animateLine { }
                keyboardManager.hide()
            }

            ViewType.PWD_LOGIN -> {
                pwdBinding.root.visibility = View.VISIBLE
                accountBinding.root.visibility = View.GONE
                fingerBinding.root.visibility = View.GONE
                rootBinding.viewLineTop.animateLine { }
                pwdBinding.etPasswords.requestFocus()
            }
        }
    }


    /**
     * Header and PIN helpers check this before touching selectedAccount.
     */
    fun hasSelectedAccount(): Boolean {
        return selectedIndex != -1
    }

    /**
     * Only acts for an unbound account during a default-PIN transfer. It syncs the dialog's
     * default-PIN switch from XlSslManager. If default PIN is off, remembering is on (default
     * true) and a PIN was saved, that PIN is shown editable in the skin colour. Otherwise
     * setPinField shows the placeholder when default PIN is on, or an empty field.
     */
    fun restoreSavedPin() {

        if (!hasSelectedAccount()) return
        if (!presenter.isXlAuthUnbound() || !LoginStateManager.getInstance().isDefaultPinTransfer) {
            return
        }
        val defaultCheck: Boolean = XlSslManager.getInstance().isDefaultPinChecked(
            tradeMode, selectedAccount.account, selectedAccount.accountTypeId
        )
        val savedPin = XlSslManager.getInstance().getSavedPin(
            tradeMode, selectedAccount.account, selectedAccount.accountTypeId
        )
        pinDialogManager.setDefaultPinState(defaultCheck)
        if (!defaultCheck && PrefsHelper.getInstance(
                DzhApplication.getApplicationInstance()
            ).getBoolean(
                "IS_REMEMBER_PIN", true
            ) && !TextUtils.isEmpty(savedPin)
        ) {
            pwdBinding.etPin.setText(savedPin)
            pwdBinding.etPin.setTextColor(
                SkinResourceUtils.getSkinColor(
                    ThemeManager.getCurrentTheme(), R.attr.skin_tv_market_common_color
                )
            )
            pwdBinding.etPin.isEnabled = true
        } else {
            setPinField(defaultCheck)
        }
    }

    /**
     * Opens the full login page to add an account for the current tradeMode. The extras travel
     * through DelegateDispatch's pending bundle, while the intent itself carries none.
     */
    fun openTradeLogin() {
        val bundle = Bundle()
        bundle.putBoolean("add_new_acount", true)
        bundle.putInt("entrust_mode", tradeMode)
        DelegateDispatch.getInstance().setPendingBundle(bundle)
        // A shortcut caller's page is launched for a result, so the launcher registered in init
        // can pass the result on and finish. Any other caller is navigated to, and this page
        // finishes at once.
        if ("shortcut_buy_sell" ==
            loginDataFromBundle.fromFlagFromBundle
        ) {
            bundle.putString("gotoFlag", "login_deal_close")
            bundle.putString("fromFlag", "shortcut_buy_sell")
            val intent = Intent(context, TradeLoginActivity::class.java)
            activityResultLauncher?.launch(intent)
        } else {
            bundle.putString(
                "gotoFlag",
                loginDataFromBundle.gotoFlagFromBundle
            )
            bundle.putString(
                "gotoTradeFlag",
                loginDataFromBundle.gotoTradeFlagFromBundle
            )
            bundle.putInt(
                "backPressFlag",
                loginDataFromBundle.backFlagFromBundle
            )
            val intent = Intent(context, TradeLoginActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Fills in the stored PIN only when SM is enabled, remembering is allowed and the remember-PIN
     * preference is on (default true). If nothing is stored, the field is left empty.
     */
    fun fillRememberedPin() {
        if (!hasSelectedAccount()) return
        if (!LoginStateManager.getInstance().isSmEnabled ||
            !LoginStateManager.getInstance().isRememberPinAllowed ||
            !PrefsHelper.getInstance(DzhApplication.getApplicationInstance())
                .getBoolean("IS_REMEMBER_PIN", true)
        ) return

        // 是否有存储的PIN码
        val savedPin =
            XlSslManager.getInstance().getSavedPin(tradeMode, selectedAccount.account, selectedAccount.accountTypeId)
        pwdBinding.etPin.setText(if (!TextUtils.isEmpty(savedPin)) savedPin else "")
    }

    /**
     * true: grey, disabled and filled with the placeholder text that marks default PIN, the same
     * text startBiometric sends for default-PIN accounts. false: skin colour, enabled and empty.
     */
    fun setPinField(isClear: Boolean) {
        if (isClear) {
            pwdBinding.etPin.setTextColor(
                resources.getColor(R.color.torvetor_tradelogin_default_pin_gray)
            )
            pwdBinding.etPin.isEnabled = false
            pwdBinding.etPin.setText("DEFAULT_PIN_PLACEHOLDER")
        } else {
            pwdBinding.etPin.setTextColor(
                SkinResourceUtils.getSkinColor(
                    ThemeManager.getCurrentTheme(), R.attr.skin_tv_market_common_color
                )
            )
            pwdBinding.etPin.isEnabled = true
            pwdBinding.etPin.setText("")
        }
    }

    /**
     * Offers to apply for a certificate. Flag 8638 uses its own text; the others use a format
     * string with the app name. Apply calls openApplyCert with isFromLogin passed through.
     */
    override fun setRememberPin(isFromLogin: Boolean) {
        val title = resources.getString(R.string.tishixinxi)
        var content: String
        if (FeatureConfig.getFlag() == 8638) {
            content = resources.getString(R.string.xl_login_but_unapply_tip_yh)
        } else {
            content = resources.getString(R.string.xl_login_but_unapply_tip)
            content = String.format(content, resources.getString(R.string.app_name))
        }
        promptTrade(
            title,
            content,
            resources.getString(R.string.apply),
            resources.getString(R.string.cancel),
            { openApplyCert(isFromLogin) },
            null,
            null
        )
    }

    /**
     * Order: the result launcher is registered first, then the sub-layouts are added hidden,
     * listeners are bound, the extras are parsed and the accounts loaded. Loading can already
     * finish the activity or post a view switch. The widgets are set up last and the header drawn.
     */
    override fun init(bundle: Bundle?) {

        // 注册添加账户页的结果回调
        activityResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                setResult(result.resultCode)
                // Whatever result the full login page returns becomes this activity's result
                // before it closes.
                finish()
            }

        // Runs after the launcher registration and before any binding is used.
        super.init(bundle)
        // 初始化布局视图，页面容器
        rootBinding.content.apply {
            // 密码登录区域视图
            addView(pwdBinding.root)
            // 账户选择列表区域视图
            addView(accountBinding.root, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dpToPx(300f))

            // 指纹登录区域视图
            addView(fingerBinding.root, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dpToPx(300f))


            // 初始状态：隐藏密码登录
            pwdBinding.root.visibility = View.GONE
            // 初始状态：隐藏账户列表
            accountBinding.root.visibility = View.GONE
            // 初始状态：隐藏指纹登录
            fingerBinding.root.visibility = View.GONE
        }

        // 设置页面的根视图
        setContentView(rootBinding.root)
        // 绑定点击/交互事件
        bindListeners()

        // 初始化 Presenter 所需数据
        presenter.setSpecialModelFlag()
        presenter.checkPendingDialog()

        // 从 Bundle 提取启动参数
        loadIntentData(false)
        readBundleFields()

        // 核心业务：加载账户列表
        loadAccounts()

        // 初始化页面 UI 组件
        initViews()
        // 刷新账户选择区域的视图
        refreshAccountView()
    }

    override fun clearPassword() {
    }

    override fun showValidateDialog() {
    }

    /**
     * Rebuilds the PIN, verification and keyboard setup. When the SM stage is SM_STAGE_STATE_3 it
     * shows the success tip, then restores the saved PIN.
     */
    override fun release() {
        updateCertButtons()
        setupYzmSpinner()
        initKeyboard()
        // The stage is only read here, not reset.
        if (LoginStateManager.getInstance().smStage== SMStageState.SM_STAGE_STATE_3) {
            promptTrade(resources.getString(R.string.xlauth_transfer_sm_successed_tip))
        }
        restoreSavedPin()
    }

    /**
     * Shows the message with an apply button. XlSslManager's never-applied state is passed on as
     * isFromLogin.
     */
    override fun setAccountText(message: String) {
        promptTrade(
            resources.getString(R.string.tishixinxi),
            message,
            resources.getString(R.string.apply),
            resources.getString(R.string.cancel),
            { openApplyCert(XlSslManager.getInstance().isCertNeverApply) },
            null,
            null
        )
    }

    /**
     * With backPressFlag 0 from the extras, back opens the main tab with the navigation extras
     * instead of the default back handling, and this branch does not call finish. Any other value,
     * -1 included, uses the default handling.
     */
    override fun onBackPressed() {
        if (loginDataFromBundle.backFlagFromBundle == 0) {
            val intent = Intent()
            val bundle = Bundle()
            bundle.putInt("TAB_ID", TabIds.MAIN)
            bundle.putString(
                "gotoFlag",
                loginDataFromBundle.gotoFlagFromBundle
            )
            bundle.putString(
                "gotoTradeFlag",
                loginDataFromBundle.gotoTradeFlagFromBundle
            )
            bundle.putString("DynaMenu", loginDataFromBundle.dynamicMenuSelfFromBundle)
            intent.putExtras(bundle)
            startActivity(
                RequestSender.dispatch(
                    FragmentTarget(
                        this, intent, 2
                    )
                )
            )
        } else {
            super.onBackPressed()
        }
    }

    /**
     * One dispatcher, comparing by view identity. Bound views not listed here do nothing.
     */
    override fun onClick(v: View) {

        when (v) {
            // A tap outside the content or on the hide icon closes the page, and a shortcut caller
            // gets RESULT_CANCELED.
            rootBinding.emptyView,rootBinding.ivHide -> {
                if ("shortcut_buy_sell" ==
                    loginDataFromBundle.fromFlagFromBundle
                ) {
                    setResult(Activity.RESULT_CANCELED)
                }
                finish()
            }
            // refreshAccountView makes these views visible only when an account is selected, so a
            // selection exists here. In the list view a tap continues with that account; in the
            // other views it returns to the list.
            rootBinding.llAccountTitle, rootBinding.viewLineTop -> {
                if (viewType == ViewType.ACCOUNT) {
                    autoSelectAccount()
                } else {
                    switchView(ViewType.ACCOUNT)
                }
            }

            rootBinding.ivSetting -> {
                pinDialogManager.show(supportFragmentManager)
            }

            fingerBinding.tvSwitchPwd -> {
                switchView(ViewType.PWD_LOGIN)
            }

            fingerBinding.ivFingerLogin -> {
                startBiometric()
            }

            accountBinding.btnAddAccount -> {
                openTradeLogin()
            }
            // Opens account management and closes this page.
            accountBinding.llAccountManager -> {
                AccountManagerActivity.start(mContext)
                finish()
            }
            pwdBinding.btnLogin -> {
                loginByPassword()
            }

            pwdBinding.imgPinIntroduce -> {
                showPinIntroduction()
            }

            // The same isGeerSmTradeActive check that updateCertButtons uses for the button text
            // decides where the button leads.
            pwdBinding.btnPinManager -> {
                if (FeatureConfig.isGeerSmTradeActive()) {
                    openTradeAccountVerify()
                } else {
                    openCertManager(null)
                }
            }

            pwdBinding.tvError -> {
                // The label set by setupWindow for flags 8660 and 8628 opens the error log page.
                // Any other label opens host selection.
                if (TextUtils.equals((v as TextView).text, resources.getString(R.string.torvetor_login_more_tip))) {
                    ActivityNavigator.navigate(this, LoginErrorActivity::class.java)
                } else {
                    JumpHandler.openSelectHost(mContext)
                }
            }

            pwdBinding.imagePwdClose -> {
                // Only the exact masked text type counts as hidden. Any other input type is
                // switched to masked, and the cursor is moved to the end in both cases.
                if (pwdBinding.etPasswords.inputType == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    // 当前为密码模式，切换为明文显示
                    pwdBinding.imagePwdClose.animateLine { }
                    // 切换为普通文本输入，密码变为可见
                    pwdBinding.etPasswords.inputType = InputType.TYPE_CLASS_TEXT

                    // 把光标重置到输入框文字末尾
                    pwdBinding.etPasswords.setSelection(pwdBinding.etPasswords.text.length)
                } else {
                    // 当前为明文，切换为密码模式
                    pwdBinding.imagePwdClose.animateLine { }
                    // 切换为密码输入，密码变为隐藏
                    pwdBinding.etPasswords.inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

                    // 把光标重置到输入框文字末尾
                    pwdBinding.etPasswords.setSelection(pwdBinding.etPasswords.text.length)
                }
            }


        }
    }

    /**
     * Explains the denial with the app name filled in twice and offers a button to this app's
     * system settings page, opened in a new task.
     */
    override fun onDenied(deniedPermissions: List<String>) {
        super.onDenied(deniedPermissions)
        val dialog = BaseDialog()
        var content = resources.getString(R.string.torvetor_tradelogin_permission_denied_tip)
        content = String.format(
            content, resources.getString(R.string.app_name), resources.getString(R.string.app_name)
        ).toString()
        dialog.setContent(content)
        dialog.setConfirmAction(
            resources.getString(R.string.torvetor_tradelogin_permission_denied_gosetting_btn)
        ) {

            // The package URI makes the settings page open on this app's own details.
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.setData(Uri.fromParts("package", packageName, null))
            startActivity(intent)
        }
        dialog.setCancelAction("取消", null)
        dialog.showFrom(this)
    }


    /**
     * Uses the account's own mode and the password and PIN kept from the last fingerprint success.
     * Local verification is marked as passed and no extra verification is sent.
     */
    fun fillFingerVo(vo: TradeLoginDataVo) {
        val account = selectedAccount
        vo.isOpenFinger = true
        vo.isLocalVerifyRight = true
        vo.verifyMode = ""
        vo.verifyEXPassword = ""
        vo.isLocalInputEmpty = false
        vo.account = account.account
        vo.depart = account.departId
        vo.departCNName = account.departCn
        vo.accountType = account.accountTypeId
        vo.accountTypeCNName = account.accountTypeCn
        vo.tradeMode = account.mode
        vo.accountPassword = accountPassword
        vo.pin = pin
    }


    override fun supportSkinChange(): Boolean {
        return true
    }

    override fun supportElder(): Boolean {
        return true
    }


    /**
     * Drops pending posts, so a delayed view switch, chooseLoginType or biometric prompt cannot
     * run on a destroyed page.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Permission granted: the login is retried at once, and the next onResume skips clearing the
     * form.
     */
    override fun onGranted(
        initialGrant: Boolean,
        permissionFrom: Int
    ) {
        super.onGranted(initialGrant, permissionFrom)
        presenter.startLogin()
        resumeRefresh = false
    }

    /**
     * The instance is reused: the extras are re-read with the navigation fields kept, and the page
     * is rebuilt as in init.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        loadIntentData(true)
        // Reset before loadAccounts, so an index from the old list is never applied to the
        // reloaded one.
        selectedIndex = -1
        readBundleFields()
        // 核心业务：加载账户列表
        loadAccounts()
        // 初始化页面 UI 组件
        initViews()
        refreshAccountView()
    }

    /**
     * Clears the form unless a permission grant just happened, then restores PINs and shows
     * pending transfer and default-PIN notices. It rebuilds the PIN and verification widgets on a
     * mismatch, or always with flag 8638, and registers for background login progress.
     */
    override fun onResume() {
        super.onResume()

        if (resumeRefresh) {
            onLogout()
        } else {
            resumeRefresh = true
        }

        restoreSavedPin()

        handlePendingTransfer()

        showDefaultPinPrompt()

        // Same mismatch test as handlePendingTransfer, with && binding tighter than ||, plus an
        // unconditional rebuild for flag 8638.
        if (presenter.isXlAuthUnbound() && pwdBinding.rlPin.visibility != View.VISIBLE || !presenter.isXlAuthUnbound() && pwdBinding.rlPin.visibility == View.VISIBLE || FeatureConfig.getFlag() == 8638) {
            updateCertButtons()
            setupYzmSpinner()
            initKeyboard()
        }
        // 后台登录
        registerBackgroundLogin()

        // In special mode with SM ready, XlSslManager.logout runs on a pool thread rather than the
        // main thread.
        if (presenter.isSpecialMode && LoginStateManager.getInstance().isSmReady()) {
            ThreadPoolHolder.getInstance().executor.execute { XlSslManager.getInstance().logout() }
        }

    }

    /**
     * Verifies the fingerprint for the selected account and tradeMode. On success the returned
     * password and PIN are kept for fillFingerVo and the login starts with loginMode 1.
     */
    fun startBiometric() {

        TradeBiometricManager.verifyFingerprint(
            this,
            tradeMode,
            selectedAccount.account,
            selectedAccount.accountTypeId,
            object : TradeBiometricManager.AuthCallback {
                override fun onSuccess(pwd: String, pin: String) {
                    // A success with an empty password is treated as a failure and only shown as a
                    // toast.
                    if (pwd.isEmpty()) {
                        ToastUtils.showShort("指纹验证失败")
                        return
                    }

                    accountPassword = pwd
                    this@TradeFastLoginActivity.pin = pin

                    // Default-PIN accounts send the placeholder text instead of the returned PIN.
                    if (LoginStateManager.isDefaultPinAccount(
                            tradeMode,
                            selectedAccount.account,
                            selectedAccount.accountTypeId
                        )
                    ) {
                        this@TradeFastLoginActivity.pin = "DEFAULT_PIN_PLACEHOLDER"
                    }

                    // In special mode an empty PIN cannot be used. The page switches to password
                    // login with the password already filled in, and the user supplies the PIN
                    // there.
                    if (presenter.isSpecialMode && this@TradeFastLoginActivity.pin.isEmpty()) {
                        switchView(
                            ViewType.PWD_LOGIN
                        )
                        pwdBinding.etPasswords.setText(pwd)
                        return
                    }
                    loginByFinger()
                }

                // Errors are only shown as a toast, and the fingerprint view stays up.
                override fun onError(errorCode: Int, errString: CharSequence) {
                    ToastUtils.showShort(errString)

                }

                override fun onAuthFailed() {
                }

                override fun onException() {
                    // 指纹异常, 切换到密码登录
                    switchView(ViewType.PWD_LOGIN)
                    ToastUtils.showShort("系统指纹失效，请使用密码登录")
                }
            })

    }
}
