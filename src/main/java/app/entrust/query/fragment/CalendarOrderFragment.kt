/*
 * A calendar-based card list for request 12322 that pages 60 rows at a time, renders them through
 * a CurrencyAdapter and reloads whenever the fragment becomes visible again.
 */
package app.entrust.query.fragment

import com.torvetor.trade.entrust.query.base.CalendarTradeTableBaseFragment
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import trade.entrust.card.CurrencyAdapter

class CalendarOrderFragment :CalendarTradeTableBaseFragment<BasePresenter2<BaseView2>, CurrencyAdapter>() {

    override fun initCardView() {
        super.initCardView()
        cardRecycler.setPadding(0, 30, 0, 0)
    }

    override fun getPageSize(): Int = pageSize3
    private var pageSize3 = 60
    /**
     * A refresh runs only when the fragment turns visible; becoming hidden triggers nothing beyond
     * the parent's handling.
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

    override fun getDefaultRequestID(): Int = 12322
}
