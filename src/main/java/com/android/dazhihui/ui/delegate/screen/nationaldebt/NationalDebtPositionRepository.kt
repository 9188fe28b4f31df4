/*
 * Turns one callback-based 22280 trade request into a suspend call that returns the first row's
 * market value and profit or loss, or null. request22280 builds the packet, registers a
 * RequestCallback and sets it as the listener, sends the request, then suspends until the callback
 * resumes it. Every callback path unregisters the request. Cancelling the coroutine unregisters
 * the request and clears its listener. Timeout and network failures resume with an exception,
 * which request22280 turns into null, while cancellation is rethrown.
 */
package com.android.dazhihui.ui.delegate.screen.nationaldebt

import app.net.packet.NetRequest2
import app.net.packet.NetResponse
import app.core.base.net.request.PacketResponse
import app.core.base.net.packet.ResponseListener
import com.android.dazhihui.network.packet.TradeRequest
import com.android.dazhihui.ui.delegate.model.RequestPacket
import app.trade.TradeHelper
import com.android.dazhihui.ui.delegate.model.TradePacket
import app.bond.cache.FinancialDetails
import app.bond.cache.RequestRegistry
import com.android.dazhihui.network.NetworkManager
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.IOException
import java.util.concurrent.TimeoutException

/**
 * 国债持仓数据仓库类
 */
class NationalDebtPositionRepository {

    /**
     * 发送 22280 请求获取持仓数据（协程封装）
     */
    suspend fun request22280(): FinancialDetails? {
        val tradePacket: TradePacket = TradeHelper.createPacket("22280")
        tradePacket.setInt("1738", 111111)
        val packets: Array<RequestPacket> = arrayOf(RequestPacket(tradePacket.build()))
        val request = TradeRequest(packets)

        return try {
            // The callback is registered and set as the listener before sendRequest, so the reply
            // always finds a listener waiting.
            suspendCancellableCoroutine<FinancialDetails?> { continuation ->
                val callback = RequestCallback(continuation)
                RequestRegistry.register(request, callback)

                request.setListener(callback)
                NetworkManager.getInstance().sendRequest(request)

                // On cancellation the request drops its registry entry and its listener, so it no
                // longer points at this callback.
                continuation.invokeOnCancellation {
                    RequestRegistry.unregister(request)
                    request.setListener(null)
                }
            }
        } catch (e: CancellationException) {
            // Rethrown so cancellation reaches the caller's scope instead of being turned into
            // null by the catch below.
            throw e
        } catch (e: Exception) {
            // Timeouts, network errors and parse failures all end here as null, so the caller sees
            // them the same way as an empty result.
            null
        }
    }

    /**
     * 请求回调包装
     */
    private class RequestCallback(
        private val continuation: CancellableContinuation<FinancialDetails?>
    ) : ResponseListener {

        /**
         * Resumes with null when the reply is not a PacketResponse, has no packet or data, fails
         * to parse, is not successful or has no rows.
         */
        override fun handleResponse(request: NetRequest2?, response: NetResponse?) {
            try {
                RequestRegistry.unregister(request)

                val packetResponse = response as? PacketResponse ?: run {
                    continuation.resumeWith(Result.success(null))
                    return
                }

                val netPacket = packetResponse.getPacket() ?: run {
                    continuation.resumeWith(Result.success(null))
                    return
                }

                val data = netPacket.getData() ?: run {
                    continuation.resumeWith(Result.success(null))
                    return
                }

                val pkt = TradePacket.parse(data) ?: run {
                    continuation.resumeWith(Result.success(null))
                    return
                }

                if (!pkt.isSuccess() || pkt.getRowCount() <= 0) {
                    continuation.resumeWith(Result.success(null))
                    return
                }

                // Only row 0 is read: field 6848 gives the market value and field 6849 the profit
                // or loss.
                val marketValue = pkt.getString(0, "6848")
                val profitLoss = pkt.getString(0, "6849")
                val details = FinancialDetails(marketValue, profitLoss)
                continuation.resumeWith(Result.success(details))

            } catch (e: Exception) {
                // An exception during parsing resumes with failure, which request22280 then turns
                // into null.
                RequestRegistry.unregister(request)
                continuation.resumeWith(Result.failure(e))
            }
        }

        override fun handleTimeout(request: NetRequest2?) {
            RequestRegistry.unregister(request)
            // A timeout ends the wait with a TimeoutException instead of leaving the coroutine
            // suspended.
            continuation.resumeWith(Result.failure(TimeoutException("Request timed out")))
        }

        override fun netException(request: NetRequest2?, exception: Exception?) {
            RequestRegistry.unregister(request)
            // A missing exception is replaced by an IOException, so the failure result always
            // holds a Throwable.
            val ex = exception ?: IOException("Network exception occurred")
            continuation.resumeWith(Result.failure(ex))
        }
    }
}
