/*
 * Sends a risk-warning query off the main thread and hands the result to the fragment callback on
 * the main thread. The callback-style DataRequest is wrapped in suspendCoroutine, and a
 * RiskWarnCallbackAdapter built from the continuation is passed to both listeners. The function
 * therefore resumes only once that continuation is resumed.
 */
package com.torvetor.trade.trade3x.home.vmodel

import com.torvetor.trade.trade3x.home.TradeHomeFragment3x
import com.torvetor.trade.trade3x.home.bean.Trade13144Bean
import d.c.a.s.b.query.DataRequest
import app.core.base.ui.delegate.data.EntrustManager
import app.home.listener.ForwardingListener
import d.c.a.s.response.reflect.ParsedResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.suspendCoroutine

suspend fun sendRiskWarnRequest(callback: TradeHomeFragment3x.WarnRisk13144Callback) = withContext(Dispatchers.IO) {
    // When no user is logged in, nothing is sent and the callback is never called.
    if (!EntrustManager.isLoggedIn()) return@withContext
    val params = HashMap<String, Any>()
    params["1868"] = "1"
    val result = suspendCoroutine<Result<Any>> { continuation ->
        val handler = RiskWarnCallbackAdapter(continuation)
        DataRequest.Builder<ParsedResult>()
            .setShowLoading(false)
            .setCacheable(false)
            .setCache(true)
            .setPriority(13144)
            .setDataClass(Trade13144Bean::class.java)
            .withListeners(
                RiskWarnSuccessAdapter(handler),
                ForwardingListener(handler)
            )
            .apply<DataRequest.Builder<ParsedResult>> {
                for ((key, value) in params) {
                    when (value) {
                        is Int -> putParam(key, value)
                        is String -> putParam(key, value)
                    }
                }
            }.execute4()
    }
    // A failed or null result is dropped silently, so only non-null success data reaches the
    // callback.
    if (result.isSuccess && result.getOrNull() != null) {
        withContext(Dispatchers.Main) {
            callback.onSuccess(result.getOrNull() as Trade13144Bean?)
        }
    }
}
