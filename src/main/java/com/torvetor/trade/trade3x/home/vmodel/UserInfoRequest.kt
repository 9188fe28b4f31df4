/*
 * Runs a query on the IO dispatcher and delivers typed beans to fragment callbacks on the main
 * thread. sendUserInfoQuery suspends in suspendCoroutine while DataRequest runs.
 * UserInfoQueryResumer, reached through both UserInfoQuerySuccessAdapter and ForwardingListener,
 * resumes it with a Result. notifyCapitalDetail sends nothing and only moves an already obtained
 * Result to the main thread.
 */
package com.torvetor.trade.trade3x.home.vmodel

import com.torvetor.trade.trade3x.home.TradeHomeFragment3x
import com.torvetor.trade.trade3x.home.bean.Trade22036Bean
import com.torvetor.trade.trade3x.home.bean.Trade22226Bean
import d.c.a.s.b.query.DataRequest
import app.core.base.ui.delegate.data.EntrustManager
import app.home.listener.ForwardingListener
import d.c.a.s.response.reflect.ParsedResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.suspendCoroutine

suspend fun sendUserInfoQuery(capitalCallback: TradeHomeFragment3x.UserInfo22036Callback) = withContext(Dispatchers.IO) {
    // When no user is logged in, nothing is sent and the callback is not called.
    if (!EntrustManager.isLoggedIn()) return@withContext
    val params = HashMap<String, Any>()
    params["1026"] = "0"
    val result = suspendCoroutine<Result<Any>> { continuation ->
        val handler = UserInfoQueryResumer(continuation)
        DataRequest.Builder<ParsedResult>()
            .setShowLoading(false)
            .setCacheable(false)
            .setCache(true)
            .setPriority(22036)
            .setDataClass(Trade22036Bean::class.java)
            .withListeners(
                UserInfoQuerySuccessAdapter(handler),
                ForwardingListener(handler)
            )
            .apply {
                // Only Int and String values become request parameters, and values of any other
                // type are skipped.
                for ((key, value) in params) {
                    when (value) {
                        is Int -> it.putParam(key, value)
                        is String -> it.putParam(key, value)
                    }
                }
            }.execute4()
    }
    // Errors and null data stop here without calling the callback.
    if (result.isSuccess && result.getOrNull() != null) {
        withContext(Dispatchers.Main) {
            // 强制类型转换为完成的 Bean
            val resultData = result.getOrNull() as Trade22036Bean?
            capitalCallback.onSuccess(resultData)
        }
    }
}

// Hands a 22226 query result to the callback on the main thread.
suspend fun notifyCapitalDetail(capitalCallback: TradeHomeFragment3x.UserInfo22226Callback, result: Result<Any>) =
    withContext(Dispatchers.Main) {
        // A failed Result yields null from getOrNull, so the callback receives null rather than
        // the exception.
        capitalCallback.onSuccess(result.getOrNull() as Trade22226Bean?)
    }
