/*
 * Screen for setting a warning rate. It gives the card screen a WarnTypeDialog as its header
 * fragment, titles the top bar from a string resource, and finishes when the back button is
 * pressed.
 */
package com.torvetor.market

import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.ui.base.BaseFragment
import app.market.fragment.WarnTypeDialog
import com.android.dazhihui.R
import com.torvetor.base.CardUIBaseActivity

class AddStockWarningRateActivity : CardUIBaseActivity<BasePresenter2<BaseView2>>() {

    override fun createHeaderFragment(): BaseFragment<out BasePresenter2<*>> =
        WarnTypeDialog()

    override fun setupContent() {
        topBar.setTitle(getString(R.string.torvetor_3x_set_warning_rate))
        topBar.backButton.setOnClickListener {
            finish()
        }
    }
}
