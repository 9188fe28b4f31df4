/*
 * Sends a keyword search request and turns its reply into a list of FuzzyMatchItem. The caller's
 * FuzzyMatchCallBack travels as the request tag, so the handler keeps no state of its own and one
 * instance can serve many requests. handleResponse, handleTimeout and netException each read the
 * callback back from that tag. A timeout or network error delivers an empty list.
 */
package app.market.quotation.request

import app.market.quotation.model.FuzzyMatchItem
import app.net.packet.NetRequest2
import app.net.packet.NetResponse
import app.net.packet.PacketReader
import com.android.dazhihui.ui.delegate.model.RequestPacket
import app.core.base.net.packet.ResponseListener
import app.net.packet.ResponsePacket
import app.util.DeviceConfig
import com.android.dazhihui.network.NetworkManager
import com.android.dazhihui.network.packet.NioRequest
import com.android.dazhihui.util.Functions

class FuzzyMatchHandler : ResponseListener {

    fun requestFuzzyMatch(keyword: String?, fuzzyMatchingCallBack: FuzzyMatchCallBack, flag: Boolean = false) {

        // A null keyword sends nothing, so the callback is never invoked.
        keyword?.let {
            // Packet 3346 is used when DeviceConfig.isBjStockExchangeSupported() returns true,
            // else 2943. The reply parser below uses the same id to know the record layout.
            val packetId = if (DeviceConfig.isBjStockExchangeSupported()) 3346 else 2943

            val packet = RequestPacket(packetId)
            packet.writeString(keyword.trim())

            val mRequest = NioRequest(packet)
            mRequest.setTag(fuzzyMatchingCallBack)
            mRequest.setResponseListener(this)

            NetworkManager.getInstance().sendRequest(mRequest)
        }
    }


    override fun handleResponse(request: NetRequest2?, response: NetResponse?) {

        if (response !is ResponsePacket) return
        val packet = response.data ?: return

        // Replies with any other id are ignored and leave the callback uncalled.
        if (packet.id == 2943 || packet.id == 3346) {  //模糊匹配

            val matchList = mutableListOf<FuzzyMatchItem>()

            val buffer = packet.body
            // An empty or missing body still reaches the callback, with an empty list.
            if (buffer != null && buffer.isNotEmpty()) {
                val reader = PacketReader(buffer)

                val size = reader.readShort().toInt()

                for (i in 0 until size) {
                    val code = reader.readString() //代码
                    val name = reader.readString() //名称
                    val type = reader.readByte().toInt() //证券类型

                    // Replies to 2943 carry no value field, so their items keep 0.
                    var value = 0L
                    if (packet.id == 3346) {
                        //跳过不使用的字段
                        reader.readByte()
                        reader.readShort()
                        reader.readShort()
                        value = reader.readLong()
                    }

                    //过滤部分证券类型以及OF开头的代码
                    if (type != 0 && type != 5 && type != 6 && type != 7 && type != 8 && type != 13 && type != 17) {
                        if (!code.startsWith("OF")) {
                            val item = FuzzyMatchItem()
                            item.setCode(Functions.toShortCode(code))
                            item.setMarketCode(code)
                            item.setMarket(Functions.getMarket(code))
                            item.setName(name)
                            item.setType(type)
                            item.setValue(value)
                            matchList.add(item)
                        }
                    }
                }
            }
            val otherAttach = request?.getTag()
            (otherAttach as? FuzzyMatchCallBack)?.onMatched(matchList)

        }
    }


    override fun handleTimeout(request: NetRequest2?) {
        val matchList = mutableListOf<FuzzyMatchItem>()
        val otherAttach = request?.getTag()
        (otherAttach as? FuzzyMatchCallBack)?.onMatched(matchList)
    }


    override fun netException(request: NetRequest2?, exception: java.lang.Exception?) {
        val matchList = mutableListOf<FuzzyMatchItem>()
        val otherAttach = request?.getTag()
        (otherAttach as? FuzzyMatchCallBack)?.onMatched(matchList)
    }


}
