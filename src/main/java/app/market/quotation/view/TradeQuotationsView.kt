/*
 * Extends the search-result view with callbacks for quotation detail, basic security data, bond
 * data, text messages, trade results and a raw packet reader, so one view can take all these
 * results.
 */
package app.market.quotation.view

import app.market.quotation.model.MarketQuotationsDetail
import app.market.quotation.model.QuotationData
import app.net.packet.PacketReader
import com.android.dazhihui.ui.model.stock.bond.Bond3360
import com.android.dazhihui.ui.model.trade.Bean11102

interface TradeQuotationsView : ListDataView {

    fun onModelLoaded(detail: MarketQuotationsDetail)

    fun onInfoLoaded(quotationData: QuotationData)

    fun onBondLoaded(bond: Bond3360)

    fun onMessage(message: String)

    fun onTradeResult(result: Bean11102)

    fun onRawPacket(reader: PacketReader)
}
