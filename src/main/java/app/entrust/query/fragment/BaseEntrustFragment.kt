/*
 * A code-search card list fixed to request 12152 that renders rows with a CurrencyAdapter built
 * from headerNamesAndFields and gives the card list a top inset of 30.
 */
package app.entrust.query.fragment

import app.trade.search.CodeSearchBaseFragment
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import trade.entrust.card.CurrencyAdapter

class BaseEntrustFragment : CodeSearchBaseFragment<BasePresenter2<BaseView2>, CurrencyAdapter>() {
    override fun createAdapter(): CurrencyAdapter? {
        val activity = activity ?: return null;
        return CurrencyAdapter(activity, headerNamesAndFields)
    }

    override fun initCardView() {
        super.initCardView()
        cardRecycler.setPadding(0, 30, 0, 0)
    }

    override fun getDefaultRequestID(): Int = 12152
}
