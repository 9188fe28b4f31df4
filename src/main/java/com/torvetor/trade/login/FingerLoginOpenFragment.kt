/*
 * Shows the fingerprint login agreement. The login button is enabled only while the agreement
 * checkbox is ticked. Confirming records agreement through FingerLoginUtils, opens
 * FingerLoginListActivity and closes this screen. The "default_check" intent extra can pre-tick
 * the checkbox.
 */
package com.torvetor.trade.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.torvetor.trade.login.util.FingerLoginUtils
import app.ui.binding.FingerLoginOpenBinding
import app.ui.base.BaseFragment
import app.trade.TradeHelper
import app.jump.ActivityLifecycleTracker
import app.util2.ActivityNavigator

class FingerLoginOpenFragment : BaseFragment<BasePresenter<*>>() {

    /**
     * Stays false unless the host intent carries "default_check" set to true.
     */
    private var defaultChecked = false
    private val bindingLazy by lazy { FingerLoginOpenBinding.inflate(getSkinInflaterLayout()) }

    private val binding: FingerLoginOpenBinding
        get() = bindingLazy

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initBundle must run before applyDefaultCheck. Because the pre-tick happens before the
        // listeners are bound, the button state is synced by hand on the next line.
        initBundle()
        applyDefaultCheck()
        bindClickListeners()
        binding.btnLogin.isEnabled = binding.cbProto.isChecked
    }

    private fun bindClickListeners() {
        binding.cbProto.setOnCheckedChangeListener { buttonView, isChecked ->
            onSwitchChanged(
                buttonView,
                isChecked
            )
        }
        binding.btnLogin.setOnClickListener(this::onConfirmClick)
        binding.tvProto.setOnClickListener(this::onHelpClick)
        binding.tvProtoAgree.setOnClickListener(this::onToggleRowClick)
    }

    private fun onSwitchChanged(view: CompoundButton, checked: Boolean) {
        binding.btnLogin.isEnabled = checked
    }

    private fun onConfirmClick(view: View) {
        // Agreement is saved before navigating, so the list screen opens with the flag already
        // set.
        FingerLoginUtils.setBiometricProtocol(true)
        ActivityNavigator.start(context, FingerLoginListActivity::class.java)
        finish()
    }

    private fun onHelpClick(view: View) {
        val loginTips = FingerLoginUtils.loadLoginTips()
        TradeHelper.showProtocol(
            loginTips, ActivityLifecycleTracker.getCurrentActivity()
        )
    }

    private fun onToggleRowClick(view: View) {
        // Tapping the agreement text toggles the checkbox, and its change listener then updates
        // the login button.
        binding.cbProto.isChecked = !binding.cbProto.isChecked
    }

    private fun applyDefaultCheck() {
        if (defaultChecked) {
            binding.cbProto.isChecked = true
        }
    }

    fun initBundle() {
        val activity: Activity? = activity
        if (activity != null) {
            val intent: Intent? = activity.intent
            if (intent != null) {
                val extras: Bundle? = intent.extras
                if (extras != null) {
                    // getBoolean gives false when the key is missing.
                    defaultChecked = extras.getBoolean("default_check")
                }
            }
        }
    }
}
