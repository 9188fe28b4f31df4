/*
 * Requests quotation data for one security and parses the replies into QuotationData and
 * MarketQuotationsDetail. requestQuotationsByCode builds the code string and hands it to
 * requestMarketQuotations. That method sends packet 2940, plus 2939 unless detailOnly is set, in
 * one request tagged with a MarketQuotationsExtra. handleResponse picks the parser by packet id
 * and reports each result through the callback in that tag.
 */
package app.market.quotation.request

import android.text.TextUtils
import app.market.quotation.model.MarketQuotationsDetail
import app.market.quotation.model.QuotationData
import app.net.packet.NetRequest2
import app.net.packet.NetResponse
import app.net.packet.PacketReader
import com.android.dazhihui.ui.delegate.model.RequestPacket
import app.core.base.net.packet.ResponseListener
import app.net.packet.ResponsePacket
import app.trade.TradeHelper
import com.android.dazhihui.network.NetworkManager
import com.android.dazhihui.network.packet.NioRequest
import com.android.dazhihui.util.Functions

class MarketQuotationsRequester : ResponseListener {

    /**
     * 请求行情详情
     */
    fun requestMarketQuotations(detailOnly: Boolean, content: String?, callBack: MarketQuotationsModelCallBack?) {
        // Nothing is sent, and no callback fires, when TradeHelper.isTradeEnabled() is false.
        if (!TradeHelper.isTradeEnabled()) return

        val packets = if (!detailOnly) {
            val pk39 = RequestPacket(2939)
            val pk40 = RequestPacket(2940)

            pk39.writeString(content)
            pk40.writeString(content)

            arrayOf(
                pk39, pk40
            )
        } else {
            val pk40 = RequestPacket(2940).apply {
                writeString(content)
            }

            arrayOf(pk40)
        }

        // Both packets share one request and one tag, so each reply finds the same callback.
        val r = NioRequest(*packets)
        r.setTag(MarketQuotationsExtra(callBack, content))
        r.setResponseListener(this)
        NetworkManager.getInstance().sendRequest(r)
    }

    /**
     * 根据代码请求行情详情
     */
    fun requestQuotationsByCode(detailOnly: Boolean, marketCode: String?, name: String?, code: String?, callBack: MarketQuotationsModelCallBack?) {
        // Only a null or empty name stops the request; marketCode and code may be empty.
        if (name.isNullOrEmpty()) return//代码为空

        // With marketCode "SH" and name "600000" the content is "SH600000"; without a marketCode,
        // Functions.buildMarketCode derives it from name and code.
        val content = if (TextUtils.isEmpty(marketCode)) Functions.buildMarketCode(name, code)// 根据代码计算
        else marketCode + name

        requestMarketQuotations(detailOnly, content, callBack)
    }

    override fun handleResponse(request: NetRequest2?, response: NetResponse?) {
        if (response !is ResponsePacket) return
        val packet = response.data ?: return

        // A missing or foreign tag gives null, so parsing still runs but no callback is made.
        val extra = request?.getTag() as? MarketQuotationsExtra

        when (packet.id) {
            2939 -> { //行情基本信息
                val buffer = packet.body
                if (buffer != null && buffer.isNotEmpty()) {

                    val data = QuotationData()
                    val reader = PacketReader(buffer)

                    data.setCode(reader.readString()) //证券代码
                    data.setName(reader.readString())
                    data.setType(reader.readByte())
                    data.setDecimalLen(reader.readByte())
                    reader.readShort()
                    data.setClosePrice(reader.readInt())
                    data.setZtTradeValue(reader.readInt())
                    data.setDtTradeValue(reader.readInt())
                    reader.readInt()
                    reader.readInt()
                    reader.readByte()
                    reader.readInt()
                    // The mask reads the byte as unsigned, so a byte of -1 becomes "255" rather
                    // than "-1".
                    data.setTierCode(reader.readByte().toInt().and(0x00FF).toString())


                    // Only these trailing fields are guarded. If they are missing, the fields read
                    // so far are kept, and the finally block still closes the reader and delivers
                    // the data.
                    try {
                        reader.readShort()
                        reader.readInt()
                        data.setBizType(reader.readString())
                        reader.readShort()
                        data.setBusinessCode(reader.readByte())
                        data.setFlags(reader.readLong())
                    } catch (e: Exception) {
                        //数据不完整时忽略后面的字段
                    } finally {
                        reader.close()
                        extra?.callBack?.onInfoLoaded(data)
                    }
                }
            }
            2940 -> { //行情详情
                val buffer = packet.body
                if (buffer != null && buffer.isNotEmpty()) {
                    val data = MarketQuotationsDetail()
                    // The detail takes the code string that was sent, since no code is read from
                    // the reply body.
                    extra?.code?.let { data.setCode(it) }
                    val reader = PacketReader(buffer)

                    val type = reader.readByte().toInt()
                    data.setLatestPrice(reader.readInt())
                    //跳过不使用的字段
                    reader.readInt()
                    reader.readInt()
                    reader.readInt()
                    reader.readInt()
                    reader.readInt()
                    reader.readInt()
                    reader.readInt()
                    reader.readInt()

                    // A type of 1 adds three more ints before the deal list, which must be skipped
                    // to stay aligned.
                    if (type == 1) {
                        reader.readInt()
                        reader.readInt()
                        reader.readInt()
                    }
                    reader.readShort()

                    val count = reader.readShort().toInt()
                    // Rejects a negative count, or one above a quarter of the body size, before
                    // allocating. A 400-byte body allows at most 100 pairs, which is 200 ints. A
                    // rejected reply closes the reader and makes no callback.
                    if (count < 0 || count > buffer.size / 4) {
                        reader.close()
                        return
                    }
                    // Pairs are stored flat, so pair n sits at indices 2n and 2n+1.
                    val pairs = IntArray(count * 2)
                    for (pb in 0 until count) {
                        pairs[pb * 2] = reader.readInt()
                        pairs[pb * 2 + 1] = reader.readInt()
                    }
                    data.setDealsData(pairs)
                    reader.close()
                    extra?.callBack?.onModelLoaded(data)
                }
            }
        }
    }

    override fun handleTimeout(request: NetRequest2?) {
    }

    override fun netException(request: NetRequest2?, exception: Exception?) {


    }


}
