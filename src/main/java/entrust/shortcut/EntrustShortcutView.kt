/*
 * Declares the screen operations of the shortcut entrust view, on top of the list-data operations
 * it inherits from ListDataView. A caller holding this interface pushes packets, bond and
 * quotation data, account refreshes, query and entrust results into the view, and asks it for
 * dialogs, messages, errors, toasts and tab changes. No order among these calls is set here.
 */
package entrust.shortcut

import d.c.a.s.response.Result2
import app.net.packet.PacketReader
import com.android.dazhihui.network.packet.TradeRequest
import com.android.dazhihui.ui.delegate.model.TradePacket
import app.market.quotation.view.ListDataView
import app.market.quotation.model.MarketQuotationsDetail
import app.market.quotation.model.QuotationData
import com.android.dazhihui.ui.model.stock.bond.Bond3360
import com.android.dazhihui.ui.model.trade.Bean11102
import com.android.dazhihui.ui.model.trade.Bean12254

interface EntrustShortcutView : ListDataView {
    fun showBuyDialog(packet: TradePacket)
    fun showBondDetail(bond: Bond3360?)
    fun refreshAccount()
    fun setValueFormatter(reader: PacketReader)
    fun onEntrustResult(result: Bean11102?)
    fun setPositionStrategy(data: QuotationData?)
    /**
     * Kotlin lets an override inherit but not redeclare a default value, so every caller that
     * omits cancelable passes false.
     */
    fun showConfirm(title: String?, content: String?, cancelable: Boolean = false)
    fun showPriceEntry(packet: TradePacket?, request: TradeRequest?)
    fun showMessage(title: String?, content: String?, button: String?)
    fun onPositionChanged(detail: MarketQuotationsDetail)
    fun showError(title: String?, content: String?)
    fun onQueryResult(result: Bean12254?)
    fun showOrderForm(title: String, packet: TradePacket?)
    fun setTabIndex(index: Int)
    fun showToast(title: String?, content: String?)
    fun showAmount(title: String?, amount: Int)
    fun onLoadData(result: Result2)
}
