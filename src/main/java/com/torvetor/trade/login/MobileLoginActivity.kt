/*
 * Runs the SMS-code login screen: the user types a phone number and a code on an in-app keyboard,
 * accepts the protocol, then requests or submits the code through MobileLoginPresenter. The
 * presenter calls back into the view methods to update the countdown label, the checkbox, the
 * protocol dialog and the hotline text. init must inflate binding before it sets up the keyboards,
 * listeners and views. When the platform-id check matches, init returns before inflating, so no
 * method that touches binding may run. Both input fields share one KeyboardModel and one
 * TextWatcher (this activity).
 */
package com.torvetor.trade.login

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import android.widget.EditText

import com.android.dazhihui.R
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity
import com.android.dazhihui.ui.screen.LookFace
import com.torvetor.trade.login.presenter.MobileLoginPresenter

import app.config.AppDatabase2 as AccountSettings
import app.config.AppConstants as LoginCache
import app.ui.binding.MobileLoginBinding as ActivityMobileLoginBinding
import com.android.dazhihui.ui.delegate.config.TradeConfig
import app.net.FragmentTarget as TradeRoute
import app.net.RequestSender as TradeRouter
import app.ui.dialog.BaseDialog as TradeDialog
import app.delegate.dispatch.DelegateDispatch as TradeSessionManager
import com.android.dazhihui.util.AppConfig as AppInfo
import app.util.DeviceUtils as BrokerFlags
import com.szkingdom.keyboard.KeyboardModel
import app.base.core.SkinManager
import app.callback.skin.resource.util.SkinResourceUtils as SkinAttrResolver
import trade.login.view.AccountLoginView as MobileLoginView
import com.blankj.utilcode.util.ColorUtils as ColorResolver
import app.ui.statusbar.StatusBarHelper as StatusBarStyler

import java.lang.reflect.Method

/**
 * 手机验证码登录
 */
class MobileLoginActivity : DelegateBaseActivity<MobileLoginPresenter>(), MobileLoginView, TextWatcher {
    /**
     * Assigned only in init, after the platform-id check; reading it earlier, or on that
     * early-return path, throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityMobileLoginBinding
    override fun supportSkinChange(): Boolean = true
    /**
     * Built by initGuideDialog, either lazily through accountInfo or again on every
     * showProtocolDialog call.
     */
    lateinit var guideAgreeProtocolDialog: TradeDialog


    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        // 不允许截屏时禁止截屏
        if (!TradeConfig.isScreenshotAllowed()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }

        // On a matching platform id, the presenter handles the intent and the layout is never
        // inflated.
        if (AppInfo.getPlatformId() == 8646) {
            presenter.isCaidaOneClick(intent)
            return
        }
        binding = ActivityMobileLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Extras are optional; without them parseArguments is skipped and the presenter keeps its
        // defaults.
        val extras = intent?.extras
        if (extras != null) {
            presenter.parseArguments(extras)
        }

        initKeyboards()
        initListeners()

        presenter.initCountdown()
        initViews()
        presenter.loadHotLine()
        //手机合号吧光标放到第一个
        binding.etPhoneNum.requestFocus()
    }

    fun initViews() {
        StatusBarStyler.setTitleBar(this, binding.ivBack)
        binding.ivBack.setOnClickListener { onBackClick(it) }
        binding.tvWelcome.text = "欢迎注册" + AppInfo.getTradeName() + "交易"
        // Prefills only when the first saved account is exactly 11 characters long: "13800000000"
        // is filled in, while a 10-character entry leaves the field empty.
        if (LoginCache.savedAccount != null && LoginCache.savedAccount.size > 0 && LoginCache.savedAccount[0].length == 11) {
            binding.etPhoneNum.setText(LoginCache.savedAccount[0])
        }
        showVerifyHint()
    }

    /**
     * The dialog is not cancelable, so only its buttons close it. Confirm passes
     * presenter.verifyType to agreeProtocol, and cancel just dismisses.
     */
    fun initGuideDialog() {
        guideAgreeProtocolDialog = TradeDialog().apply {
            setTitle(this@MobileLoginActivity.resources.getString(R.string.send_verify_code_dialog_title))
            setSpannedContent(presenter.buildProtocolText(R.string.send_verify_code_dialog_content))
            isCancelable = false
            setCancelButton(this@MobileLoginActivity.getString(R.string.cancel)) {
                guideAgreeProtocolDialog.dismiss()
            }
            setConfirmButton(this@MobileLoginActivity.getString(R.string.agree)) {
                presenter.agreeProtocol(presenter.verifyType)
            }
        }
    }

    /**
     * Builds the dialog on first access and then returns the same instance until
     * showProtocolDialog replaces it.
     */
    override val accountInfo: TradeDialog get() {
        if (!::guideAgreeProtocolDialog.isInitialized) {
            initGuideDialog()
        }
        return guideAgreeProtocolDialog
    }

    override val validateCode: String get() = binding.etYzm.text.toString()

    override val password: String get() = binding.etPhoneNum.text.toString()

    /**
     * Requires presenter.hotLinePhone to be non-null, because the !! calls below throw otherwise.
     */
    override fun showValidateCode() {
        binding.llCustomerServicePhoneNum.visibility = View.VISIBLE
        var phoneNumText = getString(R.string.torvetor_mobilelogin_service_phone_tip) + presenter.hotLinePhone
        // The suffix is appended after the phone number, so the span offsets computed below stay
        // valid.
        if (AppInfo.getProductId() == 8624) {
            phoneNumText += "，按5号键自助查询"
        }
        val builder = SpannableStringBuilder(phoneNumText)
        // The phone is found after the tip prefix. For example, a 10-character prefix and an
        // 11-digit number give a span over 10..21.
        val index = phoneNumText.indexOf(presenter.hotLinePhone!!, 0)
        val length = presenter.hotLinePhone!!.length
        val span = ForegroundColorSpan(ColorResolver.getColor(R.color.color_3x_01B3E2))
        // EXCLUSIVE_INCLUSIVE makes text inserted at the span's end take on the colour.
        builder.setSpan(span, index, index + length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                callCustomerService()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }
        builder.setSpan(clickableSpan, index, index + length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        binding.tvCustomerServicePhoneNum.text = builder
        // Without LinkMovementMethod, taps never reach the ClickableSpan and the number cannot be
        // clicked.
        binding.tvCustomerServicePhoneNum.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Shows the checked or unchecked protocol checkbox image, depending on isAgreed.
     */
    override fun setValidateCodeVisible(isAgreed: Boolean) {
        if (isAgreed) {
            binding.imgProtocolCheck.setImageDrawable(resources.getDrawable(R.drawable.torvetor_3x_checkbox))
        } else {
            binding.imgProtocolCheck.setImageDrawable(resources.getDrawable(R.drawable.torvetor_3x_checkbox_dis))
        }
    }

    override fun showProtocolDialog() {
        // Builds a new protocol dialog on every call, replacing the instance getAccountInfo
        // would reuse.
        initGuideDialog()
        guideAgreeProtocolDialog.showIn(this)
    }

    /**
     * Copies every extra of this screen's intent onto the routed intent, then finishes so that
     * back does not return here.
     */
    override fun onVerified() {
        val routeIntent = TradeRouter.buildIntent(TradeRoute(this, 5006))
        routeIntent.putExtras(intent)
        startActivity(routeIntent)
        finish()
    }

    override fun getPresenter(): MobileLoginPresenter = MobileLoginPresenter()

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
    /**
     * Both fields use this watcher, so an edit in either one re-evaluates the button.
     */
    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        binding.btnVerify.isEnabled = isInputValid()
    }

    override fun afterTextChanged(editable: Editable) {
    }

    /**
     * Checks only that both fields are non-empty, with no length or format rule: "1" and "2"
     * already enable the verify button.
     */
    fun isInputValid(): Boolean {
        if (TextUtils.isEmpty(binding.etPhoneNum.text.toString())) return false
        return !TextUtils.isEmpty(binding.etYzm.text.toString())
    }

    fun initListeners() {
        binding.etPhoneNum.addTextChangedListener(this)
        binding.etYzm.addTextChangedListener(this)
        binding.tvGetYzm.setOnClickListener { onVerifyCodeClick(it) }
        binding.btnVerify.setOnClickListener { onLoginClick(it) }
        binding.imgProtocolCheck.setOnClickListener { onAgreeCheckClick(it) }
        binding.imgCallBtn.setOnClickListener { onServiceClick(it) }
    }

    /**
     * One lazily created keyboard serves both fields. Each focus gain re-attaches it and replaces
     * its key listener.
     */
    val keyboardModel: KeyboardModel by lazy { KeyboardModel() }

    fun initKeyboards() {
        keyboardModel.setBrand(resources.getDrawable(R.drawable.icon_tm), resources.getString(R.string.app_name))
        keyboardModel.bindContainer(this, null, binding.flKeyboardParent)
        disableSoftInput(binding.etPhoneNum)
        // Returning false lets the default touch handling go on after focus is forced, so cursor
        // placement still works.
        binding.etPhoneNum.setOnTouchListener { _, _ ->
            // 只要触摸 就获取输入焦点
            binding.etPhoneNum.requestFocus()
            false
        }
        binding.etPhoneNum.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                // The phone field turns random key order off, while the code field below turns it
                // on.
                if (AppInfo.isRandomKeyboardEnabled()) {
                    keyboardModel.setRandomKeys(false)
                }
                keyboardModel.setShowTitle(true)
                // The callback passed to attach drops focus and hides the keyboard.
                keyboardModel.attach(view as EditText, R.xml.kds_keyboard_number_for_switch_abc_or_symbol
                ) {
                    view.clearFocus()
                    keyboardModel.hide()
                }
                keyboardModel.setOnKeyListener { primaryCode, keyCodes, text ->
                    // -4：完成键，跳到验证码输入框
                    if (primaryCode == -4) {
                        binding.etPhoneNum.clearFocus()
                        binding.etYzm.requestFocus()
                        return@setOnKeyListener true
                    } else {
                        return@setOnKeyListener false
                    }
                }
            }
        }
        disableSoftInput(binding.etYzm)
        binding.etYzm.setOnTouchListener { _, _ ->
            // 只要触摸 就获取输入焦点
            binding.etYzm.requestFocus()
            false
        }
        binding.etYzm.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                if (AppInfo.isRandomKeyboardEnabled()) {
                    keyboardModel.setRandomKeys(true)
                }
                keyboardModel.setShowTitle(true)
                keyboardModel.attach(v as EditText, R.xml.kds_keyboard_number_for_switch_abc_or_symbol
                ) {
                    v.clearFocus()
                    keyboardModel.hide()
                }
                keyboardModel.setOnKeyListener { primareyCode, text, keyCodes ->
                    // -4：完成键，收起键盘并登录
                    if (primareyCode == -4) {
                        binding.etYzm.clearFocus()
                        keyboardModel.hide()
                        // The done key on the code field submits the login, the same way the
                        // verify button does.
                        presenter.loginWithSms()
                        return@setOnKeyListener true
                    } else {
                        return@setOnKeyListener false
                    }
                }
            }
        }
    }

    /**
     * Calls the hidden setter through reflection so that focus does not open the system keyboard,
     * choosing the method name by SDK level. Below ICE_CREAM_SANDWICH it falls back to TYPE_NULL.
     */
    fun disableSoftInput(editText: EditText) {
        var methodName: String? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            methodName = "setShowSoftInputOnFocus"
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            methodName = "setSoftInputShownOnFocus"
        }
        if (methodName == null) {
            editText.inputType = InputType.TYPE_NULL
        } else {
            // The window is also set to keep the soft input hidden, and this setting stays even if
            // the reflection below fails.
            this@MobileLoginActivity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            try {
                val cls: Class<*> = EditText::class.java
                val setShowSoftInputOnFocus: Method
                setShowSoftInputOnFocus = cls.getMethod(methodName, Boolean::class.javaPrimitiveType)
                setShowSoftInputOnFocus.isAccessible = true
                // Any reflection failure is swallowed, leaving the field's focus behaviour
                // unchanged.
                setShowSoftInputOnFocus.invoke(editText, false)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Makes the status bar transparent, with dark icons on a light skin and light icons otherwise.
     */
    override fun changeStatusBar(skin: LookFace) {
        StatusBarStyler.of(this)
            .transparentStatusBar()
            .statusBarDarkFont(SkinManager.isLightSkin())
            .init()
    }

    /**
     * super.onBackPressed runs first. Then, if loginClose is set and a confirm listener exists,
     * the listener gets onCancel once and is cleared so it cannot fire again.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (presenter.loginClose && TradeSessionManager.getInstance().getConfirmListener() != null) {
            TradeSessionManager.getInstance().getConfirmListener().onCancel()
            TradeSessionManager.getInstance().setConfirmListener(null)
        }
    }

    /**
     * time is in milliseconds and shown in whole seconds: 59000 shows "59s", and 999 shows "0s"
     * but keeps the button disabled because it is still above zero.
     */
    override fun showValidateMode(time: Int) {
        if (time > 0) {
            binding.tvGetYzm.setTextColor(-0x565657)
            binding.tvGetYzm.text = (time / 1000).toString() + "s"
            binding.tvGetYzm.isEnabled = false
        } else {
            binding.tvGetYzm.setTextColor(SkinAttrResolver.getColor(SkinManager.getContext(), R.attr.skin_tv_market_common_color))
            binding.tvGetYzm.text = getString(R.string.torvetor_mobilelogin_getyzm)
            binding.tvGetYzm.isEnabled = true
        }
    }

    /**
     * The protocol text contains clickable spans, so LinkMovementMethod is set as well.
     */
    fun showVerifyHint() {
        binding.llProtocol.visibility = View.VISIBLE
        binding.tvProtocol.text = presenter.buildProtocolText(R.string.verify_hint)
        binding.tvProtocol.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Runs the same cancel-and-clear of the confirm listener as onBackPressed, then finishes.
     */
    private fun onBackClick(view: View) {
        if (presenter.loginClose && TradeSessionManager.getInstance().getConfirmListener() != null) {
            TradeSessionManager.getInstance().getConfirmListener().onCancel()
            TradeSessionManager.getInstance().setConfirmListener(null)
        }
        finish()
    }

    private fun onVerifyCodeClick(view: View) {
        presenter.validatePhone()
    }

    private fun onLoginClick(view: View) {
        presenter.loginWithSms()
    }

    /**
     * When the settings flag is set, tapping toggles the local agreed state. Otherwise it hands
     * presenter.pendingType to agreeProtocol.
     */
    private fun onAgreeCheckClick(view: View) {
        if (AccountSettings.getInstance().isFlagSet()) {
            presenter.agreed = !presenter.agreed
            setValidateCodeVisible(presenter.agreed)
        } else {
            presenter.agreeProtocol(presenter.pendingType)
        }
    }

    private fun onServiceClick(view: View) {
        callCustomerService()
    }

    /**
     * On compact, pad or wide devices a confirm dialog is shown before dialing. On other devices
     * the dialer opens directly. ACTION_DIAL only pre-fills the number and places no call.
     */
    fun callCustomerService() {
        if (BrokerFlags.isCompactDevice() || BrokerFlags.isPadDevice() || BrokerFlags.isWideDevice()) {
            TradeDialog().apply {
                setTitle(this@MobileLoginActivity.resources.getString(R.string.DrawerSettingMenu_CustomeServiceHotline))
                setContent("欢迎拨打" + AppInfo.getServiceName() + "客服热线 电话:" + presenter.hotLinePhone)
                setConfirmButton(this@MobileLoginActivity.getString(R.string.torvetor_mobilelogin_call)) {
                    dialServicePhone()
                }
                setCancelButton(this@MobileLoginActivity.getString(R.string.cancel), null)
            }.showIn(this)
        } else {
            startActivity(
                Intent(Intent.ACTION_DIAL).apply {
                    data =
                        Uri.parse("tel:" + presenter.hotLinePhone)
                }
            )
        }
    }

    private fun dialServicePhone() {
        startActivity(
            Intent(Intent.ACTION_DIAL).apply {
                data = Uri.parse("tel:" + presenter.hotLinePhone)
            }
        )
    }
}
