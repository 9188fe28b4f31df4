/*
 * Collects the trade password and, where needed, a PIN for the account passed in the arguments,
 * verifies the account, then turns on fingerprint login for it. onCreate reads the
 * TradeLoginDataVo, onViewCreated wires the inputs, decides through setupFingerEntry whether the
 * PIN group shows, and attaches a custom keyboard. The confirm button copies the typed values into
 * loginDataVo and calls VerifyAccountHelper.verifyAccount. On success, openFingerprint hands them
 * to TradeBiometricManager.encryptAndSavePin, and if that reports an exception, a fingerprint-only
 * check runs and calls openFingerprint again when it succeeds. The button is enabled only while
 * every visible input is non-empty.
 */
package com.torvetor.trade.login

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.blankj.utilcode.util.ToastUtils
import com.torvetor.trade.login.bean.TradeLoginDataVo
import com.torvetor.trade.login.util.KeyBoardUtils
import com.torvetor.trade.login.util.TradeBiometricManager
import com.torvetor.trade.login.util.VerifyAccountHelper
import app.ui.binding.FingerOpenByPwdBinding
import app.ui.base.BaseFragment
import app.util.FeatureConfig
import app.trade.TradeHelper
import app.sm.support.LoginStateManager
import com.torvetor.trade.geer.GeerManager
import app.stats.FocusOnTouchListener
import app.core.base.ui.delegate.data.EntrustManager
import com.szkingdom.keyboard.KeyboardModel
import app.util2.ToastUtils2

/**
 * 交易开通指纹-密码键盘页面
 *
 */
class OpenFingerByPwdFragment : BaseFragment<BasePresenter<*>>(), TextWatcher {
    companion object {

        /**
         * The arguments must hold a TradeLoginDataVo under "param_trade_login_data"; without it
         * onCreate shows a toast and closes the page.
         */
        fun newInstance(
            args: Bundle?,
        ): OpenFingerByPwdFragment {
            return OpenFingerByPwdFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * Inflated once on first access with skinInflaterLayout; onCreateView and every later binding
     * access share this same instance.
     */
    private val binding by lazy { FingerOpenByPwdBinding.inflate(skinInflaterLayout) }

    /**
     * Stays unset when the arguments lack the login data, so code that runs after onCreate must
     * check isInitialized before reading it.
     */
    private lateinit var loginDataVo: TradeLoginDataVo

    /**
     * A single keyboard model is shared by the focus listeners of all three password fields set up
     * in setupKeyboard.
     */
    private val keyboardModel by lazy {
        KeyboardModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing key gives null here instead of throwing, and null takes the early exit below.
        val vo = arguments?.getSerializable("param_trade_login_data") as TradeLoginDataVo?

        // 检查必要参数
        if (vo == null) {
            ToastUtils.showShort("参数异常，无法开通")
            // loginDataVo is left unset on this path, which is why onViewCreated returns early
            // when it is not initialized.
            finish()
            return
        }
        loginDataVo = vo
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Skips all view setup when onCreate found no login data.
        if (!::loginDataVo.isInitialized) return

        // 显示账号
        binding.accountText.text = loginDataVo.account

        // 添加TextWatcher
        binding.tradePwdEdit.addTextChangedListener(this)
        // All three fields report to this fragment, so an edit in any of them re-evaluates the
        // confirm button.
        binding.communicationPwdEdit.addTextChangedListener(this)
        binding.pinEdit.addTextChangedListener(this)

        // 配置指纹入口（显示/隐藏PIN码）
        setupFingerEntry()

        // 设置确认按钮点击事件：校验账号后开通指纹
        binding.confirmButton.setOnClickListener {
            // The typed values are written into the shared loginDataVo, which verifyAccount and
            // later openFingerprint read. The PIN is taken even when its group is hidden, and then
            // it is just the field's current text.
            loginDataVo.apply {
                accountPassword = binding.tradePwdEdit.text.toString()
                pin = binding.pinEdit.text.toString()
            }

            showLoading()
            // Fingerprint is only opened after the account check passes. A failure only shows a
            // toast and leaves the inputs as they are.
            VerifyAccountHelper.verifyAccount(loginDataVo, object : VerifyAccountHelper.LoginVerifyCallback {
                override fun onSuccess() {
                    hideLoading()
                    openFingerprint()
                }

                override fun onFailure() {
                    hideLoading()
                    ToastUtils.showShort("验证失败")
                }

            })
        }

        setupKeyboard()
    }

    /**
     * 更新确认按钮状态
     * 当可见的输入框都有值时，按钮可点击
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Runs on every keystroke in any watched field, including programmatic setText calls.
        binding.confirmButton.isEnabled = isInputValid()
    }

    /**
     * 检查输入是否有效
     */
    private fun isInputValid(): Boolean {
        // Example: with trade password "123", the communication field hidden and the PIN field
        // visible but empty, the result is false. Typing any PIN makes it true.
        val tradePassword = binding.tradePwdEdit.text.toString()

        if (TextUtils.isEmpty(tradePassword)) return false

        // A hidden communication-password field is not required.
        if (binding.communicationPwdEdit.visibility == View.VISIBLE &&
            TextUtils.isEmpty(binding.communicationPwdEdit.text.toString())
        ) {
            return false
        }

        // A hidden PIN field passes. A default-PIN account also passes, because setupFingerEntry
        // fills the field.
        return binding.pinEdit.visibility != View.VISIBLE ||
                !TextUtils.isEmpty(binding.pinEdit.text.toString())
    }


    /**
     * 开通指纹
     */
    private fun openFingerprint() {
        loginDataVo.apply {
            // All credentials come from loginDataVo as filled by the confirm click. Only onSuccess
            // and onException lead anywhere.
            TradeBiometricManager.encryptAndSavePin(
                requireActivity(),
                tradeMode,
                account,
                accountType,
                accountPassword,
                pin,
                object : TradeBiometricManager.AuthCallback {
                    override fun onSuccess(result: String, pin: String) {
                        val message = resources.getString(R.string.torvetor_3x_login_finger_open_sucess)
                        ToastUtils2.show(context, message)
                        // The page closes only after the PIN was saved successfully.
                        finish()
                    }

                    override fun onError(code: Int, error: CharSequence) {
                    }

                    override fun onAuthFailed() {
                    }

                    override fun onException() {
                        // Falls back to fingerprint-only authentication, whose success calls
                        // openFingerprint again. Each exception followed by a successful scan
                        // repeats this save attempt.
                        authenticateFinger()
                    }
                })
        }
    }


    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    private fun authenticateFinger() {
        // Only a successful scan acts. Failures and errors leave the page open with no message.
        TradeBiometricManager.authenticateFingerprintOnly(
            requireActivity(),
            object : TradeBiometricManager.AuthCallback {
                override fun onSuccess(result: String, pin: String) {
                    // 指纹验证成功，开通指纹
                    openFingerprint()
                }

                override fun onAuthFailed() {

                }

                override fun onError(errorCode: Int, errString: CharSequence) {

                }

                override fun onException() {

                }
            })
    }

    private fun setupKeyboard() {
        keyboardModel.setTitle(
            resources.getDrawable(R.drawable.icon_tm),
            resources.getString(R.string.app_name)
        )
        // The custom keyboard is placed inside binding.keyboardParent of the host activity.
        keyboardModel.attach(
            requireActivity(),
            null,
            binding.keyboardParent
        )

        binding.apply {
            // All three fields use the same masking transformation from EntrustManager.
            tradePwdEdit.transformationMethod = EntrustManager.getTransformation()
            pinEdit.transformationMethod = EntrustManager.getTransformation()
            communicationPwdEdit.transformationMethod = EntrustManager.getTransformation()

            // Each field gets its own touch listener and a focus listener tied to the shared
            // keyboardModel.
            tradePwdEdit.setOnTouchListener(FocusOnTouchListener())
            tradePwdEdit.onFocusChangeListener = KeyBoardUtils.OnFocusChangeListener(keyboardModel)
            pinEdit.setOnTouchListener(FocusOnTouchListener())
            pinEdit.onFocusChangeListener = KeyBoardUtils.OnFocusChangeListener(keyboardModel)
            communicationPwdEdit.setOnTouchListener(FocusOnTouchListener())
            communicationPwdEdit.onFocusChangeListener = KeyBoardUtils.OnFocusChangeListener(keyboardModel)
        }

    }

    /**
     * The PIN group stays hidden unless at least one SM trade feature is active and the account
     * passes the check of every active feature. When shown, the PIN field is either editable or
     * pre-filled and locked.
     */
    private fun setupFingerEntry() {
        // 默认隐藏PIN码输入框
        binding.pinGroup.visibility = View.GONE

        // 检查入口条件
        if (!FeatureConfig.isOtherSmTradeActive() && !FeatureConfig.isGeerSmTradeActive()) {
            return
        }


        // When both features are active, the account must pass both this check and the Geer check
        // below.
        if (FeatureConfig.isOtherSmTradeActive() &&
            !TradeHelper.isSmTradeAccount(
                loginDataVo.tradeMode.toString(),
                loginDataVo.account,
                loginDataVo.accountType
            )
        ) {

            return
        }

        if (FeatureConfig.isGeerSmTradeActive() && !GeerManager.getInstance()
                .validateUser(loginDataVo.account)
        ) {
            return
        }

        // The default-PIN choice is made per trade mode, account and account type.
        if (!LoginStateManager.usesDefaultPin(
                loginDataVo.tradeMode, loginDataVo.account, loginDataVo.accountType
            )
        ) {
            // 显示PIN码输入框，用户手动输入
            binding.pinGroup.visibility = View.VISIBLE
        } else {
            // 显示PIN码输入框，并填充固定PIN码（不可编辑）
            binding.pinGroup.visibility = View.VISIBLE
            // The TextWatcher is already attached at this point, so this setText re-runs
            // isInputValid. The fixed PIN also ends up in loginDataVo.pin on confirm.
            binding.pinEdit.setText("<FIXED_PIN>")
            // 修改文本色
            binding.pinEdit.post {
                binding.pinEdit.setTextColor(resources.getColor(R.color.torvetor_tradelogin_default_pin_gray))
            }
            // 设置为不可编辑
            binding.pinEdit.isEnabled = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
