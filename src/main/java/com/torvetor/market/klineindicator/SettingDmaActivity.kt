/*
 * Hosts SettingDmaFragment as the header card, with a back button that calls finish and a "DMA"
 * title. The right text button casts headerFragment to SettingDmaFragment and calls resetDma,
 * which relies on createHeaderFragment having returned that type.
 */
package com.torvetor.market.klineindicator

import android.view.View
import app.mvp.presenter.BasePresenter2
import app.ui.base.BaseFragment
import com.android.dazhihui.R
import com.torvetor.base.CardUIBaseActivity

class SettingDmaActivity : CardUIBaseActivity<BasePresenter2<*>>() {
    private fun onBackClicked(view: View) {
        finish()
    }

    override fun createHeaderFragment(): BaseFragment<*> {
        return SettingDmaFragment()
    }

    override fun setupContent() {
        topBar.addBackButton().setOnClickListener{ this.onBackClicked(it) }
        topBar.setTitle("DMA")
        topBar.addRightTextButton("恢复默认", R.id.topbar_right_button_id1).setOnClickListener{ this.onResetClicked(it) }
    }

    private fun onResetClicked(view: View) {
        (headerFragment as SettingDmaFragment).resetDma()
    }
}
