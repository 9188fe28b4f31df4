/*
 * Runs a table query for the fixed request 22244 that keeps the base packet unchanged, shows the
 * rows in a CurrencyAdapter and reports a page size of 60. The card list gets a 30-pixel top
 * padding, refresh() runs whenever the fragment is shown again, and the view cache is cleared
 * after the view is destroyed.
 */
package app.entrust.query.fragment

import android.view.View
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import com.torvetor.trade.entrust.query.base.TradeTableBaseFragment
import trade.entrust.card.CurrencyAdapter

class TradeTableFragment : TradeTableBaseFragment<BasePresenter2<BaseView2>, CurrencyAdapter>() {
    private var pageSize = 60
    override fun initCardView() {
        super.initCardView()
        cardRecycler.setPadding(0, 30, 0, 0)
    }

    override fun getPageSize(): Int {
        return pageSize
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {

        } else {
            refresh()
        }
    }

    override fun getDefaultRequestID(): Int = 22244

    override fun createAdapter(): CurrencyAdapter? {
        return activity?.let { CurrencyAdapter(it, headerNamesAndFields) }
    }


    private val viewCache = mutableMapOf<Int, View>()


    /**
     * 清空 View缓存
     */
    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
