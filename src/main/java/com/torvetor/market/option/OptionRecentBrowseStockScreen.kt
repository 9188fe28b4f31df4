/*
 * Hosts RecentBrowseStockFragment as the header fragment of a CardUIBaseActivity and wires its top
 * bar. The title comes from a string resource, the back button finishes the activity, the search
 * icon calls the navigator's toSearch with null, and the refresh icon forwards to the header
 * fragment's refresh.
 */
package com.torvetor.market.option

import com.android.dazhihui.R
import com.torvetor.base.CardUIBaseActivity
import app.jump.JumpHandler
import app.biz.market.stockedit.RecentBrowseStockFragment
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.ui.base.BaseFragment
import app.util.DensityUtil2

class OptionRecentBrowseStockScreen: CardUIBaseActivity<BasePresenter2<BaseView2>>() {

    override fun createHeaderFragment(): BaseFragment<out BasePresenter2<*>> {
        return RecentBrowseStockFragment.newInstance()
    }

    override fun setupContent() {
        topBar.setTitleText(getString(R.string.home_group_browse))
        topBar.backButton().setOnClickListener {
            finish()
        }
        topBar.addRightIcon(
            R.attr.skin_iv_market_search,
            R.id.topbar_right_button_id1
        ).setOnClickListener {
            JumpHandler.navigator.toSearch(null)
        }
        // The refresh icon is sized 30dp by 30dp, converted to pixels by DensityUtil2.
        topBar.addRightIconWithSize(
            R.attr.skin_iv_topbar_refresh,
            false,
            R.id.topbar_right_button_id2,
            DensityUtil2.dp2px(30.0f),
            DensityUtil2.dp2px(30.0f)
        ).setOnClickListener {
            // The non-null assertion relies on headerFragment already holding the fragment from
            // createHeaderFragment; if it were null this click would throw.
            headerFragment!!.refresh()
        }
    }

    override fun supportElder(): Boolean {
        return true
    }

    override fun supportSkinChange(): Boolean {
        return true
    }

}
