/*
 * Returns ReservedInfoSettingsFragment from createHeaderFragment and titles the top bar 预留信息设置;
 * back finishes the activity.
 */
package com.torvetor.trade.entrust.mvp.activity

import android.util.TypedValue
import android.view.View
import app.mvp.presenter.BasePresenter2
import app.ui.base.BaseFragment
import app.ui.font.TypeFaceManager
import trade.entrust.setting.ReservedInfoSettingsFragment
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.torvetor.base.CardUIBaseActivity

/**
 * @describe 预留信息设置
 */
class ReservedInformationSettingsActivity : CardUIBaseActivity<BasePresenter<*>?>() {
    override fun createHeaderFragment(): BaseFragment<out BasePresenter2<*>> {
        return ReservedInfoSettingsFragment()
    }

    override fun setupContent() {
        topBar.setTitle("预留信息设置")

        // In elder font mode the title text is set to 24sp; if getTitleView returns null the
        // default size stays.
        if (TypeFaceManager.isElder()) {
            // 适老话启用24sp标题字号
            val titleView = topBar.getTitleView()
            titleView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
        }
        topBar.getBackButton().setOnClickListener { v: View? -> this.finish() }
    }
}
