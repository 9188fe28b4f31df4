/*
 * Hosts a tabbed screen whose titles come from a string array and maps each title to a fragment in
 * createFragment: a settlement query table, or a QuotaAdjustmentFragment configured through a TYPE
 * argument. Selecting a tab first rebuilds the top bar and then shows the tab's fragment. The top
 * bar gets refresh and style-toggle buttons only on the query tab. Both buttons act on the current
 * fragment only when it is a TradeTableBaseFragment. init selects tab 0 once the base
 * initialisation has run.
 */
package com.torvetor.trade.entrust.margin

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.ThemeManager
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.util.DensityUtil2
import app.entrust.query.fragment.SettlementTradeTableFragment
import com.android.dazhihui.R
import com.android.dazhihui.ui.screen.QueryStyle
import com.torvetor.trade.entrust.base.TransactionActivity
import com.torvetor.trade.entrust.query.base.TradeTableBaseFragment
import com.google.android.material.tabs.TabLayout

class QuotaAdjustmentActivity : TransactionActivity<BasePresenter2<BaseView2>>() {

    override fun provideTabTitles(): Array<String> = resources.getStringArray(R.array.MarginCreditChangeMenu)

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        // 默认初始化第一个标签
        binding.tabLayout.getTabAt(0)?.select()
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // The top bar is rebuilt before the fragment is shown, so its title and buttons follow the
        // newly selected position.
        onTabRefresh()
        showTab(binding.tabLayout.selectedTabPosition)
    }

    override fun onTabRefresh() {
        // Clearing first keeps repeated tab switches from stacking buttons, and it leaves every
        // non-query tab with no right buttons.
        binding.topBar.clearRightButtons()
        binding.topBar.setTitleText(tabTitles[binding.tabLayout.selectedTabPosition])
        // 切换标签后重置刷新按钮
        if (tabTitles[binding.tabLayout.selectedTabPosition] == resources.getString(R.string.MarginCreditChangeMenu_Query)) {
            binding.topBar.addRightImageButton(R.drawable.ic_torvetor_market_refresh, R.id.topbar_right_button_id1).setOnClickListener { v ->
                onRefreshClick(v)
            }
            // The icon reflects the current style: the card icon when the style is NEW, otherwise
            // the list icon, in a 30dp square.
            binding.topBar.addSizedRightImageButton(
                if (ThemeManager.getInstance().queryStyle == QueryStyle.NEW) R.drawable.ic_torvetor_trade_card else R.drawable.ic_torvetor_trade_list,
                false,
                R.id.topbar_right_button_id2,
                DensityUtil2.dpToPx(30f),
                DensityUtil2.dpToPx(30f)
            ).setOnClickListener { v ->
                onStyleToggleClick(v)
            }
        }
    }

    override fun showFragment(position: Int, orbit: String?, queryCode: String?, queryName: String?) {
    }

    private fun onRefreshClick(v: View) {
        // Any other fragment type ignores the refresh.
        when (val fragment = currentFragment) {
            is TradeTableBaseFragment<*, *> -> fragment.refresh()
        }
    }

    private fun onStyleToggleClick(v: View) {
        val queryStyle = ThemeManager.getInstance().queryStyle
        // Subtracting from 1 flips the stored value: 0 becomes 1 and 1 becomes 0. The icon and the
        // current fragment's style visibility are then updated to match.
        ThemeManager.getInstance().setQueryStyle(1 - queryStyle.value)
        updateRightButtonIcon()
        when (val fragment = currentFragment) {
            is TradeTableBaseFragment<*, *> -> fragment.updateStyleVisibility()
        }
    }

    override fun createFragment(tabTitle: String): Fragment? {
        var fragment: Fragment? = null
        // When the intent has no extras, bundle is null, so the TYPE writes are skipped. The
        // fragment then gets null arguments, and QuotaAdjustmentFragment falls back to type 0.
        val bundle = intent.extras
        // Titles map to types as ChangeAll to 3, ChangeFund to 0 and ChangeStock to 1. A title
        // that matches no entry returns null.
        when (tabTitle) {
            resources.getString(R.string.MarginCreditChangeMenu_Query) -> {
                fragment = SettlementTradeTableFragment()
            }
            resources.getString(R.string.MarginCreditChangeMenu_ChangeAll) -> {
                fragment = QuotaAdjustmentFragment()
                bundle?.putInt("TYPE", 3)
            }
            resources.getString(R.string.MarginCreditChangeMenu_ChangeFund) -> {
                fragment = QuotaAdjustmentFragment()
                bundle?.putInt("TYPE", 0)
            }
            resources.getString(R.string.MarginCreditChangeMenu_ChangeStock) -> {
                fragment = QuotaAdjustmentFragment()
                bundle?.putInt("TYPE", 1)
            }
        }

        fragment?.arguments = bundle
        return fragment
    }

    companion object
}
