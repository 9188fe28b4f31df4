/*
 * Sets up five trade tabs on top of OrdinaryCommonStock. The buy and sell tabs are
 * TradeEntrustMain pages filled through prepareFragmentArgs, while the cancel, orders and deals
 * tabs get plain argument bundles. The sh_sz_type read once from the opening intent goes into each
 * tab's arguments, and prepareFragmentArgs also adds the intent's code and account for the tab at
 * tabIndex.
 */
package com.android.dazhihui.ui.delegate.screen.trade

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.entrust.query.fragment.ArgumentQueryFragment
import app.entrust.query.fragment.ArgumentTradeTableFragment
import app.entrust.query.fragment.CancelOrderFragment
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import com.android.dazhihui.util.Functions
import com.torvetor.trade.entrust.base.OrdinaryCommonStock
import com.torvetor.trade.entrust.mvp.fragment.TradeEntrustMain

/**
 * 港股通（沪港通/深港通）交易：买入、卖出、撤单、当日委托、当日成交。
 * Extras: "type" (opening tab), "scode" (stock code), "saccount" (holder account),
 * "sh_sz_type" (0 沪港通, 1 深港通), sent on with every request as field 6738.
 */
open class TradeCommonStock2 : OrdinaryCommonStock<BasePresenter2<BaseView2>>() {

    /**
     * Read once, on first use; missing extras or a missing key both give 0.
     */
    val shSzType: Int by lazy {
        intent.extras?.getInt("sh_sz_type", 0) ?: 0
    }

    /** The key the opener put the stock code under. */
    open fun codeKey(): String = "scode"

    override fun provideTabTitles(): Array<String> = arrayOf("买入", "卖出", "撤单", "当日委托", "当日成交")

    override fun prepareFragmentArgs(position: Int, args: Bundle, fragment: Fragment) {
        super.prepareFragmentArgs(position, args, fragment)
        // The opening tab takes the code and account the caller passed.
        if (position == tabIndex) {
            // The key comes from codeKey(), so a subclass can read the code under another extra
            // name.
            args.putString(stockCodeKey, Functions.nonNull(intent.extras?.getString(codeKey())))
            args.putString(accountKey, Functions.nonNull(intent.extras?.getString("saccount")))
        }
        // This is put after super's arguments, so it replaces any sh_sz_type that super put in.
        args.putInt("sh_sz_type", shSzType)
    }

    override fun createFragment(title: String): Fragment? {
        val bundle = Bundle()
        // Titles are matched by exact text, so they must equal the strings from provideTabTitles;
        // any other title gives null.
        return when (title) {
            "买入" -> TradeEntrustMain().also { prepareFragmentArgs(0, bundle, it) }
            "卖出" -> TradeEntrustMain().also { prepareFragmentArgs(1, bundle, it) }
            "撤单" -> CancelOrderFragment().also {
                bundle.putInt("sh_sz_type", shSzType)
                it.arguments = bundle
            }
            "当日委托" -> ArgumentTradeTableFragment().also {
                bundle.putInt("RequestID", 12658)
                bundle.putInt("sh_sz_type", shSzType)
                it.arguments = bundle
            }
            "当日成交" -> ArgumentQueryFragment().also {
                bundle.putInt("RequestID", 12660)
                bundle.putInt("sh_sz_type", shSzType)
                it.arguments = bundle
            }
            else -> null
        }
    }
}
