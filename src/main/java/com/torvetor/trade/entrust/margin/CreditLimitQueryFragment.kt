/*
 * Sends trade request 12352 and shows values from the first row of the reply in a TableAdapter
 * list labelled with column titles. Titles, and the field ids read from the reply, come from
 * StateUpdater configuration under key 12353, with built-in arrays as fallback. The two are paired
 * by index. onCreateView attaches the adapter and sends the first query, and the activity's
 * refresh button calls sendQuery again. handleResponse fills rows only for the request sent last.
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

class CreditLimitQueryFragment:BaseTradeFragment<BasePresenter2<BaseView2>>() {
    lateinit var bind: PropertyQueryBinding

    // Built-in column titles are used when no configuration exists for 12353
    val headerNames by lazy {
        if (StateUpdater.splitKeyPairs("12353")[0][0].isNullOrEmpty()) {
            arrayOf("融资金额", " 融券金额", "融资额度", "融券额度", "融资授信额度","融券授信额度", " 融资已用信用额度", "融券已用信用额度","可用信用额度","授信额度","已用信用额度","币种")
        } else {
            StateUpdater.splitKeyPairs("12353")[0]
        }
    }

    /**
     * Field ids are listed in the same order as headerNames. The fallback checks index 1 of the
     * split configuration, separately from the check on the titles at index 0.
     */
    private val headerFields by lazy {
        if (StateUpdater.splitKeyPairs("12353")[1][0].isNullOrEmpty()) {
            arrayOf("1730", "1652", "1776", "1781", "1475", "1485", "1836", "1835", "1532","1705", "1533","1028")
        } else {
            StateUpdater.splitKeyPairs("12353")[1]
        }
    }

    /**
     * The adapter is built around this same list, and handleResponse refills it in place.
     */
    val rows: MutableList<String> = mutableListOf()

    private val propertyQueryAdapter by lazy {
        activity?.let { TableAdapter(it, headerNames,rows) }
    }

    /**
     * Holds the latest request so that handleResponse can pick out its reply.
     */
    private var request: TradeRequest? = null

    fun sendQuery() {
        val packet = TradeHelper.createPacket("12352")
        val request = TradeRequest(RequestPacket(packet.toBytes()))
        this.request = request
        registRequestListener(request)
        sendRequest(request, true)
    }

    override fun handleResponse(request: NetRequest2?, resp: NetResponse?) {
        super.handleResponse(request, resp)
        val response: RequestPacket = (resp as PacketResponse).packet() ?: return
        // Identity check: a reply to a request that a newer sendQuery replaced is dropped, and so
        // are replies to other requests. super.handleResponse above still runs for every reply.
        if (request === this.request) {
            val dh: TradePacket = TradePacket.parse(response.data)

            if (dh.isSuccess()) {
                // When there are zero rows, only a toast is shown, so values from an earlier reply
                // stay on screen.
                if (dh.rowCount > 0) {
                    // One value per configured field, taken from the first row
                    rows.clear()
                    // With the 12 built-in fields, rows receives 12 strings. rows[i] is row 0's
                    // value for headerFields[i] and is shown against headerNames[i].
                    for (i in 0 until headerFields.size){
                        rows.add(dh.getString(0,headerFields[i]))
                    }
                    propertyQueryAdapter?.updateValueArray(rows)
                    propertyQueryAdapter?.notifyDataSetChanged()
                }else {
                    showShortToast("无记录")
                }
            }else {
                showErrorMessage(dh.errorMessage)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        bind = PropertyQueryBinding.inflate(inflater, container, false)
        bind.property.layoutManager = LinearLayoutManager(requireActivity())
        propertyQueryAdapter?.let {
            bind.property.adapter = it
        }
        // A query is sent on every view creation, so recreating the view reloads the data.
        sendQuery()
        return bind.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
