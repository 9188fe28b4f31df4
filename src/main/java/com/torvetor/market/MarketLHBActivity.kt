/*
 * Chart screen whose header is an LhbFragment configured from this activity's launch intent. The
 * top bar gets a fixed title from resources and a back button that finishes.
 */
package com.torvetor.market

import android.os.Bundle
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.ui.base.BaseFragment
import app.home.LhbFragment
import com.android.dazhihui.R
import com.torvetor.base.CardUIBaseActivity

class MarketLHBActivity : CardUIBaseActivity<BasePresenter2<BaseView2>>() {

    override fun createHeaderFragment(): BaseFragment<out BasePresenter2<*>> =
        LhbFragment().apply {
            // Copies name, code, type and market_type from the intent into the fragment arguments.
            // Missing strings pass as null and missing ints as 0, while requestType is always 1.
            arguments = Bundle().apply {
                putString("name", intent.getStringExtra("name"))
                putString("code", intent.getStringExtra("code"))
                putInt("type", intent.getIntExtra("type", 0))
                putInt("market_type", intent.getIntExtra("market_type", 0))
                putInt("requestType", 1)
            }
        }

    override fun setupContent() {
        topBar.backButton.setOnClickListener {
            finish()
        }
        topBar.setTitle(resources.getString(R.string.torvetor_3x_market_func_charts))
    }
}
