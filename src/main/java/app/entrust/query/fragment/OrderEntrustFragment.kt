/*
 * A card list for request 12126 that adds integer field 1028 as 0 to each request packet, asks for
 * 60-row pages, renders CurrencyAdapter rows and refreshes whenever it is shown again.
 */
package app.entrust.query.fragment

import com.torvetor.trade.entrust.query.base.TradeTableBaseFragment
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import com.android.dazhihui.ui.delegate.model.TradePacket
import trade.entrust.card.CurrencyAdapter

class OrderEntrustFragment : TradeTableBaseFragment<BasePresenter2<BaseView2>, CurrencyAdapter>() {
    override fun transformDataHolder(dataHolder: TradePacket): TradePacket {
        // Runs the parent's packet changes before adding 1028, then returns the same packet
        // instance it received.
        super.transformDataHolder(dataHolder)
        dataHolder.putInt("1028", 0)
        return dataHolder
    }

    override fun initCardView() {
        super.initCardView()
        cardRecycler.setPadding(0, 30, 0, 0)
    }

    override fun getPageSize(): Int = pageSize
    private var pageSize = 60
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refresh()
        }
    }
    override fun createAdapter(): CurrencyAdapter? {
        // No adapter without an activity.
        val activity = activity ?: return null;
        return CurrencyAdapter(activity, headerNamesAndFields)
    }

    override fun getDefaultRequestID(): Int = 12126
}
