/*
 * A calendar-based card list for request 12324 that asks for 60 rows per page, renders them with a
 * CurrencyAdapter and fetches again each time the fragment is shown.
 */
package app.entrust.query.fragment

import com.torvetor.trade.entrust.query.base.CalendarTradeTableBaseFragment
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import trade.entrust.card.CurrencyAdapter

class CalendarHoldingFragment :CalendarTradeTableBaseFragment<BasePresenter2<BaseView2>, CurrencyAdapter>() {

    override fun initCardView() {
        super.initCardView()
        cardRecycler.setPadding(0, 30, 0, 0)
    }

    override fun getPageSize(): Int = pageSize4
    private var pageSize4 = 60
    /**
     * Only the change to visible starts a refresh; hiding the fragment leaves the loaded data as
     * it is.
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

    override fun getDefaultRequestID(): Int = 12324
}
