/*
 * A calendar-based card list fixed to request 12320 with CurrencyAdapter rows and a top inset of
 * 30. Unlike CalendarEntrustFragment, it ignores any RequestID argument.
 */
package app.entrust.query.fragment

import com.torvetor.trade.entrust.query.base.CalendarTradeTableBaseFragment
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import trade.entrust.card.CurrencyAdapter

class CalendarSimpleFragment :
    CalendarTradeTableBaseFragment<BasePresenter2<BaseView2>, CurrencyAdapter>() {

    override fun initCardView() {
        super.initCardView()
        cardRecycler.setPadding(0, 30, 0, 0)
    }

    override fun createAdapter(): CurrencyAdapter? {
        // Returns null while no activity is attached.
        val activity = activity ?: return null
        return CurrencyAdapter(activity, headerNamesAndFields)
    }

    override fun getDefaultRequestID(): Int {
        return 12320
    }
}
