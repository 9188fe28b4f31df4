/*
 * Adapts a ResponseCallback into a coroutine continuation: success resumes it with Result.success,
 * and errors resume it with Result.failure rather than throwing into the coroutine.
 */
package com.torvetor.trade.trade3x.home.vmodel

import d.c.a.s.callback.ResponseCallback
import d.c.a.s.response.Result2
import d.c.a.s.response.reflect.ParsedResult
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class QueryResultCallback(
    private val continuation: Continuation<Result<ParsedResult>>
) : ResponseCallback<ParsedResult, Result2> {

    override fun onSuccess(data: ParsedResult) {
        super.onSuccess(data)
        continuation.resume(Result.success(data))
    }

    override fun onError(errData: Result2) {
        super.onError(errData)
        // Result.failure needs a Throwable, so a missing exception is built from the error
        // message.
        if (errData.exception == null) errData.exception = Exception(errData.message)
        // 失败也以 Result 的形式返回，不向协程抛出异常
        continuation.resume(Result.failure(errData.exception))
    }
}
