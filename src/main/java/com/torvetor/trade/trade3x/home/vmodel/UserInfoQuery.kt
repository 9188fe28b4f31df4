/*
 * Sends function id 22226 on the IO dispatcher and hands the parsed Trade22226Bean to the given
 * callback on the main thread, using suspendCoroutine with QueryResultCallback so the
 * callback-style request reads as one suspending value.
 */
package com.torvetor.trade.trade3x.home.vmodel

import com.torvetor.trade.trade3x.home.TradeHomeFragment3x
import com.torvetor.trade.trade3x.home.bean.Trade22226Bean
import d.c.a.s.b.query.DataRequest
import d.c.a.s.response.reflect.ParsedResult
import app.trade.TradeHelper
import app.home.listener.ForwardingListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.suspendCoroutine

suspend fun TradeHomeFragment3x.sendUserInfoQuery(
    capitalCallback: TradeHomeFragment3x.UserInfo22226Callback
) = withContext(Dispatchers.IO) {
    // Without a trade login nothing is sent and capitalCallback is never called.
    if (!TradeHelper.isTradeLoggedIn()) return@withContext
    val builder = hashMapOf<String, Any>("1552" to "0")
    val result = suspendCoroutine<Result<ParsedResult>> { continuation ->
        val callback = QueryResultCallback(continuation)
        val tr = DataRequest.Builder<ParsedResult>()
            .setShowLoading(false)
            .setFunctionId(22226)
            .setDataClass(Trade22226Bean::class.java)
            .setListeners(SuccessCallbackAdapter(callback), ForwardingListener(callback))
        // Only Int and String values reach putParam; values of other types are skipped.
        builder.forEach { (k, v) ->
            when (v) {
                is Int -> tr.putParam(k, v)
                is String -> tr.putParam(k, v)
            }
        }
        tr.execute4()
    }
    // On failure getOrNull returns null, so capitalCallback hears only about successful results.
    result.getOrNull()?.let {
        withContext(Dispatchers.Main) {
            capitalCallback.onSuccess(it as Trade22226Bean)
        }
    }
}
