/*
 * Runs a table query on CalendarTradeTableBaseFragment that takes its request number from the
 * arguments or from TradeHelper.tradeType, and shows the rows in a TransactionCardAdapter. After
 * the base transform has run, transformDataHolder sets field 1026 for the default numbers and a
 * separate set of fields for 12662.
 */
package app.entrust.query.fragment

import android.view.View
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.trade.TradeHelper
import com.android.dazhihui.ui.delegate.model.TradePacket
import com.torvetor.trade.entrust.query.base.CalendarTradeTableBaseFragment
import trade.entrust.card.TransactionCardAdapter

class CalendarRequestTradeTableFragment : CalendarTradeTableBaseFragment<BasePresenter2<BaseView2>, TransactionCardAdapter>() {
    // 参数中的 RequestID 优先于默认请求号
    override fun getDefaultRequestID(): Int {
        // Example: no arguments and tradeType 0 give 11136; arguments with RequestID 12662 give
        // 12662, which selects the second block below.
        return if (null != arguments) {
            requireArguments().getInt("RequestID",
                    if (TradeHelper.tradeType != 0) 12144 else 11136)
        } else {
            if (TradeHelper.tradeType != 0) 12144 else 11136
        }
    }

    override fun transformDataHolder(dataHolder: TradePacket): TradePacket {
        super.transformDataHolder(dataHolder)
        if (requestID == 11136 || requestID == 12144) {
            if (null != arguments) {
                // The argument value wins. A missing key gives "2", the same as having no
                // arguments.
                dataHolder.setString("1026", requireArguments().getString("1026", "2"))
            } else {
                dataHolder.setString("1026", "2")
            }
        }

        if (requestID == 12662) {
            // For 12662, field 1026 is written empty instead of taking the argument value.
            dataHolder.setString("1026", "")
            dataHolder.setString("2315", "3")
            if (null != arguments) {
                // Bundle.getInt falls back to 0 when sh_sz_type is absent.
                dataHolder.setInt("6738", requireArguments().getInt("sh_sz_type"))
            }
        }

        return dataHolder
    }

    override fun initCardView() {
        super.initCardView()
        cardRecycler.setPadding(0, 30, 0, 0)
    }

    private var rowHeight = 60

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

    override fun createAdapter(): TransactionCardAdapter? {
        return activity?.let { TransactionCardAdapter(it, headerNamesAndFields) }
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
