/*
 * Shows a date-ranged flow table in a CapitalFlowAdapter, filtered by an integer passed in the
 * fragment arguments under KEY_TYPE. The argument is turned into field 1026 of each request packet
 * after the base class transform. The request ID depends on the account type, and the table
 * reloads when the fragment is shown again.
 */
package app.entrust.query.fragment

import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.trade.TradeHelper
import com.android.dazhihui.ui.delegate.model.TradePacket
import com.torvetor.trade.entrust.query.base.CalendarTradeTableBaseFragment
import trade.entrust.card.CapitalFlowAdapter

class CalendarTypeFragment : CalendarTradeTableBaseFragment<BasePresenter2<BaseView2>, CapitalFlowAdapter>() {
    companion object {
        /**
         * Argument key read in transformDataHolder; 1 and 2 select a value for field 1026, and
         * absent means no filter.
         */
        const val KEY_TYPE = "Type"
    }

    override fun getDefaultRequestID(): Int {
        return if (TradeHelper.accountType == 0)
            // Account type 0 queries 12024; any other account type queries 12522.
            12024
        else
            12522
    }

    override fun transformDataHolder(dataHolder: TradePacket): TradePacket {
        super.transformDataHolder(dataHolder)
        // Missing arguments or a missing key both give -1. For example, Type=2 puts "2" into 1026,
        // and an absent key puts "". Any other value, such as 3, leaves 1026 as the base class
        // left it.
        val tyep = if (arguments == null) -1 else arguments?.getInt(KEY_TYPE, -1)
        if (tyep == 1) {
            dataHolder.put("1026", "1") //买卖标志
        }
        if (tyep == 2) {
            dataHolder.put("1026", "2")
        }
        if (tyep == -1) {
            dataHolder.put("1026", "")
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

    override fun createAdapter(): CapitalFlowAdapter? {
        return activity?.let {
            CapitalFlowAdapter(it, headerNamesAndFields)
        }
    }

    /**
     * Fixed at 60 rows per page.
     */
    private var pageSize = 60

    override fun getPageSize(): Int {
        return pageSize
    }
}
