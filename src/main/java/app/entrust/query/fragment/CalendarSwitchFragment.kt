/*
 * A calendar-based card list whose request ID depends on TradeHelper.tradeMode and whose 1026
 * field depends on the Type argument. Rows render through CapitalFlowAdapter2, pages hold 60 rows,
 * and the list refreshes each time the fragment is shown again.
 */
package app.entrust.query.fragment

import com.torvetor.trade.entrust.query.base.CalendarTradeTableBaseFragment
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.trade.TradeHelper
import com.android.dazhihui.ui.delegate.model.TradePacket
import trade.entrust.card.CapitalFlowAdapter2

class CalendarSwitchFragment : CalendarTradeTableBaseFragment<BasePresenter2<BaseView2>, CapitalFlowAdapter2>(){

    /**
     * tradeMode 0 selects 11148 and any other mode selects 12510.
     */
    override fun getDefaultRequestID(): Int = if (TradeHelper.tradeMode == 0) 11148 else 12510

    override fun transformDataHolder(dataHolder: TradePacket): TradePacket {
        super.transformDataHolder(dataHolder)
        val bundle = this.arguments;
        if (bundle != null) {
            // Type 0 puts 1026 as "1" and Type 1 puts it as "2". A missing Type reads as -1, and
            // that, any other value or absent arguments leaves 1026 unwritten here.
            val type = bundle.getInt("Type", -1)
            if (type == 0) {
                dataHolder.putString("1026", "1")
            }
            if (type == 1) {
                dataHolder.putString("1026", "2")
            }
        }
        return dataHolder
    }

    override fun initCardView() {
        super.initCardView()
        cardRecycler.setPadding(0, 30, 0, 0)
    }

    override fun getPageSize(): Int = pageSize5

    private var pageSize5 = 60
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refresh()
        }
    }

    override fun createAdapter(): CapitalFlowAdapter2? {
        val activity = activity ?: return null
        return CapitalFlowAdapter2(activity, headerNamesAndFields)
    }


    companion object
}
