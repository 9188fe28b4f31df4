/*
 * Opens a settings screen whose body is a MarketSettingFragment2, with a back button that finishes
 * the activity and a title taken from the market_setting string resource.
 */
package com.torvetor.market

import com.android.dazhihui.R
import com.torvetor.base.CardUIBaseActivity
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.ui.base.BaseFragment
import app.market.fragment.MarketSettingFragment2

class MarketSettingActivity : CardUIBaseActivity<BasePresenter2<BaseView2>>() {
    override fun createHeaderFragment(): BaseFragment<out BasePresenter2<*>> {
        return MarketSettingFragment2()
    }

    override fun setupContent() {
        topBar.getBackView().setOnClickListener { finish() }
        topBar.setTitle(resources.getString(R.string.market_setting))
    }
}
