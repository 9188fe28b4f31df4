/*
 * Bridges a response callback to a suspended coroutine: a success resumes the stored continuation
 * with Result.success of the parsed data, and an error resumes it with Result.failure.
 */
package com.torvetor.trade.trade3x.home.vmodel

import d.c.a.s.callback.ResponseCallback
import d.c.a.s.response.Result2
import d.c.a.s.response.reflect.ParsedResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class CapitalDataCallbackAdapter(
    private val continuation: Continuation<Result<Any?>>,
) : ResponseCallback<Any, Result2> {
    override fun onSuccess(data: Any) {
        onSuccess(data as ParsedResult)
    }

    /**
     * Casts the untyped error to Result2 and forwards it, so a value of any other type throws
     * ClassCastException.
     */
    @JvmName("onErrorAny")
    fun onError(errData: Any) {
        onError(errData as Result2)
    }
    override fun onError(errData: Result2)  {
        super.onError(errData)
        // Guarantees the failure carries a non-null exception, built from the response message
        // when none was set.
        if (errData.exception == null) {
            errData.exception = Exception(errData.getMessage())
        }
        continuation.resume(Result.failure(errData.exception))
    }
    fun onSuccess(data: ParsedResult)  {
        super.onSuccess(data)
        continuation.resume(Result.success(data))
    }
}
