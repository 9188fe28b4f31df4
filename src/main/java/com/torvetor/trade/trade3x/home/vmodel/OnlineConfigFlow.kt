/*
 * Loads the home trade configuration from the URL given by AppConfig and emits it into the calling
 * producer's channel. fetchOnlineConfig suspends on an HttpRequest whose data listener and
 * ForwardingListener both report to OnlineConfigResumer, which resumes it with a Result. The
 * function then sends either the bean or null, so each call sends one value to the collector.
 */
package com.torvetor.trade.trade3x.home.vmodel

import d.c.a.s.callback.DataListener
import d.c.a.s.callback.ResponseCallback
import app.core.framework.http.callback.request.HttpRequest
import d.c.a.s.response.Result2
import app.util.AppConfig
import app.home.listener.ForwardingListener
import com.torvetor.trade.trade3x.home.bean.TradeHomeConfig3xBean
import kotlinx.coroutines.channels.ProducerScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun ProducerScope<TradeHomeConfig3xBean?>.fetchOnlineConfig() {
        val url = AppConfig.getHOME_TRADE_CONFIG_URL()
        val result = suspendCoroutine<Result<TradeHomeConfig3xBean>> { cont ->
            val callback = OnlineConfigResumer(cont)
            // the loading indicator stays off for this request
            val showLoading = booleanArrayOf(false)
            val config = HttpRequest.Builder<TradeHomeConfig3xBean>()
                .setUrl(url)
                .setDataClass(TradeHomeConfig3xBean::class.java)
                .setListeners(
                    DataListener<TradeHomeConfig3xBean> { callback.onSuccess(it) },
                    ForwardingListener(callback)
                )
            if (showLoading[0]) {
                config.retry = true
            }
            // The request is only sent here, after its URL, data class and listeners have all been
            // set on the builder.
            config.start()
        }
        // a failed or empty response is passed on as null
        if (result.isSuccess && result.getOrNull() != null) {
            // send can suspend until the channel has room, so the producer waits for the
            // collector.
            send(result.getOrNull())
        } else {
            send(null)
        }
    }

private class OnlineConfigResumer(
    private val cont: Continuation<Result<TradeHomeConfig3xBean>>,
) : ResponseCallback<TradeHomeConfig3xBean, Result2> {
    override fun onSuccess(data: TradeHomeConfig3xBean) {
        super.onSuccess(data)
        cont.resume(Result.success(data))
    }

    override fun onError(errData: Result2) {
        super.onError(errData)
        // Creating an exception from the message keeps the failure non-null even when errData
        // carries none.
        if (errData.exception == null) {
            errData.setException(Exception(errData.message))
        }
        cont.resume(Result.failure(errData.exception))
    }
}
