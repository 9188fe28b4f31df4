/*
 * Shows a tappable row that opens a bottom popup of login safety toggles: default PIN, remember
 * PIN, protect account, remember account and a switch-server entry. The popup and its binding are
 * built once, on the first tap, and reused on later taps. Each show re-applies item visibility
 * from the login mode and feature flags, and dims the current activity window to 0.5 until the
 * popup is dismissed. A toggle changed by the user either saves to prefs or to TradeAccountManager
 * and then notifies the registered SafeSettingListener. The default PIN choice is kept only in
 * memory, in defaultPinState.
 */
package com.torvetor.trade.login.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.PopupWindow
import app.ui.binding.LoginSettingsBinding
import app.ui.binding.SafeSettingBinding
import app.util.FeatureConfig
import app.util.PrefsHelper
import app.jump.ActivityLifecycleTracker
import app.stats.TradeAccountManager
import app.sm.support.LoginStateManager
import com.android.dazhihui.R
import com.android.dazhihui.ui.screen.stock.SelectHostScreen
import app.util2.ActivityNavigator

/**
 * 安全登录设置视图。
 *
 * 以弹窗形式提供默认PIN、记住PIN、保护账户、记住账号和切换服务器等设置。
 */
class TradeLoginSafeSettingView : LinearLayout {
    /**
     * Assigned in initView, which every constructor calls, so it is ready before any click can
     * arrive.
     */
    private lateinit var binding: SafeSettingBinding
    /**
     * Created lazily in showPopup, so any member that reads it before the first popup opens throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bindingItem: LoginSettingsBinding
    /**
     * Assigned in the same first-build block as bindingItem, so the dismiss in onHostSelectClick
     * can only run after that build.
     */
    private lateinit var popWindow: PopupWindow
    private var listener: SafeSettingListener? = null
    /**
     * Held only in memory and starts true; it is pushed into defaultPinCheck on every popup show
     * in mode one.
     */
    private var defaultPinState = true

    /**
     * Callbacks fire only for toggles the user physically presses, not for programmatic setChecked
     * calls.
     */
    interface SafeSettingListener {
        fun onProtectAccountChanged(isOn: Boolean)

        fun onDefaultPinChanged(isOn: Boolean)

        fun onRememberPinChanged(isOn: Boolean)
    }

    constructor(context: Context) : super(context) {
        initView(context)
    }

    private fun onSettingClick(v: View?) {
        showPopup()
    }

    /**
     * Navigation starts first, then the popup closes, which also restores window alpha through the
     * dismiss listener.
     */
    private fun onHostSelectClick(v: View?) {
        ActivityNavigator.start(context, SelectHostScreen::class.java)
        popWindow.dismiss()
    }

    /**
     * The isPressed check filters out the setChecked calls in refreshCheckedStates, which also
     * fire this listener, so restoring state never rewrites the saved flag.
     */
    private fun onPreferenceChecked(buttonView: CompoundButton, isChecked: Boolean) {
        if (buttonView.isPressed) {
            TradeAccountManager.setRememberAccount(isChecked)
        }
    }

    private fun restoreWindowAlpha() {
        setWindowAlpha(1.0f)
    }

    /**
     * Saved under IS_PROTECT_ACCOUNT, the same key refreshCheckedStates reads back with a default
     * of false.
     */
    private fun onProtectAccountChecked(buttonView: CompoundButton, isChecked: Boolean) {
        if (buttonView.isPressed) {
            PrefsHelper.getPrefs(context).putBoolean("IS_PROTECT_ACCOUNT", isChecked)
            listener?.onProtectAccountChanged(isChecked)
        }
    }

    /**
     * Not persisted; storing it in defaultPinState lets the next popup show the same choice.
     */
    private fun onDefaultPinChecked(buttonView: CompoundButton, isChecked: Boolean) {
        if (buttonView.isPressed) {
            listener?.onDefaultPinChanged(isChecked)
            defaultPinState = isChecked
        }
    }

    /**
     * Saved under IS_REMEMBER_PIN, which refreshCheckedStates reads in mode two with a default of
     * true.
     */
    private fun onRememberPinChecked(buttonView: CompoundButton, isChecked: Boolean) {
        if (buttonView.isPressed) {
            PrefsHelper.getPrefs(context).putBoolean("IS_REMEMBER_PIN", isChecked)
            listener?.onRememberPinChanged(isChecked)
        }
    }

    /**
     * 设置当前页面窗口的透明度。
     */
    fun setWindowAlpha(alpha: Float) {
        // If no activity is current, lp stays null and every later step is skipped through the
        // safe calls, so nothing changes.
        val window = ActivityLifecycleTracker.getCurrentActivity()?.window
        val lp = window?.attributes
        if (lp != null) {
            lp.alpha = alpha
        }
        ActivityLifecycleTracker.getCurrentActivity()?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // Assigning the attributes back to the window is what applies the new alpha; changing lp
        // alone has no visible effect.
        ActivityLifecycleTracker.getCurrentActivity()?.window?.attributes = lp
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        val inflate =
            this.context.getSystemService("layout_inflater") as LayoutInflater
        // Inflating with this as the root attaches the layout's views directly as children of this
        // LinearLayout.
        val view = inflate.inflate(R.layout.torvetor_widget_trade_safe_login_setting, this)
        binding = SafeSettingBinding.bind(view)
        bindListeners()
    }

    private fun bindListeners() {
        // A tap anywhere on the root layout opens the settings popup.
        binding.layout
            .setOnClickListener { v: View? -> this.onSettingClick(v) }
    }

    private fun showPopup() {
        // The whole build runs only once. Later opens skip straight to updateItemVisibility, so
        // the checkboxes keep the state the user left them in, and only default PIN is re-synced.
        if (!::bindingItem.isInitialized) {
            val inflate =
                LayoutInflater.from(context)
                    .inflate(R.layout.torvetor_widget_item_trade_safe_login_setting, null)
            bindingItem = LoginSettingsBinding.bind(inflate)
            // Starting visibility: mode one without the new style shows only default PIN, mode two
            // without it shows only remember PIN, and the new style hides both.
            // updateItemVisibility re-decides these rows on every show.
            if (LoginStateManager.getInstance().isModeOne()) {
                if (FeatureConfig.isSmNewStyleSupported()) {
                    bindingItem.defaultPinLayout.visibility = GONE
                    bindingItem.rememberPinLayout.visibility = GONE
                } else {
                    bindingItem.defaultPinLayout.visibility = VISIBLE
                    bindingItem.rememberPinLayout.visibility = GONE
                }
            } else if (LoginStateManager.getInstance().isModeTwo()) {
                if (FeatureConfig.isSmNewStyleSupported()) {
                    bindingItem.defaultPinLayout.visibility = GONE
                    bindingItem.rememberPinLayout.visibility = GONE
                } else {
                    bindingItem.defaultPinLayout.visibility = GONE
                    bindingItem.rememberPinLayout.visibility = VISIBLE
                }
            }
            // The server switch row is shown and wired only with the new style; otherwise it keeps
            // its layout visibility.
            if (FeatureConfig.isSmNewStyleSupported()) {
                bindingItem.switchServerLayout.visibility = VISIBLE
                bindingItem.switchServerLayout
                    .setOnClickListener { v: View? -> this.onHostSelectClick(v) }
            }
            // The remember-account row gets its listener only when this feature is enabled.
            if (FeatureConfig.isDelegateRememberAccountSetSupported()) {
                bindingItem.rememberAccountLayout.visibility =
                    VISIBLE
                bindingItem.rememberAccountCheck
                    .setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                        this.onPreferenceChecked(
                            buttonView!!,
                            isChecked
                        )
                    }
            }
            // A focusable popup that accepts outside touches and has a background set can be
            // closed by tapping outside it; the dismiss listener then restores alpha to 1.0.
            popWindow =
                PopupWindow(inflate, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true)
            popWindow.isFocusable = true
            popWindow.isTouchable = true
            popWindow.isOutsideTouchable = true
            popWindow.setBackgroundDrawable(ColorDrawable(0))
            popWindow.setOnDismissListener { restoreWindowAlpha() }
            bindingItem.protectAccountCheck
                .setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                    this.onProtectAccountChecked(
                        buttonView!!,
                        isChecked
                    )
                }
            bindingItem.defaultPinCheck
                .setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                    this.onDefaultPinChecked(
                        buttonView!!,
                        isChecked
                    )
                }
            bindingItem.rememberPinCheck
                .setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                    this.onRememberPinChecked(
                        buttonView!!,
                        isChecked
                    )
                }
            // The listeners are already attached, so these setChecked calls fire them, but the
            // isPressed guards stop any writes or callbacks.
            refreshCheckedStates()
        }
        updateItemVisibility()
        setWindowAlpha(0.5f)
        // The popup is anchored to the current activity's decor view and placed flush at the
        // bottom.
        popWindow.showAtLocation(
            ActivityLifecycleTracker.getCurrentActivity()?.window?.decorView,
            Gravity.BOTTOM,
            0,
            0
        )
    }

    private fun refreshCheckedStates() {
        // Protect-account defaults to false when nothing is saved yet.
        val isChecked = PrefsHelper.getPrefs(context).getBoolean("IS_PROTECT_ACCOUNT", false)
        bindingItem.protectAccountCheck.setChecked(isChecked)
        val loginStateManager = LoginStateManager.getInstance()
        if (loginStateManager.isModeTwo()) {
            val isPinChecked = PrefsHelper.getPrefs(context).getBoolean("IS_REMEMBER_PIN", true)
            bindingItem.rememberPinCheck.setChecked(isPinChecked)
        } else if (loginStateManager.isModeOne()) {
            bindingItem.defaultPinCheck.setChecked(defaultPinState)
        }
        bindingItem.rememberAccountCheck
            .setChecked(TradeAccountManager.isRememberAccount())
    }

    /**
     * Works only after the popup has been built once, because bindingItem is lateinit.
     */
    fun setDefaultPinChecked(checked: Boolean) {
        bindingItem.defaultPinCheck.setChecked(checked)
    }

    fun setDefaultPinState(state: Boolean) {
        // Takes effect at the next popup show, and only in mode one.
        defaultPinState = state
    }

    fun setSafeSettingListener(listener: SafeSettingListener) {
        this.listener = listener
    }

    /**
     * 同步默认PIN勾选状态，并按登录模式显示或隐藏默认PIN、记住PIN选项。
     */
    private fun updateItemVisibility() {
        // Example: in mode two with an account supported and the new style off, default PIN is
        // hidden and remember PIN is shown; if either condition fails, both rows are hidden.
        val loginStateManager = LoginStateManager.getInstance()
        if (loginStateManager.isModeOne()) {
            bindingItem.defaultPinCheck.setChecked(defaultPinState)
        }
        if (loginStateManager.isModeOne()) {
            if (loginStateManager.isAccountSupported() && !FeatureConfig.isSmNewStyleSupported()) {
                bindingItem.defaultPinLayout.visibility = VISIBLE
            } else {
                bindingItem.defaultPinLayout.visibility = GONE
            }
        } else if (loginStateManager.isModeTwo()) {
            bindingItem.defaultPinLayout.visibility = GONE
            if (loginStateManager.isAccountSupported() && !FeatureConfig.isSmNewStyleSupported()) {
                bindingItem.rememberPinLayout.visibility = VISIBLE
            } else {
                bindingItem.rememberPinLayout.visibility = GONE
            }
        }
    }
}
