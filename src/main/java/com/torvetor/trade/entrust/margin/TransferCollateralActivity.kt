/*
 * Hosts a three-tab trade screen: the first two tabs each build a collateral transfer fragment
 * with a TYPE argument of 0 or 1, and the third builds a blank query fragment. Selecting a tab
 * updates the top bar title and then shows that tab; only on the third tab are refresh and
 * style-toggle buttons added. A stock code and name travel through the inherited stockCode and
 * stockName fields: showFragment sets them or they are read from the intent, then they are copied
 * into a tab's bundle and cleared.
 */
package com.torvetor.trade.entrust.margin

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.util.DensityUtil2
import app.ThemeManager
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.entrust.query.fragment.BlankQueryFragment
import com.android.dazhihui.R
import com.android.dazhihui.ui.screen.QueryStyle
import com.android.dazhihui.util.Functions
import com.torvetor.trade.entrust.base.TransactionActivity
import com.torvetor.trade.entrust.query.base.TradeTableBaseFragment
import com.google.android.material.tabs.TabLayout

class TransferCollateralActivity : TransactionActivity<BasePresenter2<BaseView2>>() {
    /**
     * Right buttons are removed first so switching tabs never stacks duplicate buttons; the title
     * is taken from tabTitles at the selected position.
     */
    override fun onTabRefresh() {
        binding.topBar.removeRightButtons()
        binding.topBar.setTitle(tabTitles[binding.tabLayout.selectedTabPosition])
        if (tabTitles[binding.tabLayout.selectedTabPosition] == "撤单") {
            binding.topBar.addRightImageButton(R.drawable.ic_torvetor_market_refresh, R.id.topbar_right_button_id1)
                .setOnClickListener { onRefreshClick(it) }
            // The style icon follows the current theme style: one drawable for QueryStyle.NEW, the
            // other for any other style, drawn at 30dp by 30dp.
            binding.topBar.addRightSizedImageButton(
                if (ThemeManager.getInstance().style == QueryStyle.NEW)
                    R.drawable.ic_torvetor_trade_card
                else
                    R.drawable.ic_torvetor_trade_list,
                false,
                R.id.topbar_right_button_id2,
                DensityUtil2.dpToPx(30f),
                DensityUtil2.dpToPx(30f)
            )
                .setOnClickListener { onToggleStyleClick(it) }
        }
    }

    /**
     * A title outside the three cases returns null and the bundle is discarded; for the two
     * transfer titles the same bundle is assigned in prepareTabArguments and again below.
     */
    override fun createFragment(title: String): Fragment? {
        var fragment: Fragment? = null
        val bundle = Bundle()
        when (title) {
            "担保品转入" -> {
                fragment = TransferCollateralFragment()
                bundle.putInt("TYPE", 0)
                prepareTabArguments(0, bundle, fragment)
            }
            "担保品转出" -> {
                fragment = TransferCollateralFragment()
                bundle.putInt("TYPE", 1)
                prepareTabArguments(1, bundle, fragment)
            }
            "撤单" -> fragment = BlankQueryFragment()
        }
        fragment?.arguments = bundle
        return fragment
    }

    /**
     * The stock goes into the shared fields before the tab is selected, so the values are already
     * present while the selection is handled.
     */
    override fun showFragment(index: Int, code: String?, name: String?, price: String?) {
        stockCode = code
        stockName = name
        binding.tabLayout.selectTab(binding.tabLayout.getTabAt(index))
    }

    /**
     * Read once from the intent extras; missing extras or a missing key give 0, the first tab.
     */
    val tabIndex: Int by lazy {
        val extras = intent.extras
        extras?.getInt("tab_index", 0) ?: 0
    }

    /**
     * Nulls become empty strings in the bundle. The bundle is attached, then the fields are
     * cleared so a later tab does not pick up the same stock. When index equals tabIndex for 0 or
     * 1, the fields are first reloaded from the intent extras.
     */
    fun prepareTabArguments(index: Int, bundle: Bundle, fragment: Fragment) {
        // Only the tab opened by the intent takes the stock passed with it
        if (index == 0 && tabIndex == 0 || index == 1 && tabIndex == 1) {
            val extras = intent.extras
            stockCode = extras?.getString(TransactionActivity.stockCodeKey)
            val extras1 = intent.extras
            stockName = extras1?.getString(TransactionActivity.stockNameKey)
            bundle.putString(TransactionActivity.stockCodeKey, Functions.nullToEmpty(stockCode))
            bundle.putString(TransactionActivity.stockNameKey, Functions.nullToEmpty(stockName))
        } else {
            bundle.putString(TransactionActivity.stockCodeKey, Functions.nullToEmpty(stockCode))
            bundle.putString(TransactionActivity.stockNameKey, Functions.nullToEmpty(stockName))
        }
        fragment.arguments = bundle
        stockCode = null
        stockName = null
    }

    override fun provideTabTitles(): Array<String> {
        return arrayOf("担保品转入", "担保品转出", "撤单")
    }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        // Runs after the base setup; getTabAt returns null for an index out of range, and then no
        // tab is selected here.
        val tab = binding.tabLayout.getTabAt(tabIndex)
        tab?.select()
    }


    override fun onTabSelected(tab: TabLayout.Tab?) {
        onTabRefresh()
        showTab(binding.tabLayout.selectedTabPosition)
    }

    private fun onRefreshClick(view: View) {
        val tab = currentFragment
        if (tab is TradeTableBaseFragment<*, *>) {
            tab.refresh()
        }
    }

    /**
     * 1 - value flips the style between 0 and 1: for example, 0 becomes 1 and 1 becomes 0. The
     * icon and the current table fragment are then updated to match.
     */
    private fun onToggleStyleClick(view: View) {
        ThemeManager.getInstance()
            .setStyle(1 - ThemeManager.getInstance().style.value)
        updateRightButtonIcon()
        val fragment = currentFragment
        if (fragment is TradeTableBaseFragment<*, *>) {
            fragment.updateStyleVisibility()
        }
    }

    companion object
}
