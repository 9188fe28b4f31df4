/*
 * Sends a request with priority 12282 on the IO dispatcher and suspends until ResumeCallback
 * resumes with a Result. DataCallback and ForwardingListener both feed that same callback. A
 * successful Trade12282Bean sets TradeHelper.riskLevelCode from its first row. Failure, a null
 * result or an empty bean list leaves the code unchanged.
 */
package com.torvetor.trade.trade3x.home.vmodel

import app.home.listener.ForwardingListener
import d.c.a.s.response.reflect.ParsedResult
import d.c.a.s.b.query.DataRequest
import app.trade.TradeHelper
import com.torvetor.trade.trade3x.home.bean.Trade12282Bean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.suspendCoroutine

suspend fun TradeHomeFragmentVModel.queryRiskLevel() {
    return withContext(Dispatchers.IO){
        // The map holds Any, so the loop below must check each value's type before passing it on.
        val params = hashMapOf<String, Any>("1671" to "1")
        val result = suspendCoroutine<Result<Any>> {
            val callback = ResumeCallback(it)
            DataRequest.Builder<ParsedResult>()
                .setShowLoading(false)
                .setCacheable(false)
                .setCache(true)
                .setPriority(12282)
                .setDataClass(Trade12282Bean::class.java)
                .withListeners(DataCallback(callback), ForwardingListener(callback))
                .apply {
                    // only String and Int values are passed on as request fields
                    for (key in params.keys) {
                        if (params[key] is String) {
                            it.putParam(key, params[key] as String)
                        } else if (params[key] is Int) {
                            it.putParam(key, params[key] as Int)
                        }
                    }
                }
                .execute4()
        }
        // The result is treated as Trade12282Bean; the safe cast yields null instead of throwing
        // only if the value is already null.
        if (result.isSuccess && result.getOrNull() != null) {
            (result.getOrNull() as Trade12282Bean?)?.beanList?.let { beanList ->
                if (beanList.isNotEmpty()) {
                    // Only index 0 is read; any further rows are ignored.
                    TradeHelper.riskLevelCode = beanList[0].str1336
                }
            }
        }
    }
}
