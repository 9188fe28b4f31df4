package module.feature.trade.entrust.query

import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import com.torvetor.trade.entrust.query.base.TradeTableBaseFragment
import trade.entrust.card.CurrencyAdapter

/**
 * "未偿还融资" tab of the cash repayment screen: the financing debts not yet repaid (12368, the
 * same query as the repayment pages' debt list).
 */
class RepaymentRecordFragment : TradeTableBaseFragment<BasePresenter2<BaseView2>, CurrencyAdapter>() {

    override fun createAdapter(): CurrencyAdapter? {
        val activity = activity ?: return null
        return CurrencyAdapter(activity, headerNamesAndFields)
    }

    override fun getDefaultRequestID(): Int = 12368
}
