package com.torvetor.trade.login

import android.view.View

import com.android.dazhihui.mvp.presenter.BasePresenter
import com.torvetor.base.DelegateCardUIBaseActivity

import lib.common.app.mvp.contract.PresenterContract
import lib.common.app.trade.page.TradeBaseFragment

class OpenFingerByPwdActivity : DelegateCardUIBaseActivity<BasePresenter<*>>() {

    override fun createHeaderFragment(): TradeBaseFragment<out PresenterContract<*>> {
        // Extras are passed unchanged and may be null.
        return OpenFingerByPwdFragment.getInstance(intent.extras)
    }

    override fun setupContent() {
        topBar.setTitle("密码验证")
        topBar.getBackButton().setOnClickListener { onBackClick(it) }
    }

    /**
     * Back only closes this screen; nothing is returned.
     */
    private fun onBackClick(view: View) {
        finish()
    }
}
