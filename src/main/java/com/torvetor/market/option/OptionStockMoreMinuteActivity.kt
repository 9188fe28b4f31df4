/*
 * Hosts OptionStockMoreMinuteFragment as the header fragment, built from the intent's index extra,
 * and sets up the top bar with a fixed title, a back button that finishes the activity and a
 * search icon that opens search through the navigator. After the base init it stores false under
 * first_click_duogutonglie in AdvertPrefs.
 */
package com.torvetor.market.option

import android.os.Bundle
import com.android.dazhihui.R
import com.torvetor.base.CardUIBaseActivity
import app.jump.JumpHandler
import app.AdvertPrefs
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.ui.base.BaseFragment

class OptionStockMoreMinuteActivity : CardUIBaseActivity<BasePresenter2<BaseView2>>() {

    override fun createHeaderFragment(): BaseFragment<out BasePresenter2<*>> {
        // A null intent and a missing extra both give index 0.
        val index = intent?.getIntExtra("index", 0) ?: 0
        return OptionStockMoreMinuteFragment.newInstance(index)
    }

    override fun setupContent() {
        topBar.setTitleText("多股同列")
        topBar.backButton().setOnClickListener {
            finish()
        }
        topBar.addRightIcon(
            R.attr.skin_iv_market_search,
            R.id.topbar_right_button_id1
        ).setOnClickListener {
            JumpHandler.navigator.toSearch(null)
        }
    }

    override fun init(bundle: Bundle?) {
        super.init(bundle)
        // The same string is passed as both the first and the second argument.
        AdvertPrefs.getInstance().putBoolean("first_click_duogutonglie", "first_click_duogutonglie", false)
    }

    override fun supportElder(): Boolean {
        return true
    }

    override fun supportSkinChange(): Boolean {
        return true
    }

}
