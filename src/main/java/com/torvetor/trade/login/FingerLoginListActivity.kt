/*
 * Hosts the fingerprint login account list. The base card activity shows the fragment that
 * createHeaderFragment returns. setupContent sets the top bar title and makes the back view close
 * the screen.
 */
package com.torvetor.trade.login

import android.view.View
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.torvetor.base.DelegateCardUIBaseActivity
import app.mvp.presenter.BasePresenter2
import app.ui.base.BaseFragment

class FingerLoginListActivity : DelegateCardUIBaseActivity<BasePresenter<*>>() {

    /**
     * The lazy delegate builds the fragment once, so every call to createHeaderFragment returns
     * that same instance.
     */
    private val fragment by lazy { FingerLoginListFragment() }

    override fun createHeaderFragment(): BaseFragment<out BasePresenter2<*>> {
        return fragment
    }

    override fun setupContent() {
        // Set title for the list page
        topBar.setTitle(
            getString(R.string.torvetor_3x_login_finger_title)
        )
        topBar.getBackView().setOnClickListener(this::onCloseClick)
    }

    private fun onCloseClick(view: View) {
        finish()
    }
}
