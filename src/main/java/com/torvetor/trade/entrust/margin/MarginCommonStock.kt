/*
 * Margin trading screen that builds one fragment per tab title (buy, sell, positions, cancel
 * order, query) and rebuilds the top-bar buttons whenever the tab changes. The superclass supplies
 * the tabs, the binding and the current fragment. This class's two overrides decide what each tab
 * shows and which buttons it gets. The top-bar button handlers forward taps to whichever fragment
 * is current, checking its type first.
 */
package com.torvetor.trade.entrust.margin

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.ThemeManager
import app.click.ClickGuard
import app.entrust.query.fragment.CancelOrderFragment
import app.mvp.presenter.BasePresenter2
import com.support.skin.core.SkinUtils
import app.util.DensityUtil2
import app.mvp.view.BaseView2
import app.trade.margin.entrust2.EntrustMenuFragment as MarginQueryFragment
import com.android.dazhihui.R
import com.android.dazhihui.ui.screen.QueryStyle
import com.torvetor.trade.entrust.base.NestedPositionFragment
import com.torvetor.trade.entrust.base.OrdinaryCommonStock
import com.torvetor.trade.entrust.mvp.fragment.TradeEntrustMain
import com.torvetor.trade.entrust.query.base.TradeTableBaseFragment

class MarginCommonStock : OrdinaryCommonStock<BasePresenter2<BaseView2>>() {
    override fun onTabRefresh() {
        super.onTabRefresh()
        // Picks the top-bar setup from the selected tab's title. Titles not listed here only get
        // the skin applied.
        when (tabTitles[binding.tabLayout.selectedTabPosition]) {
            "持仓", "撤单", "查询" -> {
                // The refresh button works only when the current fragment is one of the three
                // table, position or query types. Any other fragment ignores the tap.
                binding.topBar.addRightImageButton(R.drawable.ic_torvetor_market_refresh, R.id.topbar_right_button_id1)
                    .setOnClickListener { view: View ->
                        currentFragment?.let { fragment ->
                            when (fragment) {
                                is TradeTableBaseFragment<*, *> -> {
                                    fragment.refresh()
                                }

                                is NestedPositionFragment -> {
                                    fragment.refresh()
                                }

                                is MarginQueryFragment -> {
                                    fragment.refresh()
                                }
                            }
                        }
                    }
                // The style button's icon follows the current query style: the card icon when the
                // style is NEW, the list icon otherwise.
                binding.topBar.addRightImageButtonWithSize(
                    if (ThemeManager.instance.queryStyle == QueryStyle.NEW) {
                        R.drawable.ic_torvetor_trade_card
                    } else {
                        R.drawable.ic_torvetor_trade_list
                    },
                    false,
                    R.id.topbar_right_button_id2,
                    DensityUtil2.dpToPx(30F),
                    DensityUtil2.dpToPx(30F)
                ).setOnClickListener { view: View ->
                    // Toggle between the card and list query styles
                    ThemeManager.instance.setQueryStyle(1 - ThemeManager.instance.queryStyle.value)
                    // The style value flips with 1 - value, so 0 becomes 1 and 1 becomes 0. The
                    // icon is then updated, and the current fragment is told to redraw in the new
                    // style.
                    updateRightButtonIcon()
                    currentFragment?.let { fragment ->
                        when (fragment) {
                            is TradeTableBaseFragment<*, *> -> {
                                fragment.updateStyleVisibility()
                            }

                            is NestedPositionFragment -> {
                                fragment.notifyChildFragment()
                            }

                            is MarginQueryFragment -> {
                                fragment.reloadTable()
                            }
                        }
                    }
                }
                // Each branch ends by applying the skin to the top bar, after any buttons have
                // been added.
                SkinUtils.applySkin(binding.topBar)
            }

            "买入", "卖出" -> {
                // This button starts with empty text. A tap opens the picker, but only when the
                // current fragment is a TradeEntrustMain. ClickGuard drops rapid repeat taps.
                binding.topBar.addRightTextButton("", R.id.topbar_right_button_id1)
                    .setOnClickListener { view: View ->
                        if (ClickGuard.isFastClick()) return@setOnClickListener
                        currentFragment?.let { if (it is TradeEntrustMain) it.showPicker() }
                    }
                onItemSelected("")
                SkinUtils.applySkin(binding.topBar)
            }

            else -> {
                SkinUtils.applySkin(binding.topBar)
            }
        }
    }

    /**
     * Builds a fresh fragment for a tab title. Buy and sell share TradeEntrustMain and differ only
     * in the 0 or 1 passed to prepareFragmentArgs.
     */
    override fun createFragment(title: String): Fragment? {
        val args = Bundle()
        return when (title) {
            "买入" -> {
                val fragment = TradeEntrustMain()
                prepareFragmentArgs(0, args, fragment)
                fragment
            }

            "卖出" -> {
                val fragment = TradeEntrustMain()
                prepareFragmentArgs(1, args, fragment)
                fragment
            }

            "持仓" -> {
                NestedPositionFragment()
            }

            "撤单" -> {
                CancelOrderFragment()
            }

            "查询" -> {
                val fragment = MarginQueryFragment()
                // Copies "menu" (default -1) and "tab_index" (default 0) from the launching
                // intent's extras. With no extras, the fragment gets an empty bundle.
                if (intent.extras != null) {
                    args.putInt("menu", intent.extras!!.getInt("menu", -1))
                    args.putInt("tab_index", intent.extras!!.getInt("tab_index", 0))
                }
                fragment.arguments = args
                fragment
            }

            else -> {
                // An unrecognised title produces no fragment.
                null
            }
        }
    }


}
