/*
 * Lists the twelve K-line indicators as tappable rows, built in code and placed in a scroll view
 * that becomes the card's header. Each row starts the parameter screen paired with its label.
 * setupContent adds only the top bar's title and back action.
 */
package com.android.dazhihui.ui.screen.stock.klineindicator

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import com.torvetor.base.CardUIBaseActivity
import com.torvetor.market.klineindicator.SettingCjeActivity
import com.torvetor.market.klineindicator.SettingMaActivity
import com.torvetor.market.klineindicator.SettingMacdActivity
import com.torvetor.market.klineindicator.SettingRsiActivity
import com.torvetor.market.klineindicator.SettingVolActivity
import com.torvetor.market.klineindicator.SettingWrActivity

/**
 * 指标参数设置 of the older chart style: one row per K-line indicator, opening its parameters (this
 * package's screens where it has one).
 */
class SettingKlineIndicator : CardUIBaseActivity<BasePresenter2<BaseView2>>() {

    /**
     * Rows appear in the order of these pairs, because createHeaderView walks the list from top to
     * bottom; a new indicator goes at the place where its row should show.
     */
    private val indicators = listOf(
        "均线(MA)" to SettingMaActivity::class.java, "成交量(VOL)" to SettingVolActivity::class.java,
        "成交额" to SettingCjeActivity::class.java, "MACD" to SettingMacdActivity::class.java,
        "KDJ" to SettingKdj::class.java, "RSI" to SettingRsiActivity::class.java,
        "BOLL" to SettingBoll::class.java, "BIAS" to SettingBias::class.java,
        "CCI" to SettingCci::class.java, "DMA" to SettingDma::class.java,
        "WR" to SettingWrActivity::class.java, "缺口" to SettingGap::class.java
    )

    override fun createHeaderView(): View {
        val list = LinearLayout(this)
        list.orientation = LinearLayout.VERTICAL
        // 16 dp turned into pixels for the row padding; for example, a density of 3 gives 48 px on
        // every side.
        val pad = (16 * resources.displayMetrics.density).toInt()
        for ((name, screen) in indicators) {
            val row = TextView(this)
            row.setPadding(pad, pad, pad, pad)
            row.text = name
            // Each listener keeps the class from its own pair, so every row starts only its own
            // screen.
            row.setOnClickListener { startActivity(Intent(this, screen)) }
            list.addView(row)
        }
        // The scroll view keeps all twelve rows reachable on short screens.
        val scroll = ScrollView(this)
        scroll.addView(list)
        return scroll
    }

    override fun setupContent() {
        topBar.setTitleText("指标参数设置")
        topBar.getBackView().setOnClickListener { finish() }
    }
}
