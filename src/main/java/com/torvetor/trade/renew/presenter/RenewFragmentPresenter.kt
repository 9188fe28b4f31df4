/*
 * Maps a tab title to a new page. Titles are compared with string resources and a few literal
 * texts, and each page that is built gets a Bundle holding the given type under "Type". The query
 * page also gets a category number that depends on TradeManager.marketType. When no view is
 * attached, loadTopTitle does nothing.
 */
package com.torvetor.trade.renew.presenter

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.mvp.presenter.BasePresenter2
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.ui.delegate.model.TradeManager
import com.android.dazhihui.ui.delegate.screen.newstock.NewStockEntrust
import com.android.dazhihui.ui.delegate.screen.newstock.NewStockOtherMenu
import com.android.dazhihui.ui.delegate.screen.newstock.NewStockQueryFragment
import com.android.dazhihui.ui.delegate.screen.newstock.NewStockZqcxNew

/**
 * Builds the page of each tab of the renew screen, by tab title.
 */
class RenewFragmentPresenter : BasePresenter2<RenewFragmentView>() {

    /** The Beijing new-stock page's heading. */
    fun loadTopTitle() {
        view?.setTopTitle(DzhApplication.getApplicationInstance().getString(R.string.renew_bj_new_stock))
    }

    /** The page for a tab title; null when the title has no page here. */
    fun createFragment(title: String, type: String): Fragment? {
        // The resource strings are read on every call, so matching follows the strings of the
        // current locale.
        val res = DzhApplication.getApplicationInstance().resources
        val args = Bundle().apply { putString("Type", type) }
        val fragment: Fragment = when (title) {
            res.getString(R.string.NewStockMenu_XGSG), res.getString(R.string.ConvertibleBondMenu_KZZSG), "申购" -> NewStockEntrust()
            res.getString(R.string.NewStockMenu_ZQCX) -> NewStockZqcxNew()
            res.getString(R.string.NewStockMenu_PHCX), "查询" -> NewStockQueryFragment().also {
                // Example: a marketType of 0 gives 11148, and any other value gives 12510. The
                // value is put into args before they are attached to the page.
                args.putInt("category", if (TradeManager.marketType == 0) 11148 else 12510)
            }
            res.getString(R.string.NewStockMenu_Other) -> NewStockOtherMenu()
            else -> return null
        }
        fragment.arguments = args
        return fragment
    }
}
