/*
 * Runs a table query on CalendarTradeTableBaseFragment whose request number comes from the
 * arguments or from TradeHelper.tradeType, and shows the rows in a DeliveryOrderAdapter.
 * transformDataHolder adds fields for the chosen number after the base has filled the packet, and
 * the fragment calls refresh() whenever it is shown again.
 */
package app.entrust.query.fragment

import android.view.View
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.trade.cancel.SwitchConfig
import app.trade.TradeHelper
import com.android.dazhihui.ui.delegate.model.TradePacket
import com.torvetor.trade.entrust.query.base.CalendarTradeTableBaseFragment
import trade.entrust.card.DeliveryOrderAdapter

class CalendarArgumentTradeTableFragment : CalendarTradeTableBaseFragment<BasePresenter2<BaseView2>, DeliveryOrderAdapter>() {
    // 参数中的 RequestID 优先于默认请求号
    override fun getDefaultRequestID(): Int {
        // Arguments without RequestID fall back the same way as having no arguments: 12412 for a
        // non-zero tradeType, 11152 for 0.
        return if (null != arguments) {
            requireArguments().getInt("RequestID",
                    if (TradeHelper.tradeType != 0) 12412 else 11152)
        } else {
            if (TradeHelper.tradeType != 0) 12412 else 11152
        }
    }

    override fun transformDataHolder(dataHolder: TradePacket): TradePacket {
        super.transformDataHolder(dataHolder)
        // Example: requestID 11152 with SwitchConfig.value "0" sets 1028 to "9"; with value "1"
        // the field is left alone.
        if ((requestID == 11152 || requestID == 12412 || requestID == 22094) && SwitchConfig.value != "1") {
            dataHolder.setString("1028", "9")
        }

        // This check is separate from the one above, but the numbers do not overlap, so at most
        // one of the two blocks writes to the packet.
        if (requestID == 12676) {
            dataHolder.setString("2315", "3")
            if (null != arguments) {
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

    override fun createAdapter(): DeliveryOrderAdapter? {
        return activity?.let { DeliveryOrderAdapter(it, headerNamesAndFields) }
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
