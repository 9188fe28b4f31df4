/*
 * Hosts SettingMaFragment as the header fragment and wires the top bar: back finishes the activity
 * and the right text button restores the default MA periods.
 */
package com.torvetor.market.klineindicator

import android.view.View
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.ui.base.BaseFragment
import com.android.dazhihui.R
import com.torvetor.base.CardUIBaseActivity

class SettingMaActivity : CardUIBaseActivity<BasePresenter2<BaseView2>>() {
    override fun createHeaderFragment(): BaseFragment<out BasePresenter2<*>> {
        return SettingMaFragment()
    }

    fun onBackClick(view: View) {
        finish()
    }

    /**
     * The cast holds because createHeaderFragment returns a SettingMaFragment.
     */
    fun onResetClick(view: View) {
        (headerFragment as SettingMaFragment).resetMa()
    }

    override fun setupContent() {
        topBar.backButton.setOnClickListener { view -> onBackClick(view) }
        topBar.setTitle("MA")
        topBar.addRightTextButton("恢复默认", R.id.topbar_right_button_id1)
            .setOnClickListener { view -> onResetClick(view) }
    }
}
