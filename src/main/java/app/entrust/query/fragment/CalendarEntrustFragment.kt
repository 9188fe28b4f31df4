/*
 * A calendar-based card list whose request ID comes from the RequestID argument, or 12320 when the
 * arguments or that key are missing. It renders CurrencyAdapter rows with a top inset of 30.
 */
package app.entrust.query.fragment

import com.torvetor.trade.entrust.query.base.CalendarTradeTableBaseFragment
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import trade.entrust.card.CurrencyAdapter

class CalendarEntrustFragment : CalendarTradeTableBaseFragment<BasePresenter2<BaseView2>, CurrencyAdapter>() {

    override fun getDefaultRequestID(): Int {
        return if (arguments != null) {
            requireArguments()
                .getInt("RequestID", 12320)
        } else 12320
    }

    override fun initCardView() {
        super.initCardView()
        cardRecycler.setPadding(0, 30, 0, 0)
    }

    override fun createAdapter(): CurrencyAdapter? {
        // No adapter is made while the fragment has no activity.
        val activity = activity ?: return null
        return CurrencyAdapter(activity, headerNamesAndFields)
    }

}
