/*
 * Opens the KDJ parameter screen as a card-style activity whose header is a SettingKdjFragment.
 * Its top bar has a back button that finishes the activity and a right text button that resets the
 * fragment's values.
 */
package com.torvetor.market.klineindicator

import android.view.View
import app.mvp.presenter.BasePresenter2
import app.ui.base.BaseFragment
import com.android.dazhihui.R
import com.torvetor.base.CardUIBaseActivity

class SettingKdjActivity : CardUIBaseActivity<BasePresenter2<*>>() {

    override fun createHeaderFragment(): BaseFragment<*> = SettingKdjFragment()

    override fun setupContent() {
        topBar.getLeftButton().setOnClickListener(::closeActivity)
        topBar.setTitle("KDJ")
        val btn1 = topBar.addRightTextButton("恢复默认", R.id.topbar_right_button_id1)
        btn1.setOnClickListener(::onRestoreDefaultClick)
    }

    private fun closeActivity(v: View) {
        finish()
    }

    /**
     * The cast holds because createHeaderFragment returns a SettingKdjFragment.
     */
    private fun onRestoreDefaultClick(v: View) {
        (headerFragment as SettingKdjFragment).resetAndRefresh()
    }
}
