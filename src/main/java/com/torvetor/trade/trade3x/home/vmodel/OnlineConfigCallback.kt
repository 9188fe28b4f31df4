/*
 * Resumes a suspended coroutine with the outcome of a request typed only as BaseResult. It mirrors
 * NoticeResumeCallback, just without the type parameter.
 */
package com.torvetor.trade.trade3x.home.vmodel

import d.c.a.s.callback.ResponseCallback
import d.c.a.s.response.BaseResult
import d.c.a.s.response.Result2
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class OnlineConfigCallback(private val continuation: Continuation<Result<BaseResult>>) :
    ResponseCallback<BaseResult, Result2> {

    override fun onSuccess(data: BaseResult) {
        super.onSuccess(data)
        continuation.resume(Result.success(data))
    }

    override fun onFailure(errData: Result2) {
        super.onFailure(errData)
        // An error lacking an exception gets one built from its message, because Result.failure
        // takes a Throwable.
        if (errData.exception == null) errData.exception = Exception(errData.message)
        // The failure is handed back as a failed Result rather than thrown
        continuation.resume(Result.failure(errData.exception))
    }
}
