/*
 * Lists positions for a collateral transfer and hands a tapped row's stock back to the parent
 * fragment. The TYPE argument, read once, sets the request's 1552 field and decides whether the
 * first stored margin record is attached. loadData builds one packet, stores it as request,
 * registers the listener on it and sends it; onRowClick reads the code and name from the latest
 * response.
 */
package com.torvetor.trade.entrust.margin

import com.android.dazhihui.network.packet.TradeRequest
import com.android.dazhihui.ui.delegate.model.RequestPacket
import app.trade.TradeHelper
import app.trade.margin.entrust.MarginTradeConstants
import app.util.DeviceUtils
import com.torvetor.trade.entrust.base.OperatePositionFragment
import com.torvetor.trade.entrust.dialog.TradeStockSearchDialog
import com.torvetor.trade.entrust.query.widget.TradeTableLayoutGroup

class TransferCollateralOperatePositionFragment : OperatePositionFragment() {
    val type: Int by lazy {
        val bundle = arguments
        bundle?.getInt("TYPE", 0) ?: 0
    }

    /**
     * Code and name come from fields 1036 and 1037 of the response row at pos. The parent is
     * notified only if it implements the search callback. The table is then cleared and refilled
     * from the same response using the current sort field.
     */
    override fun onRowClick(rowItem: TradeTableLayoutGroup.RowItem?, pos: Int) {
        super.onRowClick(rowItem, pos)
        val response = response
        if (response != null) {
            val parentFragment = parentFragment
            if (parentFragment is TradeStockSearchDialog.TradeStockSearchResultCallBack) {
                val code = response.getString(pos, "1036")
                val name = response.getString(pos, "1037")
                parentFragment.onStockPicked(code, name)
            }
            positionTableGroup.clearTable()
            fillTable(response, sortField)
        }
    }

    override fun getDefaultRequestID(): Int {
        val bundle = arguments
        // 12350 is used when there are no arguments or no RequestID entry.
        return bundle?.getInt("RequestID", 12350) ?: 12350
    }

    override fun loadData(isPullDown: Boolean) {
        // Nothing is sent while not logged in.
        if (!TradeHelper.isLogin()) {
            return
        }
        val packet = TradeHelper.createTradePacket(getDefaultRequestID().toString())
        if (DeviceUtils.needExtendedFields()) {
            packet.setField("1019", "")
            packet.setField("1206", "")
            packet.setField("1277", "")
        }
        packet.setField("1036", "")
        // Type 1 sends 1552 as 1. Any other type sends 0 and, when records is non-null, also sends
        // the name and order number of its first entry.
        if (type == 1) {
            packet.setField("1552", "1")
        } else {
            packet.setField("1552", "0")
            val arrays = MarginTradeConstants.records
            if (arrays != null) {
                val records = arrays[0]
                packet.setField("1016", records.name)
                packet.setField("1030", records.orderNo)
            }
        }
        // The listener is registered on the stored request before the request is sent.
        val requests = arrayOf(RequestPacket(packet.getData()))
        request = TradeRequest(*requests)
        registRequestListener(request)
        sendRequest(request, isPullDown)
    }
}
