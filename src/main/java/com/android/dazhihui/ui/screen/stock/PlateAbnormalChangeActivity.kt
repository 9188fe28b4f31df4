/*
 * Shows a PlateAbnormalChangeView as the card screen's header, asks it to refresh each time the
 * screen resumes, and pauses it when the screen leaves the foreground.
 */
package com.android.dazhihui.ui.screen.stock

import android.view.View
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import com.android.dazhihui.ui.widget.stockchart.PlateAbnormalChangeView
import com.torvetor.base.CardUIBaseActivity

/**
 * 板块异动: the day's plate movements (PlateAbnormalChangeView), loaded for the latest trading day on opening.
 */
class PlateAbnormalChangeActivity : CardUIBaseActivity<BasePresenter2<BaseView2>>() {

    /**
     * Must be assigned by createHeaderView before onResume or onPause run, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var changeView: PlateAbnormalChangeView

    override fun createHeaderView(): View {
        changeView = PlateAbnormalChangeView(this)
        return changeView
    }

    override fun setupContent() {
        topBar.setTitleText("板块异动")
        topBar.getBackView().setOnClickListener { finish() }
    }

    override fun onResume() {
        super.onResume()
        changeView.refreshDate()
    }

    override fun onPause() {
        super.onPause()
        changeView.pause()
    }
}
