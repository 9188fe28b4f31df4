/*
 * A code-search card list fixed to request 12254 that shows rows only when hosted by
 * TargetActivity, with a top inset of 30.
 */
package app.entrust.query.fragment

import app.trade.search.CodeSearchBaseFragment
import com.torvetor.trade.entrust.query.TargetActivity
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import trade.entrust.card.CurrencyAdapter

class TargetEntrustFragment : CodeSearchBaseFragment<BasePresenter2<BaseView2>, CurrencyAdapter>() {
    override fun createAdapter(): CurrencyAdapter? {
        val activity = activity
        // Any other host, or no host, gets a null adapter; only a TargetActivity host gets a
        // CurrencyAdapter.
        if (activity != null && activity is TargetActivity) {
            return CurrencyAdapter(activity, headerNamesAndFields)
        }
        return null
    }

    override fun initCardView() {
        super.initCardView()
        cardRecycler.setPadding(0, 30, 0, 0)
    }

    override fun getDefaultRequestID(): Int {
        return 12254
    }
}
