/*
 * A card list whose request ID comes from the RequestID argument, falling back to 12240 when the
 * arguments or that key are missing. It renders CurrencyAdapter rows with a top inset of 30.
 */
package app.entrust.query.fragment

import com.torvetor.trade.entrust.query.base.TradeTableBaseFragment
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import trade.entrust.card.CurrencyAdapter

class PlainQueryFragment : TradeTableBaseFragment<BasePresenter2<BaseView2>, CurrencyAdapter>() {

    override fun getDefaultRequestID(): Int {
        return if (arguments != null) {
            requireArguments()
                .getInt("RequestID", 12240)
        } else 12240
    }

    override fun initCardView() {
        super.initCardView()
        cardRecycler.setPadding(0, 30, 0, 0)
    }

    override fun createAdapter(): CurrencyAdapter? {
        // Null while detached.
        val activity = activity ?: return null
        return CurrencyAdapter(activity, headerNamesAndFields)
    }
}
