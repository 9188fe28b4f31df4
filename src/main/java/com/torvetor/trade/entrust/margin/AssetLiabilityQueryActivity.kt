/*
 * Sets up the asset-liability screen: a top bar whose title comes from a string resource, a
 * refresh button that sends the fragment's query again, and a back button that closes the screen.
 */
package com.torvetor.trade.entrust.margin

import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.torvetor.base.CardUIBaseActivity
import app.mvp.presenter.BasePresenter2
import app.ui.base.BaseFragment

class AssetLiabilityQueryActivity : CardUIBaseActivity<BasePresenter<*>>() {
    /**
     * This one instance is also returned as the header fragment, so the refresh button's sendQuery
     * reaches the fragment that is on screen.
     */
    private val fragment = AssetLiabilityQueryFragment()

    override fun setupContent() {
        topBar.setTitle(getString(R.string.MarginMenuMain_ZCFZCX))
        topBar.addRightButton(R.drawable.ic_torvetor_market_refresh, R.id.topbar_right_button_id1)
            .setOnClickListener { fragment.sendQuery() }
        topBar.getBackButton().setOnClickListener { finish() }
    }

    override fun createHeaderFragment(): BaseFragment<out BasePresenter2<*>> = fragment
}
