/*
 * Lists rows fetched with the fixed request ID 22054 in a CurrencyAdapter. It reloads when the
 * fragment becomes visible again and requests 60 rows per page.
 */
package app.entrust.query.fragment

import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import com.torvetor.trade.entrust.query.base.TradeTableBaseFragment
import trade.entrust.card.CurrencyAdapter

class TradeListFragment :
    TradeTableBaseFragment<BasePresenter2<BaseView2>, CurrencyAdapter>() {


    override fun getDefaultRequestID(): Int {
        return 22054
    }

    override fun initCardView() {
        super.initCardView()
        // Adds 30 px of top padding above the card list.
        cardRecycler.setPadding(0, 30, 0, 0)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refresh()
        }
    }


    protected var defaultPageSize: Int = 60

    override fun getPageSize(): Int {
        return defaultPageSize
    }

    override fun createAdapter(): CurrencyAdapter? {
        // Returns null while detached, so no adapter is built without an activity.
        return activity?.let {
            CurrencyAdapter(it, headerNamesAndFields)
        }
    }
}
