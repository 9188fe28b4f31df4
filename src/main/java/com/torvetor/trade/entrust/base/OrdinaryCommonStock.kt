/*
 * Runs a five-tab trade screen whose first tab comes from the launching intent's type extra. init
 * selects that tab, and each selection sets the title bar and calls showTab. prepareFragmentArgs
 * fills a tab fragment's arguments from stock and account fields, then clears them. showFragment
 * lets other code switch tabs and hand a stock and account to the next fragment prepared.
 */
package com.torvetor.trade.entrust.base

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.android.dazhihui.util.Functions
import com.torvetor.trade.entrust.mvp.fragment.TradeEntrustMain
import com.google.android.material.tabs.TabLayout

import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2

//普通情况
abstract class OrdinaryCommonStock<T : BasePresenter2<out BaseView2>> : TransactionActivity<T>() {

    /**
     * Missing extras or a missing key give tab 0. The value is read once, on first use.
     */
    val tabIndex: Int by lazy {
        intent.extras?.getInt("type", 0) ?: 0
    }

    /**
     * 刷新标题栏
     */
    override fun onTabRefresh() {
        ( binding.titleBar).showTitleView()
        ( binding.titleBar).setTitle(
            tabTitles[(binding.tab).getSelectedTabPosition()]
        )
    }

    override fun showFragment(position: Int, stockCode: String?, stockName: String?, accountName: String?) {
        this.stockCode = stockCode
        this.stockName = stockName
        this.accountName = accountName
        // If position is already selected, TabLayout reports a reselect, which the base listener
        // ignores. The stored values then wait for the next prepareFragmentArgs.
        binding.tab.selectTab(binding.tab.getTabAt(position))
    }

    //为对应的TradeEntrustMain准备参数
    open fun prepareFragmentArgs(position: Int, args: Bundle, fragment: Fragment) {

        // The fragment must be a TradeEntrustMain, or this cast throws.
        val trade = fragment as TradeEntrustMain
        trade.setItemSelectListener(this)
        //传入到对应的Fragment
        args.putInt("type", position)
        // Only tab 0 or 1, when it is also the launch tab, gets the full set of intent extras,
        // including price, account type and number. Other tabs get the code, name and account
        // stored through showFragment.
        if (position == 0 && tabIndex == 0 || position == 1 && tabIndex == 1) {
            stockCode = intent.extras?.getString(stockCodeKey, "")
            stockName = intent.extras?.getString(stockNameKey, "")
            stockPrice = intent.extras?.getString(stockPriceKey, "")
            accountName = intent.extras?.getString(accountKey, "")
            accountType = intent.extras?.getString(accountTypeKey, "")
            number = intent.extras?.getString(numberKey, "")
            //给界面个参数传入将之传进起
            //编码
            args.putString(stockCodeKey, Functions.nonNull(stockCode))
            //名称
            args.putString(stockNameKey, Functions.nonNull(stockName))
            //价钱
            args.putString(stockPriceKey, Functions.nonNull(stockPrice))
            //账户名称
            args.putString(accountKey, Functions.nonNull(accountName))
            //账户类型
            args.putString(accountTypeKey, Functions.nonNull(accountType))
            //持仓数量
            args.putString(numberKey, Functions.nonNull(number))
        } else {
            //给界面个参数传入将之传进起
            //编码
            args.putString(stockCodeKey, Functions.nonNull(stockCode))
            //名称
            args.putString(stockNameKey, Functions.nonNull(stockName))
            //账户名称
            args.putString(accountKey, Functions.nonNull(accountName))
        }
        trade.setArguments(args)
        // Cleared after use so the values reach only one fragment.
        stockCode = null
        stockName = null
        stockPrice = null
        accountName = null
        accountType = null
        number = null
    }

    override fun provideTabTitles(): Array<String> {
        //实现对应的tab
        return arrayOf("买入", "卖出", "撤单", "持仓", "查询")
    }

    override fun init(bundle: Bundle?) {
        // The base init adds the tabs first, so tabIndex can then be selected. An index out of
        // range gives a null tab and no change.
        super.init(bundle)
        val tab: TabLayout.Tab? =  binding.tab.getTabAt(tabIndex)
        tab?.select()
    }


    override fun onTabSelected(tab: TabLayout.Tab?) {
        onTabRefresh()
        //进行展示对应的内容
        showTab(binding.tab.getSelectedTabPosition())
    }

    companion object

}
