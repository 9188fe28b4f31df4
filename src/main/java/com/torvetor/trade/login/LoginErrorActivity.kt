/*
 * Shows a screen of three option rows, each with its own text and icon, plus a title header or a
 * back image, and sends row taps to other screens or to navigation. init inflates the binding and
 * must do so before any other method runs, because they all reach views through the lateinit
 * binding. DisplayMode.isNormal() is read in both toggleLayoutVisibility and changeStatusBar, so
 * the visible layout and the status bar styling follow the same mode. Two of the rows build an
 * intent through RequestSender for a fixed target number, gated by FeatureConfig.
 */
package com.torvetor.trade.login

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.jump.JumpHandler
import app.ui.font.TypeFaceManager as DisplayMode
import app.net.FragmentTarget
import app.net.RequestSender
import app.ui.statusbar.StatusBarHelper
import app.ui.binding.LoginErrorBinding
import app.util.DeviceUtils
import app.util.FeatureConfig
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.widget.DzhHeader

class LoginErrorActivity : DelegateBaseActivity<BasePresenter<*>>() {

    /**
     * Assigned only in init; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: LoginErrorBinding

    private fun onCloseClick(v: View) {
        finish()
    }

    private fun onFindPasswordClick(v: View) {
        JumpHandler.navigator.openSelectHost(mContext)
    }

    private fun onTradeLoginClick(v: View) {

        // The intent is started only when the flag equals 8628 and buildIntent returns non-null;
        // in the other branch the built intent is not started here.
        if (FeatureConfig.getFlag() == 8628) {
            val ordinaryIntent =
                RequestSender.buildIntent(FragmentTarget(this, 5004))
            ordinaryIntent?.apply { startActivity(ordinaryIntent) }
        } else {
            RequestSender.buildIntent(FragmentTarget(this, 5004))
        }

    }

    private fun onSwitchAccountClick(v: View) {
        if (FeatureConfig.getFlag() == 8628) {
            val ordinaryIntent = RequestSender.buildIntent(FragmentTarget(this, 5011))
            ordinaryIntent?.apply { startActivity(ordinaryIntent) }
        } else {
            RequestSender.buildIntent(FragmentTarget(this, 5011))
        }

    }

    /**
     * Taps are wired as follows: layoutSwitch opens the host selection, layoutForgetPwd goes to
     * target 5004, and layoutFindAccount goes to target 5011.
     */
    fun bindClickListeners() {
        binding.imgTitleBack.setOnClickListener { v -> onCloseClick(v) }
        binding.layoutSwitch.layoutContainer.setOnClickListener { v -> onFindPasswordClick(v) }
        binding.layoutForgetPwd.layoutContainer.setOnClickListener { v -> onTradeLoginClick(v) }
        binding.layoutFindAccount.layoutContainer.setOnClickListener { v -> onSwitchAccountClick(v) }

    }

    /**
     * In normal mode the header is visible and layoutElder is gone; in any other mode the reverse
     * holds, so exactly one of the two is shown.
     */
    fun toggleLayoutVisibility() {
        if (DisplayMode.isNormal()) {
            binding.header.visibility = View.VISIBLE
            binding.layoutElder.visibility = View.GONE
        } else {
            binding.header.visibility = View.GONE
            binding.layoutElder.visibility = View.VISIBLE
        }
    }

    fun initViews() {
        binding.header.setCallback(this, object : DzhHeader.HeaderCallback {
            override fun getTitle(headerView: DzhHeader?) {
            }

            override fun createTitleObj(ctx: Context?, info: DzhHeader.HeaderTitleInfo?) {
                info?.type = 40
                info?.title = resources.getString(R.string.torvetor_login_more_tip)
                // The listener returns true for every tag, not only for tag 0.
                info?.menuClickListener = { v ->
                    //标签为0的按钮关闭界面
                    if (v?.tag == 0) {
                        finish()
                    }
                    true
                }
            }
        })

        binding.layoutSwitch.nameText.text = resources.getString(R.string.torvetor_login_error_tip)
        // This row is only hidden, so its text and icon below are still set.
        if (DeviceUtils.isLevel2Supported()) {
            binding.layoutFindAccount.layoutContainer.visibility = View.GONE
        }
        binding.layoutFindAccount.nameText.text = resources.getString(R.string.torvetor_login_more_tip_account)
        binding.layoutForgetPwd.nameText.text = resources.getString(R.string.torvetor_login_more_tip_pwd)

        binding.layoutForgetPwd.imageItem.setImageResource(R.drawable.torvetor_login_error_item_pwd)
        binding.layoutFindAccount.imageItem.setImageResource(R.drawable.torvetor_login_error_item_account)
        binding.layoutSwitch.imageItem.setImageResource(R.drawable.torvetor_login_error_item_switch)
    }

    /**
     * The header is restyled after the base class so it picks up the same LookFace.
     */
    override fun changeLookFace(lookface: LookFace?) {
        super.changeLookFace(lookface)
        binding.header.changeLookFace(lookface)
    }

    override fun changeStatusBar(lookFace: LookFace?) {
        if (DisplayMode.isNormal()) {
            super.changeStatusBar(lookFace)
            // These casts assume scrollView sits in a ConstraintLayout and linearLayoutContainer
            // sits in a FrameLayout; any other parent throws ClassCastException.
            val params = binding.scrollView.layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = 0
            binding.scrollView.layoutParams = params
            // -0x1 is the ARGB int 0xFFFFFFFF, which is opaque white.
            binding.scrollView.setBackgroundColor(-0x1)

            val params2 = binding.linearLayoutContainer.layoutParams as FrameLayout.LayoutParams
            params2.topMargin = 0
            binding.linearLayoutContainer.layoutParams = params2
        } else {
            // Outside normal mode the base status bar handling is skipped, and the bar is made
            // transparent with dark icons.
            StatusBarHelper.with(this)
                .statusBarDarkFont(true)
                .transparentBar().init()
        }
    }

    override fun init(loader: Bundle?) {
        super.init(loader)
        binding = LoginErrorBinding.inflate(layoutInflater)
        // The view must be inflated and set before the steps below, since each one reads binding.
        setContentView(binding.root)

        toggleLayoutVisibility()

        initViews()
        bindClickListeners()
        // This runs last so the header and views it styles already exist.
        changeLookFace(mLookFace)
    }
}
