/*
 * Returns ModifyReservedInfoFragment from createHeaderFragment and sets up the top bar around it.
 * The title reads 设置预留信息 while Security.u is empty and 修改预留信息 otherwise, and the back button
 * finishes the activity.
 */
package com.torvetor.trade.entrust.mvp.activity

import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import app.mvp.presenter.BasePresenter2
import app.ui.base.BaseFragment
import app.ui.font.TypeFaceManager
import trade.entrust.setting.ModifyReservedInfoFragment
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.ui.delegate.screen.trade.Security
import com.torvetor.base.CardUIBaseActivity

/**
 * @describe 修改预留信息
 */
class ModifyReservedInformationActivity : CardUIBaseActivity<BasePresenter<*>?>() {
    override fun createHeaderFragment(): BaseFragment<out BasePresenter2<*>> {
        return ModifyReservedInfoFragment()
    }

    override fun setupContent() {
        if (TextUtils.isEmpty(Security.u)) {
            topBar.setTitle("设置预留信息")
        } else {
            topBar.setTitle("修改预留信息")
        }
        if (TypeFaceManager.isElder()) {
            // 适老话启用24sp标题字号
            val titleView = topBar.getTitleView()
            // In elder font mode the title is set to 24sp; if getTitleView returns null the size
            // stays unchanged.
            titleView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
        }

        topBar.getBackButton().setOnClickListener { v: View? -> this.finish() }
    }
}
