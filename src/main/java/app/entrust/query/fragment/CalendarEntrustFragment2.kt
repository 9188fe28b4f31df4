/*
 * Shows a date-ranged table of flow records in a CapitalFlowListAdapter. The request ID depends on
 * the account type, and field 1028 is written into every outgoing packet after the base class has
 * prepared it. The table reloads whenever the fragment becomes visible again, 60 rows per page.
 */
package app.entrust.query.fragment

import app.util.FeatureConfig
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.trade.TradeHelper
import com.android.dazhihui.ui.delegate.model.TradePacket
import com.torvetor.trade.entrust.query.base.CalendarTradeTableBaseFragment
import trade.entrust.card.CapitalFlowListAdapter

class CalendarEntrustFragment2 : CalendarTradeTableBaseFragment<BasePresenter2<BaseView2>, CapitalFlowListAdapter>() {

    /**
     * Account type 0 queries 11150; every other account type queries 12148.
     */
    override fun getDefaultRequestID(): Int {
        return if (TradeHelper.accountType == 0)
            11150
        else
            12148
    }

    /**
     * The base transform runs first, then 1028 is written: empty when FeatureConfig.flag is 8647,
     * and "0" for any other flag value.
     */
    override fun transformDataHolder(dataHolder: TradePacket): TradePacket {
        super.transformDataHolder(dataHolder)
        if (FeatureConfig.flag == 8647) {
            dataHolder.put("1028", "")
        } else {
            dataHolder.put("1028", "0")
        }
        return dataHolder
    }

    override fun initCardView() {
        super.initCardView()
        cardRecycler.setPadding(0, 30, 0, 0)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refresh()
        }
    }

    override fun createAdapter(): CapitalFlowListAdapter? {
        return activity?.let {
            CapitalFlowListAdapter(it, headerNamesAndFields)
        }
    }


    /**
     * Page size returned to the base class for each paged request.
     */
    private var pageSize = 60

    override fun getPageSize(): Int {
        return pageSize
    }

}
