/*
 * Sends query 12326 when its view is created, and again whenever sendQuery is called. Only the
 * latest request is remembered. The reply fills a RecyclerView from the answer's first row. A
 * failed reply shows the error message, and an empty reply shows a toast; in both cases the table
 * keeps whatever it already showed.
 */
package com.torvetor.trade.entrust.margin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.PropertyQueryBinding
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.net.packet.NetRequest2
import app.net.packet.NetResponse
import app.core.base.net.request.PacketResponse
import com.android.dazhihui.network.packet.TradeRequest
import app.net.StateUpdater
import com.android.dazhihui.ui.delegate.model.RequestPacket
import app.trade.TradeHelper
import com.android.dazhihui.ui.delegate.model.TradePacket
import app.trade.delegate.main.BaseTradeFragment
import trade.query.adapter.TableAdapter

/**
 * Shows the record of query 12326 (资产负债) as a table of titled values: the titles and fields
 * configured for 12327, else every field of the answer under its field id.
 */
class AssetLiabilityQueryFragment : BaseTradeFragment<BasePresenter2<BaseView2>>() {
    lateinit var bind: PropertyQueryBinding

    /**
     * handleResponse compares replies with this reference, so answers to earlier sends are dropped
     * once a newer query has gone out.
     */
    private var request: TradeRequest? = null

    fun sendQuery() {
        val packet = TradeHelper.createPacket("12326").put("1028", "0")
        val request = TradeRequest(RequestPacket(packet.toBytes()))
        this.request = request
        // The listener is registered before sending, so handleResponse hears the reply.
        registRequestListener(request)
        sendRequest(request, true)
    }

    override fun handleResponse(request: NetRequest2?, resp: NetResponse?) {
        super.handleResponse(request, resp)
        // A response without a packet ends here, before the request identity is checked.
        val response: RequestPacket = (resp as PacketResponse).packet() ?: return
        if (request !== this.request) return
        val dh: TradePacket = TradePacket.parse(response.data)
        if (!dh.isSuccess()) {
            showErrorMessage(dh.errorMessage)
            return
        }
        if (dh.rowCount == 0) {
            showShortToast("无记录")
            return
        }
        // The configured titles are used only when the first title is non-empty. Example:
        // [["A","B"],["f1","f2"]] shows title A with field f1 and title B with field f2. Otherwise
        // the sorted field names serve as both titles and fields.
        val config = StateUpdater.splitKeyPairs("12327").takeIf { !it[0][0].isNullOrEmpty() }
        val names: Array<String> = config?.get(0) ?: dh.getFieldNames(0).sortedArray()
        val fields: Array<String> = config?.get(1) ?: names
        // Only row 0 is read. A field missing from it shows as an empty string.
        val rows = fields.map { dh.getString(0, it) ?: "" }
        // When the fragment has no activity, the adapter is not replaced.
        activity?.let { bind.property.adapter = TableAdapter(it, names, rows) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        bind = PropertyQueryBinding.inflate(inflater, container, false)
        bind.property.layoutManager = LinearLayoutManager(requireActivity())
        // The query goes out each time the view is created, so returning to the page reloads it.
        sendQuery()
        return bind.root
    }
}
