/*
 * Hosts CreditLimitQueryFragment as the header of a card-style screen. The back button finishes
 * the activity, and the refresh button added to the top bar asks the fragment to send its query
 * again.
 */
package com.torvetor.trade.entrust.margin

import android.view.View
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.torvetor.base.CardUIBaseActivity
import app.mvp.presenter.BasePresenter2
import app.ui.base.BaseFragment

class CreditLimitQueryActivity :CardUIBaseActivity<BasePresenter<*>>() {
    override fun setupContent() {
        topBar.setTitle("信用上限查询")
        topBar.addRightButton(R.drawable.ic_torvetor_market_refresh,R.id.topbar_right_button_id1)
            .setOnClickListener(::onRefreshButtonClick)
        topBar.getBackButton().setOnClickListener(::onBackButtonClick)
    }

    /**
     * The cast in onRefreshButtonClick relies on this method always returning a
     * CreditLimitQueryFragment.
     */
    override fun createHeaderFragment(): BaseFragment<out BasePresenter2<*>> = CreditLimitQueryFragment()

    /**
     * Calls sendQuery on the header fragment that the base attached.
     */
    private fun onRefreshButtonClick(v: View) {
        (headerFragment as CreditLimitQueryFragment).sendQuery()
    }

    private fun onBackButtonClick(v: View) {
        finish()
    }
}
