/*
 * Shows a two-tab screen of margin target securities. Its title comes from the "name_Mark" extra,
 * or from a string resource when that extra is missing. The tab titles are fixed literals, and
 * createFragment maps the same literals to fragments, so the two lists must match exactly. On each
 * tab selection the refresh and query-style buttons are rebuilt, and the style button flips the
 * global style in ThemeManager before updating its icon and the visible fragment.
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
import app.util.DensityUtil2
import app.entrust.query.fragment.MarginCopyTradeTableFragment
import app.entrust.query.fragment.TargetEntrustFragment

class TargetActivity : SubtitleTabLayoutActivity<BasePresenter2<BaseView2>>() {

    /**
     * Holds a snapshot of the global style. The click handler re-reads it before and after
     * toggling, so a change made elsewhere is not overwritten by a stale value.
     */
    private var queryStyle: QueryStyle = ThemeManager.getInstance().queryStyle

    override fun onTabRefresh() {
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
            queryStyle = ThemeManager.getInstance().queryStyle
            // A current value of 0 stores 1, and a value of 1 stores 0.
            ThemeManager.getInstance().setQueryStyle(1 - queryStyle.value)
            queryStyle = ThemeManager.getInstance().queryStyle
            binding.topBar.findViewById<AppCompatImageButton>(R.id.topbar_right_button_id2)
                .setImageResource(if (queryStyle == QueryStyle.NEW) R.drawable.ic_torvetor_trade_card else R.drawable.ic_torvetor_trade_list)
            if (currentFragment is TradeTableBaseFragment<*, *>) (currentFragment as TradeTableBaseFragment<*, *>).updateStyleVisibility()
        }
    }

    /**
     * 由子类提供具体fragment
     * @param title 对应tab导航栏文字
     */
    override fun createFragment(title: String): Fragment? {
        val bundle = Bundle()
        // Each fragment receives an empty argument bundle, and an unmatched title returns null.
        val fragment: Fragment? = when (title) {
            "融资标的" -> MarginCopyTradeTableFragment()
            "融券标的" -> TargetEntrustFragment()
            else -> null
        }
        fragment?.arguments = bundle
        return fragment
    }

    /**
     * 由子类提供tab标题列表
     */
    override fun provideTabTitles(): Array<String> {
        return arrayOf("融资标的", "融券标的")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.topBar.setTitleText(intent.extras?.getString("name_Mark") ?: resources.getString(R.string.MarginCommonQueryMenu_BDZQCX))
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        onTabRefresh()
        showTab(binding.tabLayout.selectedTabPosition)
    }
}
