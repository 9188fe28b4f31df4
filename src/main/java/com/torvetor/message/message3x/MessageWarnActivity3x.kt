/*
 * Hosts the stock-warning settings fragment as this card activity's header fragment and sets up
 * the top bar. The bar gets a title, a refresh button that asks that fragment to reload its
 * warnings, and a back button that closes the activity.
 */
package com.torvetor.message.message3x

import android.view.View
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import app.mvp.presenter.BasePresenter2
import app.ui.base.BaseFragment
import com.torvetor.base.CardUIBaseActivity
import app.market.fragment.WarningSetFragment as MyStockWarningFragment

class MessageWarnActivity3x : CardUIBaseActivity<BasePresenter<*>>() {

    override fun createHeaderFragment(): BaseFragment<out BasePresenter2<*>> {
        return MyStockWarningFragment()
    }

    override fun setupContent() {
        topBar.setTitle("我的预警")
        topBar.addRightButton(R.drawable.torvetor_3x_msg_list_refresh, R.id.topbar_right_button_id1)
            .setOnClickListener { onRefreshClicked(it) }
        topBar.getBackButton().setOnClickListener { onBackClicked(it) }
    }

    private fun onRefreshClicked(view: View) {
        (headerFragment as MyStockWarningFragment).reloadWarnings()
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    /**
     * Lets other code refresh the header fragment's list; the cast relies on the type that
     * createHeaderFragment returns.
     */
    fun refreshWarnList() {
        (headerFragment as MyStockWarningFragment).refreshList()
    }
}
