/*
 * Shows a card screen whose header fragment receives this activity's intent extras as its
 * arguments. The top bar has a fixed default title, which is replaced by a second title when the
 * extras hold str1738 equal to 24. The back button finishes the activity.
 */
package com.torvetor.trade.entrust.margin

import android.view.View
import app.mvp.presenter.BasePresenter2
import app.ui.base.BaseFragment
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.torvetor.base.CardUIBaseActivity

class TransferCollateralVerifyActivity : CardUIBaseActivity<BasePresenter<*>>() {
    override fun isMarginEnabled(): Boolean =
        false

    override fun createHeaderFragment(): BaseFragment<out BasePresenter2<*>> {
        val fragment: BaseFragment<out BasePresenter2<*>> = TransferCollateralVerifyFragment()
        fragment.arguments = this.intent.extras
        return fragment
    }

    override fun setupContent() {
        topBar.getBackButton().setOnClickListener { onBackClick(it) }
        topBar.setTitle("担保品划转")
        val bundle = intent.extras
        if (bundle != null) {
            // A missing extras bundle or a missing key keeps the default title.
            if (bundle.getString("str1738") == "24") {
                topBar.setTitle("二次登录")
            }
        }
    }

    fun onBackClick(view: View) {
        finish()
    }
}
