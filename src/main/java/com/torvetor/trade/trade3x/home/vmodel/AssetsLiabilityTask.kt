/*
 * Sends one request on the IO dispatcher and suspends until the request answers, then passes the
 * parsed bean to the capital margin callback on the main dispatcher. The builder's two listeners
 * both lead into a local ResponseCallback, and that callback resumes the suspended coroutine with
 * a success or failure Result. getOrNull turns a failure into null, so on error the capital margin
 * callback is not called and no exception reaches the caller of run.
 */
package com.torvetor.trade.trade3x.home.vmodel

import com.torvetor.trade.trade3x.home.TradeHomeFragment3x
import com.torvetor.trade.trade3x.home.bean.Trade12326Bean
import d.c.a.s.callback.DataListener
import d.c.a.s.callback.ResponseCallback
import d.c.a.s.b.query.DataRequest
import d.c.a.s.response.Result2
import d.c.a.s.response.reflect.ParsedResult
import app.home.listener.ForwardingListener
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.withContext

/**
 * Holds only the callback that receives the result, and each run call issues a fresh request.
 */
class AssetsLiabilityTask(private val capitalMarginCallBack: TradeHomeFragment3x.CapitalMarginCallback) {

    suspend fun run() {
        withContext(Dispatchers.IO) {
            // The loop below forwards only Int and String values, so this single String entry is
            // sent, and any value of another type or null would be dropped.
            val params: Map<String, Any?> = hashMapOf<String, Any?>("1028" to "0")
            // Turns the callback based request into a suspending call that yields a Result
            suspendCoroutine<Result<ParsedResult>> { continuation ->
                val callback = object : ResponseCallback<ParsedResult, Result2> {
                    override fun onSuccess(data: ParsedResult) {
                        super.onSuccess(data)
                        continuation.resume(Result.success(data))
                    }

                    override fun onError(errData: Result2) {
                        super.onError(errData)
                        // Result.failure needs a non-null throwable, so when the error carries
                        // none, one is built from its message before resuming.
                        if (errData.exception == null) {
                            errData.exception = Exception(errData.message)
                        }
                        continuation.resume(Result.failure(errData.exception))
                    }
                }
                // The data class given here is the type the successful result is later cast to
                // before delivery.
                DataRequest.Builder<ParsedResult>()
                    .setShowLoading(false)
                    .setCacheable(false)
                    .setCache(true)
                    .setPriority(12326)
                    .setDataClass(Trade12326Bean::class.java)
                    .withListeners(
                        DataListener{
                            // Data from this listener goes through the same onSuccess, so it
                            // resumes the coroutine with success.
                            callback.onSuccess(it)
                        }, ForwardingListener(callback)
                    )
                    .apply<DataRequest.Builder<ParsedResult>> {
                        params.forEach {
                            when (val d = it.value) {
                                is Int -> {
                                    putParam(it.key, d)
                                }
                                is String -> {
                                    putParam(it.key, d)
                                }
                                else -> {
                                }
                            }
                        }
                    }
                    .execute4()
            }.getOrNull()
                ?.let { bean ->
                    withContext(Dispatchers.Main){
                        // The result is handed over inside Dispatchers.Main, not the Dispatchers.IO context the
                        // request runs in.
                        capitalMarginCallBack.onSuccess(bean as Trade12326Bean)
                    }

                }
        }
    }
}
