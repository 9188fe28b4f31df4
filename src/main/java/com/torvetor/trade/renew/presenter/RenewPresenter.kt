/*
 * Maps menu titles to page types for the header switch, and fills TradeHelper's subscription
 * quotas. requestNewStock sends a trade packet whose reply sets the Shanghai and Shenzhen quotas;
 * requestNewBond sets the bond quota directly. Each path stores today's date in preferences under
 * its own key once its quota is set, so the stored date tells whether that quota was fetched
 * today.
 */
package com.torvetor.trade.renew.presenter

import app.core.base.net.packet.ResponseListener
import app.core.base.net.request.PacketResponse
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.net.packet.NetRequest2
import app.net.packet.NetResponse
import app.trade.TradeHelper
import app.util.PrefsHelper
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.network.NetworkManager
import com.android.dazhihui.network.packet.TradeRequest
import com.android.dazhihui.ui.delegate.model.RequestPacket
import com.android.dazhihui.ui.delegate.model.TradeManager
import com.android.dazhihui.ui.delegate.model.TradePacket
import com.android.dazhihui.ui.widget.TorveTorSwitchButton
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 新股新债申购：builds the header's switch items and fetches the day's subscription quotas.
 */
class RenewPresenter : BasePresenter2<BaseView2>() {

    /** Each menu title with the page type it opens. */
    fun buildSwitchItems(titles: Array<String>): List<TorveTorSwitchButton.Item> {
        // Titles are matched against the app's string resources, so they must be the same
        // localized strings the menu shows.
        val res = DzhApplication.getApplicationInstance().resources
        return titles.map {
            // Any title matching neither resource, including an empty one, becomes "NewDebt".
            val type = when (it) {
                res.getString(R.string.renew_bj_new_stock) -> "BJNewStock"
                res.getString(R.string.renew_sh_sz_new_stock) -> "SHSZNewStock"
                else -> "NewDebt"
            }
            TorveTorSwitchButton.Item(it, type)
        }
    }

    /** Quotas per market (12556, margin 12558): field 1021 market ("3" Shanghai A, "2" Shenzhen A), 2323 the quota. */
    fun requestNewStock() {
        // tradeMode 1 picks the margin function 12558; every other mode uses 12556.
        val packet = TradeManager.newPacket(if (TradeManager.tradeMode == 1) "12558" else "12556")
        val request = TradeRequest(RequestPacket(packet.toBytes()))
        request.setResponseListener(object : ResponseListener {
            override fun handleResponse(request: NetRequest2, response: NetResponse) {
                // A reply that is not a packet response, or a failed one, leaves the quotas and
                // the saved date untouched.
                val data = (response as? PacketResponse)?.getPacket() ?: return
                val reply = TradePacket.parse(data.getBody())
                if (!reply.isSuccess()) {
                    return
                }
                for (row in 0 until reply.getRowCount()) {
                    // The quota may arrive as a decimal: "1500.0" becomes 1500 and "12.9" is
                    // truncated to 12. Rows with an empty or non-numeric 2323 are skipped.
                    val quota = reply.getString(row, "2323", "").toDoubleOrNull()?.toInt() ?: continue
                    // Markets other than "3" and "2" are ignored, and if several rows share a
                    // market the last one wins.
                    when (reply.getString(row, "1021", "")) {
                        "3" -> TradeHelper.shNewStockQuota = quota
                        "2" -> TradeHelper.szNewStockQuota = quota
                    }
                }
                // The date is saved after any successful reply, even one with no usable rows.
                saveToday("newstock_request_date")
            }
        })
        NetworkManager.getInstance().sendRequest(request)
    }

    /** New bonds are subscribed on credit: no holding quota applies, so the quota is known at once. */
    fun requestNewBond() {
        TradeHelper.newBondQuota = 0
        saveToday("newbond_request_date")
    }

    /**
     * Stores the device's current date as a yyyy-MM-dd string, in the default time zone, under the
     * given key.
     */
    private fun saveToday(key: String) {
        PrefsHelper.getInstance(DzhApplication.getApplicationInstance())
            .putString(key, SimpleDateFormat("yyyy-MM-dd").format(Date()))
    }
}
