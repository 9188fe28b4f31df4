/*
 * Shows SettingVolFragment under a top bar titled VOL. The back button closes the screen, and the
 * right button asks that fragment to restore its default volumes.
 */
package com.torvetor.market.klineindicator

import com.android.dazhihui.R
import com.torvetor.base.CardUIBaseActivity
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.ui.base.BaseFragment

class SettingVolActivity : CardUIBaseActivity<BasePresenter2<BaseView2>?>() {

    override fun createHeaderFragment(): BaseFragment<*>? {
        return SettingVolFragment()
    }

    override fun setupContent() {
        topBar.backButton().setOnClickListener { finish() }
        topBar.setTitle("VOL")
        topBar.addRightButton("恢复默认", R.id.topbar_right_button_id1).setOnClickListener {
            (headerFragment as SettingVolFragment).resetVolumes()
        }
    }
}
