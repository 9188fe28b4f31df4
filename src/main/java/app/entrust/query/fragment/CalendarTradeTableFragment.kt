/*
 * Runs a table query on CalendarTradeTableBaseFragment with the fixed request number 22246. It
 * leaves the packet as the base transform builds it and shows the rows in a CurrencyAdapter. The
 * card list gets a 30-pixel top padding and the page size is 60. It calls refresh() when the
 * fragment is shown again and clears the view cache when the view is destroyed.
 */
package app.entrust.query.fragment

import android.view.View
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import com.android.dazhihui.ui.delegate.model.TradePacket
import com.torvetor.trade.entrust.query.base.CalendarTradeTableBaseFragment
import trade.entrust.card.CurrencyAdapter

class CalendarTradeTableFragment : CalendarTradeTableBaseFragment<BasePresenter2<BaseView2>,CurrencyAdapter>() {
    override fun getDefaultRequestID(): Int = 22246


    override fun transformDataHolder(dataHolder: TradePacket): TradePacket {
        super.transformDataHolder(dataHolder)
        return dataHolder
    }

    override fun createAdapter(): CurrencyAdapter? {
        // Null when no activity is attached.
        return activity?.let { CurrencyAdapter(it, headerNamesAndFields) }
    }

    private var rowHeight = 60


    override fun initCardView() {
        super.initCardView()
        cardRecycler.setPadding(0, 30, 0, 0)
    }

    override fun getPageSize(): Int {
        return rowHeight
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {

        } else {
            refresh()
        }
    }

    private val viewCache = mutableMapOf<Int, View>()


    /**
     * 清空 View缓存
     */
    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
