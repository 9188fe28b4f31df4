/*
 * Hosts SettingCciFragment as the header card, with a title and a back button that finishes the
 * activity. The right text button calls the fragment's resetDefault, so that cast depends on
 * createHeaderFragment returning this fragment type.
 */
package com.torvetor.market.klineindicator

import android.view.View
import app.mvp.presenter.BasePresenter2
import app.ui.base.BaseFragment
import com.android.dazhihui.R
import com.torvetor.base.CardUIBaseActivity

class SettingCciActivity : CardUIBaseActivity<BasePresenter2<*>>() {
    private fun onBackClicked(view: View) {
        finish()
    }

    override fun createHeaderFragment(): BaseFragment<*> {
        return SettingCciFragment()
    }

    override fun setupContent() {
        topBar.addBackButton().setOnClickListener{ this.onBackClicked(it) }
        topBar.setTitle("CCI")
        topBar.addRightTextButton("恢复默认", R.id.topbar_right_button_id1).setOnClickListener{ this.onResetClicked(it) }
    }

    private fun onResetClicked(view: View) {
        (headerFragment as SettingCciFragment).resetDefault()
    }
}
