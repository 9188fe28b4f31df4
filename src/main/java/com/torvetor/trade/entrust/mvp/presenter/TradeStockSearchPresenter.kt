/*
 * Loads the stock list behind a fuzzy-search screen from two sources and reports it to an
 * EntrustQueryCallback view. requestStocks sends a paged trade query built through TradeHelper and
 * remembers it as pendingRequest. requestBrowseStocks sends one packet of type 2990, sub-type 107,
 * containing the recently browsed codes. Replies to both arrive in handleResponse, which decodes
 * them, appends items to the shared stocks list and calls onDataLoaded. It calls onRefreshFinished
 * on empty replies and decode exceptions, and handleTimeout calls it when the pending request
 * times out. Paging state (nextKey, totalCount, hasMore, pageSize) is written while handling a
 * reply and read by the next requestStocks call.
 */
package com.torvetor.trade.entrust.mvp.presenter

import android.text.TextUtils
import android.view.Gravity
import android.widget.Toast

import com.android.dazhihui.network.NetworkManager
import com.android.dazhihui.network.packet.NioRequest
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager
import com.android.dazhihui.util.Functions
import com.torvetor.trade.entrust.base.presenter.FuzzyMatchingPresenter

import app.net.packet.NetRequest2
import app.net.packet.NetResponse
import app.net.packet.PacketReader
import app.core.base.net.request.PacketResponse
import com.android.dazhihui.ui.delegate.model.RequestPacket
import app.core.base.net.packet.ResponseListener
import app.net.packet.ResponsePacket
import com.android.dazhihui.network.packet.TradeRequest
import com.android.dazhihui.ui.delegate.model.RequestPacket as DataPacket
import app.trade.TradeHelper
import com.android.dazhihui.ui.delegate.model.TradePacket
import app.util.FeatureConfig
import app.market.quotation.model.FuzzyMatchItem
import app.entrust.query.core.EntrustQueryCallback

import java.util.Vector

/**
 * Registers itself as the ResponseListener on every request it sends, so all replies and timeouts
 * come back to this instance.
 */
class TradeStockSearchPresenter : FuzzyMatchingPresenter<EntrustQueryCallback>(), ResponseListener {
    var startPosition = 0
    var pageSize = 100  //每一页里含有数据的最大值

    var maxCount = 100 //总的最大数据量
    /**
     * -1 means unknown. On each reply to pendingRequest it is overwritten from field "1289", and
     * if that value is -1 it is set from the row count when the page is not full.
     */
    var totalCount = -1

    /**
     * This cursor is sent back as "1972" by the next requestStocks. A null value is sent as an
     * empty string, which is its state before the first reply.
     */
    var nextKey: String? = null

    /**
     * Accumulates across replies from both request kinds. Nothing in this class clears it, and the
     * whole list is passed to onDataLoaded each time.
     */
    var stocks: MutableList<FuzzyMatchItem> = ArrayList()

    /**
     * Only the most recent requestStocks request is kept. Replies and timeouts for any other
     * request are ignored by the equality checks against it.
     */
    var pendingRequest: TradeRequest? = null

    var hasMore = false
    var sortType = TradeHelper.formatOffset(-90)
    var sortOrder = TradeHelper.formatOffset(0)


    /**
     * Two independent blocks. The first decodes a type-2990 ResponsePacket, shaped like the one
     * requestBrowseStocks builds. The second parses a TradePacket and uses its rows only when the
     * request is pendingRequest. A 2990 packet whose sub-id is not 107 returns early, so the
     * second block never runs for it.
     */
    override fun handleResponse(request: NetRequest2?, response: NetResponse?) {
        if (response is ResponsePacket) {
            val packet = response.getEntry()
            if (packet != null) {
                try {
                    if (packet.type == 2990) {
                        // Fields must be read in exactly the order they were written. Skipping or
                        // reordering one read shifts every later value, including all following
                        // rows.
                        val reader = PacketReader(packet.data)
                        var id =reader.readShort().toInt()
                        var bits=reader.readInt()

                        when (id){
                            107->{
                                var requestId =reader.readShort()
                                var count =reader.readShort().toInt()       //个数
                                if(count == 0){
                                    view?.onRefreshFinished()
                                }
                                // Rows are decoded only when the mask equals 536904185, the same
                                // value requestBrowseStocks sets. With any other mask the rows
                                // stay unread and onDataLoaded is not called.
                                if(bits == 536904185){
                                    for (i in 0..count-1) {
                                        var code = reader.readString()
                                        var name = reader.readString()
                                        var date = reader.readByte()
                                        var market=reader.readByte()
                                        // totalShare through totalFare are read only to move the
                                        // reader past them. Only code, name and market reach the
                                        // model.
                                        var totalShare=reader.readInt()
                                        var spareShare=reader.readInt()
                                        var sumIn=reader.readInt()
                                        var avgInPrice=reader.readInt()
                                        var avgMv=reader.readInt()
                                        var removeProfit=reader.readInt()
                                        var smFlag=reader.readShort()
                                        var restrict=reader.readInt()
                                        var lock=reader.readShort()
                                        var marketLock=reader.readShort()
                                        var currency=reader.readChar()
                                        var forcePermitted=reader.readChar()
                                        var noSale=reader.readByte()
                                        var recv=reader.readLong()
                                        var totalFare=reader.readLong()
                                        val model = FuzzyMatchItem()
                                        model.setMarketCode(code)
                                        model.setCode(Functions.toShortCode(code))
                                        model.setName(name)
                                        model.setType(market)
                                        // In 536904185, bits 15 and 29 are both set, so on this
                                        // path the extra byte and the cost price are always read.
                                        // They must still be consumed for the next row to line up.
                                        if ((bits ushr 15 and 1) != 0) {
                                            val remarkFlag = reader.readByte() and 0x01
                                        }
                                        if ((bits ushr 29 and 1) != 0) {
                                            model.setCostPrice(reader.readPrice())
                                        }
                                        // 过滤部分市场类型及含OF的代码
                                        if(market != 0 && market !=5
                                                && market !=6 && market !=7
                                                && market !=8 && market !=13
                                                && market !=17&&(code==null||!code.contains("OF"))){
                                            // Example: a row with market 1 and code "600000" is
                                            // added. A row with market 5, or with a code
                                            // containing "OF", is dropped, although its fields
                                            // have already been consumed.
                                            stocks.add(model)

                                        }
                                    }
                                    // This runs even when count is 0, right after
                                    // onRefreshFinished, and passes whatever stocks already holds.
                                    view?.onDataLoaded(stocks)
                                }
                            }
                            else -> {
                                reader.close()
                                return
                            }
                        }
                        reader.close()
                    }
                } catch (e: Exception) {
                    // If a malformed packet throws partway through, the rows added so far stay in
                    // stocks but onDataLoaded is skipped.
                    view?.onRefreshFinished()

                }

            }
        }
        if (response is PacketResponse) {
            val responsePacket = response as PacketResponse?
            val dataPacket: DataPacket? = responsePacket?.getDataPacket()
            // Null or zero-length data is treated as a connection failure, and the retry toast is
            // shown instead of parsing.
            if (dataPacket != null && dataPacket.getData()!=null && dataPacket.getData().size!=0) {
                val tradePacket: TradePacket? = TradePacket.parse(dataPacket.getData())
                if (tradePacket == null) return
                // A server-side failure shows the server's message and returns without calling
                // onRefreshFinished.
                if (!tradePacket.isSuccess()) {
                    val toast = Toast.makeText(getActivity(), tradePacket.getMessage(), Toast.LENGTH_SHORT)
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                    return
                }
                val count:Int = tradePacket.getRowCount()

                if(count == 0){
                    view?.onRefreshFinished()
                }

                // Replies to an older request are dropped here, so a slower earlier page cannot
                // overwrite the newer paging state.
                if (request == pendingRequest) {
                    // 保存总数量
                    totalCount = tradePacket.getInt("1289")
                    if (totalCount == -1) {
                        // Example with pageSize 100 and no total in the reply: 100 rows set
                        // hasMore to true, while 37 rows set totalCount to 37 and hasMore to
                        // false. A single-row page is always treated as the last one.
                        if (count == pageSize && count != 1) {
                            // 还有下一页
                            hasMore = true
                        } else {
                            // 可能是空数据或者最后一页
                            totalCount = count
                            hasMore = false
                        }
                    }
                    if (count > 0) {
                        // Which row supplies the next cursor depends on FeatureConfig: the last
                        // row when the flag is set, otherwise the first row.
                        if (FeatureConfig.isSmTradeFlagSet()) {
                            nextKey = tradePacket.getString(count - 1, "1972")
                        } else {
                            nextKey = tradePacket.getString(0, "1972")
                        }
                        var model:FuzzyMatchItem
                        for (i in 0 until count) {
                            model= FuzzyMatchItem()
                            model.setCode(tradePacket.getString(i, "1036"))
                            model.setName(tradePacket.getString(i, "1037"))
                            // 判重
                            stocks.firstOrNull { it.getName()==(model.getName()) && it.getCode()==(model.getCode()) }
                                .apply {
                                    // A row with the same name and code as an existing item is
                                    // skipped, using a linear scan for each row. A page that
                                    // overlaps earlier results therefore adds only the new items.
                                    if (this == null){
                                        stocks.add(model)
                                    }
                                }
                        }
                        view?.onDataLoaded(stocks)
                    }
                }
            }else{
                val toast = Toast.makeText(getActivity(), "连接失败，请重试!", Toast.LENGTH_SHORT)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
            }
        }
    }

    override fun netException(request: NetRequest2?, ex: Exception?) {
    }

    /**
     * Only a timeout of pendingRequest ends the refresh. Browse requests are never pendingRequest,
     * so their timeouts leave the view untouched.
     */
    override fun handleTimeout(request: NetRequest2?) {
        if (pendingRequest == request) {
            view?.onRefreshFinished()
        }
    }

    /**
     * 加载模糊搜索数据
     */
    fun requestStocks() {
        // Returns quietly when not logged in, without calling onRefreshFinished.
        if(!TradeHelper.isLoggedIn()){
            return
        }
        // The query id is "11136" when TradeHelper.mode is 0 and "12144" otherwise. These are the
        // same numbers MorePresenter uses as RequestID for the LSWT entries.
        var tradePacket: TradePacket = TradeHelper.createPacket(
            if (TradeHelper.mode == 0) "11136" else "12144")
        tradePacket.setInt("1206", startPosition)
        tradePacket.setInt("1277", pageSize)
        tradePacket.setString("1972", nextKey?:"")
        tradePacket.setString("1026", "2")
        tradePacket.setString("1022", sortType)
        tradePacket.setString("1023", sortOrder)
        // 取不到每页数量时按1万处理
        if (TextUtils.isEmpty(tradePacket.getValue("1277"))) {
            maxCount = 10000
            pageSize = 10000
        }
        // Replacing pendingRequest here is what makes replies to earlier in-flight requests
        // ignorable in handleResponse.
        pendingRequest = TradeRequest(*arrayOf(DataPacket(tradePacket.toByteArray())))
        pendingRequest?.setResponseListener(this)
        NetworkManager.getInstance().sendRequest(pendingRequest)
    }

    /**
     * 自选最新浏览
     */
    fun requestBrowseStocks() {
            // Unlike requestStocks, this needs no login, and the request is sent with type
            // BEFRORE_LOGIN.
            val codes = SelfSelectedStockManager.getInstance().browseStockCodeVector
            if (codes.size > 0) {
                val packets: ArrayList<RequestPacket> = ArrayList()
                var packet: RequestPacket = RequestPacket(2990)
                packet.setSubType(107)
                // The sub-type and mask match what handleResponse checks before decoding rows.
                // Changing one side without the other leaves replies unparsed.
                packet.setFieldMask(536904185)
                // Example: with 73 browsed codes the first 50 are sent, and with 12 codes all 12
                // are sent.
                if (codes.size > 50) {// 最多只取前50个代码
                    val codesNew: Vector<String> = Vector()
                    val analys = Vector<String>()
                    for (i in 0 until 50) {
                        codesNew.add(codes[i])
                    }
                    packet.setCodes(codesNew)
                    packet.setDescription("最新浏览-列表前50个")
                    packets.add(packet)
                } else {
                    val codesNew: Vector<String> =
                        SelfSelectedStockManager.getInstance().browseStockCodeVector
                    packet.setCodes(codesNew)
                    packet.setDescription("最新浏览-列表 Vector=$codesNew")
                    packets.add(packet)
                }
                val request = NioRequest()
                request.setDescription("最新浏览-列表 NioRequest")
                request.setRequestType(NioRequest.NioRequestType.BEFRORE_LOGIN)
                request.setResponseListener(this)
                request.setPackets(packets)
                NetworkManager.getInstance().sendRequest(request)
            } else {
                // With no codes, no request is sent, so the refresh ends at once and stocks is
                // unchanged.
                view?.onRefreshFinished()
            }
    }

}
