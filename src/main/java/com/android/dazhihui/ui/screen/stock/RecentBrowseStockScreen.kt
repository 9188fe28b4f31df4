package com.android.dazhihui.ui.screen.stock

import app.biz.market.stockedit.RecentBrowseStockFragment
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.ui.base.BaseFragment
import com.android.dazhihui.R
import com.torvetor.base.CardUIBaseActivity

/**
 * 最近浏览 of the older market style: the recent-browse list under a plain title bar.
 */
class RecentBrowseStockScreen : CardUIBaseActivity<BasePresenter2<BaseView2>>() {

    override fun createHeaderFragment(): BaseFragment<out BasePresenter2<*>> = RecentBrowseStockFragment.newInstance()

    override fun setupContent() {
        topBar.setTitleText(getString(R.string.home_group_browse))
        topBar.getBackView().setOnClickListener { finish() }
    }
}
