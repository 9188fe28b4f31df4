/*
 * Hosts the subplot parameter screen: CardUIBaseActivity receives SubplotParamSettingFragment as
 * its header fragment, and setupContent makes the top bar's back view finish the activity and sets
 * the title.
 */
package com.torvetor.market.klineindicator

import android.view.View
import app.mvp.presenter.BasePresenter2
import app.ui.base.BaseFragment
import com.torvetor.base.CardUIBaseActivity

class SubplotParamSettingActivity : CardUIBaseActivity<BasePresenter2<*>>() {

    fun onCloseClicked(view: View?) {
        finish()
    }

    override fun createHeaderFragment(): BaseFragment<*> = SubplotParamSettingFragment()

    override fun setupContent() {
        topBar.getBackView().setOnClickListener { view -> onCloseClicked(view) }
        topBar.setTitle("副图指标设置")
    }

}
