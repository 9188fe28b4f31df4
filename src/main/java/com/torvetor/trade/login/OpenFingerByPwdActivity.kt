/*
 * Card-style activity whose header is an OpenFingerByPwdFragment built from this intent's extras.
 * It titles the top bar "密码验证", and its back button finishes the activity.
 */
package com.torvetor.trade.login

import android.view.View

import com.android.dazhihui.mvp.presenter.BasePresenter
import com.torvetor.base.DelegateCardUIBaseActivity

import app.mvp.presenter.BasePresenter2
import app.ui.base.BaseFragment

class OpenFingerByPwdActivity : DelegateCardUIBaseActivity<BasePresenter<*>>() {

    override fun createHeaderFragment(): BaseFragment<out BasePresenter2<*>> {
        return OpenFingerByPwdFragment.newInstance(intent.extras)
    }

    override fun setupContent() {
        topBar.setTitle("密码验证")
        topBar.getBackButton().setOnClickListener { onBackClick(it) }
    }

    private fun onBackClick(view: View) {
        finish()
    }
}
