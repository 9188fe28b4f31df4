/*
 * Hosts SettingBollFragment under a top bar titled BOLL. The back button finishes the activity,
 * and the right-hand restore button calls resetDefault on the fragment.
 */
package com.torvetor.market.klineindicator

import android.view.View
import com.android.dazhihui.R
import com.torvetor.base.CardUIBaseActivity
import app.mvp.presenter.BasePresenter2
import app.ui.base.BaseFragment

/**
 * BOLL参数设置
 *
 */
class SettingBollActivity : CardUIBaseActivity<BasePresenter2<*>?>() {
    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * 恢复默认参数
     */
    private fun onRestoreDefaultClick(view: View?) {
        (headerFragment as SettingBollFragment).resetDefault()
    }

    /**
     * Returns the BOLL fragment; the restore handler casts headerFragment to this same type, so
     * the two must change together.
     */
    override fun createHeaderFragment(): BaseFragment<*>? {
        return SettingBollFragment()
    }

    override fun setupContent() {
        // Both click handlers ignore the View they receive; the restore button reuses the
        // topbar_right_button_id1 id.
        topBar.addBackButton().setOnClickListener { v: View -> this.onBackClick(v) }
        topBar.setTitle("BOLL")
        //恢复默认
        topBar.addRightButton("恢复默认", R.id.topbar_right_button_id1)
            .setOnClickListener { v11: View? ->
                onRestoreDefaultClick(v11)
            }
    }
}
