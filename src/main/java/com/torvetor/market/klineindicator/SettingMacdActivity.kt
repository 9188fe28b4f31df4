/*
 * Hosts SettingMacdFragment as the header of a card-style screen. The top bar is titled MACD, its
 * back button closes the activity, and its right-hand "恢复默认" button asks the fragment to restore
 * the default parameters.
 */
package com.torvetor.market.klineindicator

import android.view.View
import app.mvp.presenter.BasePresenter2
import app.ui.base.BaseFragment
import com.android.dazhihui.R
import com.torvetor.base.CardUIBaseActivity

class SettingMacdActivity : CardUIBaseActivity<BasePresenter2<*>>() {
    override fun createHeaderFragment(): BaseFragment<*> {
        return SettingMacdFragment()
    }

    override fun setupContent() {
        topBar.backButton().setOnClickListener { onBackClick(it) }
        topBar.setTitle("MACD")
        val button = topBar.addRightButton("恢复默认", R.id.topbar_right_button_id1)
        button.setOnClickListener { onResetClick(it) }
    }

    fun onBackClick(view: View) {
        finish()
    }

    fun onResetClick(view: View) {
        // The cast expects headerFragment to be the SettingMacdFragment built in
        // createHeaderFragment; any other type throws ClassCastException.
        val fragment = headerFragment as SettingMacdFragment
        fragment.resetToDefault()
    }
}
