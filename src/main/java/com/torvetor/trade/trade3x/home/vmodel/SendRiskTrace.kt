/*
 * Sends the risk-warning query when the user is logged in, suspending until the request's listener
 * or forwarding listener resumes it through RiskTraceCallbackAdapter. Two fixed string parameters
 * are built into a map and copied into a DataRequest that parses the response as Trade13144Bean.
 */
package com.torvetor.trade.trade3x.home.vmodel

import com.torvetor.trade.trade3x.home.bean.Trade13144Bean
import d.c.a.s.b.query.DataRequest
import app.trade.TradeHelper
import app.home.listener.ForwardingListener
import d.c.a.s.response.reflect.ParsedResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.suspendCoroutine

/**
 * 查询风险预警信息
 */
suspend fun TradeHomeFragmentVModel.sendRiskTrace() {
    // The login check and the request both run on the IO dispatcher; the caller continues on its
    // own context afterwards.
    withContext(Dispatchers.IO){
        if (TradeHelper.isLoggedIn()) {
            val data = HashMap<String, Any>()
            data["1868"] = "1"
            data["1026"] = "1"
            suspendCoroutine<Result<Any?>> {
                val callback = RiskTraceCallbackAdapter(it)
                val dataListener = RiskTraceDataListener<ParsedResult>(callback)
                // Priority 13146 is set on the request, while the response is parsed as
                // Trade13144Bean.
                val request = DataRequest.Builder<ParsedResult>()
                    .setShowLoading(false)
                    .setCacheable(false)
                    .setCache(true)
                    .setPriority(13146)
                    .setDataClass(Trade13144Bean::class.java)
                    .withListeners(dataListener, ForwardingListener(callback))
                // 按值类型写入请求参数
                for (key in data.keys) {
                    // Only String or Int values reach the request; both entries here are Strings.
                    if (data[key] is String) {
                        request.putParam(key, data[key] as String)
                    } else if (data[key] is Int) {
                        request.putParam(key, data[key] as Int)
                    }
                }
                request.execute4()
            }

        }
    }

}
