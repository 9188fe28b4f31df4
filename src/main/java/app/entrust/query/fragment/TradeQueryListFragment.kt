/*
 * A card list fixed to request 22248 that pages 60 rows at a time, shows them through a
 * CurrencyAdapter built from headerNamesAndFields and gives the list a top inset of 30.
 */
package app.entrust.query.fragment

import com.torvetor.trade.entrust.query.base.TradeTableBaseFragment
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import trade.entrust.card.CurrencyAdapter

class TradeQueryListFragment : TradeTableBaseFragment<BasePresenter2<BaseView2>, CurrencyAdapter>() {

    override fun initCardView() {
        super.initCardView()
        cardRecycler.setPadding(0, 30, 0, 0)
    }

    override fun getPageSize(): Int = pageSize
    private var pageSize = 60
    /**
     * Reloads only on the change to visible; hiding the fragment adds nothing beyond the parent's
     * handling.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refresh()
        }
    }
    override fun createAdapter(): CurrencyAdapter? {
        val activity = activity ?: return null
        return CurrencyAdapter(activity, headerNamesAndFields)
    }

    override fun getDefaultRequestID(): Int = 22248
}
