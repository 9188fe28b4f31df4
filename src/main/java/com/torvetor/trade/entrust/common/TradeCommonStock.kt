/*
 * Runs a tabbed trading screen whose tab set is chosen by the "trade_type" intent extra. It builds
 * each tab's fragment by matching the tab title and passes the trade type, menu flag and type key
 * down in bundles. On each tab refresh it rebuilds the header's right-hand buttons to suit the
 * page shown. Those buttons route refresh, style-toggle and picker actions to the current fragment
 * by checking its class.
 */
package com.torvetor.trade.entrust.common

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.android.dazhihui.R
import com.android.dazhihui.ui.screen.QueryStyle
import com.android.dazhihui.util.Functions
import com.torvetor.trade.entrust.base.NestedPositionFragment
import com.torvetor.trade.entrust.base.OrdinaryCommonStock
import com.torvetor.trade.entrust.mvp.fragment.TradeEntrustMain
import com.torvetor.trade.entrust.query.base.TradeTableBaseFragment
import com.google.android.material.tabs.TabLayout
import app.ThemeManager
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.entrust.query.fragment.CancelOrderFragment
import com.support.skin.core.SkinUtils
import app.click.ClickGuard
import app.util.DensityUtil2
import trade.entrust.order.TodayQueryMenuFragment as CommonQueryFragment

open class TradeCommonStock : OrdinaryCommonStock<BasePresenter2<BaseView2>>() {

    /**
     * Read once from the intent extras and 0 when absent; values 1, 2 and 3 select the tab sets in
     * provideTabTitles, any other value falls back to the parent's titles.
     */
    val tradeType: Int by lazy {
        intent.extras?.getInt("trade_type", 0) ?: 0
    }
    val isFromTechnologyMenu: Boolean by lazy {
        intent.extras?.getBoolean("isFromTechnologyMenu", false) ?: false
    }
    val zhejiangTypeKey: String by lazy {
        intent.extras?.getString("typeKey") ?: ""
    }

    /**
     * Fills the shared keys before delegating, so the parent implementation already sees them in
     * the bundle.
     */
    override fun prepareFragmentArgs(index: Int, bundle: Bundle, fragment: Fragment) {
        bundle.putInt("trade_type", resolveBundleTradeType())
        bundle.putBoolean("isFromTechnologyMenu", isFromTechnologyMenu)
        bundle.putString("typeKey", zhejiangTypeKey)
        super.prepareFragmentArgs(index, bundle, fragment)
    }

    // Matching trade types (1 and 3) are passed on to the entrust pages as 1
    fun resolveBundleTradeType(): Int =
        if (tradeType == 1 || tradeType == 3) 1 else 0

    /**
     * Returns null for any title not listed, so the titles from provideTabTitles must match these
     * strings exactly. Entrust pages get the normalized type from resolveBundleTradeType, while
     * holdings and query get the raw one: with tradeType 3 a buy page receives 1.
     */
    override fun createFragment(title: String): Fragment? { return when (title) {
        "持仓" -> NestedPositionFragment().apply {
            val bundle = Bundle()
            bundle.putInt("trade_type", tradeType)
            arguments = bundle
        }
        "查询" -> CommonQueryFragment().apply {
            val bundle = Bundle()
            if (intent.extras != null) {
                // tab_index is forwarded only when extras exist and defaults to 0.
                bundle.putInt("tab_index", intent.extras!!.getInt("tab_index", 0))
            }
            bundle.putInt("trade_type", tradeType)
            arguments = bundle
        }
        "买入" -> TradeEntrustMain().apply {
            val bundle = Bundle()
            // The bundle is handed to prepareFragmentArgs instead of being assigned here; index 0
            // marks buy and 1 marks sell, for matching pages as well.
            prepareFragmentArgs(0, bundle, this)
        }
        "卖出" -> TradeEntrustMain().apply {
            val bundle = Bundle()
            prepareFragmentArgs(1, bundle, this)
        }
        "撤单" -> {
            val bundle = Bundle()
            CancelOrderFragment().apply { arguments = bundle }
        }
        "匹配买入" -> TradeEntrustMain().apply {
            val bundle = Bundle()
            prepareFragmentArgs(0, bundle, this)
        }
        "匹配卖出" -> TradeEntrustMain().apply {
            val bundle = Bundle()
            prepareFragmentArgs(1, bundle, this)
        }
        else -> null
    } }

    /**
     * Type 1 gets all five tabs, type 2 plain buy and sell, type 3 only matching buy and sell.
     */
    override fun provideTabTitles(): Array<String> {
        return when {
            tradeType == 1 -> arrayOf("匹配买入", "匹配卖出", "撤单", "持仓", "查询")
            tradeType == 2 -> arrayOf("买入", "卖出")
            tradeType == 3 -> arrayOf("匹配买入", "匹配卖出")
            else -> super.provideTabTitles()
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // The title comes from the tab layout's selected position, not from the tab argument.
        val title = tabTitles[binding.tabLayout.selectedTabPosition]
        // Matching buy and sell log the same event ids as plain buy and sell; holdings and query
        // log nothing.
        when (title) {
            "买入" -> Functions.countEvent("", 1350)
            "卖出" -> Functions.countEvent("", 1351)
            "撤单" -> Functions.countEvent("", 1352)
            "匹配买入" -> Functions.countEvent("", 1350)
            "匹配卖出" -> Functions.countEvent("", 1351)
        }
        super.onTabSelected(tab)
    }

    override fun onTabRefresh() {
        super.onTabRefresh()
        when (tabTitles[binding.tabLayout.selectedTabPosition]) {
            "持仓", "撤单", "查询" -> {
                // Table-style tabs get a refresh button and a style button whose icon reflects the
                // current query style.
                binding.header.addRightImageButton(R.drawable.ic_torvetor_market_refresh, R.id.topbar_right_button_id1)
                    .setOnClickListener { onRefreshClick() }
                binding.header.addRightIconButton(
                    if (ThemeManager.getInstance().getQueryStyle() == QueryStyle.NEW) R.drawable.ic_torvetor_trade_card else R.drawable.ic_torvetor_trade_list,
                    false,
                    R.id.topbar_right_button_id2,
                    DensityUtil2.dpToPx(30f), DensityUtil2.dpToPx(30f)
                ).setOnClickListener { onStyleToggleClick() }
            }
            "买入", "卖出", "匹配买入", "匹配卖出" -> {
                binding.header.addRightTextButton("", R.id.topbar_right_button_id1)
                    .setOnClickListener { onEntrustClick() }
                onItemSelected("")
            }
        }
        // Skin is applied after the buttons are added so the new buttons are styled too.
        SkinUtils.applySkin(binding.header)
    }

    private fun onEntrustClick() {
        // Repeated fast taps are dropped before the picker is opened.
        if (ClickGuard.isFastClick()) return
        val fragment = currentFragment
        if (fragment is TradeEntrustMain) {
            fragment.showPicker()
        }
    }

    private fun onRefreshClick() {
        val fragment = currentFragment
        // Does nothing when the current fragment is none of these types.
        when (fragment) {
            is TradeTableBaseFragment<*, *> -> {
                fragment.refresh()
            }
            is NestedPositionFragment -> {
                fragment.refresh()
            }
            is CommonQueryFragment -> {
                fragment.refresh()
            }
        }
    }

    private fun onStyleToggleClick() {
        // Flips the stored style between 0 and 1 (0 becomes 1, 1 becomes 0) before the icon and
        // the fragment are updated, so both read the new style.
        ThemeManager.getInstance().setQueryStyle(1 - ThemeManager.getInstance().getQueryStyle().getValue())
        updateRightButtonIcon()
        val fragment = currentFragment
        when (fragment) {
            is TradeTableBaseFragment<*, *> -> {
                fragment.updateStyleVisibility()
            }
            is NestedPositionFragment -> {
                fragment.notifyChildFragment()
            }
            is CommonQueryFragment -> {
                fragment.reloadTable()
            }
        }
    }

    companion object
}
