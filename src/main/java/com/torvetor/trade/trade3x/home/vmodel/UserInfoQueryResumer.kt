/*
 * Turns ResponseCallback events into a single resumption of a coroutine continuation. Success
 * resumes with the parsed data and error resumes with a failure.
 */
package com.torvetor.trade.trade3x.home.vmodel

import d.c.a.s.callback.ResponseCallback
import d.c.a.s.response.Result2
import d.c.a.s.response.reflect.ParsedResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class UserInfoQueryResumer(private val continuation: Continuation<Result<Any>>) : ResponseCallback<ParsedResult, Result2> {
    override fun onSuccess(data: ParsedResult) {
        super.onSuccess(data)
        continuation.resume(Result.success(data))
    }

    override fun onError(errData: Result2) {
        super.onError(errData)
        // An error without an exception gets one built from its message, so Result.failure always
        // receives a Throwable.
        if (errData.exception == null) {
            errData.exception = Exception(errData.message)
        }
        // A continuation may be resumed only once, so each request must report success or error,
        // not both.
        continuation.resume(Result.failure(errData.exception))
    }

}
