/*
 * Runs a table query for request 22052 that writes a TradeHelper.getDateString(0) value into
 * fields 1022 and 1023 on every query, and shows the rows in a CurrencyAdapter. It reports a page
 * size of 60, calls refresh() whenever it is shown again, and empties its view cache when the view
 * is destroyed.
 */
package app.entrust.query.fragment

import android.view.View
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.trade.TradeHelper
import com.android.dazhihui.ui.delegate.model.TradePacket
import com.torvetor.trade.entrust.query.base.TradeTableBaseFragment
import trade.entrust.card.CurrencyAdapter

class ZeroFundsTradeTableFragment : TradeTableBaseFragment<BasePresenter2<BaseView2>,CurrencyAdapter>() {
    override fun getDefaultRequestID(): Int = 22052

    override fun transformDataHolder(dataHolder: TradePacket): TradePacket {
        super.transformDataHolder(dataHolder)
        // The date is fetched separately for each field, and both calls pass 0, so 1022 and 1023
        // are filled from the same argument.
        dataHolder.setString("1022", TradeHelper.getDateString(0))
        dataHolder.setString("1023", TradeHelper.getDateString(0))
        return dataHolder
    }

    private var pageSize = 60

    override fun initCardView() {
        super.initCardView()
        cardRecycler.setPadding(0, 30, 0, 0)
    }

    override fun getPageSize(): Int {
        return pageSize
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {

        } else {
            refresh()
        }
    }

    override fun createAdapter(): CurrencyAdapter? {
        return activity?.let { CurrencyAdapter(it, headerNamesAndFields) }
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
