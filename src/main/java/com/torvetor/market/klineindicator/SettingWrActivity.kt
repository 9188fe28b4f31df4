/*
 * Shows SettingWrFragment under a top bar titled W&R. The back button finishes the activity, and
 * the right button calls the fragment's resetParams through the header fragment.
 */
package com.torvetor.market.klineindicator

import com.android.dazhihui.R
import com.torvetor.base.CardUIBaseActivity
import app.mvp.presenter.BasePresenter2
import app.ui.base.BaseFragment

class SettingWrActivity : CardUIBaseActivity<BasePresenter2<*>>() {

    override fun createHeaderFragment(): BaseFragment<*>? {
        return SettingWrFragment()
    }

    override fun setupContent() {
        topBar.backButton().setOnClickListener { finish() }
        topBar.setTitle("W&R")
        topBar.addRightButton("恢复默认", R.id.topbar_right_button_id1).setOnClickListener {
            (headerFragment as SettingWrFragment).resetParams()
        }
    }
}
