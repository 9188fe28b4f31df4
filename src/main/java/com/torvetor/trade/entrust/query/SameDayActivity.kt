/*
 * Shows a two-tab same-day query screen whose tab titles depend on TradeHelper.tradeMode, and
 * builds each tab's fragment from its title text. Each time a tab is selected, onTabRefresh
 * rebuilds the top bar's two right buttons. One button refreshes the visible table fragment. The
 * other flips the global query style held by ThemeManager, swaps its own icon, and asks the
 * visible fragment to update its style views.
 */
package com.torvetor.trade.entrust.query

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.Fragment
import app.ThemeManager
import com.android.dazhihui.R
import com.android.dazhihui.ui.screen.QueryStyle
import com.torvetor.trade.entrust.base.SubtitleTabLayoutActivity
import com.torvetor.trade.entrust.query.base.TradeTableBaseFragment
import com.google.android.material.tabs.TabLayout
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.trade.TradeHelper
import app.util.DensityUtil2
import app.entrust.query.fragment.ArgumentQueryFragment
import app.entrust.query.fragment.ArgumentTradeTableFragment

open class SameDayActivity : SubtitleTabLayoutActivity<BasePresenter2<BaseView2>>() {

    companion object {}

    override fun onTabRefresh() {
        // This runs on every tab selection, so the old buttons are removed first; otherwise each
        // switch would add another pair.
        binding.topBar.removeRightButtons()
        binding.topBar.addRightButton(R.drawable.ic_torvetor_market_refresh, R.id.topbar_right_button_id1).setOnClickListener {
            if (currentFragment is TradeTableBaseFragment<*, *>) (currentFragment as TradeTableBaseFragment<*, *>).refresh()
        }
        binding.topBar.addRightSizedButton(
            if (ThemeManager.getInstance().queryStyle == QueryStyle.NEW) R.drawable.ic_torvetor_trade_card else R.drawable.ic_torvetor_trade_list,
            false,
            R.id.topbar_right_button_id2,
            DensityUtil2.dp2px(30F), DensityUtil2.dp2px(30F),
        ).setOnClickListener {
            // Stores 1 minus the current style value, so 0 becomes 1 and 1 becomes 0. The icon
            // below re-reads the style after the change.
            ThemeManager.getInstance().setQueryStyle(1 - ThemeManager.getInstance().queryStyle.value)
            binding.topBar.findViewById<AppCompatImageButton>(R.id.topbar_right_button_id2)
                .setImageResource(if (ThemeManager.getInstance().queryStyle == QueryStyle.NEW) R.drawable.ic_torvetor_trade_card else R.drawable.ic_torvetor_trade_list)
            if (currentFragment is TradeTableBaseFragment<*, *>) (currentFragment as TradeTableBaseFragment<*, *>).updateStyleVisibility()
        }
    }

    /**
     * 由子类提供具体fragment
     * @param title 对应tab导航栏文字
     */
    override fun createFragment(title: String): Fragment? {
        val bundle = Bundle()
        // Tabs are matched by their displayed text, and a title with no branch gets a null
        // fragment. Both branches copy the incoming "1026" extra into the arguments, using "2"
        // when that key is absent. With no extras at all, the bundle stays empty.
        val fragment: Fragment? = when (title) {
            resources.getString(R.string.MarginCommonQueryMenu_DRCJ) -> {
                ArgumentQueryFragment().apply { if (intent.extras != null) bundle.putString("1026", intent.extras!!.getString("1026", "2")) }
            }

            resources.getString(R.string.MarginCommonQueryMenu_DRWT) -> {
                ArgumentTradeTableFragment().apply { if (intent.extras != null) bundle.putString("1026", intent.extras!!.getString("1026", "2")) }
            }

            else -> null
        }
        fragment?.arguments = bundle
        return fragment
    }

    /**
     * 由子类提供tab标题列表
     */
    override fun provideTabTitles(): Array<String> {
        // 普通交易与融资融券使用不同的菜单标题
        return if (TradeHelper.tradeMode == 0) {
            arrayOf(resources.getString(R.string.TradeQueryMenu_DRCJ), resources.getString(R.string.TradeQueryMenu_DRWT))
        } else {
            arrayOf(resources.getString(R.string.MarginCommonQueryMenu_DRCJ), resources.getString(R.string.MarginCommonQueryMenu_DRWT))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.topBar.setTitleText("当日查询")
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Rebuilds the buttons so the style icon matches the current global style. The selected
        // position is then read from the tab layout rather than from the possibly null tab
        // argument.
        onTabRefresh()
        showTab(binding.tabLayout.selectedTabPosition)
    }
}
