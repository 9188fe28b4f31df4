/*
 * Hosts SettingCjeFragment as the header card, with a title and a back button that finishes the
 * activity. The right text button calls the fragment's resetParams through a cast on
 * headerFragment, which relies on createHeaderFragment having supplied that fragment.
 */
package com.torvetor.market.klineindicator

import android.view.View
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.ui.base.BaseFragment
import com.android.dazhihui.R
import com.torvetor.base.CardUIBaseActivity

class SettingCjeActivity : CardUIBaseActivity<BasePresenter2<BaseView2>>() {

    override fun createHeaderFragment(): BaseFragment<*> {
        return SettingCjeFragment()
    }

    override fun setupContent() {
        topBar.addBackButton().setOnClickListener { onBackClicked(it) }
        topBar.setTitle("成交额")
        topBar.addRightTextButton("恢复默认", R.id.topbar_right_button_id1).setOnClickListener { onResetClicked(it) }
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onResetClicked(view: View) {
        (headerFragment as SettingCjeFragment).resetParams()
    }
}
