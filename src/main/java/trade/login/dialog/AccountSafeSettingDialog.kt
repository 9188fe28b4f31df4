/*
 * Shows a dialog of account-safety switches: protect account, remember PIN, default PIN, remember
 * account, plus a row that opens the validate-mode screen. convertView binds the views and
 * listeners and hides the PIN rows. onResume then decides the validate-mode row, restores the
 * checkbox states and picks which PIN row to show from LoginStateManager. Each checkbox listener
 * acts only when the button is pressed, so the checks set during restore never fire callbacks.
 * Protect, remember-PIN and default-PIN changes go to the AccountSafeListener, and
 * remember-account goes straight to TradeAccountManager. defaultPinState holds the default-PIN
 * choice between resumes.
 */
package trade.login.dialog

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RelativeLayout
import app.util.FeatureConfig
import app.util.PrefsHelper
import com.android.dazhihui.R
import com.torvetor.trade.login.SelectSSLModelActivity
import app.sm.support.LoginStateManager
import app.stats.TradeAccountManager
import app.dialog.BaseDialog
import app.dialog.BaseDialog2
import app.dialog.DialogViewHolder

class AccountSafeSettingDialog : BaseDialog() {
    private lateinit var mCbProtectAccount: CheckBox
    private lateinit var rememberPinLayout: RelativeLayout
    private lateinit var mCbRememberPin: CheckBox
    private lateinit var mRlDefaultPin: RelativeLayout
    private lateinit var mCbDefaultPin: CheckBox
    private lateinit var mRlRememberAccount: RelativeLayout
    private lateinit var mCbRememberAccount: CheckBox
    private lateinit var mRlValidateMode: RelativeLayout
    /**
     * When null, user toggles other than remember-account are not reported anywhere.
     */
    private var listener: AccountSafeListener? = null
    /**
     * Starts true. It is changed by user toggles, setDefaultPinState and the isDefaultPinChecked
     * setter, and is pushed to the checkbox on resume.
     */
    private var defaultPinState: Boolean = true

    interface AccountSafeListener {
        fun onRememberPinChanged(checked: Boolean)
        fun onProtectAccountChanged(checked: Boolean)
        fun onDefaultPinChanged(checked: Boolean)
    }

    companion object {
        fun newInstance(): AccountSafeSettingDialog = AccountSafeSettingDialog()
    }

    private fun onProtectAccountChecked(buttonView: CompoundButton, isChecked: Boolean) {
        // isPressed is true only for a user tap. This keeps the isChecked assignments in
        // restoreCheckStates from reaching the listener.
        if (buttonView.isPressed) {
            listener?.onProtectAccountChanged(isChecked)
        }
    }

    private fun onDefaultPinChecked(buttonView: CompoundButton, isChecked: Boolean) {
        if (buttonView.isPressed) {
            listener?.onDefaultPinChanged(isChecked)
            // Only a user toggle records the new state here. Changing the checkbox from code
            // leaves defaultPinState as it was.
            defaultPinState = isChecked
        }
    }

    private fun onRememberPinChecked(buttonView: CompoundButton, isChecked: Boolean) {
        if (buttonView.isPressed) {
            listener?.onRememberPinChanged(isChecked)
        }
    }

    private fun onRememberAccountChecked(buttonView: CompoundButton, isChecked: Boolean) {
        if (buttonView.isPressed) {
            // Saved at once, and the listener is not told.
            TradeAccountManager.setRememberAccount(isChecked)
        }
    }

    private fun onValidateModeClicked(view: View) {
        startActivity(Intent(getContext(), SelectSSLModelActivity::class.java))
    }

    override fun convertView(holder: DialogViewHolder, dialog: BaseDialog2) {
        super.convertView(holder, dialog)
        mCbProtectAccount = mContentView.findViewById(R.id.cbProtectAccount)
        rememberPinLayout = mContentView.findViewById(R.id.rlRememberPin)
        mCbRememberPin = mContentView.findViewById(R.id.cbRememberPin)
        mRlDefaultPin = mContentView.findViewById(R.id.rlDefaultPin)
        mCbDefaultPin = mContentView.findViewById(R.id.cbDefaultPin)
        mRlRememberAccount = mContentView.findViewById(R.id.rlRememberAccount)
        mCbRememberAccount = mContentView.findViewById(R.id.cbRememberAccount)
        mRlValidateMode = mContentView.findViewById(R.id.rlValidateMode)
        // Both PIN rows start hidden. updatePinLayouts on resume shows at most one of them.
        setPinSectionVisible(false)
        mCbProtectAccount.setOnCheckedChangeListener { buttonView, isChecked -> onProtectAccountChecked(buttonView, isChecked) }
        mCbDefaultPin.setOnCheckedChangeListener { buttonView, isChecked -> onDefaultPinChecked(buttonView, isChecked) }
        mCbRememberPin.setOnCheckedChangeListener { buttonView, isChecked -> onRememberPinChecked(buttonView, isChecked) }
        // When the feature is off, this code leaves the row's visibility and listener untouched,
        // but restoreCheckStates still sets its checkbox.
        if (FeatureConfig.isDelegateRememberAccountSetSupported()) {
            mRlRememberAccount.visibility = View.VISIBLE
            mCbRememberAccount.setOnCheckedChangeListener { buttonView, isChecked -> onRememberAccountChecked(buttonView, isChecked) }
        }
    }

    /**
     * The row is hidden when validate mode is off, or when the only option equals R.string.YZM_HZ.
     * With two options it is shown. The click listener is attached whenever validate mode is on,
     * even while the row is hidden.
     */
    fun updateValidateModeVisibility() {
        val isValidateModeEnabled = LoginStateManager.getInstance().isValidateModeEnabled()
        if (!isValidateModeEnabled) {
            mRlValidateMode.visibility = View.GONE
        } else {
            val validateModes: ArrayList<String> = ArrayList(TradeAccountManager.getValidateModeOptions().asList())
            if (validateModes.size == 1 && TextUtils.equals(validateModes[0], getResources().getString(R.string.YZM_HZ))) {
                mRlValidateMode.visibility = View.GONE
            } else {
                mRlValidateMode.visibility = View.VISIBLE
            }
            mRlValidateMode.setOnClickListener { onValidateModeClicked(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.torvetor_dialog_account_safe_setting)
        setTitleText(getString(R.string.torvetor_tradelogin_accountsafesetting))
    }

    override fun onResume() {
        super.onResume()
        // All three steps touch lateinit views, so convertView must have run first. Otherwise an
        // UninitializedPropertyAccessException is thrown.
        updateValidateModeVisibility()
        restoreCheckStates()
        updatePinLayouts()
    }

    /**
     * Sets only the checkbox. defaultPinState stays the same, and the listener ignores the change
     * because nothing is pressed.
     */
    fun setDefaultPinChecked(isChecked: Boolean) {
        mCbDefaultPin.isChecked = isChecked
    }

    /**
     * Sets only the field. The checkbox picks it up on the next onResume.
     */
    fun setDefaultPinState(checked: Boolean) {
        defaultPinState = checked
    }

    /** The default-PIN choice; setting it also ticks the box once the views are bound. */
    @set:JvmName("changeDefaultPinChecked")
    var isDefaultPinChecked: Boolean
        get() = defaultPinState
        set(value) {
            defaultPinState = value
            // Before the views are bound, only the field changes and onResume applies it later.
            // The Java setter is named changeDefaultPinChecked because
            // setDefaultPinChecked(Boolean) already has the plain setter's JVM signature.
            if (::mCbDefaultPin.isInitialized) {
                mCbDefaultPin.isChecked = value
            }
        }

    /** Shows or hides the PIN rows (remember PIN and default PIN). */
    fun setPinSectionVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so hidden rows take up no space. Needs the views to be
        // bound.
        val visibility = if (visible) View.VISIBLE else View.GONE
        rememberPinLayout.visibility = visibility
        mRlDefaultPin.visibility = visibility
    }

    fun setListener(listener: AccountSafeListener) {
        this.listener = listener
    }

    /**
     * When default PIN is enabled, the checkbox takes defaultPinState and the default row shows
     * only if a PIN is set. Otherwise, when remember PIN is enabled, the remember row shows only
     * if a PIN is set. A row in the branch not taken keeps its earlier visibility.
     */
    fun updatePinLayouts() {
        val isDefaultPinEnabled = LoginStateManager.getInstance().isDefaultPinEnabled()
        if (isDefaultPinEnabled) {
            setDefaultPinChecked(defaultPinState)
        }
        if (LoginStateManager.getInstance().isDefaultPinEnabled()) {
            if (LoginStateManager.getInstance().hasPinSet()) {
                mRlDefaultPin.visibility = View.VISIBLE
            } else {
                mRlDefaultPin.visibility = View.GONE
            }
        } else {
            val isRememberPinEnabled = LoginStateManager.getInstance().isRememberPinEnabled()
            if (isRememberPinEnabled) {
                if (LoginStateManager.getInstance().hasPinSet()) {
                    rememberPinLayout.visibility = View.VISIBLE
                } else {
                    rememberPinLayout.visibility = View.GONE
                }
            }
        }
    }

    fun restoreCheckStates() {
        // The defaults when a key is unset are: protect false, remember PIN true, remember account
        // true (through TradeAccountManager).
        val isProtectAccount = PrefsHelper.getInstance(getContext()).getBoolean("IS_PROTECT_ACCOUNT", false)
        mCbProtectAccount.isChecked = isProtectAccount
        // If both PIN modes are enabled, only the remember box is restored here. The default-PIN
        // box is still set afterwards by updatePinLayouts.
        if (LoginStateManager.getInstance().isRememberPinEnabled()) {
            val isRememberPin = PrefsHelper.getInstance(getContext()).getBoolean("IS_REMEMBER_PIN", true)
            mCbRememberPin.isChecked = isRememberPin
        } else if (LoginStateManager.getInstance().isDefaultPinEnabled()) {
            mCbDefaultPin.isChecked = defaultPinState
        }
        mCbRememberAccount.isChecked = TradeAccountManager.isRememberAccount()
    }
}
