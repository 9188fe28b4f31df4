/*
 * Hosts ContractFragment as the header fragment of a card-style screen. It sets the top bar title,
 * and the back button finishes the activity.
 */
package com.torvetor.trade.entrust.margin

import android.view.View
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.torvetor.base.CardUIBaseActivity
import app.mvp.presenter.BasePresenter2
import app.ui.base.BaseFragment

class ContractActivity:CardUIBaseActivity<BasePresenter<*>>() {
    override fun setupContent() {
        topBar.setTitle("合约查询")
        topBar.getBackButton().setOnClickListener(::onBackButtonClick)
    }

    override fun createHeaderFragment(): BaseFragment<out BasePresenter2<*>> = ContractFragment()

    private fun onBackButtonClick(v: View) {
        finish()
    }
}
