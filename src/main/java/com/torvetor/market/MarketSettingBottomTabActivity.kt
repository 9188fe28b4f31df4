/*
 * Opens a settings screen whose body is a MarketSettingFragment, with a back button that finishes
 * the activity and a title taken from the torvetor_3x_set_kline_bottom_tab string resource.
 */
package com.torvetor.market

import com.android.dazhihui.R
import com.torvetor.base.CardUIBaseActivity
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.ui.base.BaseFragment
import app.market.fragment.MarketSettingFragment

class MarketSettingBottomTabActivity : CardUIBaseActivity<BasePresenter2<BaseView2>>() {
    override fun createHeaderFragment(): BaseFragment<out BasePresenter2<*>> {
        return MarketSettingFragment()
    }

    override fun setupContent() {
        topBar.getBackView().setOnClickListener { finish() }
        topBar.setTitle(resources.getString(R.string.torvetor_3x_set_kline_bottom_tab))
    }
}
