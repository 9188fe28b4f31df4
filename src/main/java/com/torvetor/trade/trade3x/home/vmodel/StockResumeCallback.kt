/*
 * Resumes a suspended coroutine from a ResponseCallback, with Result.success for data and
 * Result.failure for errors.
 */
package com.torvetor.trade.trade3x.home.vmodel

import d.c.a.s.response.Result2
import d.c.a.s.response.reflect.ParsedResult
import d.c.a.s.callback.ResponseCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class StockResumeCallback(private val continuation: Continuation<Result<Any>>) : ResponseCallback<ParsedResult, Result2> {

    override fun onSuccess(data: ParsedResult) {
        super.onSuccess(data)
        // Each continuation may be resumed only once per request.
        continuation.resume(Result.success(data))
    }

    override fun onError(errData: Result2) {
        super.onError(errData)
        // A throwable is built from the error message when none is attached, because
        // Result.failure needs a non-null one.
        if (errData.exception == null) errData.setException(Exception(errData.getErrorMsg()))
        continuation.resume(Result.failure(errData.exception))
    }

}
