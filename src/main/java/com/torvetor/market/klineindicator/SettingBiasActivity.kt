/*
 * Hosts SettingBiasFragment under a top bar titled BIAS. The back button finishes the activity,
 * and the right-hand restore button makes the fragment reload its default BIAS parameters.
 */
package com.torvetor.market.klineindicator

import android.view.View
import com.android.dazhihui.R
import com.torvetor.base.CardUIBaseActivity
import app.mvp.presenter.BasePresenter2
import app.ui.base.BaseFragment

class SettingBiasActivity : CardUIBaseActivity<BasePresenter2<*>?>() {
    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * 恢复默认参数
     */
    private fun onRestoreDefaultClick(view: View?) {
        (headerFragment as SettingBiasFragment).resetToDefault()
    }

    /**
     * Returns the BIAS fragment; the restore handler casts headerFragment to this same type, so
     * the two must change together.
     */
    override fun createHeaderFragment(): BaseFragment<*>? {
        return SettingBiasFragment()
    }

    override fun setupContent() {
        // Both click handlers ignore the View they receive.
        topBar.addBackButton().setOnClickListener { v: View -> this.onBackClick(v) }
        topBar.setTitle("BIAS")
        //恢复默认
        topBar.addRightButton("恢复默认", R.id.topbar_right_button_id1)
            .setOnClickListener { v11: View? ->
                onRestoreDefaultClick(v11)
            }
    }
}
