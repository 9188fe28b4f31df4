/*
 * Returns ProtectionPriceLimitSettingFragment from createHeaderFragment and titles the top bar
 * 保护限价设置, with a back button that finishes the activity.
 */
package com.torvetor.trade.entrust.mvp.activity

import android.view.View
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.torvetor.base.CardUIBaseActivity
import com.torvetor.trade.entrust.mvp.fragment.ProtectionPriceLimitSettingFragment
import app.mvp.presenter.BasePresenter2
import app.ui.base.BaseFragment
import app.util.StockNavigator

/**
 * @describe 保护限价设置
 */
class ProtectionPriceLimitSettingActivity : CardUIBaseActivity<BasePresenter<*>?>() {
    override fun createHeaderFragment(): BaseFragment<out BasePresenter2<*>> {
        return ProtectionPriceLimitSettingFragment()
    }

    override fun setupContent() {
        topBar.setTitle("保护限价设置")
        topBar.getBackButton().setOnClickListener { v: View? -> this.finish() }
        // The help icon is added as a right button with id topbar_right_button_id1. Tapping it
        // shows the PROTECT_LIMIT_TIP string resource through StockNavigator.showMessage under the
        // title 保护限价设置说明.
        topBar.addRightButton(R.drawable.torvetor_3x_entrust_protection_price_limit_interface_help, R.id.topbar_right_button_id1)
            .setOnClickListener { v: View? ->
                StockNavigator.showMessage(
                    this,
                    resources.getString(R.string.PROTECT_LIMIT_TIP),
                    "保护限价设置说明"
                )
            }
    }
}
