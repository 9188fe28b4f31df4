/*
 * Hosts SettingRsiFragment as the header of a card-style screen titled RSI. The back button
 * finishes the activity, and the "恢复默认" button calls the fragment's resetParams.
 */
package com.torvetor.market.klineindicator

import android.view.View
import app.mvp.presenter.BasePresenter2
import app.ui.base.BaseFragment
import com.android.dazhihui.R
import com.torvetor.base.CardUIBaseActivity

class SettingRsiActivity : CardUIBaseActivity<BasePresenter2<*>>() {
    override fun createHeaderFragment(): BaseFragment<*> {
        return SettingRsiFragment()
    }

    override fun setupContent() {
        topBar.backButton().setOnClickListener { onBackClick(it) }
        topBar.setTitle("RSI")
        val addRightButton = topBar.addRightButton("恢复默认", R.id.topbar_right_button_id1)
        addRightButton.setOnClickListener { onResetClick(it) }
    }

    fun onBackClick(v: View) {
        finish()
    }

    fun onResetClick(v: View) {
        // The cast expects the header to be the SettingRsiFragment from createHeaderFragment; any
        // other type throws ClassCastException.
        val fragment = headerFragment as SettingRsiFragment
        fragment.resetParams()
    }
}
