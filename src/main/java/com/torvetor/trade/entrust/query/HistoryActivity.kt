/*
 * Shows two history-query tabs under a title bar that has refresh and style-toggle buttons. The
 * tab titles depend on TradeHelper.tradeType. createFragment builds a fragment only for the two
 * margin titles and forwards the "1026" extra from the launching intent. Each tab selection
 * rebuilds the title-bar buttons and then shows the selected tab.
 */
package com.torvetor.trade.entrust.query

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.Fragment
import com.android.dazhihui.R
import com.android.dazhihui.ui.screen.QueryStyle
import com.torvetor.trade.entrust.base.SubtitleTabLayoutActivity
import com.torvetor.trade.entrust.query.base.TradeTableBaseFragment
import com.google.android.material.tabs.TabLayout
import app.ThemeManager
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.trade.TradeHelper
import app.util.DensityUtil2
import app.entrust.query.fragment.CalendarRequestTradeTableFragment
import app.entrust.query.fragment.CalendarSecondRequestTradeTableFragment

open class HistoryActivity : SubtitleTabLayoutActivity<BasePresenter2<BaseView2>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.titleBar.setTitle("历史查询")
    }

    override fun onTabRefresh() {
        // Existing right-side views are cleared first, because this runs on every tab selection
        // and would otherwise add duplicate buttons.
        binding.titleBar.removeRightViews()
        binding.titleBar.addRightImageButton(R.drawable.ic_torvetor_market_refresh, R.id.topbar_right_button_id1).setOnClickListener {
            // Refresh is forwarded only when the current tab is a TradeTableBaseFragment.
            if (currentFragment is TradeTableBaseFragment<*, *>) {
                (currentFragment as TradeTableBaseFragment<*, *>).refresh()
            }
        }
        // The button shows the card icon when the style is NEW and the list icon otherwise.
        binding.titleBar.addRightSizedButton(if (ThemeManager.getInstance().queryStyle == QueryStyle.NEW) R.drawable.ic_torvetor_trade_card else R.drawable.ic_torvetor_trade_list, false,
                R.id.topbar_right_button_id2, DensityUtil2.dp2px(30f), DensityUtil2.dp2px(30f)).setOnClickListener {
            // Subtracting the current value from 1 maps 0 to 1 and 1 to 0.
            ThemeManager.getInstance().setQueryStyleValue((1 - ThemeManager.getInstance().queryStyle.value))
            // The icon is re-read after the toggle so that it matches the new style.
            binding.titleBar.findViewById<AppCompatImageButton>(R.id.topbar_right_button_id2).setImageResource(if (ThemeManager.getInstance().queryStyle == QueryStyle.NEW)
                R.drawable.ic_torvetor_trade_card else R.drawable.ic_torvetor_trade_list)
            if (currentFragment is TradeTableBaseFragment<*, *>) {
                (currentFragment as TradeTableBaseFragment<*, *>).updateStyleVisibility()
            }
        }
    }

    override fun provideTabTitles(): Array<String> {
        // tradeType 0 uses the TradeQueryMenu titles, and any other value uses the
        // MarginCommonQueryMenu titles.
        return if (TradeHelper.tradeType == 0) {
            arrayOf(resources.getString(R.string.TradeQueryMenu_LSCJ), resources.getString(R.string.TradeQueryMenu_LSWT))
        } else {
            arrayOf(resources.getString(R.string.MarginCommonQueryMenu_LSCJ), resources.getString(R.string.MarginCommonQueryMenu_LSWT))
        }
    }

    override fun createFragment(title: String): Fragment? {
        val b = Bundle()
        // Matching is done by resource string. A title equal to neither margin string yields null.
        val fragment = when (title) {
            resources.getString(R.string.MarginCommonQueryMenu_LSCJ) -> {
                intent.extras?.let {
                    // "1026" is copied from the intent extras, defaulting to "2". If there are no
                    // extras, the bundle stays empty.
                    b.putString("1026", it.getString("1026", "2"))
                }
                CalendarSecondRequestTradeTableFragment()
            }
            resources.getString(R.string.MarginCommonQueryMenu_LSWT) -> {
                intent.extras?.let {
                    b.putString("1026", it.getString("1026", "2"))
                }
                CalendarRequestTradeTableFragment()
            }
            else -> null
        }
        fragment?.arguments = b
        return fragment
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // The title-bar buttons are rebuilt before the selected tab is shown.
        onTabRefresh()
        showTab(binding.tabLayout.selectedTabPosition)
    }

    companion object
}
