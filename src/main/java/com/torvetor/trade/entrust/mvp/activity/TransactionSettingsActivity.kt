/*
 * Returns TransactionSettingFragment from createHeaderFragment, titles the top bar 交易设置 and makes
 * back finish the activity.
 */
package com.torvetor.trade.entrust.mvp.activity

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import app.mvp.presenter.BasePresenter2
import app.ui.base.BaseFragment
import app.ui.font.TypeFaceManager
import trade.entrust.setting.TransactionSettingFragment
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.torvetor.base.CardUIBaseActivity

/**
 * @describe 交易设置
 */
class TransactionSettingsActivity : CardUIBaseActivity<BasePresenter<*>?>() {
    override fun createHeaderFragment(): BaseFragment<out BasePresenter2<*>> {
        return TransactionSettingFragment()
    }

    override fun setupContent() {
        topBar.setTitle("交易设置")
        // isTabletLayout only returns TypeFaceManager.isElder(), so the 24sp title follows elder
        // font mode, not screen size.
        if (isTabletLayout) {
            // 适老话启用24sp标题字号
            val titleView = topBar.getTitleView()
            titleView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
        }
        topBar.getBackButton().setOnClickListener { v: View? -> this.finish() }
    }

    val isTabletLayout: Boolean
        get() = TypeFaceManager.isElder()

    /**
     * Adds nothing beyond the inherited init.
     */
    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
    }
}
